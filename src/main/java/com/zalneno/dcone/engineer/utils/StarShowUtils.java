/*
 * Fills a row with level icons: for each of up to three name and count pairs, it adds that many
 * copies of the icon for the name. The container is cleared first, so a second call replaces the
 * icons rather than adding to them.
 */
package com.zalneno.dcone.engineer.utils;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalneno.dcone.engineer.R;

/**
 * 等级图标：每一级（STAR、DIAMOND、CROWN、GOLDCROWN）按个数排一行图标
 */
public class StarShowUtils {

    /** 依次画出三级的图标，级别名为空或个数为 0 的跳过 */
    public static void setLevelNumImage(LinearLayout container, String levelName, String levelNum,
                                        String levelNameSed, String levelNumSed,
                                        String levelNameTrd, String levelNumTrd) {
        container.removeAllViews();
        addLevel(container, levelName, levelNum);
        addLevel(container, levelNameSed, levelNumSed);
        addLevel(container, levelNameTrd, levelNumTrd);
    }

    private static void addLevel(LinearLayout container, String levelName, String levelNum) {
        int image = imageOf(levelName);
        // Names are matched exactly and are case-sensitive. Null or any other name gives 0, and
        // that level adds nothing.
        if (image == 0) {
            return;
        }
        int count = count(levelNum);
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(container.getContext());
            // 50 and 12 are raw pixels, not dp, so the icon size changes with screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
            params.setMargins(0, 0, 12, 0);
            view.setLayoutParams(params);
            view.setImageResource(image);
            container.addView(view);
        }
    }

    private static int imageOf(String levelName) {
        if ("STAR".equals(levelName)) {
            return R.mipmap.xone;
        } else if ("DIAMOND".equals(levelName)) {
            return R.mipmap.zuan1;
        } else if ("CROWN".equals(levelName)) {
            return R.mipmap.blueg;
        } else if ("GOLDCROWN".equals(levelName)) {
            return R.mipmap.huangguan1;
        }
        return 0;
    }

    /** "13.0" 这样的个数 */
    private static int count(String levelNum) {
        try {
            // The count is parsed as a double and truncated: "13.0" gives 13 and "2.9" gives 2.
            // Null, blank or non-numeric text gives 0, and a negative count adds no icons.
            return (int) Double.parseDouble(levelNum.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}

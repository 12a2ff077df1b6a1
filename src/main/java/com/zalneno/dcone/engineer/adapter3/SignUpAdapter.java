/*
 * Fills check-in rows in one of two layouts, chosen by the layout id given to the constructor.
 * Both layouts show the trimmed operation time when it is present. The drawerfirstview layout adds
 * the name and description. Any other layout shows an engineer title and a nested grid of photos
 * served by PictureAdapter.
 */
package com.zalneno.dcone.engineer.adapter3;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.order.SignUpBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter.GenericListAdapter;
import com.zalneno.dcone.engineer.utils.MeasureListViewHeight;

import java.util.List;

/**
 * 签到列表的适配器
 */

public class SignUpAdapter extends GenericListAdapter<SignUpBean> {

    /**
     * Kept so that convert can tell which of the two row layouts it is filling.
     */
    private int layoutId2;

    public SignUpAdapter(Context context, List<SignUpBean> objs, int layoutId) {
        super(context, objs, layoutId);
        layoutId2 = layoutId;
    }

    @Override
    public void convert(ViewHolder helper, SignUpBean item, int position) {
        TextView textViewTime = helper.findViewById(R.id.signUpTime);
        LinearLayout collarLL = helper.findViewById(R.id.drawerfirstview_Ll);
        if (item.getOperateTime() != null) {
            collarLL.setVisibility(View.VISIBLE);
            // Drops the last three characters, e.g. "10:15:30" becomes "10:15"; a time shorter
            // than three characters would throw.
            textViewTime.setText(item.getOperateTime().substring(0, item.getOperateTime().length()-3));
        } else {
            collarLL.setVisibility(View.GONE);
        }

        if (layoutId2 == R.layout.drawerfirstview) {
            TextView textViewTitle = helper.findViewById(R.id.drawerfirstview_top_txt);
            textViewTitle.setText(item.getFullName());
            textViewTitle.setTextSize(12);
            textViewTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            TextView textViewContent = helper.findViewById(R.id.signUpLocal);
            textViewContent.setText(item.getDescribe());
        } else {
            TextView textViewTitle2 = helper.findViewById(R.id.drawersecondview_tv_top);
            GridView gridViewPhotos = helper.findViewById(R.id.drawersecondview_gv);
            // Takes the first character of the full name plus "工程师"; an empty name throws.
            textViewTitle2.setText(item.getFullName().substring(0,1) + "工程师");
            textViewTitle2.setTextSize(12);
            textViewTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (item.getPhotoPathList() != null) {
                // A new PictureAdapter is created on each bind, so its image cache starts empty
                // for every row.
                gridViewPhotos.setAdapter(new PictureAdapter(context, item.getPhotoPathList(), R.layout.picture));
                MeasureListViewHeight.calGridViewWidthAndHeigh(2, gridViewPhotos);
            }
        }
    }
}

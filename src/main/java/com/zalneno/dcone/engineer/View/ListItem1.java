/*
 * Turns a TextView into a tappable menu row: the constructor sets the minimum height, the padding
 * and a pressed-state background, and onDraw adds a chevron on the right.
 */
package com.zalneno.dcone.engineer.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 个人中心的菜单行：文字（android:text，图标用 android:drawableLeft）加右边的箭头，整行可点
 */
public class ListItem1 extends TextView {

    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ListItem1(Context context) {
        this(context, null);
    }

    public ListItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinHeight((int) (48 * density));
        int padding = (int) (15 * density);
        // Padding from XML is kept when it is larger; the right side reserves at least 32 dp so
        // the text stays clear of the 5 dp arrow drawn 15 dp from the edge.
        setPadding(Math.max(getPaddingLeft(), padding), getPaddingTop(),
                Math.max(getPaddingRight(), (int) (32 * density)), getPaddingBottom());
        // A background set in XML is kept; otherwise the row is light grey while pressed and white
        // the rest of the time.
        if (getBackground() == null) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#EEEEEE")));
            background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
            setBackground(background);
        }
        arrowPaint.setColor(Color.parseColor("#999999"));
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 右边的 ">"
        float size = 5 * density;
        // Example at density 2 on a 720 px row: x = 720 - 30 - 10 = 680, so the tip sits at 690
        // and the arrow spans y ± 10 px around the middle.
        float x = getWidth() - 15 * density - size;
        float y = getHeight() / 2f;
        canvas.drawLine(x, y - size, x + size, y, arrowPaint);
        canvas.drawLine(x + size, y, x, y + size, arrowPaint);
    }
}

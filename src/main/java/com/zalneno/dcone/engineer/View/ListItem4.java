/*
 * Gives a RelativeLayout row click handling and the same background as ListItem1, grey while
 * pressed and white otherwise, unless XML already set one.
 */
package com.zalneno.dcone.engineer.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 订单列表的一行：装着标题、状态、金额等，整行可点，按下时变灰
 */
public class ListItem4 extends RelativeLayout {

    public ListItem4(Context context) {
        this(context, null);
    }

    public ListItem4(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the row itself take taps and show the pressed state even when no child handles
        // them.
        setClickable(true);
        if (getBackground() == null) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#EEEEEE")));
            background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
            setBackground(background);
        }
    }
}

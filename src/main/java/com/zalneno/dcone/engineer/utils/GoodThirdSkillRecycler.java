/*
 * RecyclerView whose measured height ignores the parent's height limit, so it grows to fit all its
 * rows.
 */
package com.zalneno.dcone.engineer.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class GoodThirdSkillRecycler extends RecyclerView {
    public GoodThirdSkillRecycler(Context context) {
        super(context);
    }

    public GoodThirdSkillRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodThirdSkillRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * The >> 2 keeps the size within the 30 bits that MeasureSpec leaves beside its two mode bits.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {


        // Measure with a very large AT_MOST height so every item gets laid out
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);


        super.onMeasure(widthSpec, heightSpec);

    }
}

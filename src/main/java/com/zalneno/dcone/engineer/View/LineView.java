/*
 * Draws one straight grey segment between two points in the view's own pixel coordinates; callers
 * set the four ends, and the line appears at the next draw.
 */
package com.zalneno.dcone.engineer.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 时间轴上的一段线：从 (startx, starty) 画到 (endx, endy)，单位 px
 */
public class LineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All four ends start at 0, so before any setter runs the line is a single point at the
     * top-left corner.
     */
    private int startx, starty, endx, endy;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#DDDDDD"));
        // The width is 1 dp but never under 1 px, e.g. 3 px at density 3.
        paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setStartx(int startx) {
        this.startx = startx;
    }

    public void setStarty(int starty) {
        this.starty = starty;
    }

    public void setEndx(int endx) {
        this.endx = endx;
    }

    public void setEndy(int endy) {
        this.endy = endy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(startx, starty, endx, endy, paint);
    }
}

/*
 * Draws five stars in a row, grey underneath and gold clipped to the fractional rating. setStar
 * clamps the count, stores it and redraws, optionally animating from 0 over 300 ms; onMeasure
 * sizes the view to exactly five stars, and onDraw reuses one star path that the constructor
 * builds once.
 */
package com.zalneno.dcone.engineer.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分的星（满分 5 颗，可有半颗）
 */
public class RatingBarView extends View {

    private static final int STAR_COUNT = 5;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private final float starSpace;
    private float rating;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = 16 * density;
        starSpace = 4 * density;
        fillPaint.setColor(Color.parseColor("#FFB400"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        buildStar();
    }

    /** 亮几颗星（0 到 5，可有小数）；animate 时从 0 渐亮到目标 */
    public void setStar(float count, boolean animate) {
        // Clamped to 0..5, e.g. 7 becomes 5 and -1 becomes 0, so the rating stays within the five
        // stars.
        final float target = Math.max(0f, Math.min(STAR_COUNT, count));
        if (!animate) {
            rating = target;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rating = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // The rating is set to the target up front; each animation frame then overwrites it,
        // finishing at the target.
        rating = target;
        animator.start();
    }

    public float getStar() {
        return rating;
    }

    /** 五角星，外接圆直径为 starSize */
    private void buildStar() {
        float r = starSize / 2f;
        float inner = r * 0.4f;
        // Ten points alternate between outer radius r and inner radius 0.4r in 36° steps, starting
        // at -90°, so i = 0 is the top tip at (r, 0); adding r puts the centre at (r, r) inside
        // the starSize box.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (r + radius * Math.cos(angle));
            float y = (float) (r + radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is 5 stars plus 4 gaps: 5×16 + 4×4 = 96 dp, e.g. 192 px at density 2, plus
        // padding; resolveSize lets a parent's exact or smaller limit override it.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpace);
            canvas.save();
            canvas.translate(left, getPaddingTop());
            canvas.drawPath(star, emptyPaint);
            // How much of star i is lit: with a rating of 3.5, stars 0–2 get 1, star 3 gets 0.5
            // and star 4 gets 0.
            float part = Math.max(0f, Math.min(1f, rating - i));
            if (part > 0f) {
                canvas.clipRect(0, 0, starSize * part, starSize);
                canvas.drawPath(star, fillPaint);
            }
            // Undoes this star's translate and clip, so the next star starts from the padding
            // origin.
            canvas.restore();
        }
    }
}

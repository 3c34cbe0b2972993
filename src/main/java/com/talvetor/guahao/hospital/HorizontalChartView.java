/*
 * Draws a grey track across the padded area and, over it, a blue bar from the left edge covering
 * the stored fraction of the width. setPercent clamps the value and requests a redraw.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled from the left to the fraction given to setPercent (0 to 1).
 */
public class HorizontalChartView extends View {

    private final Paint trackPaint = new Paint();
    private final Paint barPaint = new Paint();
    private float percent;

    public HorizontalChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours are ARGB with full alpha.
        trackPaint.setColor(0xFFE0E0E0);
        barPaint.setColor(0xFF2A7CE5);
    }

    /**
     * Values outside 0 to 1 are drawn as an empty or a full bar.
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, trackPaint);
        // Example: with 200 px between the paddings and percent 0.25, the bar ends at left + 50.
        canvas.drawRect(left, top, left + (right - left) * percent, bottom, barPaint);
    }
}

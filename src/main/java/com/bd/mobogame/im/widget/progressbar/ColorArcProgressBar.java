/*
 * Draws on each invalidate: a dark gray 270 degree track, then two arcs from the same start whose
 * sweeps are proportional to the clamped rates. Each setter stores its value and invalidates, and
 * the foreground flag only swaps which rate is painted second.
 */
package com.bd.mobogame.im.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc gauge of a player's win rate and pool (VPIP) rate, both in percent over a 270 degree
 * arc. The rate drawn last is in front: the win arc when it is the smaller one.
 */
public class ColorArcProgressBar extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so 135 degrees is the lower left and the 270
     * degree sweep ends at the lower right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float TOTAL_ANGLE = 270f;
    private static final int MAX_VALUE = 100;

    private int winRate;
    private int poolRate;
    private boolean winOnForeground;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ColorArcProgressBar(Context context) {
        super(context);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWinProgressBarOnForeground(boolean onForeground) {
        winOnForeground = onForeground;
        invalidate();
    }

    public void setWinRateValues(int value) {
        // Clamped to 0..100, so 150 draws a full arc and -5 draws the same as 0.
        winRate = Math.max(0, Math.min(MAX_VALUE, value));
        invalidate();
    }

    public void setPoolRateValues(int value) {
        poolRate = Math.max(0, Math.min(MAX_VALUE, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a twelfth of the smaller side, at least 4 px: a 240 px square gives 20. The
        // bounds are inset by the whole stroke, so the arc stays inside the view.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(bounds, START_ANGLE, TOTAL_ANGLE, false, paint);
        if (winOnForeground) {
            drawRate(canvas, poolRate, Color.rgb(0x4c, 0xaf, 0x50));
            drawRate(canvas, winRate, Color.rgb(0xff, 0xc1, 0x07));
        } else {
            drawRate(canvas, winRate, Color.rgb(0xff, 0xc1, 0x07));
            drawRate(canvas, poolRate, Color.rgb(0x4c, 0xaf, 0x50));
        }
    }

    private void drawRate(Canvas canvas, int value, int color) {
        paint.setColor(color);
        // Sweep is 270 times value over 100: a rate of 40 sweeps 108 degrees.
        canvas.drawArc(bounds, START_ANGLE, TOTAL_ANGLE * value / MAX_VALUE, false, paint);
    }
}

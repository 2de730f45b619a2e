package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round countdown in the menu layer: a ring that empties as the time runs out, with the seconds left
 * written in its middle. CountDownCircleTimer ticks it; the listener hears when the time is up.
 */
public class CountDownCircleWithTextView extends View {

    public interface OnCountDownFinishListener {
        void onCountDownFinish();
    }

    int totalSeconds = 1;
    OnCountDownFinishListener countDownListener;
    private CountDownCircleTimer timer;
    private String text = "";
    private long percent = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CountDownCircleWithTextView(Context context) {
        this(context, null);
    }

    public CountDownCircleWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(0xF9, 0xA8, 0x25));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCountDownDoneListener(OnCountDownFinishListener listener) {
        this.countDownListener = listener;
    }

    /** Starts counting down the last {@code remaining} of {@code total} seconds. */
    public void startCountDown(int total, int remaining) {
        stopCountDown();
        totalSeconds = total > 0 ? total : 1;
        timer = new CountDownCircleTimer(this, remaining * 1000L, 1000);
        timer.onTick(remaining * 1000L);
        timer.start();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** Share of the time left, 0..100. */
    public void setPercent(long percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(2f, getWidth() / 12f);
        ringPaint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, -90, 360f * percent / 100f, false, ringPaint);
        textPaint.setTextSize(getHeight() / 3f);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
    }
}

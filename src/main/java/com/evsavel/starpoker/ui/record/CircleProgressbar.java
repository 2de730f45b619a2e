/*
 * Draws a circular progress ring made of a full background circle, a progress arc that starts at
 * the top and sweeps clockwise, and the percentage as centered text. The constructor reads the
 * stroke width and text size from styled attributes, then initPaints builds the paints once. Each
 * onDraw recomputes the radius from the view's current size. setRate stores the value and
 * invalidates, so the next draw uses it.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evsavel.starpoker.R;

public class CircleProgressbar extends View
{
    private static final float DEFAULT_STROKE_WIDTH = 5f;
    private static final float DEFAULT_TEXT_SIZE = 32f;
    private float strokeWidth;
    private float textSize;
    private int backColor;
    private int progressColor;
    /**
     * In Android's angle convention, where angles grow clockwise, 270 degrees is the top of the
     * circle.
     */
    private float startAngle = 270;
    private float sweepAngle = 360;
    /**
     * Fraction of the full sweep; it stays 0.8 until setRate is called.
     */
    private float rate = 0.8f;
    private Paint backPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private RectF rectF;
    private int radius = 0;
    private float density = 0F;

    public CircleProgressbar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleProgressbar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyle, 0);
        readAttributes(a);
        a.recycle();
        initPaints();
    }

    protected void readAttributes(TypedArray attrs)
    {
        // Reads indices 0 and 5 of the styleable; the defaults are scaled by screen density, so a
        // 5 px stroke becomes 10 px at density 2.
        strokeWidth = attrs.getDimension(0, DEFAULT_STROKE_WIDTH * density);
        textSize = attrs.getDimension(5, DEFAULT_TEXT_SIZE * density);
    }

    void initPaints()
    {
        backColor = getResources().getColor(R.color.data_record_backgroud_progress);
        progressColor = getResources().getColor(R.color.data_record_score_color3);
        backPaint = new Paint();
        backPaint.setColor(backColor);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(strokeWidth);
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        rectF = new RectF();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawRing(canvas);
    }

    private void drawRing(Canvas canvas)
    {
        float width = getWidth() / 2;
        float height = getHeight() / 2;
        // The ring is inset by the stroke width: a 200 by 150 view with a 10 px stroke gets a
        // radius of 65.
        radius = (int) (Math.min(width, height) - strokeWidth + .5);
        int left = (int) (width - radius);
        int top = (int) (height - radius);
        int right = (int) (width + radius);
        int bottom = (int) (height + radius);
        rectF.set(left, top, right, bottom);
        float center = getWidth() / 2;
        canvas.drawCircle(center, getHeight() / 2, radius, backPaint);
        // The arc is drawn only for a fraction in (0, 1]; the text is drawn in every case.
        if (rate > 0 && rate <= 1)
        {
            canvas.drawArc(rectF, startAngle, rate * sweepAngle, false, progressPaint);
        }
        drawText(canvas, width, height);
    }

    private void drawText(Canvas canvas, float cx, float cy)
    {
        // A zero radius draws no text.
        if (radius == 0)
        {
            return;
        }
        int maxWidth = getWidth();
        int maxHeight = getHeight();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.data_record_score_color3));
        // The cast truncates, so a rate of 0.456 shows "45%".
        String text = (int) (rate * 100) + "%";
        textPaint.setTextSize(textSize);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Offsets by half the text bounds so the string is centered on the view's middle.
        canvas.drawText(text, maxWidth / 2 - bounds.width() / 2, maxHeight / 2 + bounds.height() / 2, textPaint);
    }

    public void setRate(float rate)
    {
        // Takes a percentage: setRate(45) stores 0.45, sweeps 162 degrees and shows "45%"; values
        // above 100, or at or below 0, draw no arc.
        this.rate = rate / 100;
        invalidate();
    }
}

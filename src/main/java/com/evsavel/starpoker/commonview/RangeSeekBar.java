/*
 * Stores the selection as two ints between the bounds' int values. valueToX and xToValue convert
 * between values and positions over the width left after padding on each side. Press and move set
 * the chosen thumb from the touch x while keeping min at or below max. Up or cancel reports both
 * ends converted back to T. The setters clamp to the bounds but do not notify.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range of whole steps between a minimum and a maximum (the owner
 * options' buy-in multiples, the create-room blind levels). Dragging a thumb moves the nearer end; the
 * listener hears the new range when the finger lifts.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeChangeListener<T> {
        void onRangeChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final T absoluteMin;
    private final T absoluteMax;
    private final Drawable thumb;
    private int selectedMin;
    private int selectedMax;
    private boolean draggingMin;
    private OnRangeChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context, int thumbResId) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.thumb = context.getResources().getDrawable(thumbResId);
        // The selection starts at the full range.
        this.selectedMin = absoluteMin.intValue();
        this.selectedMax = absoluteMax.intValue();
        // At least 24 dp tall, or the thumb's height if that is larger.
        int size = Math.max(thumb.getIntrinsicHeight(), (int) (24 * context.getResources().getDisplayMetrics().density));
        setMinimumHeight(size);
    }

    public void setOnSeekBarPressureChangeListener(OnRangeChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setSelectedMinValue(T value) {
        selectedMin = clamp(value.intValue());
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = clamp(value.intValue());
        invalidate();
    }

    private int clamp(int v) {
        return Math.max(absoluteMin.intValue(), Math.min(absoluteMax.intValue(), v));
    }

    @SuppressWarnings("unchecked")
    private T toT(int v) {
        // Long, Float and Double keep their type; every other T is given an Integer.
        if (absoluteMin instanceof Long) return (T) Long.valueOf(v);
        if (absoluteMin instanceof Float) return (T) Float.valueOf(v);
        if (absoluteMin instanceof Double) return (T) Double.valueOf(v);
        return (T) Integer.valueOf(v);
    }

    private float padding() {
        // Half of the thumb width or of the view height, whichever is larger; this inset keeps the
        // square thumb drawn at either end inside the view.
        return Math.max(thumb.getIntrinsicWidth(), getHeight()) / 2f;
    }

    private float valueToX(int v) {
        // span is at least 1, so equal bounds do not divide by zero.
        int span = Math.max(1, absoluteMax.intValue() - absoluteMin.intValue());
        return padding() + (getWidth() - 2 * padding()) * (v - absoluteMin.intValue()) / span;
    }

    private int xToValue(float x) {
        int span = absoluteMax.intValue() - absoluteMin.intValue();
        // Width 300, padding 20, bounds 1..10: x = 160 gives ratio 140/260 ≈ 0.54, which times 9
        // rounds to 5, so the value is 6. An x outside the track clamps to a bound.
        float ratio = (x - padding()) / Math.max(1f, getWidth() - 2 * padding());
        return clamp(absoluteMin.intValue() + Math.round(ratio * span));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is taken; a tie, as when both share a value, goes to
                // the min thumb.
                draggingMin = Math.abs(event.getX() - valueToX(selectedMin)) <= Math.abs(event.getX() - valueToX(selectedMax));
                // no break: the press moves the thumb too
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    // During a drag each thumb stops at the other.
                    selectedMin = Math.min(value, selectedMax);
                } else {
                    selectedMax = Math.max(value, selectedMin);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // A cancelled gesture reports the range too; moves in between only redraw.
                    listener.onRangeChanged(this, toT(selectedMin), toT(selectedMax));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(Math.max(2f, getHeight() / 8f));
        paint.setColor(Color.GRAY);
        canvas.drawLine(padding(), cy, getWidth() - padding(), cy, paint);
        // The selected span is drawn over the gray track, in DKGRAY when the bar is disabled.
        paint.setColor(isEnabled() ? Color.rgb(0xF9, 0xA8, 0x25) : Color.DKGRAY);
        canvas.drawLine(valueToX(selectedMin), cy, valueToX(selectedMax), cy, paint);
        int half = (int) padding();
        for (int v : new int[]{selectedMin, selectedMax}) {
            int x = (int) valueToX(v);
            thumb.setBounds(x - half, (int) cy - half, x + half, (int) cy + half);
            thumb.draw(canvas);
        }
    }
}

package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

/**
 * Vertical seek bar: an AbsSeekBar drawn rotated 90 degrees, with width and height swapped for
 * layout and touch.
 */
public class SeekBar extends AbsSeekBar {

    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    private Drawable mThumb;

    public SeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    /**
     * A callback that notifies clients when the progress level has been
     * changed and when the user starts or stops a touch gesture.
     */
    public interface OnSeekBarChangeListener {
        /**
         * Notification that the progress level has changed.
         *
         * @param seekBar      The SeekBar whose progress has changed
         * @param progress     The current progress level. This will be in the range
         *                     0..max where max was set by
         *                     {@link android.widget.ProgressBar#setMax(int)}.
         * @param fromUser     True if the progress change was initiated by the user.
         */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStartTracking(SeekBar seekBar);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStopTracking(SeekBar seekBar);
    }

    /**
     * Sets a listener to receive notifications of changes to the SeekBar's
     * progress level. Also provides notifications of when the user starts and
     * stops a touch gesture within the SeekBar.
     *
     * @param listener The seek bar notification listener
     *
     * @see SeekBar.OnSeekBarChangeListener
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    /**
     * Notify the listener that we've started a user tracking event
     */
    void onStartTrackingTouch() {
        if (null != mOnSeekBarChangeListener) {
            mOnSeekBarChangeListener.onStartTracking(this);
        }
    }

    /**
     * Notify the listener that we are no longer tracking a touch/drag event
     */
    void onStopTrackingTouch() {
        if (null != mOnSeekBarChangeListener) {
            mOnSeekBarChangeListener.onStopTracking(this);
        }
    }

    /**
     * Set by any onProgressRefresh call; setProgress skips its own refresh if one already ran and
     * then clears the flag, so listeners hear once per setProgress.
     */
    private boolean isRefreshed = false;
    // True only while a touch is setting the progress.
    private boolean mFromUser = false;
    public void onProgressRefresh(float scale, boolean fromUser) {
        isRefreshed = true;
        Drawable thumb = mThumb;
        if (thumb != null) {
            // The height is the track length, as the bar is rotated; Integer.MIN_VALUE keeps the
            // thumb's current top and bottom.
            setThumbPos(getHeight(), thumb, scale, Integer.MIN_VALUE);
            invalidate();
        }
        if (null != mOnSeekBarChangeListener) {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (!isRefreshed) {
            // Example: progress 25 of max 100 gives scale 0.25.
            onProgressRefresh((float)progress/ getMax(), mFromUser);
        }
        isRefreshed = false;
        // Padding is reset to zero after every setProgress, dropping any set in XML or code.
        int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Thumb left = thumbOffset + scale * (w - paddings - thumbWidth). Example: w 300, no padding,
     * thumb 40, offset 20, scale 0.5: available 260, left 150, right 190.
     */
    private void setThumbPos(int w, Drawable thumb, float scale, int gap) {
        int available = w - getPaddingLeft() - getPaddingRight();
        final int thumbWidth = thumb.getIntrinsicWidth();
        final int thumbHeight = thumb.getIntrinsicHeight();
        available -= thumbWidth;

        int thumbPos = (int) (scale * available);

        final int leftBounds;
        final int rightBounds;
        leftBounds = getThumbOffset() + thumbPos;
        rightBounds = leftBounds + thumbWidth;

        // Canvas will be translated, so 0,0 is where we start drawing
        final int top;
        final int bottom;
        if (gap == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = gap;
            bottom = gap + thumbHeight;
        }
        thumb.setBounds(leftBounds, top, rightBounds, bottom);
    }

    private int height;
    private int width;

    @Override
    protected void onDraw(Canvas canvas) {
        // After rotating and shifting, drawing x runs down the screen and drawing y from 0 to
        // width lands on screen x from width to 0.
        canvas.rotate(90);
        canvas.translate(0, -width);
        super.onDraw(canvas);
    }

    void drawThumb(Canvas canvas) {
        if (null != mThumb) {
            canvas.save();
            // Translate the padding. For the x, we need to allow the thumb to
            // draw in its extra space
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            mThumb.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken whatever the mode, so wrap_content gets all the parent offers.
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setThumb(Drawable thumb) {
        mThumb = thumb;
        super.setThumb(thumb);
        if (mThumb != null) {
            // Half the thumb width, so the thumb's centre can reach both ends; trackTouchEvent
            // uses the same offset.
            setThumbOffset(mThumb.getIntrinsicWidth() / 2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed swapped so the superclass lays out along the rotated length;
        // the thumb is then placed for the new size.
        super.onSizeChanged(h, w, oldw, oldh);
        onProgressRefresh((float)getProgress() / getMax(), false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar consumes no touches, so they go to the parent.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onStartTrackingTouch();
                trackTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                // From the first move the parent may not intercept, so a scrolling parent cannot
                // take over the drag.
                attemptClaimDrag();
                break;

            case MotionEvent.ACTION_UP:
                trackTouchEvent(event);
                onStopTrackingTouch();
                setPressed(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                onStopTrackingTouch();
                setPressed(false);
                break;
        }
        // Every action is consumed so the rest of the gesture arrives here.
        return true;
    }

    private void trackTouchEvent(MotionEvent event) {
        final int height = getHeight();
        // Track length along y without the paddings and one thumb width. Example: height 300,
        // offset 20: available 260; y 150 gives (150 - 20) / 260 = 0.5, progress 50 of 100.
        final int available = height - getPaddingLeft() - getPaddingRight() - getThumbOffset() * 2;
        final int y = (int) event.getY();
        float scale;
        float progress = 0;
        // Touches within half a thumb of either end snap to 0 or to the full range.
        if (y > height - getPaddingRight() - getThumbOffset()) {
            scale = 1.0f;
        } else if (y < getPaddingLeft() + getThumbOffset()) {
            scale = 0.0f;
        } else {
            scale = (float) (y - getPaddingLeft() - getThumbOffset())/ available;
        }

        progress += scale;
        progress = Math.max(0, progress);
        progress = Math.min(1, progress);
        mFromUser = true;
        setProgress((int)(progress * getMax()));
        mFromUser = false;
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    // The bar is drawn rotated, so the D-pad keys are remapped before dispatching.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are forwarded, as new events without meta state or repeat count;
        // every other action reports unhandled.
        boolean err = false;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                KeyEvent e = null;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
                        break;
                    default:
                        e = new KeyEvent(KeyEvent.ACTION_DOWN, event.getKeyCode());
                        break;
                }
                err = e.dispatch(this);
                break;
        }
        return err;
    }
}

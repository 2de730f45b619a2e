/*
 * Draws a horizontal chip-raise slider: a background strip with a thumb that carries a centered
 * confirm label and sits along the track according to progress in [min, max]. Progress maps
 * linearly onto the thumb's center, which can travel the view width minus padding and one thumb
 * width. setProgressFromX turns a screen X into progress, and getCurPosX and getScreenXForProgress
 * turn progress back into a position. Touch handling lives in a listener object built with the
 * view, which can also be attached to other views. SeekBarListener receives progress changes and
 * the confirm or cancel outcome chosen in notifyListener.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.evsavel.starpoker.R;

import java.security.InvalidParameterException;

/**
 * 筹码押注水平进度条
 */
public class ChipsRaiseHorizBar extends View {
    private static final int DEFAULT_DURATION = 500;
    private static final int[] EMPTY_TICKS = new int[0];
    private String raiseConfirmText;
    private int max = 100;
    int touchSlop;
    private int min = 0;
    private int progress = 0;
    private Drawable thumb = null;
    Drawable background = null;
    private TextPaint textPaint = null;
    /**
     * Shared scratch rectangle: onDraw, updateBounds and hitTestArea each overwrite it, so its
     * contents are only valid right after the call that filled it.
     */
    private Rect thumbBounds = new Rect();
    boolean pressed = false;
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Reused buffer for getLocationOnScreen, so position lookups during touch handling do not
     * allocate a new array each time.
     */
    private int[] screenLocation = new int[]{0, 0};

    HitArea touchArea = HitArea.NONE;
    float touchDownX = 0;
    /**
     * 按下时滑块中心点相对于手指的偏移
     */
    float dragOffset = 0;

    Runnable updateTask = new HorizBarLongPressRunnable(this);

    private OnTouchListener touchListener = new HorizBarTouchListener(this);
    enum HitArea {
        SLIDER, MAX, NONE
    }

    /**
     * Never null, because setTicks replaces null with the shared empty array.
     */
    private int[] ticks = EMPTY_TICKS;
    SeekBarListener seekBarListener;

    public interface SeekBarListener {
        void onProgressChanged(ChipsRaiseHorizBar seekBar, int progress,
                               boolean fromUser);

        void onStartTrackingTouch(ChipsRaiseHorizBar seekBar);

        void onStopTrackingTouch(ChipsRaiseHorizBar seekBar);

        void onConfirm();

        void onCancel();
    }

    public ChipsRaiseHorizBar(Context context) {
        super(context);
        // This constructor loads both drawables from fixed resources and does not register the
        // touch listener on the view.
        thumb = context.getResources().getDrawable(R.drawable.raise_thumb_btn);
        background = context.getResources().getDrawable(R.drawable.chips_raise_bar_horiz_bg);
        init();
    }

    public ChipsRaiseHorizBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipsRaiseHorizBar(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.ChipsRaiseBar, defStyleAttr, 0);
        // The thumb comes from the styled attribute at index 2 of ChipsRaiseBar, while the
        // background is always the fixed resource.
        thumb = arr.getDrawable(2);
        background = context.getResources().getDrawable(R.drawable.chips_raise_bar_horiz_bg);

        // In the layout editor preview, progress is set to the midpoint, (100 + 0) / 2 = 50, so
        // the thumb appears mid-track.
        if (isInEditMode()) {
            progress = (max + min) / 2;
        }

        // The styled array is released once the drawable has been read, before init builds the
        // text paint.
        arr.recycle();
        init();
        // Only the attribute-based constructors register the touch listener on this view itself.
        setOnTouchListener(touchListener);
    }

    public void attachTouchListener(View other) {
        other.setOnTouchListener(touchListener);
    }

    public void setTicks(int[] ticks) {
        this.ticks = ticks == null ? EMPTY_TICKS : ticks;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 获得滑块移动时可以到达的最左的x坐标(屏幕坐标)
     */
    private int getAvailableLeftXPosInScreen() {
        getLocationOnScreen(screenLocation);
        // Screen X of the thumb center at min: the view's left edge plus left padding plus half
        // the thumb width.
        return screenLocation[0] + getPaddingLeft() + thumb.getIntrinsicWidth()
                / 2;
    }

    void setProgressFromX(float x) {
        int availableLength = getAvailableLength();
        // Converts the screen X into a distance along the track measured from the leftmost thumb
        // center, also removing the finger-to-center offset recorded at touch down.
        x = x - getAvailableLeftXPosInScreen() - dragOffset;
        if (x < 0) {
            setProgress(min);
        } else if (x > availableLength) {
            setProgress(max);
        } else if (max == min) {
            setProgress(max);
        } else {
            // Example: track length 240, min 0, max 1200, x = 120 gives 0 + 1200 * 120 / 240 =
            // 600; the int cast truncates toward zero.
            setProgress((int) (min + (max - min) * x / availableLength));
        }
    }

    /**
     * 获得滑块的中心点位置(屏幕position)
     */
    final int getCurPosX() {
        // The inverse of setProgressFromX: with the leftmost center at screen X 130, length 240
        // and progress 600 of 0..1200, it returns 130 + 600 * 240 / 1200 = 250. It returns 0 when
        // max equals min.
        return max == min ? 0 : getAvailableLeftXPosInScreen()
                + (progress - min) * getAvailableLength() / (max - min);
    }

    HitArea hitTestArea(float x) {
        getLocationOnScreen(screenLocation);
        // thumbBounds is in view-local coordinates, so the screen X is shifted by the view's
        // screen left before comparing.
        x -= screenLocation[0];
        // Only the slider area is tested, so the result is SLIDER or NONE.
        HitArea[] values = new HitArea[]{HitArea.SLIDER};
        for (HitArea t : values) {
            updateBounds(t);
            // Only the horizontal extent is compared; the touch Y is not considered.
            if (x >= thumbBounds.left && x <= thumbBounds.right) {
                return t;
            }
        }
        return HitArea.NONE;
    }

    private void updateBounds(HitArea t) {
        if (t == HitArea.SLIDER) {
            int w = thumb.getIntrinsicWidth(), h = thumb.getIntrinsicHeight();
            // Centers the thumb vertically inside the padded content area.
            thumbBounds.top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
            thumbBounds.bottom = thumbBounds.top + h;
            thumbBounds.left = getPaddingLeft();
            // At min the thumb's left edge stays at the left padding.
            if (progress != min) {
                if (max == min) {
                    thumbBounds.left = getWidth() - getPaddingRight() - w;
                } else {
                    // Example: available length 240, progress 600 of 0..1200 gives left = padding
                    // + 120.
                    thumbBounds.left += getAvailableLength() * (progress - min)
                            / (max - min);
                }
            }
            thumbBounds.right = thumbBounds.left + w;
        } else if (t == HitArea.MAX) {
            thumbBounds.top = getPaddingTop();
            thumbBounds.right = getWidth() - getPaddingRight();
            // The MAX area has zero width and lies on the right padding edge.
            thumbBounds.left = thumbBounds.right;
            thumbBounds.bottom = getHeight() - getPaddingBottom();
        } else {
            // Any other value, including NONE, has no bounds and is rejected.
            throw new InvalidParameterException("Invalid type!");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // When the size is not fixed, the background's intrinsic size plus padding is wanted,
            // capped by the parent's limit under AT_MOST.
            result = background.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = background.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /** A tap: on the thumb (which reads "confirm") it confirms the amount, elsewhere it cancels. */
    void notifyListener(HitArea t) {
        if (seekBarListener != null) {
            if (t == HitArea.SLIDER) {
                seekBarListener.onConfirm();
            } else if (t == HitArea.NONE) {
                seekBarListener.onCancel();
            }
        }
    }

    private void init() {
        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Label text size is 12 scaled pixels, so it follows the user's font-size setting.
        textPaint.setTextSize(12.0f * scaledDensity);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        raiseConfirmText = getContext().getString(R.string.game_raise_confirm);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnSeekBarChangeListener(SeekBarListener l) {
        this.seekBarListener = l;
    }

    public void setMax(int max) {
        this.max = max;
        // Lowering max pulls progress down to it without notifying the listener; setMin does the
        // same from below.
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        if (progress < this.min) {
            progress = this.min;
        }
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getProgress() {
        // Reports Integer.MIN_VALUE instead of the stored value whenever progress is below min.
        return progress < min ? Integer.MIN_VALUE : progress;
    }

    public void setProgress(int progress) {
        // Compares against the raw argument, so an out-of-range value still redraws and notifies
        // even when clamping leaves progress where it was.
        if (this.progress != progress) {
            if (progress < min) {
                this.progress = min;
            } else if (progress > max) {
                this.progress = max;
            } else {
                this.progress = progress;
            }
            invalidate();
            if (seekBarListener != null) {
                // Always reports fromUser as false, including changes made through
                // setProgressFromX during a drag.
                seekBarListener.onProgressChanged(this, getProgress(), false);
            }
        }
    }

    private int getAvailableLength() {
        int thumbW = thumb.getIntrinsicWidth();
        // The distance the thumb center can move: content width minus one thumb width, because
        // half a thumb is reserved at each end.
        return getWidth() - getPaddingLeft() - getPaddingRight() - thumbW;
    }

    /**
     * 获得progress对应的X位置
     */
    public int getXForProgress(int progress) {
        int thumbW = thumb.getIntrinsicWidth();
        // View-local center X for a progress value, clamped to the track ends; an empty range puts
        // it at the left end.
        if (progress <= min || min == max) {
            return getPaddingLeft() + thumbW / 2;
        }
        if (progress >= max) {
            return getWidth() - getPaddingRight() - thumbW / 2;
        }
        return getPaddingLeft() + thumbW / 2 + getAvailableLength()
                * (progress - min) / (max - min);
    }

    /**
     * 获得progress对应的X坐标位置(屏幕坐标)
     */
    public int getScreenXForProgress(int progress) {
        int[] pos = new int[2];
        getLocationOnScreen(pos);
        return pos[0] + getXForProgress(progress);
    }

    private void drawCentered(Canvas c, CharSequence s, TextPaint paint, Rect bound) {
        float textHeightAdj;
        textPaint.getFontMetricsInt(fontMetrics);
        // Baseline that centers the glyph box vertically; fontMetrics.top is negative. Example:
        // bounds 10..50, top -14, bottom 4 gives (60 - 4 + 14) / 2 = 35. The sum is divided as
        // integers before becoming a float.
        textHeightAdj = (bound.bottom + bound.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // A single-line String is drawn directly at the center; any other text is laid out with
        // the canvas width so it can wrap.
        if (s instanceof String && !((String) s).contains("\n")) {
            c.drawText(((String) s), bound.exactCenterX(), textHeightAdj, paint);
        } else {
            // line-break if necessary
            DynamicLayout tmp = new DynamicLayout(s, paint, c.getWidth(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            c.save();
            // Moves the origin so the layout's block of lines is vertically centered on the
            // bounds.
            c.translate(bound.centerX(), bound.centerY() - tmp.getHeight() / 2);
            tmp.draw(c);
            c.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            // The background is drawn into thumbBounds first; updateBounds then overwrites the
            // same rectangle for the thumb, so this order matters.
            thumbBounds.left = getPaddingLeft();
            thumbBounds.right = getWidth() - getPaddingRight();
            thumbBounds.top = getPaddingTop();
            thumbBounds.bottom = getHeight() - getPaddingBottom();
            background.setBounds(thumbBounds);
            background.draw(canvas);
        }
        if (thumb != null) {
            updateBounds(HitArea.SLIDER);
            thumb.setBounds(thumbBounds);
            thumb.draw(canvas);
            // The label color is set to white on every draw, replacing the black chosen in init.
            textPaint.setColor(Color.WHITE);
            drawCentered(canvas, raiseConfirmText, textPaint, thumbBounds);
        }
    }

}

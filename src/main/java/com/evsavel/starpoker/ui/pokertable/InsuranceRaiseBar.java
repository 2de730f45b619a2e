/*
 * A vertical slider for choosing an insurance amount: min sits at the bottom, max at the top, a
 * "whole pot" strip is drawn at the top of the track, and the thumb doubles as a confirm button
 * whose text appears once progress leaves min. progressToY and moveThumbToY map between progress
 * and thumb position, and updateHitRect computes the thumb and strip rectangles used by both
 * onDraw and findAreaAt. The shared hitRect is scratch space: each user recomputes it before
 * reading it. Touch input goes to an InsuranceRaiseTouchListener built with this view, and the
 * package-private members (touched, currentArea, touchOffset, pendingTask and several methods) are
 * reachable from classes in the same package. Progress changes are reported to the
 * ProgressListener set through setOnSeekBarChangeListener.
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

public class InsuranceRaiseBar extends View {
    private int textColor = Color.BLACK;
    private String confirmText;
    private int confirmTextColor;
    private float confirmTextSize;

    private String wholePotText;
    private int wholePotTextColor;
    private float wholePotTextSize;

    private int trackColor = Color.BLACK;
    private int thumbOffset = 0;
    private int textSize = 12;
    private int max = 100;
    private int min = 0;
    private int progress = 0;
    private int barTop = 0;
    private Drawable thumbDrawable = null;
    private Drawable potBarDrawable = null;
    Drawable barDrawable = null;

    private TextPaint textPaint = null;
    private Rect hitRect = new Rect();
    boolean touched = false;
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private int[] screenLocation = new int[]{0, 0};
    HitArea currentArea = HitArea.OTHER;
    float touchOffset = 0;
    /**
     * 进度是否已离开最小值（显示确认按钮）
     */
    private boolean hasProgress = false;

    /**
     * Scaled touch slop from ViewConfiguration, stored in initPaint.
     */
    int touchSlop;

    enum HitArea {
        OK, MAX, OTHER
    }

    public interface ProgressListener {
        void onStartTrackingTouch(InsuranceRaiseBar seekBar);

        void onProgressChanged(InsuranceRaiseBar seekBar, int progress,
                               boolean fromUser);

        void onStopTrackingTouch(InsuranceRaiseBar seekBar);

        void onAreaTouched();
    }

    ProgressListener listener;

    public InsuranceRaiseBar(Context context) {
        this(context, null);
    }

    public InsuranceRaiseBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colors, sizes and the pot-strip drawable come from the ChipsRaiseBar styleable, read by
     * index position, and the field initializers supply the defaults when an attribute is absent.
     * The thumb and bar drawables, both texts and their sizes are fixed. The sizes are 9 and 10
     * scaled pixels, e.g. 18 and 20 px at a scaledDensity of 2. barTop is captured once from the
     * top padding.
     */
    public InsuranceRaiseBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ChipsRaiseBar, defStyleAttr, 0);

        textColor = a.getColor(6, textColor);
        textSize = ((int) a.getDimension(7,
                textSize));
        trackColor = a.getColor(3,
                trackColor);
        thumbOffset = ((int) a.getDimension(4,
                thumbOffset));

        potBarDrawable = a.getDrawable(0);

        thumbDrawable = context.getResources().getDrawable(
                R.drawable.insurance_raise_thumb_selector);
        barDrawable = context.getResources().getDrawable(R.drawable.insurance_bar_bg);

        confirmText = context.getResources().getString(R.string.game_raise_confirm);
        wholePotText = getResources().getString(R.string.insurance_whole_pot);

        confirmTextColor = Color.WHITE;
        wholePotTextColor = getResources().getColor(R.color.insurance_all_pot_text);
        wholePotTextSize =
                9 * context.getResources().getDisplayMetrics().scaledDensity;
        confirmTextSize =
                10 * context.getResources().getDisplayMetrics().scaledDensity;
        barTop = getPaddingTop();

        if (isInEditMode()) {
            // The layout preview shows the thumb at mid-range, e.g. 50 for the default 0 to 100.
            progress = (max + min) / 2;
        }
        a.recycle();
        initPaint();

        setOnTouchListener(touchListener);
    }

    private static final int MAX_DELAY = 500;

    Runnable pendingTask = new InsuranceBarEnableRunnable(this);

    private View.OnTouchListener touchListener =
            new InsuranceRaiseTouchListener(this);

    /**
     * y is a screen coordinate: maxBottom is the screen y of the thumb centre at min, and
     * maxHeight is the thumb's travel. Example: a 300 px view at screen y 100 with no padding and
     * a 40 px thumb gives maxBottom 380 and maxHeight 260, so y 250 gives distance 130 and
     * progress 130*100/260 = 50. Points below the bottom give min, and points past the top give
     * max.
     */
    void moveThumbToY(float y) {
        getLocationOnScreen(screenLocation);
        int maxBottom =
                screenLocation[1] + getHeight() - getPaddingBottom()
                        - thumbDrawable.getIntrinsicHeight() / 2;
        int maxHeight =
                getHeight() - getPaddingBottom() - barTop
                        - thumbDrawable.getIntrinsicHeight();

        float distance = maxBottom - y;

        if (distance < 0) {
            setProgress(min);
        } else if (distance > maxHeight) {
            setProgress(max);
        } else {
            setProgress(
                    (int) (distance * (max - min) / maxHeight
                            + min));
        }
    }

    /**
     * Only the thumb (OK) area is tested, and only vertically; the screen y is first made
     * view-relative, and anything outside the thumb returns OTHER.
     */
    HitArea findAreaAt(float y) {
        getLocationOnScreen(screenLocation);

        y -= screenLocation[1];
        HitArea[] areas = new HitArea[]{HitArea.OK};
        for (HitArea area : areas) {
            updateHitRect(area);
            if (y >= hitRect.top && y <= hitRect.bottom) {
                return area;
            }
        }
        return HitArea.OTHER;
    }

    /**
     * For OK, the thumb top moves linearly from barTop + travel at min up to barTop at max; when
     * max <= min it is pinned to the view bottom to avoid dividing by zero. MAX is the pot strip,
     * sized by its drawable's intrinsic height from barTop. Any other area throws.
     */
    private void updateHitRect(HitArea area) {
        if (area == HitArea.OK) {
            int height = thumbDrawable.getIntrinsicHeight();
            if (max <= min) {
                hitRect.top = getHeight() - height;
            } else {
                hitRect.top =
                        (getHeight() - barTop - getPaddingBottom() - height)
                                * (max - progress) / (max - min) + barTop;
            }
            hitRect.bottom = hitRect.top + height;
            hitRect.left = getPaddingLeft();
            hitRect.right = getWidth() - getPaddingRight();
        } else if (area == HitArea.MAX) {
            int height = potBarDrawable.getIntrinsicHeight();
            hitRect.left = getPaddingLeft();
            hitRect.top = barTop;
            hitRect.right = getWidth() - getPaddingRight();
            hitRect.bottom = hitRect.top + height;
        } else {
            throw new InvalidParameterException("Invalid type!");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the spec size; otherwise the bar drawable's intrinsic width plus horizontal
     * padding is used, capped by the spec under AT_MOST and left uncapped under UNSPECIFIED.
     */
    private int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        int result = 0;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = barDrawable.getIntrinsicWidth() + getPaddingLeft()
                    + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * Same rule as measureWidth, with barTop standing in for the top padding.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 0;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = barDrawable.getIntrinsicHeight() + barTop + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * The area argument is not passed on; the listener only learns that some area was touched.
     */
    void dispatchAreaTouched(HitArea area) {
        if (listener != null) {
            listener.onAreaTouched();
        }
    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        // Centre alignment makes the x given to drawText the text's horizontal centre, which
        // drawCenteredText relies on.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnSeekBarChangeListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    /**
     * The confirm text is hidden again until progress moves off the new min.
     */
    public void setMin(int min) {
        this.min = min;
        hasProgress = false;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Neither clamping nor a range check is done here. The listener is told only on a real change,
     * always with fromUser true, and hasProgress latches once the value differs from min.
     */
    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, this.progress, true);
            }
            if (this.progress != min) {
                hasProgress = true;
            }
        }
    }

    /**
     * Returns the view-local y of the thumb centre: the bottom for min, or when min equals max,
     * and the top for max. Example: height 300, no padding, 40 px thumb, range 0 to 100, progress
     * 25 gives 300 - 260*25/100 - 20 = 215.
     */
    public int progressToY(int progress) {
        int thumbHeight = thumbDrawable.getIntrinsicHeight();

        if (progress <= min || min == max) {
            return getHeight() - getPaddingBottom() - thumbHeight / 2;
        } else if (progress >= max) {
            return getPaddingTop() + thumbHeight / 2;
        } else {
            int potBarHeight = getHeight() - getPaddingTop()
                    - getPaddingBottom() - thumbHeight;
            return getHeight() - getPaddingBottom() - potBarHeight
                    * (progress - min) / (max - min) - thumbHeight / 2;
        }
    }

    /**
     * Adds the view's screen offset to progressToY, giving the same coordinate space that
     * moveThumbToY accepts.
     */
    public int progressToScreenY(int progress) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1] + progressToY(progress);
    }

    public void resetTouch() {
        hasProgress = false;
        invalidate();
    }

    private void drawCenteredText(Canvas canvas, CharSequence text, TextPaint paint, Rect bounds) {
        textPaint.getFontMetricsInt(fontMetrics);
        // The baseline is chosen so the text's top and bottom metrics sit evenly about the centre
        // of the bounds; the metrics come from textPaint, which is the paint passed in by every
        // call here.
        float baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        if (text instanceof String && !((String) text).contains("\n")) {
            canvas.drawText((String) text, bounds.exactCenterX(), baseline, paint);
        } else {
            // Text that is not a String, or that has a newline, is laid out with DynamicLayout and
            // shifted so the layout's height is centred on the bounds.
            DynamicLayout layout =
                    new DynamicLayout(text, paint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            canvas.save();
            canvas.translate(bounds.centerX(), bounds.centerY() - layout.getHeight() / 2);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Draws back to front: the full track, then the pot strip with its label, then the thumb.
     * hitRect is recomputed before each layer because every layer reuses it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barDrawable != null) {
            hitRect.left = getPaddingLeft();
            hitRect.right = getWidth() - getPaddingRight();
            hitRect.top = barTop;
            hitRect.bottom = getHeight() - getPaddingBottom();
            barDrawable.setBounds(hitRect);
            barDrawable.draw(canvas);
        }

        if (potBarDrawable != null) {
            updateHitRect(HitArea.MAX);
            potBarDrawable.setBounds(hitRect);
            potBarDrawable.draw(canvas);

            textPaint.setColor(wholePotTextColor);
            textPaint.setTextSize(wholePotTextSize);
            drawCenteredText(canvas, wholePotText, textPaint, hitRect);
        }

        // The thumb counts as selected once the user has moved it, or whenever progress is off
        // min; this picks the checked state of the thumb selector and decides whether the confirm
        // text shows.
        boolean selected = hasProgress || progress != min;

        if (selected) {
            int[] states = new int[]{android.R.attr.state_checked};
            thumbDrawable.setState(states);
        } else {
            thumbDrawable.setState(null);
        }

        if (thumbDrawable != null) {
            updateHitRect(HitArea.OK);
            thumbDrawable.setBounds(hitRect);
            thumbDrawable.draw(canvas);

            textPaint.setTextSize(confirmTextSize);
            textPaint.setColor(confirmTextColor);
            if (selected) {
                drawCenteredText(canvas, confirmText, textPaint, hitRect);
            }
        }
    }
}

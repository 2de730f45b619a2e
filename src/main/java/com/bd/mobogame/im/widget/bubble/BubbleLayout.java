/*
 * A FrameLayout that paints a speech-bubble BubbleDrawable behind its children. The constructor
 * reads size, color, stroke and arrow attributes, then pads the content so children stay clear of
 * the arrow and stroke. Each layout pass builds a new drawable from the current fields at full
 * view size, and dispatchDraw paints it before the children. Setters that change padding remove
 * the old padding and add the new. The other setters request a layout so the next drawable picks
 * up the change.
 */
package com.bd.mobogame.im.widget.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import app.resources.AppResources.StyleableIds;

public class BubbleLayout extends FrameLayout {

    /**
     * A negative width means no stroke, because addPadding and removePadding count strokeWidth
     * only when it is above zero.
     */
    public static float DEFAULT_STROKE_WIDTH = -1;

    /**
     * Null until the first layout, so dispatchDraw skips it until then.
     */
    private BubbleDrawable shape;
    private float arrowWidth;
    private float arrowHeight;
    private float cornersRadius;
    private float arrowPosition;
    private int bubbleColor;
    private float strokeWidth;
    private int strokeColor;
    private ArrowDirection arrowDirection;

    public BubbleLayout(Context context) {
        this(context, null, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors pass 0 here. Attributes are read without a default style, so
     * defStyleAttr reaches only FrameLayout. Defaults are an 8dp by 8dp arrow at 12dp, no corner
     * radius, white fill, gray stroke color, no stroke and a left arrow.
     */
    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, StyleableIds.BubbleLayout);

        arrowWidth = typedArray.getDimension(StyleableIds.BubbleLayout_bl_arrowWidth, dpToPx(8, context));
        arrowHeight = typedArray.getDimension(StyleableIds.BubbleLayout_bl_arrowHeight, dpToPx(8, context));
        cornersRadius = typedArray.getDimension(StyleableIds.BubbleLayout_bl_cornersRadius, 0);
        arrowPosition = typedArray.getDimension(StyleableIds.BubbleLayout_bl_arrowPosition, dpToPx(12, context));
        bubbleColor = typedArray.getColor(StyleableIds.BubbleLayout_bl_bubbleColor, Color.WHITE);
        strokeWidth = typedArray.getDimension(StyleableIds.BubbleLayout_bl_strokeWidth, DEFAULT_STROKE_WIDTH);
        strokeColor = typedArray.getColor(StyleableIds.BubbleLayout_bl_strokeColor, Color.GRAY);

        arrowDirection = ArrowDirection.fromValue(typedArray.getInt(StyleableIds.BubbleLayout_bl_arrowDirection, (ArrowDirection.LEFT).getValue()));
        typedArray.recycle();
        // Runs once here, after every field it reads has been set.
        addPadding();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilt on every layout, so setters that only call requestLayout take effect here.
        updateShape(0, getWidth(), 0, getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before super.dispatchDraw so the children paint over the bubble.
        if (shape != null) {
            shape.draw(canvas);
        }

        super.dispatchDraw(canvas);
    }

    /**
     * Takes left, right, top, bottom, unlike RectF's order. An inverted range returns early and
     * keeps the previous shape.
     */
    private void updateShape(int left, int right, int top, int bottom) {
        if (right < left || bottom < top) return;

        RectF bubbleRect = new RectF(left, top, right, bottom);
        this.shape = new BubbleDrawable(
                bubbleRect,
                arrowWidth,
                cornersRadius,
                arrowHeight,
                arrowPosition,
                strokeWidth,
                strokeColor,
                bubbleColor,
                arrowDirection
        );
    }

    /**
     * Adds the arrow size on the arrow's side, plus the stroke width on every side when it is
     * positive. Compound assignment truncates each float sum to int. Example: padding 10 all
     * round, arrowWidth 24, strokeWidth 2 and LEFT give left 36 and 12 elsewhere.
     */
    private void addPadding() {
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();

        switch (arrowDirection) {
            case LEFT:
                leftPadding += arrowWidth;
                break;
            case RIGHT:
                rightPadding += arrowWidth;
                break;
            case TOP:
                topPadding += arrowHeight;
                break;
            case BOTTOM:
                bottomPadding += arrowHeight;
                break;
            default:
                break;
        }

        if (strokeWidth > 0) {
            leftPadding += strokeWidth;
            rightPadding += strokeWidth;
            topPadding += strokeWidth;
            bottomPadding += strokeWidth;
        }
        this.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * Subtracts what the current fields add, truncating each float to int first. It must run
     * before a field changes so that it removes the amounts that were added.
     */
    private void removePadding() {
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();

        switch (arrowDirection) {
            case LEFT:
                leftPadding -= (int) arrowWidth;
                break;
            case RIGHT:
                rightPadding -= (int) arrowWidth;
                break;
            case TOP:
                topPadding -= (int) arrowHeight;
                break;
            case BOTTOM:
                bottomPadding -= (int) arrowHeight;
                break;
            default:
                break;
        }

        if (strokeWidth > 0) {
            leftPadding -= (int) strokeWidth;
            rightPadding -= (int) strokeWidth;
            topPadding -= (int) strokeWidth;
            bottomPadding -= (int) strokeWidth;
        }
        this.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * densityDpi divided by 160 is pixels per dp, so 8dp at 480 dpi gives 24 pixels.
     */
    static float dpToPx(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Padding is removed with the old direction and added back with the new one, so LEFT to TOP
     * moves the arrow allowance from left padding to top. setPadding requests a layout when the
     * padding changes, and that layout rebuilds the shape.
     */
    public BubbleLayout setArrowDirection(ArrowDirection arrowDirection) {
        removePadding();
        this.arrowDirection = arrowDirection;
        addPadding();
        return this;
    }

    public BubbleLayout setArrowWidth(float arrowWidth) {
        removePadding();
        this.arrowWidth = arrowWidth;
        addPadding();
        return this;
    }

    /**
     * Only the drawable uses this, so a layout is requested to rebuild it in onLayout.
     */
    public BubbleLayout setCornersRadius(float cornersRadius) {
        this.cornersRadius = cornersRadius;
        requestLayout();
        return this;
    }

    public BubbleLayout setArrowHeight(float arrowHeight) {
        removePadding();
        this.arrowHeight = arrowHeight;
        addPadding();
        return this;
    }

    public BubbleLayout setArrowPosition(float arrowPosition) {
        removePadding();
        this.arrowPosition = arrowPosition;
        addPadding();
        requestLayout();
        return this;
    }

    public BubbleLayout setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        requestLayout();
        return this;
    }

    public BubbleLayout setStrokeWidth(float strokeWidth) {
        removePadding();
        this.strokeWidth = strokeWidth;
        addPadding();
        return this;
    }

    public BubbleLayout setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        requestLayout();
        return this;
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public float getArrowWidth() {
        return arrowWidth;
    }

    public float getCornersRadius() {
        return cornersRadius;
    }

    public float getArrowHeight() {
        return arrowHeight;
    }

    public float getArrowPosition() {
        return arrowPosition;
    }

    public int getBubbleColor() {
        return bubbleColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}

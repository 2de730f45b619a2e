/*
 * Draws two concentric progress arcs over a background ring, each starting at 12 o'clock and
 * sweeping clockwise by its rate. It also draws two percentage readouts with leader lines: the
 * short pair at the top right and the long pair at the bottom left. The constructor reads sizes
 * from the ArcProgress styleable with density-scaled defaults, then builds the paints. setProgress
 * stores the rates and the leader-line rotation terms, then invalidates. On each draw,
 * drawProgress recomputes the radii from the current size and then calls drawLabels, which anchors
 * the lines on those radii.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evsavel.starpoker.R;

public class RecordDataArcProgressbar extends View
{
    private final static int MAX_LEVEL = 1;
    private final static float DEFAULT_BG_STROKE = 5f;
    private final static float DEFAULT_LONG_STROKE = 10f;
    private final static float DEFAULT_SHORT_STROKE = 15f;
    private final static float DEFAULT_VALUE_TEXT_SIZE = 32f;
    private final static float DEFAULT_LABEL_TEXT_SIZE = 16f;
    private final static float DEFAULT_SIDE_MARGIN = 30f;
    private final static float DEFAULT_LINE_LENGTH = 60f;
    private final static float DEFAULT_VERTICAL_MARGIN = 5f;
    private final static float DEFAULT_LABEL_GAP = 8f;

    /**
     * Values are in degrees as Canvas.drawArc uses them: 270 is 12 o'clock, and a rate of 1 sweeps
     * the full 360.
     */
    private float startAngle = 270;
    private float sweepAngle = 360;
    private float bgStrokeWidth, longStrokeWidth, shortStrokeWidth;
    private float valueTextSize;
    private float labelTextSize;
    private float sideMargin;
    private float lineLength;
    private float verticalMargin;
    private float labelGap;
    private int backgroundColor, longColor, shortColor;

    private String shortLabel, longLabel;
    private float shortRate;
    private float longRate;

    private Paint backgroundPaint, shortPaint, longPaint;
    private RectF shortRect, longRect;

    private Paint textPaint;

    /**
     * Set by setProgress: longCos and longSin give the direction of the top-right leader line's
     * end; shortCos and shortSin give the rotation applied to the bottom-left line's end.
     */
    private double longCos;
    private double longSin;
    private double shortCos;
    private double shortSin;
    /**
     * Filled in by drawProgress on each draw; drawLabels skips drawing while any of them is still
     * 0.
     */
    private int outerRadiusInt = 0;
    private int shortRadiusInt = 0;
    private int longRadiusInt = 0;

    public RecordDataArcProgressbar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);
        // 设置圆环相关的参数
        density = this.getResources().getDisplayMetrics().density;

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyle, 0);
        readAttributes(array);
        array.recycle();

        // Runs after readAttributes because the stroke widths read there go into the paints.
        initPaints();
    }

    public RecordDataArcProgressbar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The indexes are positions in the ArcProgress styleable array; indexes 3 and 4 are not read.
     * With a density of 2, an unset index 0 gives a 10px background stroke.
     */
    protected void readAttributes(TypedArray array)
    {
        bgStrokeWidth = array.getDimension(0, density * DEFAULT_BG_STROKE);
        longStrokeWidth = array.getDimension(1, density * DEFAULT_LONG_STROKE);
        shortStrokeWidth = array.getDimension(2, density * DEFAULT_SHORT_STROKE);
        valueTextSize = array.getDimension(5, density * DEFAULT_VALUE_TEXT_SIZE);
        labelTextSize = array.getDimension(6, density * DEFAULT_LABEL_TEXT_SIZE);
        sideMargin = array.getDimension(7, DEFAULT_SIDE_MARGIN * density);
        lineLength = array.getDimension(8, DEFAULT_LINE_LENGTH * density);
    }

    private float density = 0;

    /**
     * verticalMargin and labelGap come only from the defaults times density, not from attributes.
     */
    void initPaints()
    {
        backgroundColor = getResources().getColor(R.color.data_record_backgroud_progress);
        longColor = getResources().getColor(R.color.data_record_long_progress);
        shortColor = getResources().getColor(R.color.data_record_short_progress);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verticalMargin = DEFAULT_VERTICAL_MARGIN * density;
        labelGap = DEFAULT_LABEL_GAP * density;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(bgStrokeWidth);

        shortPaint = new Paint();
        shortPaint.setColor(shortColor);
        shortPaint.setStyle(Paint.Style.STROKE);
        shortPaint.setAntiAlias(true);
        shortPaint.setStrokeWidth(shortStrokeWidth);

        longPaint = new Paint();
        longPaint.setColor(longColor);
        longPaint.setStyle(Paint.Style.STROKE);
        longPaint.setAntiAlias(true);
        longPaint.setStrokeWidth(longStrokeWidth);

        shortRect = new RectF();
        longRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawLabels(Canvas canvas, float cx, float cy)
    {
        if (TextUtils.isEmpty(longLabel) && TextUtils.isEmpty(shortLabel))
        {
            return;
        }

        if (outerRadiusInt == 0 || shortRadiusInt == 0 || longRadiusInt == 0)
        {
            return;
        }

        int w = getWidth();
        int h = getHeight();

        int startX, startY;
        float stopX, stopY;

        float lineStroke = 1f * density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; the top-right block is
        // right-aligned to this x.
        startX = (int) (w - sideMargin + 0.5f);
        startY = (int) verticalMargin;

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(this.getResources().getColor(R.color.data_record_text_color2));

        // The top-right leader runs lineLength to the left, then diagonally to the outer ring at
        // the angle from setProgress, measured clockwise from the top (x = cx + r·sin, y = cy −
        // r·cos).
        if (shortRate > 0 && shortRate <= 1)
        {
            canvas.drawLine(startX, startY, startX - lineLength, startY, textPaint);

            stopX = (float) (cx + outerRadiusInt * longSin);
            stopY = (float) (cy - outerRadiusInt * longCos);
            canvas.drawLine(startX - lineLength, startY, stopX, stopY, textPaint);
            startY += lineStroke + labelGap;
        }

        // drawText takes a baseline, so startY is advanced by each text's height before drawing,
        // stacking the value and then the label downward. The value is truncated: a rate of 0.5
        // shows "50%".
        if (!TextUtils.isEmpty(shortLabel))
        {

            // value
            String value = (int) (shortRate * 100) + "%";
            textPaint.setTextSize(valueTextSize);
            Rect targetRect = new Rect();
            textPaint.getTextBounds(value, 0, value.length(), targetRect);
            startY += targetRect.height();
            canvas.drawText(value, startX - targetRect.width(), startY, textPaint);

            // label
            String label = shortLabel;
            targetRect = new Rect();
            textPaint.setTextSize(labelTextSize);
            textPaint.getTextBounds(label, 0, label.length(), targetRect);
            startY += labelGap + targetRect.height();
            canvas.drawText(label, startX - targetRect.width(), startY, textPaint);
        }

        // The bottom-left block starts at the bottom margin and stacks upward: line, then label,
        // then value, all left-aligned to startX.
        startX = (int) (sideMargin + 0.5f);
        startY = (int) (h - verticalMargin);
        textPaint.setColor(this.getResources().getColor(R.color.data_record_text_color1));
        if (longRate > 0 && longRate <= 1)
        {
            textPaint.setStrokeWidth(lineStroke);
            canvas.drawLine(startX , startY, startX + lineLength, startY, textPaint);

            // This is the point at the end of the short arc on shortRadiusInt, at shortRate × 360
            // degrees clockwise from the top; the next two lines rotate it by the angle from
            // setProgress.
            double x_ = cx + shortRadiusInt * Math.sin(Math.PI * shortRate * sweepAngle / 180);
            double y_ = cy - shortRadiusInt * Math.cos(Math.PI * shortRate * sweepAngle / 180);

            stopX = (float) ((x_ - cx) * shortCos - (y_ - cy) * shortSin + cx); //把这个点绕圆心顺时针旋转angle, 得到新的点(x2, y2)
            stopY = (float) ((x_ - cx) * shortSin + (y_ - cy) * shortCos + cy);

            canvas.drawLine(startX + lineLength, startY, stopX, stopY, textPaint);
            startY -= lineStroke + labelGap;
        }

        if (!TextUtils.isEmpty(longLabel))
        {

            // label
            String label = longLabel;
            textPaint.setTextSize(labelTextSize);
            canvas.drawText(label, startX, startY, textPaint);

            // value
            String value = (int) (longRate * 100) + "%";
            textPaint.setTextSize(valueTextSize);
            Rect targetRect = new Rect();
            textPaint.getTextBounds(value, 0, value.length(), targetRect);
            startY -= targetRect.height();
            canvas.drawText(value, startX, startY, textPaint);
        }

    }

    /**
     * Example with density 2 and default strokes (background 10, long 20, short 30) in a 400×300
     * view: cx=200, cy=150, outer=150−30=120, shortRadius=120+(30−10)/2=130,
     * longRadius=120+(20−10)/2=125.
     */
    private void drawProgress(Canvas canvas)
    {
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;

        outerRadiusInt = (int) (Math.min(cx, cy) - Math.max(longStrokeWidth, shortStrokeWidth) + 0.5);
        shortRadiusInt = outerRadiusInt + (int) ((Math.max(shortStrokeWidth, longStrokeWidth) - bgStrokeWidth) / 2 + 0.5);
        shortRect.set(cx - shortRadiusInt, cy - shortRadiusInt, cx + shortRadiusInt, cy + shortRadiusInt);

        longRadiusInt = outerRadiusInt + (int) ((Math.min(shortStrokeWidth, longStrokeWidth) - bgStrokeWidth) / 2 + 0.5);
        longRect.set(cx - longRadiusInt, cy - longRadiusInt, cx + longRadiusInt, cy + longRadiusInt);


        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadiusInt, backgroundPaint);

        // A rate of 0 or one above 1 (for example, an input of 120) draws no arc; the same range
        // check gates each leader line.
        if (longRate > 0 && longRate <= 1)
        {
            canvas.drawArc(longRect, startAngle, longRate * sweepAngle, false, longPaint);
        }

        if (shortRate > 0 && shortRate <= 1)
        {
            canvas.drawArc(shortRect, startAngle, shortRate * sweepAngle, false, shortPaint);
        }

        drawLabels(canvas, cx, cy);
    }

    /**
     * The results are percentages and are divided by 100 here. Each rotation term is recomputed
     * only for a nonzero result; otherwise the previous value stays. For example, a shortResult of
     * 50 gives an angle of 0.5·0.3·2π = 0.3π; a longResult of 80 with that short value gives
     * (0.8−0.5)·0.7·2π = 0.42π.
     */
    public void setProgress(String shortLabel, float shortResult, String longLabel, float longResult)
    {
        this.shortLabel = shortLabel;
        this.shortRate = shortResult / 100;
        this.longLabel = longLabel;
        this.longRate = longResult / 100;

        if (shortResult != 0) {
            double angle = shortRate * Math.PI * 0.3 * sweepAngle / 180;
            this.longCos = Math.cos(angle);
            this.longSin = Math.sin(angle);
        }

        if (longResult != 0) {

            double angle = (longRate - shortRate) * Math.PI * 0.7 * sweepAngle / 180;
            this.shortCos = Math.cos(angle);
            this.shortSin = Math.sin(angle);

        }

        invalidate();
    }
}

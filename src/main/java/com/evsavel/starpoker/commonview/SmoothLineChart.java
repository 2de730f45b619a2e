/*
 * Draws a line chart of PointF data. setData records the y range, and in TYPE_VALUE mode also
 * rounds that range outward to whole numbers that split into four equal steps. draw then maps each
 * point into the area beside the left and bottom margins. It draws five grid lines with y labels,
 * a row of x labels, a smoothed curve, a filled area under it and a marker at each point. Call
 * setTypeCoordinateY before setData, because setData's rounding depends on the mode. One Paint is
 * reused for every stage of draw, so each stage sets the color, width and style it needs.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evsavel.starpoker.R;

import java.util.ArrayList;
import java.util.List;

public class SmoothLineChart extends View {

    public static final int TYPE_PERCENT = 0;
    public static final int TYPE_VALUE = 1;

    private static final int POINT_RADIUS_DP = 6;
    private static final int STROKE_WIDTH_DP = 2;
    /**
     * Fraction of a segment's length by which Bezier control points are pushed along the direction
     * from the previous point to the next one.
     */
    private static final float CONTROL_POINT_RATIO = 0.3f;
    private static final int LEFT_MARGIN_DP = 50;
    private static final int BOTTOM_MARGIN_DP = 20;
    private static final float LINE_WIDTH_DP = 0.5f;
    /**
     * Number of horizontal grid lines, which split the vertical span into GRID_LINE_COUNT - 1 = 4
     * equal steps.
     */
    private static final int GRID_LINE_COUNT = 5;

    private final Paint linePaint;
    private final Path path;

    private final float pointRadius;
    private final float strokeWidth;
    /**
     * Equal to pointRadius, so markers, whose radius is pointRadius / 2, fit at the top and bottom
     * without being cut by the view edge.
     */
    private final float padding;
    /**
     * lineColor paints the grid lines, pathColor the curve and marker rings, and areaColor the
     * fill under the curve.
     */
    private int lineColor = 0;
    private int pathColor = 0;
    private int areaColor = 0;
    private  float gridStrokeWidth;
    private  float leftMargin;
    private  float bottomMargin;
    private PointF[] points;
    /**
     * Bottom and top of the value axis; in TYPE_VALUE mode setData rounds and widens them beyond
     * the raw data extremes.
     */
    private float minValue;
    private float maxValue;

    private final Paint textPaint;
    //计算坐标的类型
    private int coordinateType;

    public SmoothLineChart(Context context) {
        this(context, null);
    }

    public SmoothLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Converts the dp constants to pixels; on a density-2 screen, for example, the 6 dp point
        // radius becomes 12 px.
        final float density = context.getResources().getDisplayMetrics().density;
        pointRadius = POINT_RADIUS_DP * density;
        strokeWidth = STROKE_WIDTH_DP * density;
        padding = pointRadius;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        path = new Path();

        areaColor =  getResources().getColor(R.color.data_record_area_color);

        lineColor = getResources().getColor(R.color.data_record_line_color);
        pathColor = getResources().getColor(R.color.data_record_path_color);

        gridStrokeWidth  = LINE_WIDTH_DP * density;
        leftMargin = LEFT_MARGIN_DP * density;
        bottomMargin = BOTTOM_MARGIN_DP * density;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.data_record_text_color));
        textPaint.setTextSize(getResources().getDimension(R.dimen.font_12));
        coordinateType = TYPE_PERCENT;
    }

    /**
     * 设置Y坐标轴上的计算类型
     * @param type TYPE_PERCENT百分比,TYPE_VALUE数值
     */
    public void setTypeCoordinateY(int type){
        coordinateType = type;
    }

    /**
     * 设置数据
     * @param points 需要绘制的点
     */
    public void setData(PointF[] points){
        // Null or empty input is ignored, and any earlier points and range stay as they were.
        if(points == null || points.length == 0){
            return;
        }
        // The array is kept by reference, so draw reads the caller's PointF objects directly,
        // while the stored range stays as computed here.
        this.points = points;
        maxValue = points[0].y;
        minValue = points[0].y;
        for(PointF p:points){
            if(p.y > maxValue){
                maxValue = p.y;
            }
            if(p.y < minValue){
                minValue = p.y;
            }
        }
        //当坐标为数值时，使得y轴上能有五个数据为整数
        if(coordinateType == TYPE_VALUE){
            if(maxValue >= 0){ //最大值为正数时
                maxValue = (float) Math.ceil(maxValue);
            }else { //最大值为负数时
                maxValue = (float) Math.ceil(maxValue);
            }
            if(minValue >= 0){ //最小值为正数时
                minValue = (float) Math.floor(minValue);
            }else { ////最小值为负数时
                minValue = (float) Math.floor(minValue);
            }
            // Widens the range until it divides by 4, so all five labels are integers. Example:
            // raw y from 1.2 to 7.3 rounds to 1..8, giving a range of 7. Raising max to 9 makes
            // the range 8, so the axis reads 1, 3, 5, 7, 9.
            int tries = 0;
            int range = (int) Math.abs(maxValue - minValue);
            while (range % (GRID_LINE_COUNT - 1) != 0){
                maxValue = maxValue + 1;
                tries++;
                range = (int) Math.abs(maxValue - minValue);
                if(range % (GRID_LINE_COUNT - 1) == 0){
                    break;
                }else {
                    minValue = minValue - 1;
                    range = (int) Math.abs(maxValue - minValue);
                    // Each pass raises max by 1 and, if that is not enough, lowers min by 1; tries
                    // stops the loop after four passes.
                    if(tries >= GRID_LINE_COUNT - 1)break;
                }
            }
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = new Rect();
        // Without data, only a centered message is drawn in the larger font; y is used as the text
        // baseline.
        if(points == null || points.length == 0){
            String str = getResources().getString(R.string.no_date_tips);
            linePaint.setColor(lineColor);
            textPaint.setTextSize(getResources().getDimension(R.dimen.font_16));
            textPaint.getTextBounds(str,0,str.length(),bounds);
            float x = (getMeasuredWidth() -  bounds.width()) / 2f;
            float y = (getMeasuredHeight() - bounds.height()) / 2f;
            canvas.drawText(str, x, y, textPaint);
            return;
        }
        int count = points.length;
        // The plot area sits right of leftMargin and above bottomMargin, with padding trimmed from
        // both dimensions.
        float coordinateWidth = getMeasuredWidth() - 2 * padding - leftMargin;
        float coordinateHeight = getMeasuredHeight() - 2 * padding - bottomMargin;
        float dx = points[0].x;
        float dd = points[points.length - 1].x;
        // Horizontal span from the first to the last x. It falls back to 2 when that difference is
        // zero or negative, as with a single point.
        float minX = dd - dx > 0 ? dd - dx : 2 ;
        float minY = 0;
        if(coordinateType == TYPE_VALUE){
            // In value mode the span is maxValue - minValue, with the same fallback of 2 if it is
            // not positive.
            minY = maxValue - minValue > 0 ? maxValue - minValue : 2;
        }else {
            // In percent mode the vertical span is a fixed 100 units above zero.
            minY = 100;
        }

        path.reset();
        List<PointF> tmpPoints = new ArrayList<PointF>(count);
        // Build absolute coordinate values for all points
        for (PointF point : points) {
            // A point's offset from the first x is scaled into coordinateWidth. For y, the base
            // value lands at coordinateHeight + padding and larger values rise. In percent mode
            // with coordinateHeight 300 and padding 18, y = 50 maps to 300 - 150 + 18 = 168.
            final float x = ((point.x - dx) * coordinateWidth / minX) + leftMargin;
            final float y = coordinateHeight
                    - ((point.y - (coordinateType == TYPE_VALUE ? minValue : 0)) * coordinateHeight / minY) + padding;
            tmpPoints.add(new PointF(x, y));
        }
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(gridStrokeWidth);
        // Resets the label size, because the no-data branch of an earlier draw may have switched
        // it to font_16.
        textPaint.setTextSize(getResources().getDimension(R.dimen.font_12));
        // 画出背景线
        for(int i = 0; i< GRID_LINE_COUNT; i++){
            canvas.drawLine(leftMargin,(int)(i*coordinateHeight / (GRID_LINE_COUNT - 1) + padding),
                    leftMargin + coordinateWidth,(int)(i*coordinateHeight / (GRID_LINE_COUNT -1 ) + padding),
                    linePaint);
            String str;
            if(coordinateType == TYPE_PERCENT){
                str = i*25 + "%";
            }else {
                // Label i is minValue + i × span / 4, so the range 1..9 gives 1, 3, 5, 7, 9.
                str = String.valueOf((int) (minValue + Math.abs(i*minY / (GRID_LINE_COUNT - 1))));
            }
            textPaint.getTextBounds(str, 0, str.length(), bounds);
            // Labels count upward from the bottom, so label 0 sits on the lowest line, shifted
            // down half its height to center on it; x centers the text in the left margin.
            int y = (int) (coordinateHeight - i*coordinateHeight / (GRID_LINE_COUNT - 1) + bounds.height() / 2f + padding);
            canvas.drawText(str, (leftMargin - bounds.width()) / 2f,y,textPaint);
        }

        //写X值
        if(coordinateType == TYPE_PERCENT){
            // The x labels are fixed indices at even spacing, not values taken from the points.
            // Percent mode draws 0 to 5 at fifths of the width; value mode draws 1 to 5 at
            // quarters.
            for (int i = 0; i <= GRID_LINE_COUNT; i++){
                String str = String.valueOf(i);
                textPaint.getTextBounds(str,0,str.length(),bounds);
                canvas.drawText(str,(int)(leftMargin + i* coordinateWidth / GRID_LINE_COUNT - bounds.width() / 2f), bottomMargin + coordinateHeight + padding ,textPaint);
            }
        }else {
            for (int i = 0; i < GRID_LINE_COUNT; i++){
                String str = String.valueOf(i + 1);
                textPaint.getTextBounds(str,0,str.length(),bounds);
                canvas.drawText(str, (int)(leftMargin + i*coordinateWidth / (GRID_LINE_COUNT - 1) - bounds.width() / 2f), bottomMargin + coordinateHeight + padding  ,textPaint);
            }
        }
        linePaint.setStrokeWidth(strokeWidth);
        // Calculate path from points
        float prevControlX = 0f;
        float prevControlY = 0f;
        path.moveTo(tmpPoints.get(0).x, tmpPoints.get(0).y);
        for (int i = 1; i < count; i++) {
            final PointF curPoint = tmpPoints.get(i);
            final PointF prevPoint = tmpPoints.get(i - 1);

            // Segments with equal y become straight lines, and the carried control direction is
            // left unchanged for the next curved segment.
            if (Math.abs(prevPoint.y - curPoint.y) <= 1e-6) {
                path.lineTo(curPoint.x, curPoint.y);
            } else {
                // Straight-line length between the two points, used to scale both control offsets.
                final float distanceX = (float) Math.sqrt(Math.pow(curPoint.x - prevPoint.x, 2D)
                        + Math.pow(curPoint.y - prevPoint.y, 2D));
                // The first control point follows the direction saved from the previous segment.
                // Its x is capped at the segment's midpoint, so the curve never bulges backward
                // past it.
                final float controlX1 = Math.min(prevControlX * distanceX + prevPoint.x,
                        (prevPoint.x + curPoint.x) / 2f);
                final float controlY1 = prevControlY * distanceX + prevPoint.y;
                // The last segment has no following point, so the current point stands in as next.
                final PointF nextPoint = tmpPoints.get((i + 1 < count) ? i + 1 : i);

                final float nextDistanceX = (float) Math.sqrt(Math.pow(nextPoint.x - prevPoint.x,
                        2D) + Math.pow(nextPoint.y - prevPoint.y, 2D));
                // Unit vector from the previous point to the next one, scaled by 0.3. It bends the
                // end of this segment and the start of the following one alike, so they join
                // smoothly.
                prevControlX = CONTROL_POINT_RATIO
                        * ((nextPoint.x - prevPoint.x) / nextDistanceX);
                prevControlY = CONTROL_POINT_RATIO
                        * ((nextPoint.y - prevPoint.y) / nextDistanceX);
                final float controlX2 = Math.max(curPoint.x - prevControlX * distanceX,
                        (prevPoint.x + curPoint.x) / 2f);
                final float controlY2 = curPoint.y - prevControlY * distanceX;

                path.cubicTo(controlX1, controlY1, controlX2, controlY2, curPoint.x, curPoint.y);
            }
        }
        linePaint.setColor(pathColor);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);

        //写面积
        if(count > 0){
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(areaColor);
            // After the curve is stroked, the same path is extended down to the baseline and back
            // to the first x. Closing it gives the filled area under the curve, which is drawn
            // over the stroke.
            path.lineTo(tmpPoints.get(count - 1).x,coordinateHeight + padding);
            path.lineTo(tmpPoints.get(0).x,coordinateHeight + padding);
            path.close();
            canvas.drawPath(path,linePaint);
        }


        // Draw circles
        linePaint.setColor(pathColor);
        linePaint.setStyle(Paint.Style.STROKE);
        for (PointF point : tmpPoints) {
            // Rings of radius pointRadius / 2, which is 3 dp, drawn with the 2 dp stroke width.
            canvas.drawCircle(point.x, point.y, pointRadius / 2, linePaint);
        }
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0xff000000);
        for (PointF point : tmpPoints) {
            // A black dot of radius (6 - 2) / 2 = 2 dp fills the inside of each ring.
            canvas.drawCircle(point.x, point.y, (pointRadius - strokeWidth) / 2, linePaint);
        }

    }

}

/*
 * Draws a horizontal gauge for two rates, plus a pointer that leads to the short bar. The setters
 * turn a percentage into a fraction and invalidate the view, so onDraw repaints everything from
 * scratch. Each draw paints a track, then the two colored bars from the same start point, then a
 * three-segment pointer in the short color. Colors and the stroke width are read from resources
 * once, at construction.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evsavel.starpoker.R;

public class RecordDataLineProgressBar extends View {
	/**
	 * Fractions set through setShort_rate and setLong_rate; only values in (0, 1] are drawn as a
	 * bar.
	 */
	private float shortRate;
	private float longRate;
	private int backgroundColor;
	private int longColor;
	private int shortColor;
	private float lineSize;
	private Paint paint=null;

	public RecordDataLineProgressBar(Context context) {
		super(context);
		initResources();
	}

	public RecordDataLineProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	void initResources() {
		backgroundColor = getResources().getColor(R.color.data_record_backgroud_progress);
		longColor = getResources().getColor(R.color.data_record_long_progress);
		shortColor = getResources().getColor(R.color.data_record_short_progress);
		lineSize = getResources().getDimension(R.dimen.data_record_lineprogress_linesize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		// Half the view height, which is the y of the track's centre line.
		int height = this.getHeight() /2;
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		paint.setStyle(Paint.Style.STROKE); // 设置画笔样式
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(lineSize); // 线宽
		paint.setColor(backgroundColor);
		// Both ends are inset by one stroke width so the round caps, which reach half a stroke
		// past each end, stay inside the view.
		int beginPoint = (int)lineSize;
		int maxLine = (int) (this.getWidth() - lineSize);
		int restLine = maxLine - beginPoint;
		int skipLine = 0;
		canvas.drawLine(beginPoint, height, maxLine, height, paint);
		// The larger rate is drawn first so the smaller bar lands on top and stays visible; with
		// long 0.8 and short 0.3, the short bar covers the first part of the long one.
		if(longRate >= shortRate) {
			if(longRate > 0 && longRate <= 1) {
				paint.setColor(longColor); // 设置画笔颜色
				if(longRate == 1) {
					skipLine = maxLine;
				}else {
					// The end x is beginPoint plus restLine times the rate, so beginPoint 10,
					// restLine 280 and a rate of 0.5 give 150.
					skipLine = beginPoint + (int) (restLine * longRate);
				}
				canvas.drawLine(beginPoint, height, skipLine, height, paint);
			}
			if(shortRate > 0 && shortRate <= 1) {
				paint.setColor(shortColor); // 设置画笔颜色
				if(shortRate == 1) {
					skipLine = maxLine;
				}else {
					skipLine = beginPoint + (int) (restLine * shortRate);
				}
				canvas.drawLine(beginPoint, height, skipLine, height, paint);
			}
		}else {
			if(shortRate > 0 && shortRate <= 1) {
				paint.setColor(shortColor); // 设置画笔颜色
				if(shortRate == 1) {
					skipLine = maxLine;
				}else {
					skipLine = beginPoint + (int) (restLine * shortRate);
				}
				canvas.drawLine(beginPoint, height, skipLine, height, paint);
			}
			if(longRate > 0 && longRate <= 1) {
				paint.setColor(longColor); // 设置画笔颜色
				if(longRate == 1) {
					skipLine = maxLine;
				}else {
					skipLine = beginPoint + (int) (restLine * longRate);
				}
				canvas.drawLine(beginPoint, height, skipLine, height, paint);
			}
		}
		// The pointer uses the short color and a thinner stroke. Its starting x is half the width
		// of the win-rate label, measured at the label's text size.
		paint.setColor(shortColor); // 设置画笔颜色
		String str = getResources().getString(R.string.win_rate_name);
		paint.setTextSize(getResources().getDimension(R.dimen.data_record_text_size1)); // 设置字体大小
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		paint.setStrokeWidth(getResources().getDimension(R.dimen.data_record_lineprogress_linesize1)); 
		Point a=new Point();
		Point b=new Point();
		a.set(rect.width()/2, this.getHeight());
		// Example with height 40 and lineSize 6: (40 + 6) / 2 is 23, halved in integer math to 11,
		// so the elbow sits at y 29.
		b.set(rect.width()/2, this.getHeight() -(int)((this.getHeight() + lineSize) / 2) / 2);
		canvas.drawLine(a.x, a.y, b.x, b.y, paint);	
		a.set(b.x, b.y);
		b.set((int)(restLine * shortRate / 2 ), this.getHeight() -(int)((this.getHeight() + lineSize) / 2) / 2);
		canvas.drawLine(a.x, a.y, b.x, b.y, paint);	
		a.set(b.x, b.y);
		// The last segment rises to (height + lineSize) / 2, the bottom edge of the track, which
		// is 23 in the same example; its x is half of the short rate's scaled length.
		b.set((int)(restLine * shortRate / 2 ), (int) ((this.getHeight() + lineSize) / 2));
		canvas.drawLine(a.x, a.y, b.x, b.y, paint);
	}
	
	public void setShort_rate(float shortRate) {
		// Input is a percentage, so 45 becomes 0.45; a value above 100 or at most 0 draws no short
		// bar, though the pointer still uses it.
		this.shortRate = shortRate / 100;
		invalidate();
	}

	public void setLong_rate(float longRate) {
		// Same scaling as setShort_rate; invalidate schedules onDraw to repaint with the new
		// value.
		this.longRate = longRate / 100;
		invalidate();
	}
}

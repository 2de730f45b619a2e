/*
 * Vertical chip-raise slider drawn in onDraw: a track, a cancel strip at the bottom, a max strip
 * at the top, a thumb whose height follows progress, and an amount popup above the thumb. One
 * touch listener serves the bar and the two views given to setViews: a down marks the pressed area
 * and enters confirming mode, moves on the thumb drag the progress, and an up or cancel calls
 * onAreaReleased. Reaching max plays a scale-and-fade pop overlay that attaches itself to
 * popupParent. Layout math shares topOffset, min, max and progress, and one scratch hitRect is
 * filled and read at once by each draw step.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;

import java.security.InvalidParameterException;

public class ChipsRaiseBar extends View {
	
	private static final int DEFAULT_DURATION = 500;

	private int textColor = Color.BLACK;
	private String allInText;
	private Drawable thumbDrawable = null;
	private Drawable maxDrawable = null;
	private Drawable cancelDrawable = null;
	Drawable trackDrawable = null;
	private Drawable popDrawable = null;
	private TextPaint textPaint = null;
	private PopAnimationView popView;
	
	OnRaiseListener raiseListener;
	RaiseSeekListener seekListener;
	
	/**
	 * Set only by setViews; onAreaReleased changes their visibility, so they must be set before
	 * any release or loss of window focus.
	 */
	View buttonView;
	View popupParent;
	
	/**
	 * Scratch rectangle shared by computeHitRect, drawPopup and onDraw; each step fills it and
	 * reads it straight away, so nothing may compute another area in between.
	 */
	private Rect hitRect = new Rect();
	
	/**
	 * True from a down until up or cancel; while set, the thumb shows only the confirm label and
	 * onDraw adds the amount popup.
	 */
	boolean confirming = false;

	private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
	
	/**
	 * Reused buffer for getLocationOnScreen so hit tests and drag math allocate nothing.
	 */
	private int[] location = {0, 0};
	
	TouchArea touchArea = TouchArea.OTHER;
	
	/**
	 * Last Y seen by the touch listener; after a move it holds the converted, bar-relative value.
	 */
	float lastY = 0.0f;
	
	public interface OnRaiseListener {
		void onRaise(int op);

		void onPopupVisibilityChanged(int visibility);
	}
	
	public interface RaiseSeekListener {
		
		void onStartTrackingTouch(ChipsRaiseBar seekBar);
		
        void onProgressChanged(ChipsRaiseBar seekBar, 
        		int progress, boolean fromUser);
        
        void onCancelStateChanged(boolean cancelled);
        
        void onStopTrackingTouch(ChipsRaiseBar seekBar);
	}
	
    /**
     * OK is the thumb, CANCEL the bottom strip, MAX the top strip; OTHER is anything else and
     * makes computeHitRect throw.
     */
    enum TouchArea {
		CANCEL, OK, MAX, OTHER
	};

	public ChipsRaiseBar(Context context) {
		super(context);
		
		this.initView();
	}

    public ChipsRaiseBar(Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		TypedArray a = context.obtainStyledAttributes(attrs, 
	        	R.styleable.ChipsRaiseBar, defStyleAttr, 0);
		
		// Reads colours and dimensions from the ChipsRaiseBar styleable by index, keeping the
		// current field value when an attribute is absent.
		this.textColor = a.getColor(6, this.textColor);
		
		this.textSize = (int)a.getDimension(7, this.textSize);
		 
		this.hintColor = a.getColor(3, this.hintColor);
		
		this.borderWidth = (int)a.getDimension(4, this.borderWidth);
	
		
		// Only the max image comes from attributes; when it is missing onDraw skips the max strip,
		// while the thumb, cancel, track and pop images are fixed resources.
		this.maxDrawable = a.getDrawable(0);
		this.thumbDrawable = context.getResources()
				.getDrawable(R.drawable.raise_thumb_btn);
		
		this.cancelDrawable = context.getResources()
				.getDrawable(R.drawable.raise_chips_cancel);
		
		this.trackDrawable = context.getResources()
				.getDrawable(R.drawable.raise_chips_bk);
		
		this.popDrawable = context.getResources()
				.getDrawable(R.drawable.raise_chips_pop);
		
		// set default parameters
		
		this.cancelText = context.getResources().getString(R.string.cancel);
		this.confirmText = context.getResources().getString(R.string.game_raise_confirm);

		this.cancelTextColor = Color.WHITE;
		this.confirmTextColor = Color.WHITE;
		this.maxTextColor = Color.BLACK;
		this.popTextColor = Color.WHITE;
		
		// Text sizes are in sp and become pixels through scaledDensity; at a scaledDensity of 2
		// the 14 sp size becomes 28 px.
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		
		this.maxTextSize = 14.0f * scale; 
		this.cancelTextSize = 12.0f * scale;
		this.confirmTextSize = 12.0f * scale;
		this.popTextSize = 14.0f * scale;
		
		// Reserves room above the track for the amount popup: track, max strip and the thumb's top
		// position all start topOffset below the view's top.
		this.topOffset = this.popDrawable.getIntrinsicHeight() 
				+ this.getPaddingTop();
			
		if (this.isInEditMode()) {
			// In the layout editor the thumb is shown halfway, 50 for the default range of 0 to
			// 100.
			this.progress = (this.max + this.min) / 2;
		}
		
		a.recycle();
		
		this.initView();
		
		// The bar itself gets the shared touch listener here, besides the two views given to
		// setViews.
		this.setOnTouchListener(this.touchListener);
	}
	
	public ChipsRaiseBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * These initializers run before any constructor body despite their position, so the attribute
	 * values read above are not overwritten.
	 */
	private int max = 100;
	/**
	 * Stored one below the value passed to setMin; progress equal to min is the "no raise" step.
	 */
	int min = 0;
	int progress = 0;
	private int topOffset = 0;
	
	// text part
	private int hintColor = Color.BLACK;
	private int borderWidth = 0;
	private int textSize = 14;
	private String cancelText;
	private String confirmText;
	private int cancelTextColor;
	private int confirmTextColor;
	private int maxTextColor;
	private int popTextColor;
	private float cancelTextSize;
	private float confirmTextSize;
	private float maxTextSize;
	private float popTextSize;
	
	/**
	 * Maps a Y, compared against a screen-based position, to progress. yTop is the screen Y of the
	 * thumb centre at its lowest and yBottom, despite its name, is the thumb's travel in pixels;
	 * viewY is how far above that centre the finger is. Below it gives min, beyond the travel
	 * gives max, a one-step range jumps to max, and otherwise progress grows linearly and is
	 * truncated, e.g. min 0, max 100, travel 200 px and viewY 50 give 25.
	 */
	void setProgressByY(float y) {
		
		this.getLocationOnScreen(this.location);

		int yTop = this.location[1] + this.getHeight() - this.getPaddingBottom()
				- this.thumbDrawable.getIntrinsicHeight() / 2;
		
		int yBottom = this.getHeight() - this.getPaddingBottom()
				- this.topOffset
				- this.thumbDrawable.getIntrinsicHeight();
		
		float viewY = yTop - y;
		
		if (viewY < 0) {
			this.setProgress(this.min);
		} else if (viewY > yBottom) {
			this.setProgress(this.max);
		} else if (this.max == this.min + 1) {
			this.setProgress(this.max);
		} else {

			float v = this.min;
			float range = (float)this.max - this.min;
			float fullRange = yBottom - 0;
			
			this.setProgress((int) (v + range * viewY / fullRange));
		}
	}

    /**
     * Checks only the vertical position, after turning screen Y into bar Y, against the thumb
     * first and then the cancel strip, so an overlap counts as the thumb; it returns OK, CANCEL or
     * OTHER, never MAX.
     */
    TouchArea hitTestArea(float y) {

		this.getLocationOnScreen(this.location);

		y -= this.location[1];

		TouchArea[] areas = {TouchArea.OK, TouchArea.CANCEL};

		for (TouchArea type : areas) {
			this.computeHitRect(type);

			if (y >= this.hitRect.top) {
				if (y <= this.hitRect.bottom) {
					return type;
				}
			}
		}
		
		return TouchArea.OTHER;
	}
    
    private void computeHitRect(TouchArea type)
    {
    	if (type == TouchArea.CANCEL) {

    		// The cancel strip spans the content width at the bottom and keeps its image's aspect
    		// ratio: content width 200 and a 100 by 40 image give a ratio of 2, so the strip is 80
    		// px tall and ends at the bottom padding.
    		float radio = (float)
    				(this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) 
					/ this.cancelDrawable.getIntrinsicWidth(); 
    		
    		this.hitRect.top = (this.getHeight() - this.getPaddingBottom()
					- (int) (radio * this.cancelDrawable.getIntrinsicHeight()));
			this.hitRect.bottom = this.getHeight() - this.getPaddingBottom();
			this.hitRect.left = this.getPaddingLeft();
			this.hitRect.right = this.getWidth() - this.getPaddingRight();
    	} else if (type == TouchArea.OK) {
    		
    		int h = this.thumbDrawable.getIntrinsicHeight();
			
    		// The thumb top moves from topOffset at max down by the travel at min. With height
    		// 400, topOffset 60, no padding, a 40 px thumb, min -1, max 100 and progress 50, the
    		// top is 300 * 50 / 101 = 148 in integer math, plus 60 = 208. max must differ from
    		// min, or this divides by zero.
    		this.hitRect.top = (this.getHeight() - this.topOffset
					- this.getPaddingBottom() - h) * (this.max - this.progress)
					/ (this.max - this.min) + this.topOffset;
			
			this.hitRect.bottom = this.hitRect.top + h;
			
			this.hitRect.left = this.getPaddingLeft();
			this.hitRect.right = this.getWidth() - this.getPaddingRight();    		
    	} else if (type == TouchArea.MAX) {
    		
    		int h = this.maxDrawable.getIntrinsicHeight();
    		
    		this.hitRect.left = this.getPaddingLeft();
    		// The max strip sits at topOffset, the top end of the track, at its image's own
    		// height.
    		this.hitRect.top = this.topOffset;

			this.hitRect.right = this.getWidth() - this.getPaddingRight();    		
			this.hitRect.bottom = this.hitRect.top + h;
    	} else {
    		throw new InvalidParameterException("Invalid type!");
    	}
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), 
        		measureHeight(heightMeasureSpec));
    }
    
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
 
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
        	
			// Unless the size is exact, the width wraps the track image plus horizontal padding,
			// capped by an AT_MOST limit.
			result = (this.trackDrawable != null ? this.trackDrawable.getIntrinsicWidth() : 0)
					+ this.getPaddingLeft() + this.getPaddingRight();
            
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
    
    private int measureHeight(int measureSpec) {

        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
 
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
			// The wrapped height adds topOffset for the popup room above the track; top padding is
			// already counted inside topOffset.
			result = (this.trackDrawable != null ? this.trackDrawable.getIntrinsicHeight() : 0) + this.topOffset
					+ this.getPaddingBottom();
            
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        
        return result;
    }

	/**
	 * Ends a press: tells the seek listener whether it ended on the cancel area, shows buttonView
	 * again, hides popupParent and reports INVISIBLE to the raise listener.
	 */
	void onAreaReleased(TouchArea type) {
		
		boolean isCancel = type == TouchArea.CANCEL;
		
		if (this.seekListener != null) {
			this.seekListener.onCancelStateChanged(isCancel);
		}

		this.buttonView.setVisibility(VISIBLE);
		this.popupParent.setVisibility(INVISIBLE);
		
		if (this.raiseListener != null) {
			this.raiseListener.onPopupVisibilityChanged(View.INVISIBLE);
		}
	}
	
	/**
	 * System touch slop in pixels; moving farther than this from the runnable's stored point
	 * clears the pressed look.
	 */
	int touchSlop;
	
    /**
     * Overlay that replays the popup at up to twice its size while it fades, visible only while
     * its animator runs; it adds itself to popupParent the first time it becomes visible.
     */
    private class PopAnimationView 
    	extends View 
    	implements Animator.AnimatorListener {

    	public PopAnimationView(Context context) {
			super(context);
		}

    	boolean visible = false;
    	
    	public void setVisible(boolean visible) {
    		// Repeated calls with the same value do nothing, so layout params are rebuilt only
    		// when turning visible.
    		if (visible != this.visible) {
    			this.visible = visible;
    		
	    		if (this.visible) {
	    			this.updateLayoutParams();
	    		}
	    		
	    		this.setVisibility(this.visible ? VISIBLE : INVISIBLE);
	    		this.invalidate();
    		}
    	}
    	
    	/**
    	 * popupParent must be a ViewGroup that gives children MarginLayoutParams, or the casts
    	 * fail.
    	 */
    	private void updateLayoutParams() {
    		if (this.getParent() == null) {
    			((ViewGroup)popupParent).addView(this);
    		}
    		
    		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)this.getLayoutParams();
    		
    		int w = ChipsRaiseBar.this.popDrawable.getIntrinsicWidth();
    		int h = ChipsRaiseBar.this.popDrawable.getIntrinsicHeight();

			// The view is twice the pop image size so the image can scale to 2 without clipping;
			// the margins shift it half an image up and left from the bar's getLeft and getTop, so
			// at scale 1 the image's origin lands on the bar's top-left.
			p.width = w * 2;
			p.height = h * 2;
			
			p.setMargins(ChipsRaiseBar.this.getLeft() - w / 2, 
					ChipsRaiseBar.this.getTop() - h / 2, 0, 0);
			this.setLayoutParams(p);
    	}
    	
    	/**
    	 * The animator drives alpha and scale through setAlpha and setScale, which it finds by
    	 * property name, so renaming those setters stops the animation.
    	 */
    	float alpha = 0.0f;
		
    	float scale = 0.0f;
    	
		private Bitmap bitmap = null;
		private Canvas bitmapCanvas = null;
		
		private Matrix matrix = null;
		private Paint paint = null;
		
		/**
		 * Stores the value for onDraw's paint alpha instead of fading the view itself.
		 */
		@Override
		public void setAlpha(float alpha) {
			this.alpha = alpha;
			this.invalidate();
		}
		
    	public void setScale(float scale) {
    		this.scale = scale;
    		this.invalidate();
    	}
    	
    	/**
    	 * Allocated once on the first draw at twice the pop image size and reused for every later
    	 * frame.
    	 */
    	private void ensureBitmap(int w, int h) {
			if (this.bitmap == null) {
				this.bitmap = Bitmap.createBitmap(2 * w, 2 * h, 
						Bitmap.Config.ARGB_8888);
	
				this.bitmapCanvas = new Canvas(this.bitmap);
				
				this.paint = new Paint();
				this.matrix = new Matrix();
			}
		}
		
		@Override
		public void onDraw(Canvas canvas) {
			int w = popDrawable.getIntrinsicWidth();
			int h = popDrawable.getIntrinsicHeight();
			
			this.ensureBitmap(w, h);

			// Scales around the image centre and moves it to the bitmap centre: source (w/2, h/2)
			// lands at (w, h), and at scale 2 the area from (0, 0) to (w, h) fills the whole 2w by
			// 2h bitmap.
			this.matrix.reset();
			this.matrix.postTranslate(-w / 2, -h / 2);
			this.matrix.postScale(this.scale, this.scale);
			this.matrix.postTranslate(w, h);
			
			this.bitmapCanvas.setMatrix(this.matrix);
			// Clears the previous frame to transparent before redrawing.
			this.bitmapCanvas.drawColor(Color.TRANSPARENT, 
					PorterDuff.Mode.CLEAR);
			
			drawPopup(this.bitmapCanvas, true);	
			
			// An alpha of 0.7 gives a paint alpha of 178 after truncation.
			this.paint.setAlpha((int)(this.alpha * 255));
			canvas.drawBitmap(this.bitmap, 0, 0, this.paint);
		}
		
		public void playAnimation() {
			// Over 300 ms the popup grows from 1 to 2 times its size while alpha runs 0.8, 0.7,
			// then 0; the view is its own listener, so it shows on start and hides on end or
			// cancel.
			PropertyValuesHolder pv1 = PropertyValuesHolder.ofFloat("scale", 
					1.0f, 2.0f);
			
			PropertyValuesHolder pv2 = PropertyValuesHolder.ofFloat("alpha", 
					0.8f, 0.7f, 0.0f);
			
			Animator animator = ObjectAnimator.ofPropertyValuesHolder(
					ChipsRaiseBar.this.popView, pv1, pv2);

			animator.setDuration(300);
			animator.addListener(ChipsRaiseBar.this.popView);
			animator.start();
	    }

		@Override
		public void onAnimationStart(Animator animation) {
			this.setVisible(true);
		}
	
		@Override
		public void onAnimationEnd(Animator animation) {
			this.setVisible(false);
		}
	
		@Override
		public void onAnimationCancel(Animator animation) {
			this.setVisible(false);
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
	}

	private void initView() {
		this.textPaint = new TextPaint();
		this.textPaint.setColor(this.textColor);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setTextSize(this.textSize);
		this.textPaint.setAntiAlias(true);
		
		// Upper-cased once; shown instead of the amount at max and on the pop overlay.
		this.allInText = this.getResources().getString(
				R.string.game_allin).toUpperCase();
		
		// Created detached; it joins popupParent only when first shown.
		this.popView = new PopAnimationView(this.getContext());
		
		this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
		
		this.setFocusable(true);
		
		this.setFocusableInTouchMode(true);
	}

    public void setOnSeekBarChangeListener(RaiseSeekListener l) {
        this.seekListener = l;
    }
    
    public void setMax(int max, int jackpot) {
        this.max = max;
    }
    
    public int getMax() {
    	return this.max;
    }

	public int getMin() {  		
		return this.min;
	}

	/**
	 * Stores one below the given minimum, making the lowest position a separate "no raise" step:
	 * setMin(20) stores 19, where getProgress gives -1 and the text reads 0, and the next step is
	 * 20. getMin returns the stored value.
	 */
	public void setMin(int min) {
		this.min = min - 1;
	}
	
	public int getProgress() {
		
		// -1 when the bar is at its minimum
		return this.progress == this.min ? -1 : this.progress;
	}
	
	/**
	 * Acts only on a change, so the pop animation plays each time progress newly becomes max
	 * rather than on every event at max; no clamping happens here.
	 */
	public void setProgress(int progress) {
		if (this.progress != progress) {
			this.progress = progress;
			
			if (this.progress == this.max) {
				this.popView.playAnimation();
			}
			
			invalidate();
		}
	}

	public void detachTouchListeners() {
		if (this.buttonView != null) {
			this.buttonView.setOnTouchListener(null);
		}
		
		if (this.popupParent != null) {
			this.popupParent.setOnTouchListener(null);
		}
	}
	
	public void attachTouchListeners() {
		if (this.buttonView != null) {
			this.buttonView.setOnTouchListener(this.touchListener);
		}

		if (this.popupParent != null) {
			this.popupParent.setOnTouchListener(this.touchListener);
		}
	}
	
	/**
	 * Moves the shared touch listener from the old views to the new ones; popupParent must not be
	 * null, since it is made focusable straight away.
	 */
	public void setViews(View buttonView, View popupParent) {
		this.detachTouchListeners();
		
		this.popupParent = popupParent;
		this.buttonView = buttonView;
		
		this.attachTouchListeners();
		
		this.popupParent.setFocusable(true);
		
		this.popupParent.setFocusableInTouchMode(true);
	}
	
	/**
	 * Posted with no delay on each down, so it runs once on the next turn of the UI thread's
	 * queue: a press on the thumb or elsewhere sets progress from the down Y, the MAX branch sets
	 * max, and a cancel press sets progress to -1.
	 */
	private class ChipsBarLongPressRunnable implements Runnable 
	{
		float downX;
		float downY;

		@Override
		public void run() {
			TouchArea area = hitTestArea(downY);
			
			if (area == TouchArea.OK) {
				setProgressByY(this.lastY);
			} else if (area == TouchArea.MAX) {
				setProgress(max);
			} else if (area == TouchArea.OTHER) {
				setProgressByY(this.lastY);
			} else if (area == TouchArea.CANCEL) {
				setProgress(-1);
			}
		}

		public float lastX;
		public float lastY;
	}
	
	/**
	 * One shared instance; each down removes any pending post before filling in new coordinates,
	 * so at most one is queued.
	 */
	Runnable deferredRunnable = this.new ChipsBarLongPressRunnable();
	
	/**
	 * Places the baseline so the font's top-to-bottom box is centred vertically in area: for area
	 * 100 to 140 with metrics top -30 and bottom 8, y = (240 - 8 + 30) / 2 = 131. The metrics come
	 * from textPaint, which every caller passes as paint.
	 */
	private void drawCenteredText(Canvas canvas, CharSequence text, 
			TextPaint paint, Rect area) {
		
		this.textPaint.getFontMetricsInt(this.fontMetrics);
		
		float y = (area.bottom + area.top 
				- this.fontMetrics.bottom - this.fontMetrics.top) / 2;
		
		// A plain string draws on one line and relies on the paint's centre alignment for x; other
		// text is laid out by a DynamicLayout and translated so the block's vertical centre meets
		// the area's centre.
		if (text instanceof String) {
			canvas.drawText((String)text,
					area.exactCenterX(),
					y,
					paint);
		} else {
			DynamicLayout layout = new DynamicLayout(text, paint, 
				canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 
				0.0f, false);
			
			canvas.save();
			canvas.translate(area.centerX(), area.centerY() - layout.getHeight() / 2);
			
			layout.draw(canvas);
			
			canvas.restore();
		}
	}
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			// This is the acting pointer's index, not its ID; coordinates are read for that index.
			int pointerId = MotionEventCompat.getActionIndex(event);
			
			float x = MotionEventCompat.getX(event, pointerId);
			float y = MotionEventCompat.getY(event, pointerId);
			
			switch (event.getActionMasked()) {
			
		    case MotionEvent.ACTION_DOWN:
		    {
		    	// Down records the point, queues the press runnable, notes which area was pressed
		    	// and enters confirming mode.
		    	lastY = y;
		    	
		    	removeCallbacks(deferredRunnable);

		    	ChipsBarLongPressRunnable r = (ChipsBarLongPressRunnable)deferredRunnable;
		    	
		    	r.downX = x;
		    	r.downY = y;
		    	r.lastY = lastY;
		    	
		    	postDelayed(deferredRunnable, 0);
		    	
		    	touchArea = hitTestArea(y);
				
				confirming = true;
		    	
				ChipsRaiseBar.this.invalidate();
				
				break;
		    }
		    
		    case MotionEvent.ACTION_CANCEL:
		    {
		    	// A cancel undoes the down state, tells the seek listener tracking stopped and
		    	// lets the parent intercept touches again.
		    	removeCallbacks(deferredRunnable);
				confirming = false;
				
				if (seekListener != null) {
	    			seekListener.onStopTrackingTouch(ChipsRaiseBar.this);
	            }
				
				view.setPressed(false);
				view.setSelected(false);
				
				view.getParent().requestDisallowInterceptTouchEvent(false);
				
				ChipsRaiseBar.this.invalidate();

				// A cancelled gesture is released as a cancel, whatever area it was pressed on.
				onAreaReleased(TouchArea.CANCEL);
				
		    	break;
		    }
			case MotionEvent.ACTION_UP:
			{
            	removeCallbacks(deferredRunnable);
				
            	confirming = false;
            	
            	if (seekListener != null) {
	    			seekListener.onStopTrackingTouch(ChipsRaiseBar.this);
	            }
				
				// Up tests the area again at the release point, so releasing on the cancel strip
				// cancels even when the press began on the thumb.
				touchArea = hitTestArea(y);
		    	
		    	view.setPressed(false);
		    	view.setSelected(false);

		    	view.getParent().requestDisallowInterceptTouchEvent(false);
		    	
		    	ChipsRaiseBar.this.invalidate();
		    	
		    	onAreaReleased(touchArea);
		    	
		    	break;
			}
		    case MotionEvent.ACTION_MOVE:
		    {
		    	ChipsBarLongPressRunnable r = (ChipsBarLongPressRunnable)deferredRunnable;
		    	
		    	// Drifting past touchSlop from the runnable's stored point, while on the thumb or
		    	// max strip, clears the pressed look.
		    	if (touchArea == TouchArea.OK) {
					if (Math.abs(x - r.lastX) > touchSlop
							|| Math.abs(y - r.lastY) > touchSlop) {
						view.setPressed(false);
					}
				} else if (touchArea == TouchArea.MAX) {
					if (Math.abs(x - r.lastX) > touchSlop
							|| Math.abs(y - r.lastY) > touchSlop) {
						view.setPressed(false);
					}
				}
        	
				int[] location = {0,0};

				ChipsRaiseBar.this.getLocationInWindow(location);

				Rect hitRect = new Rect();
				Rect rect = new Rect();
        
				view.getDrawingRect(hitRect);
				view.getHitRect(rect);
	        
				// Converts the event point into the bar's frame by removing the bar's window
				// position and the touched view's hit-rect offset less its drawing-rect origin.
				x -= (location[0] + rect.left - hitRect.left);
				y -= (location[1] + rect.top - hitRect.top);

				// Only a press that started on the thumb drags progress; other areas just redraw.
				if (touchArea == TouchArea.OK) {
					ChipsRaiseBar.this.setProgressByY(y);				
				}
				
				ChipsRaiseBar.this.invalidate();
		    	
		    	lastY = y;
		    	
		    	break;
		    }
		    }
			// Returning true consumes every event, so the touched view's own onTouchEvent is not
			// called and the whole gesture stays with this listener.
			return true;
		}
	};
	
	/**
	 * The "no raise" step reads 0, max reads the all-in text, and any other progress its number.
	 */
	private String getRangeCurrentText() {
		
		return this.progress == this.min ? "0" : 
				(this.progress == this.max ? this.allInText 
						: String.valueOf(this.progress));
	}
	
	private void drawDefaultPopup(Canvas canvas) {
		this.drawPopup(canvas, false);
	}
	
	/**
	 * Draws the amount popup with its bottom paddingTop above the thumb: its top uses the thumb
	 * formula without adding topOffset, and topOffset is the pop height plus paddingTop. With
	 * isPop the popup sits at the top padding and shows the all-in text.
	 */
	private void drawPopup(Canvas canvas, boolean isPop) {
		if (this.popDrawable != null) {

			// set the popupDrawable's state
			if (this.progress == this.max || isPop) {
				int[] state = new int[]{android.R.attr.state_checked};
				this.popDrawable.setState(state);
			} else {
				this.popDrawable.setState(null);
			}
			
			this.hitRect.left = this.getPaddingLeft();
			
			if (isPop) {
				this.hitRect.top = this.getPaddingTop();
			} else {
				this.hitRect.top = (this.getHeight() 
						- this.topOffset - this.getPaddingBottom() 
						- this.thumbDrawable.getIntrinsicHeight())
						* (this.max - this.progress) / (this.max - this.min);
			}
			
			this.hitRect.right = this.getWidth() - this.getPaddingRight();
			
			this.hitRect.bottom = this.hitRect.top 
					+ this.popDrawable.getIntrinsicHeight();
			
			this.popDrawable.setBounds(this.hitRect);
			this.popDrawable.draw(canvas);

			this.textPaint.setColor(this.popTextColor);
			this.textPaint.setTextSize(this.popTextSize);
			
			CharSequence text = isPop ? this.allInText : this.getRangeCurrentText();
			
			this.drawCenteredText(canvas, text, this.textPaint, hitRect);
		}
	}

	/**
	 * Builds the amount, a newline and the confirm label, with the amount 1.2 times larger, e.g.
	 * 50 on the first line above the label.
	 */
	private CharSequence getConfirmProgressText() {
		String rangeText = this.getRangeCurrentText();
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		
		builder.append(rangeText);
		builder.append("\n");
		builder.append(this.confirmText);
		
		builder.setSpan(new RelativeSizeSpan(1.2f), 
				0, rangeText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		return builder;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Drawing order sets the stacking: track, cancel strip, max strip, thumb, then popup on
        // top; each step fills hitRect and uses it at once.
        if (this.trackDrawable != null) {
        	this.hitRect.left = this.getPaddingLeft();
			this.hitRect.right = this.getWidth() - this.getPaddingRight();
			this.hitRect.top = this.topOffset;
			this.hitRect.bottom = this.getHeight() - this.getPaddingBottom();

			this.trackDrawable.setBounds(this.hitRect);	        
			this.trackDrawable.draw(canvas);
        }
        
        if (this.cancelDrawable != null) {
        	this.computeHitRect(TouchArea.CANCEL);
	        this.cancelDrawable.setBounds(this.hitRect);
	        this.cancelDrawable.draw(canvas);
	        
	        this.textPaint.setTextSize(this.cancelTextSize);
	        this.textPaint.setColor(this.cancelTextColor);	        
	        this.drawCenteredText(canvas, this.cancelText, this.textPaint, hitRect);
        }

        if (this.maxDrawable != null) {
        	this.computeHitRect(TouchArea.MAX);
			this.maxDrawable.setBounds(this.hitRect);
			this.maxDrawable.draw(canvas);
	        
	        String maxText = String.valueOf(this.max);

	        this.textPaint.setColor(this.maxTextColor);
	        this.textPaint.setTextSize(this.maxTextSize);
	        
	        this.drawCenteredText(canvas, maxText, this.textPaint, hitRect);
        }

        // At max the thumb switches to its checked look, matching the popup.
        if (this.thumbDrawable != null && this.progress == this.max) {
        	int[] state = new int[]{android.R.attr.state_checked};
            this.thumbDrawable.setState(state);
        } else if (this.thumbDrawable != null) {
            this.thumbDrawable.setState(null);
        }
        
        if (this.thumbDrawable != null) {
        	this.computeHitRect(TouchArea.OK);
	        this.thumbDrawable.setBounds(this.hitRect);
	        this.thumbDrawable.draw(canvas);
	        
	        this.textPaint.setTextSize(this.confirmTextSize);
	        this.textPaint.setColor(this.confirmTextColor);	        
	        // While pressed the thumb shows only the confirm label; otherwise it shows the amount
	        // above the label.
	        CharSequence text = this.confirming ? this.confirmText : 
	        	this.getConfirmProgressText();
	        
	        this.drawCenteredText(canvas, text, this.textPaint, hitRect);
        }
        
        // The resting popup appears only while a press is held, or in the layout editor.
        if (this.isInEditMode() || this.confirming) {
        	this.drawDefaultPopup(canvas);
        }
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		
		// Losing window focus ends any press as a cancel, showing buttonView again and hiding
		// popupParent.
		if (!hasWindowFocus) {
			this.onAreaReleased(TouchArea.CANCEL);
		}
	}
	
	public void setOnChipsRaiseBarListener(OnRaiseListener listener) {
		this.raiseListener = listener;
	}
}

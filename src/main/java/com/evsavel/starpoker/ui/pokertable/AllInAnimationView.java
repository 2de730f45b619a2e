/*
 * Overlay view that plays several all-in frame animations at once, each kept in a SparseArray
 * under an int key handed out by addAnimation. addAnimation loads a fresh animation drawable,
 * sizes it around the given centre, starts it and shows the view; removeAnimation and
 * clearAnimations stop drawables and hide the view once none are left. onDraw draws every stored
 * drawable in key order, and each drawable gets the shared Drawable.Callback field.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.evsavel.starpoker.R;

import java.lang.ref.WeakReference;

public class AllInAnimationView extends View {

	/**
	 * Advances on every addAnimation call, so keys handed out by one view are never reused, even
	 * after removal.
	 */
	private int nextKey = 0;
    private SparseArray<AnimationEntry> animations = new SparseArray<AnimationEntry>();
	WeakAnimationHandler handler = new WeakAnimationHandler(this);
	private Drawable.Callback callback = new AllInDrawableCallback(this);
    
    public AllInAnimationView(Context context) {
		super(context);
		this.setVisibility(INVISIBLE);
	}

    public AllInAnimationView(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		this.setVisibility(INVISIBLE);
	}
    
    public AllInAnimationView(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }

    @Override
	protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	for (int i = 0; i < this.animations.size(); i++) {
    		AnimationEntry e = this.animations.valueAt(i);
    		
    		e.drawable.draw(canvas);
    	}
	}
    
	/**
	 * Returns the key for removeAnimation; xPos and yPos are the animation's centre in this view's
	 * coordinates, and spacing sets its drawn width.
	 */
	public int addAnimation(float xPos, float yPos, int spacing) {
		
		AnimationDrawable allInAnim = (AnimationDrawable)this.getResources()
				.getDrawable(R.drawable.all_in_animation);
		
		if (allInAnim != null) {

			AnimationEntry e = new AnimationEntry(allInAnim, this.callback, 
					xPos, yPos, spacing);

			// append suits this map because keys only ever grow.
			this.animations.append(this.nextKey, e);
			
			allInAnim.start();
		}

		this.setVisibility(VISIBLE);
		
		this.invalidate();
		
		return this.nextKey++;
	}
	
	public void removeAnimation(int key) {
		AnimationEntry e = this.animations.get(key);
		
		// For an unknown key get yields null and remove does nothing, so only the visibility check
		// and redraw happen.
		this.animations.remove(key);
		
		if (e != null) {
			e.drawable.stop();
		}

		if (this.animations.size() == 0) {
			this.setVisibility(INVISIBLE);
		}

		this.invalidate();
	}

	public void clearAnimations() {
		for (int i = 0; i < this.animations.size(); i++) {
			AnimationEntry e = this.animations.valueAt(i);
			e.drawable.stop();
    	}
		
		this.animations.clear();
		this.setVisibility(INVISIBLE);
	}

	static class WeakAnimationHandler extends Handler {
		
		private WeakReference<AllInAnimationView> viewRef;
		
		WeakAnimationHandler(AllInAnimationView view) {
			
			this.viewRef = new WeakReference<AllInAnimationView>(view);
		}
		
		@Override
		public void handleMessage(Message msg) {
			AllInAnimationView view = this.viewRef.get();
			
			if (view != null) {
				super.handleMessage(msg);
			}
		}
	}
	
	private static class AnimationEntry {
		
		AnimationDrawable drawable;
		
		AnimationEntry(AnimationDrawable allInAnim, Drawable.Callback callback,
					   float xPos, float yPos, int spacing) {
			this.drawable = allInAnim;
			
			this.drawable.setCallback(callback);
			
			this.updateBounds(xPos, yPos, spacing);
		}

		public void updateBounds(float xPos, float yPos, int spacing) {
			
			if (this.drawable == null) {
				return ;
			}
			
			// Scales so the drawn width is spacing * 183 / 119 whatever the image size, with
			// height keeping the image's aspect ratio; spacing 119 gives a half width of 91.5, so
			// bounds run from xPos - 91.5 to xPos + 91.5, truncated to int.
			float ratio = spacing * 183.0f 
					/ this.drawable.getIntrinsicWidth() / 119.0f;
			
			float halfWidth = 0.5f * this.drawable.getIntrinsicWidth() * ratio;
			float halfHeight = 0.5f * this.drawable.getIntrinsicHeight() * ratio;
			
			this.drawable.setBounds((int)(xPos - halfWidth),
					(int)(yPos - halfHeight),					
					(int)(xPos + halfWidth),
					(int)(yPos + halfHeight));
		}
	}
}

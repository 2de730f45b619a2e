/*
 * Swallows every ACTION_MOVE touch event by returning true without dispatching it, so the grid and
 * its children see down, up and other actions but never move events.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewSmooth extends GridView {

	public GridViewSmooth(Context context) {
		super(context);
	}

	public GridViewSmooth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewSmooth(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return (ev.getAction() == MotionEvent.ACTION_MOVE ? true
				: super.dispatchTouchEvent(ev));
	}
}

/*
 * RelativeLayout whose owner can take over every touch from its children. While intercepting is
 * true, onInterceptTouchEvent returns true, so events go to this layout's own onTouchEvent instead
 * of the children.
 */
package com.evsavel.starpoker.commonview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptableRelativeLayout extends RelativeLayout {
    private boolean intercepting = false;

    public InterceptableRelativeLayout(Context context) {
        super(context);
    }

    public InterceptableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public InterceptableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setIntercepting(boolean intercepting) {
        this.intercepting = intercepting;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false, RelativeLayout's normal decision applies. Turning it on
        // mid-gesture makes the touched child receive ACTION_CANCEL.
        return intercepting || super.onInterceptTouchEvent(ev);
    }
}

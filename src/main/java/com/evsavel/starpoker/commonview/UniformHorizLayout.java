/*
 * FrameLayout that runs the normal frame layout and then, when there are two or more children,
 * moves them to evenly spaced horizontal centers. The centers run from startOffset inside the left
 * padding to endOffset inside the right padding. Every moved child is aligned to the top padding.
 * The offsets come from styled attributes and stay 0 when the view is built from code.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evsavel.starpoker.R;

public class UniformHorizLayout extends FrameLayout {

    /**
     * 两侧留空，平均分配
     */

    private int startOffset , endOffset;

    public UniformHorizLayout(Context context) {
        super(context);
    }

    public UniformHorizLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public UniformHorizLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }

    public void readAttributes(Context context , AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs , R.styleable.UniformHorizLayout);
        // Indices 0 and 1 follow the attribute order of the UniformHorizLayout styleable, and both
        // default to 0 px.
        startOffset = array.getDimensionPixelSize(0 , 0);
        endOffset = array.getDimensionPixelSize(1 , 0);
        array.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed,left,top,right,bottom);
        layoutChildren();
    }

    private void layoutChildren(){
        final int count = getChildCount();
        if (count > 1) {
            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            final int paddingRight = getPaddingRight();

            final int r = getWidth() - paddingRight;
            int startX = paddingLeft + startOffset;
            // Example: width 400, no padding, offsets 20 and 20, three children. The interval is
            // (400 - 40) / 2 = 180, giving centers at 20, 200 and 380. Integer division drops any
            // remainder.
            int interval = (r - paddingLeft - startOffset - endOffset) / (count - 1);
            for (int i = 0; i < count; i ++) {
                View v = getChildAt(i);
                // GONE children keep their place in the interval count but take no slot, so the
                // visible ones stay packed from the start.
                if (v.getVisibility() != View.GONE) {
                    int iw = v.getMeasuredWidth();
                    int x = startX - iw / 2;
                    int y = 0;
                    int ih = v.getMeasuredHeight();
                    // Only the right edge is clamped: a 40 px child centered at 380 in a 400 px
                    // row gets x = min(360, 360).
                    x = Math.min(x,r - iw);
                    v.layout(x, paddingTop + y, x + iw, paddingTop + y + ih);
                    startX = startX + interval;
                }
            }
        }
    }

}

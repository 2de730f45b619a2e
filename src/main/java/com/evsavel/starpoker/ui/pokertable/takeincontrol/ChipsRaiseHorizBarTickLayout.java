/*
 * Shows one text label per tick value along a horizontal bar, each placed above the point that a
 * mapper picks for its value. setTickLabels first matches the number of child views to the number
 * of values and sets each label's text. Layout then puts each child at the x position the mapper
 * returns, centred on it and pulled back so it stays inside the right padding. A mapper must be
 * set with setTickPosCalculator before layout, or every child is hidden.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;

/**
 * 带刻度水平BAR的刻度显示
 */
public class ChipsRaiseHorizBarTickLayout extends FrameLayout {
    /**
     * Values that are passed to the mapper at layout time; the index of each value matches the
     * index of its child view.
     */
    private int[] tickValues;
    /**
     * Turns a tick value into an x coordinate in screen space, which layoutTicks converts to local
     * space; while null, every tick is hidden.
     */
    private TickValueMapper tickPosCalculator;

    public void setTickPosCalculator(TickValueMapper mapper) {
        tickPosCalculator = mapper;
    }

    public ChipsRaiseHorizBarTickLayout(Context context) {
        super(context);
    }

    public ChipsRaiseHorizBarTickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipsRaiseHorizBarTickLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * labels must have at least values.length entries, or setting the text fails; a null values
     * array removes every child.
     */
    public void setTickLabels(int[] values, int[] labels) {
        tickValues = values;

        int viewCount = getChildCount();
        int tickCount = values == null ? 0 : values.length;

        if (tickCount < viewCount) {
            // Children are removed from the end, so the first tickCount views are kept and reused.
            for (int i = viewCount; i > tickCount; --i) {
                removeViewAt(i - 1);
            }
        } else if (tickCount > viewCount) {
            LayoutInflater inf = LayoutInflater.from(getContext());
            for (int i = viewCount; i < tickCount; ++i) {
                // Each inflate call attaches its new view to this layout, so after the loop the
                // child count equals tickCount.
                inf.inflate(R.layout.layout_chips_raise_ticks, this);
            }
        }

        // Only children that are TextViews get a label; other children keep their content but are
        // still positioned.
        for (int i = 0; i < tickCount; ++i) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView)child).setText(String.valueOf(labels[i]));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
            int b) {
        layoutTicks(l, t, r, b);
    }

    /**
     * The arguments are not used; positions come from the mapper, the view's screen location and
     * its padding.
     */
    private void layoutTicks(int l, int t, int r, int b) {
        // 此控件在屏幕中的位置
        int[] myLoacationOnScreen = new int[2];
        getLocationOnScreen(myLoacationOnScreen);

        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int totalWidth = getWidth();
        int rightBoundary = totalWidth - paddingRight;

        for (int index = 0; index < childCount; ++index) {
            View child = getChildAt(index);

            // A child with no matching value, or any child while the mapper is missing, is set to
            // GONE and skipped.
            if (tickValues == null || index >= tickValues.length || tickPosCalculator == null) {
                child.setVisibility(View.GONE);
            } else if (child.getVisibility() == View.GONE) {
                child.setVisibility(View.VISIBLE);
            }

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            int position = tickPosCalculator.calculatePosition(tickValues[index]);
            // Subtracts the view's own screen x to turn the mapper's screen coordinate into a
            // local one, then centres the child. Example: position 500, width 40, view at screen x
            // 100, paddingLeft 10 gives 500 - 20 - 100 + 10 = 390.
            int left = position - width/2 - myLoacationOnScreen[0] + paddingLeft;
            // Clamps only the right edge. Example: total width 400 and paddingRight 10 give
            // rightBoundary 390, so left becomes min(390, 350) = 350.
            left = Math.min(left, rightBoundary - width);
            child.layout(left, paddingTop, left + width, paddingTop + height);
        }
    }

    /**
     * The mapper maps a tick value to an absolute screen x coordinate.
     */
    public interface TickValueMapper {

        int calculatePosition(int value);
    }
}

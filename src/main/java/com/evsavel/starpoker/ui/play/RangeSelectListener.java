/*
 * Copies a range chosen on the blind range bar into the common setup fragment. The bar is set to
 * the reported values, which become bringLowControl and bringChipControl. The gold cost label and
 * colours are then refreshed.
 */
package com.evsavel.starpoker.ui.play;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.RangeSeekBar;

 class RangeSelectListener implements RangeSeekBar.OnRangeChangeListener<Integer> {
	 final GroupSetCommonFragment parent;// 引用外层对象

	 RangeSelectListener(GroupSetCommonFragment fragment) {// 建房设置viewpage
        super();
        parent = fragment;
    }

    @Override
    public void onRangeChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
        parent.blindRangeBar.setSelectedMinValue(minValue);
        parent.blindRangeBar.setSelectedMaxValue(maxValue);
        parent.bringLowControl = minValue;
        parent.bringChipControl = maxValue;
        // The cost is the blind's gold cost times the minimum: 20 at blindIndex with a minimum of
        // 3 shows 60.
        parent.goldCostCount.setText(String.valueOf(parent.goldCosts[parent.blindIndex] * parent.bringLowControl));
        if (!parent.hasEnoughChips()) {
            parent.goldChipsCount.setTextColor(parent.getResources().getColor(R.color.red));
            parent.goldCostCount.setTextColor(parent.getResources().getColor(R.color.red));
        } else {

            parent.goldChipsCount.setTextColor(parent.getResources().getColor(R.color.new_text_color1));
            parent.goldCostCount.setTextColor(parent.getResources().getColor(R.color.new_text_color1));
        }
    }
}

/*
 * Copies a range bar's chosen bounds into the owner: it sets them back on blindRangeBar, stores
 * them as the min and max buy-in multipliers, shows the cost and colors both gold counts.
 */
package com.evsavel.starpoker.ui.play;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.RangeSeekBar;
import com.evsavel.starpoker.commonview.RangeSeekBar.OnRangeChangeListener;

class SliderValueListener implements OnRangeChangeListener<Integer> {
	final GroupSetOmahaFragment owner;

	SliderValueListener(GroupSetOmahaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRangeChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
		// handle changed range values
		owner.blindRangeBar.setSelectedMinValue(minValue);
		owner.blindRangeBar.setSelectedMaxValue(maxValue);
		owner.minBuyInMultiplier = minValue;
		owner.maxBuyInMultiplier = maxValue;
		// Only the minimum multiplier enters the cost: chipCosts[blindIndex] of 20 with minimum 3
		// shows 60.
		owner.goldCostCountText.setText(String.valueOf(owner.chipCosts[owner.blindIndex] * owner.minBuyInMultiplier));

		// Both gold counts turn red whenever hasEnoughChips is false, and go back to
		// new_text_color1 otherwise.
		if (owner.hasEnoughChips()) {
			owner.goldChipsCountText.setTextColor(owner.getResources().getColor(R.color.new_text_color1));
			owner.goldCostCountText.setTextColor(owner.getResources().getColor(R.color.new_text_color1));
		} else {
			owner.goldChipsCountText.setTextColor(owner.getResources().getColor(R.color.red));
			owner.goldCostCountText.setTextColor(owner.getResources().getColor(R.color.red));
		}

	}
}

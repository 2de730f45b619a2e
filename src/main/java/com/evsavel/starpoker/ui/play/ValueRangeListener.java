/*
 * Reacts to a change in the picked range. It copies the new bounds into the fragment's
 * playerRangeSeekBar, stores the minimum as bringInIndex and the maximum as betTurnIndex, and
 * shows the cost as perLevelCounts[blindIndex] times bringInIndex. It then colours the balance and
 * cost labels by hasEnoughChips.
 */
package com.evsavel.starpoker.ui.play;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.RangeSeekBar;

/**
 * 带入范围变化时更新花费及颜色
 */
class ValueRangeListener  implements RangeSeekBar.OnRangeChangeListener<Integer> {


	final GroupSetPineappleFragment mCommonFragment;
	


	ValueRangeListener(GroupSetPineappleFragment commonFragment) {
		mCommonFragment = commonFragment;
	}

	/**
	 * The picked range is copied into playerRangeSeekBar and the fragment fields first, because the
	 * cost below reads bringInIndex.
	 */
	@Override
	public void onRangeChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue,
			Integer maxValue) {

		mCommonFragment.playerRangeSeekBar.setSelectedMinValue(minValue);
		mCommonFragment.playerRangeSeekBar.setSelectedMaxValue(maxValue);
		

		mCommonFragment.bringInIndex = minValue;
		mCommonFragment.betTurnIndex = maxValue;

		// For example, a per-level count of 10 at the current blindIndex with a minimum of 20
		// shows "200".
		mCommonFragment.goldCostText
				.setText(String.valueOf(mCommonFragment.perLevelCounts[mCommonFragment.blindIndex]
						* mCommonFragment.bringInIndex));
		
		// The check runs after the cost text is updated, and both labels turn red together when it
		// fails.
		if (mCommonFragment.hasEnoughChips()) {
			mCommonFragment.goldChipsText.setTextColor(mCommonFragment
					.getResources().getColor(R.color.new_text_color1));
			mCommonFragment.goldCostText.setTextColor(mCommonFragment
					.getResources().getColor(R.color.new_text_color1));
		} else {
			mCommonFragment.goldChipsText.setTextColor(mCommonFragment
					.getResources().getColor(R.color.red));
			mCommonFragment.goldCostText.setTextColor(mCommonFragment
                    .getResources().getColor(R.color.red));
		}
		
	}

	

	
}

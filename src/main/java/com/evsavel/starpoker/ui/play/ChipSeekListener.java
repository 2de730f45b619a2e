/*
 * Keeps the fragment's time selection in sync with this slider. Each move stores the position as
 * timeIndex. In advanced mode (advancedSwitchState == 1), a nonzero position resets the
 * shortest-time range if its option value is zero, and otherwise narrows the range to that
 * position.
 */
package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

/**
 * 时间选项变化时更新最短时间范围
 */
class ChipSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final GroupSetPineappleFragment mCommonFragment;
	
	ChipSeekListener(GroupSetPineappleFragment commonFragment){
		mCommonFragment = commonFragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		mCommonFragment.timeIndex = progress;
		// A zero option sets the jewel cost of index 7 whether or not advanced mode is on.
		if (mCommonFragment.timeOptions[mCommonFragment.timeIndex] == 0) {
			mCommonFragment.refreshJewelCostColor(7);
		}
		// Position 0 never touches the shortest range, even in advanced mode.
		if(mCommonFragment.advancedSwitchState == 1 && progress != 0){
			if(mCommonFragment.timeOptions[progress] == 0){
				mCommonFragment.resetShortestRange();
			}else{
				mCommonFragment.updateShortestRange(progress);
			}
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

/*
 * Turns the shortest-time slider position into a stored value. Position 0 stores 0. Position p
 * from 1 to shortestTimes.length stores shortestTimes[p-1] times 60, truncated to int; for
 * example, 1.5 stores 90. Positions past the array's length leave shortestTimeControl unchanged.
 */
package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

/**
 * 最短时间设置，所选值乘以 60 后保存
 */
class TimeSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final GroupSetPineappleFragment mCommonFragment;
	
	TimeSeekListener(GroupSetPineappleFragment commonFragment){
		mCommonFragment = commonFragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		if (progress == 0) {
			mCommonFragment.shortestTimeControl = progress;
		} else if (progress <= mCommonFragment.shortestTimes.length) {
			// The array has no entry for position 0, so position p reads index p-1.
			float timeTemp = mCommonFragment.shortestTimes[progress - 1];
			mCommonFragment.shortestTimeControl = (int) (60 * timeTemp);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}

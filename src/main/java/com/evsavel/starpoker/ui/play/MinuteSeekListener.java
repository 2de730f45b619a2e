/*
 * Turns the seek bar's progress into the owner's buyInMode in seconds. Progress 0 gives 0, and
 * progress n gives shortestTimeOptions[n - 1] × 60, truncated.
 */
package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

class MinuteSeekListener implements SeekBar.OnSeekBarChangeListener {
	final GroupSetOmahaFragment owner;

	MinuteSeekListener(GroupSetOmahaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (progress == 0) {
			owner.buyInMode = progress;
			return;
		}
		// Progress past the array length leaves buyInMode unchanged; an option of 1.5 gives 90.
		if (progress <= owner.shortestTimeOptions.length) {
			float val = owner.shortestTimeOptions[progress - 1];
			owner.buyInMode = ((int) (val * 60));
		}
	}

}

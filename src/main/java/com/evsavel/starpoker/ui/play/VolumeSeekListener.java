/*
 * Stores the progress as the owner's timeIndex, sets jewel cost 7 when that time option is 0, and
 * always refreshes the pumping area.
 */
package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final GroupSetOmahaFragment owner;

	VolumeSeekListener(GroupSetOmahaFragment owner) {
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

		owner.timeIndex = (progress);
		if (owner.timeOptions[owner.timeIndex] == 0) {
			owner.updateJewelCost(7);
		}
		owner.updatePumpingArea();
		if (owner.advancedOn == 1) {
			// Only when advancedOn is 1: progress 0 hides the shortest area; otherwise a zero time
			// option resets its options and any other value rebuilds them from progress.
			if (progress == 0) {
				owner.setShortestAreaVisible(false);
			} else {
				owner.setShortestAreaVisible(true);
				if (owner.timeOptions[progress] == 0) {
					owner.resetShortestOptions();
				} else {
					owner.updateShortestOptions(progress);
				}
			}
		}
	}

}

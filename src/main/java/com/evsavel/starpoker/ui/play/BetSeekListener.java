/*
 * Stores the seek bar's progress as the owner's peopleIndex, then toggles two owner controls from
 * it.
 */
package com.evsavel.starpoker.ui.play;

import android.view.View;
import android.widget.SeekBar;

class BetSeekListener implements SeekBar.OnSeekBarChangeListener {
	final GroupSetOmahaFragment owner;

	BetSeekListener(GroupSetOmahaFragment owner) {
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

		owner.peopleIndex = (progress);
		// Straddle is enabled from 2 up, and the insurance area shows only up to 4. Progress 3
		// enables both, while 5 enables straddle but hides insurance.
		if (owner.peopleIndex < 2) {
			owner.setStraddleEnabled(false);
		} else {
			owner.setStraddleEnabled(true);
		}
		if (owner.peopleIndex > 4) {
			owner.insuranceArea.setVisibility(View.GONE);
		} else {
			owner.insuranceArea.setVisibility(View.VISIBLE);
		}

	}
}

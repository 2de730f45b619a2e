/*
 * Closes the blind table screen when its close button is clicked.
 */
package com.evsavel.starpoker.ui.mtt;

import android.view.View;

class BlindCloseListener implements View.OnClickListener {
	final MttBlindActivity activity;

	BlindCloseListener(MttBlindActivity originActivity) {
		activity = originActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

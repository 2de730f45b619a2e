package com.evsavel.starpoker.ui.pokertable.mtt;

import android.view.View;

/**
 * Forwards a tapped ranking row's view to the situation fragment's click listener, doing nothing
 * while that listener is unset.
 */
class SituationClickForwarder implements RankingFragment.RankingRowListener {
	final SituationMttFragment fragment;

	SituationClickForwarder(SituationMttFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRowSelected(View view) {
		if (fragment.listener != null) {
			fragment.listener.onSituationClick(view);
		}
	}
}

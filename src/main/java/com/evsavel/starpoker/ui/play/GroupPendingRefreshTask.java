/*
 * Runnable that sends a requestMttManagePlayer request for the activity's groupId with AppHelper's
 * last status; it neither checks the socket first nor reports back to the activity.
 */
package com.evsavel.starpoker.ui.play;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;

class GroupPendingRefreshTask implements Runnable {
	
	final CreateGroupPendingMttManageActivity activity;

	GroupPendingRefreshTask(CreateGroupPendingMttManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		PokerRequests.requestMttManagePlayer(
                this.activity.groupId, AppHelper.getLastStatus());
	}
}

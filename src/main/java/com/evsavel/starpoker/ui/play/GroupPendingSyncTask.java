package com.evsavel.starpoker.ui.play;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;

/**
 * Runnable that requests the activity's group room status, using the shared session.
 */
class GroupPendingSyncTask implements Runnable {
	
	final CreateGroupPendingMttManageActivity activity;

	GroupPendingSyncTask(CreateGroupPendingMttManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		PokerRequests.reqGroupRoomStatus(
                AppHelper.getLastStatus(), this.activity.groupId, 0);
	}
}

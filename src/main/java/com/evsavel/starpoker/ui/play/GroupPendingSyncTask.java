package com.evsavel.starpoker.ui.play;

import com.melsaro.net.PokerRequests;
import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.base.AppHelper;

import app.events2.PacketFormats;

/**
 * Runnable that requests the activity's group room status, using the shared session. When no
 * game-server socket can be opened nothing is sent and no answer comes, so the activity is
 * answered at once with a refusal.
 */
class GroupPendingSyncTask implements Runnable {
	
	final CreateGroupPendingMttManageActivity activity;

	GroupPendingSyncTask(CreateGroupPendingMttManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		SocketRegistration s = PokerRequests.getGameServerSocket();
		if (s == null || !s.isSocketOpen()) {
			final PacketFormats.ResultEvent refused = new PacketFormats.ResultEvent();
			refused.result = -1;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.onDismissResult(refused);
				}
			});
			return;
		}
		PokerRequests.reqGroupRoomStatus(
                AppHelper.getLastStatus(), this.activity.groupId, 0);
	}
}

/*
 * Sends requestSngApply for the pending activity's roomId with the last stored status and "0" for
 * both coordinates, where SendLocationRunnable passes real ones.
 */
package com.evsavel.starpoker.ui.play;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;

 class CreateGroupRequestRunnable implements Runnable {

    final CreateGroupPendingSngActivity activity; // 引用外层对象
    CreateGroupRequestRunnable(CreateGroupPendingSngActivity createRoomPendingSngActivity) {
        super();
    	activity = createRoomPendingSngActivity;
    }
    @Override
    public void run() {
        PokerRequests.requestSngApply(AppHelper.getLastStatus(), activity.roomId, "0","0");
    }
}

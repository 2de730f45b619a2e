package com.evsavel.starpoker.ui.play;

import com.melsaro.net.PokerRequests;

/**
 * Sign-up of the MTT details screen, run off the main thread: asks the resource server to enter
 * the player in the MTT (TCP 521). The reply arrives as PacketFormats.SignUpResult.
 */
class SignUpCallback implements Runnable {
    final CreateGroupPendingMttActivity activity;

    SignUpCallback(CreateGroupPendingMttActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PokerRequests.requestMttApplyJoin(activity.groupId, 0);
    }
}

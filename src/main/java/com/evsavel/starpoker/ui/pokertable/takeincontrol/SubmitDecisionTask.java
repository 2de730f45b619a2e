/*
 * Sends one allow or deny decision for the given uid string when run; the fragment runs it through
 * ThreadUtil.executeCached.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import com.melsaro.net.PokerRequests;

class SubmitDecisionTask implements Runnable {

    final TakeInRequestFragment fragment;

    final boolean allow;

    /**
     * One uid, or several joined with TakeInRequest.SEPARATOR, as built by joinSelectedUids.
     */
    final String uid;

    SubmitDecisionTask(TakeInRequestFragment fragment, boolean allow, String uid) {
        this.fragment = fragment;
        this.allow = allow;
        this.uid = uid;
    }

    @Override
    public void run() {
        PokerRequests.permitAddInRequest(allow, uid);
    }
}

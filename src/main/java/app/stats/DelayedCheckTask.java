/*
 * Runnable that reruns the owner's upload check only if an earlier check was deferred for lack of
 * network, clearing that flag first.
 */
package app.stats;

import stats.StatCache;

class DelayedCheckTask implements Runnable {
    final StatManager owner;

    DelayedCheckTask(StatManager owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        if (StatCache.getInstance().getUploadWaitingNetwork()) {
            StatCache.getInstance().setUploadWaitingNetwork(false);
            owner.checkEventDataUpload();
        }
    }
}

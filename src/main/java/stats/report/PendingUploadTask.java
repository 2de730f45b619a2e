/*
 * Runs the upload check only when an earlier check found no network. It clears that flag first, so
 * later runs do nothing until checkUserDataUpload sets the flag again.
 */
package stats.report;

import stats.StatCache;

//有等待上传的数据时，检查上传
class PendingUploadTask implements Runnable {
    PendingUploadTask(StatManager manager) {
        this.statManager = manager;
    }

    private final StatManager statManager;

    @Override
    public void run() {
        if (StatCache.getInstance().getUploadWaitingNetwork()) {
            StatCache.getInstance().setUploadWaitingNetwork(false);
            statManager.checkUserDataUpload();
        }
    }
}

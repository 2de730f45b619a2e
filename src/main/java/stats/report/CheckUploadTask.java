/*
 * Runs shortly after app exit. If the alive report type is retryable, it sets uploadAfterWrite and
 * writes a fresh alive report, so the upload starts once the writer finishes; otherwise it checks
 * for upload at once.
 */
package stats.report;

//判断是否需要上传，
class CheckUploadTask implements Runnable {
    CheckUploadTask(StatManager manager) {
        this.statManager = manager;
    }

    private final StatManager statManager;

    @Override
    public void run() {
        if (statManager.newAliveReport().isRetryable()) {
            statManager.uploadAfterWrite = true;
            statManager.recycleReportActive();
        } else {
            statManager.checkUserDataUpload();
        }
    }
}

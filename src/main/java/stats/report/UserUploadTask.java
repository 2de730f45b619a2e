/*
 * Posted by StatManager after a writer flush to run checkUserDataUpload once.
 */
package stats.report;

// 数据回收后，上传用户数据
class UserUploadTask implements Runnable {
    UserUploadTask(StatManager manager) {
        this.statManager = manager;
    }

    private final StatManager statManager;

    @Override
    public void run() {
        statManager.checkUserDataUpload();
    }
}

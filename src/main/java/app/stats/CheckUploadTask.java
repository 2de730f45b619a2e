/*
 * Runnable that hands control to the owning StatManager's upload check.
 */
package app.stats;

class CheckUploadTask implements Runnable {
    final StatManager owner;

    CheckUploadTask(StatManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkEventDataUpload();
    }
}

/*
 * Cancels the shared ToastUtil toast when ToastUtil's handler runs it after the chosen delay.
 */
package app.util;

final class ToastHider implements Runnable {
    @Override
    public void run() {
        ToastUtil.toast.cancel();
    }
}

/*
 * Runnable posted by SystemUiVisibilityListener to reapply the activity's immersive mode after the
 * system bars reappear.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class SystemUiRestoreTask implements Runnable {
    final SystemUiVisibilityListener listener;

    SystemUiRestoreTask(SystemUiVisibilityListener visibilityListener) {
        super();
        listener = visibilityListener;
    }

    public void run() {
        listener.activity.applyImmersiveMode();
    }
}

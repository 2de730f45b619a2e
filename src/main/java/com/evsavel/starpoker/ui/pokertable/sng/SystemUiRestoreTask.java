package com.evsavel.starpoker.ui.pokertable.sng;

/**
 * Posted one second after the bars reappear, to re-apply immersive mode.
 */
class SystemUiRestoreTask implements Runnable {
    final SystemUiVisibilityListener listener;

    SystemUiRestoreTask(SystemUiVisibilityListener systemuivisibilitylistener) {
        super();
        listener = systemuivisibilitylistener;
    }

    public void run() {
        listener.activity.applyImmersiveMode();
    }
}

package com.evsavel.starpoker.ui.pineapple;

/**
 * Delayed action that restores immersive mode after the system UI
 * exits immersive mode.
 */
class ImmersiveRestoreRunnable implements Runnable {

    final ImmersiveModeListener listener;

    ImmersiveRestoreRunnable(ImmersiveModeListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the listener only to reach its activity when the delay expires.
     */
    @Override
    public void run() {
        listener.activity.applyImmersiveMode();
    }
}

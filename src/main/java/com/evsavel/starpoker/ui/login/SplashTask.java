package com.evsavel.starpoker.ui.login;

/**
 * Runnable that moves on from the splash screen to the next screen.
 */
class SplashTask implements Runnable {

    final SplashActivity activity;
    SplashTask (SplashActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.enterNextScreen();
    }
}

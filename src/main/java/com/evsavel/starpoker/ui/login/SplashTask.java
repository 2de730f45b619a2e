package com.evsavel.starpoker.ui.login;

import app.util2.AppPrefs;

/**
 * Runnable that moves on from the splash screen to the next screen.
 */
class SplashTask implements Runnable {

    final SplashActivity activity;
    SplashTask (SplashActivity a) {
        activity = a;
    }

    /**
     * The fallback of a quick login: a token that the server refused is gone by now, and
     * DefaultMessageHandler.returnToLogin has opened the login screen already.
     */
    @Override
    public void run() {
        if (!AppPrefs.getQuickLoginToken(activity).isEmpty()) {
            activity.enterNextScreen();
        }
    }
}

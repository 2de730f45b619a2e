/*
 * Scrolls the detail screen's scrollView all the way to its top each time this Runnable is run.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {
    final AddClubDetailActivity activity;
    ScrollToTopRunnable(AddClubDetailActivity a) {
        activity = a;
    }
    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}

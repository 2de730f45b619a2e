/*
 * Ends the whole process with System.exit(0) after logging under the same tag CommonDialogs
 * declares; ExitClickListener schedules it.
 */
package com.evsavel.starpoker.commonview;

import android.util.Log;

class ExitRunnable implements Runnable {

    final ExitClickListener owner;

    ExitRunnable(ExitClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        Log.e("AddDialog", "Back Button Exit");
        System.exit(0);
    }

}

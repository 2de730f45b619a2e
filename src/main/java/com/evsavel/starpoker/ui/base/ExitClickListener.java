/*
 * Click handler that cancels MainActivity's downloaded dialog, finishes the activity, then ends
 * the process with System.exit(0).
 */
package com.evsavel.starpoker.ui.base;

import android.view.View;

class ExitClickListener implements View.OnClickListener
{
    final MainActivity activity;

    ExitClickListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.downloadedDialog.cancel();
        activity.finish();
        System.exit(0);
    }
}

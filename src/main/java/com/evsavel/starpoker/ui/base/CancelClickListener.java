/*
 * Click handler that cancels MainActivity's downloaded dialog and then asks MainActivity to
 * install the APK.
 */
package com.evsavel.starpoker.ui.base;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final MainActivity activity;

    CancelClickListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.downloadedDialog.cancel();
        activity.installApk();
    }
}

/*
 * Click handler for the update dialog that always dismisses it; when built with action 2 it also
 * finishes every tracked activity and kills the app process.
 */
package com.evsavel.starpoker.ui.base;

import android.view.View;

import app.util2.ActivityStack;

class ExitDialogClickListener implements View.OnClickListener {
    final MainActivity activity;
    final int action;

    ExitDialogClickListener(MainActivity activity, int action) {
        super();
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        activity.updateDialog.dismiss();
        if (action == 2) {
            // Activities are finished before killProcess, since nothing runs after the process is
            // gone.
            ActivityStack.finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}

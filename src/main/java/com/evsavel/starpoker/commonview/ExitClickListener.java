/*
 * Yes handler of the exit confirmation. It closes the dialog, finishes the current activity and
 * every activity on ActivityStack, then posts ExitRunnable to end the process one second later.
 * The Handler is created on the clicking thread's Looper, so the exit also runs there.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.util2.ActivityStack;

class ExitClickListener implements View.OnClickListener {

    final CommonDialogs owner;
    final Context context;

    ExitClickListener(CommonDialogs dialogs, Context context) {
        this.owner = dialogs;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        owner.confirmDialog.cancel();
        ((Activity) context).finish();
        ActivityStack.finishAll();
        Handler handler = new Handler();
        handler.postDelayed(new ExitRunnable(this), 1000);
    }

}

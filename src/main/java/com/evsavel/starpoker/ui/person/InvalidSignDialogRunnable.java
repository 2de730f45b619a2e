/*
 * Shows the invalid-signature dialog over a sign save task's activity; the task posts it to the UI
 * thread when the signature fails the encoding check.
 */
package com.evsavel.starpoker.ui.person;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;

class InvalidSignDialogRunnable implements Runnable {
    final SignSaveTask task;

    InvalidSignDialogRunnable(SignSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        (new CommonDialogs()).showNoTitleOneButtonDialog(task.activity, R.string.mine_invalid_sign, R.string.yes);
    }
}

/*
 * Shows the nickname-taken dialog over a profile save task's activity; the task posts it to the UI
 * thread when the nickname check returns status 1.
 */
package com.evsavel.starpoker.ui.person;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;

class NickExistsRunnable implements Runnable {
    final ProfileSaveTask task;

    NickExistsRunnable(ProfileSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        (new CommonDialogs()).showNoTitleOneButtonDialog(task.activity, R.string.register_nick_name_exits, R.string.yes);
    }
}

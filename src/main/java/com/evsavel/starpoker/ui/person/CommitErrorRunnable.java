/*
 * Shows a one-button error dialog over the save task's activity; the task posts it to the UI
 * thread when the nickname check returns an empty response.
 */
package com.evsavel.starpoker.ui.person;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;

class CommitErrorRunnable implements Runnable {
    final ProfileSaveTask task;

    CommitErrorRunnable(ProfileSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        (new CommonDialogs()).showNoTitleOneButtonDialog(task.activity, R.string.commit_error, R.string.yes);
    }
}

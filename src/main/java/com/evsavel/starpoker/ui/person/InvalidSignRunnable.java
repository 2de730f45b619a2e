/*
 * Shows the same invalid-signature dialog, reached through a profile save task, which posts it
 * when the trimmed signature fails the encoding check.
 */
package com.evsavel.starpoker.ui.person;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;

class InvalidSignRunnable implements Runnable {
    final ProfileSaveTask task;

    InvalidSignRunnable(ProfileSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        (new CommonDialogs()).showNoTitleOneButtonDialog(task.activity, R.string.mine_invalid_sign, R.string.yes);
    }
}

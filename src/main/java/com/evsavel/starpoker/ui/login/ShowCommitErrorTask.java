/*
 * Shows a one-button dialog with the commit error text, used when the nickname check gets an empty
 * reply.
 */
package com.evsavel.starpoker.ui.login;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;

class ShowCommitErrorTask implements Runnable {

    final RegisterCompleteTask parent;
    ShowCommitErrorTask (RegisterCompleteTask p) {
        parent = p;
    }

    @Override
    public void run() {
        new CommonDialogs().showNoTitleOneButtonDialog(parent.complete, R.string.commit_error, R.string.yes);
    }
}

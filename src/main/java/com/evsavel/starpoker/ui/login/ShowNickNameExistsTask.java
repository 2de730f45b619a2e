/*
 * Shows a one-button dialog saying the nickname is taken, used when the nickname check returns
 * status 1.
 */
package com.evsavel.starpoker.ui.login;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;

class ShowNickNameExistsTask implements Runnable {

    final RegisterCompleteTask parent;
    ShowNickNameExistsTask (RegisterCompleteTask p) {
        parent = p;
    }

    @Override
    public void run() {
        new CommonDialogs().showNoTitleOneButtonDialog(parent.complete, R.string.register_nick_name_exits, R.string.yes);
    }
}

/*
 * Handles both buttons of the dismiss confirmation dialog: either one closes it, and only the yes
 * button queues a DiscoverDialogRunnable on the cached executor.
 */
package com.evsavel.starpoker.ui.discover;

import android.view.View;

import app.util2.ThreadUtil;

import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.base.AppHelper;

class DiscoverDialogClickListener implements View.OnClickListener {
    final DiscoverPokerCallback owner;
    final CommonDialogs dialog;

    DiscoverDialogClickListener(DiscoverPokerCallback owner, CommonDialogs dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is cancelled before the button is checked, so the cancel button only closes
        // it.
        dialog.confirmDialog.cancel();
        if (view.getId() == dialog.yesButton.getId()) {
            // Room kind from roomType: 3 or 4 give FOUR, 5 or 6 give SIX, 7 or 8 give EIGHT, and
            // any other value, e.g. 1, stays NORMAL.
            int code = AppHelper.ROOM_KIND_NORMAL;
            if (owner.roomType != 3 && owner.roomType != 4) {
                if (owner.roomType != 5 && owner.roomType != 6) {
                    if (owner.roomType == 7 || owner.roomType == 8) {
                        code = AppHelper.ROOM_KIND_EIGHT;
                    }
                } else {
                    code = AppHelper.ROOM_KIND_SIX;
                }
            } else {
                code = AppHelper.ROOM_KIND_FOUR;
            }
            ThreadUtil.executeCached(new DiscoverDialogRunnable(this, code));
        }
    }
}

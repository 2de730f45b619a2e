/*
 * Click handler for a confirm dialog held in CommonDialogs: every click cancels that dialog, and
 * only a click on the dialog's own yes button asks the owner to stand up.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

class DialogClickListener implements View.OnClickListener {
    final SngGameLogicController owner;
    final CommonDialogs dialogs;

    DialogClickListener(SngGameLogicController owner, CommonDialogs dialogs) {
        this.owner = owner;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(View v) {
        dialogs.confirmDialog.cancel();
        if (v.getId() == dialogs.yesButton.getId()) {
            owner.requestStandUp();
        }
    }
}

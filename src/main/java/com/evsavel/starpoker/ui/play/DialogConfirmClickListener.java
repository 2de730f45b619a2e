/*
 * Handles clicks on a confirm dialog of the pending SNG screen: a yes click cancels the room on a
 * worker thread and closes the screen.
 */
package com.evsavel.starpoker.ui.play;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

import app.util2.ThreadUtil;

class DialogConfirmClickListener implements android.view.View.OnClickListener {

	 final CreateGroupPendingSngActivity activity;// 引用外层对象

    DialogConfirmClickListener(CreateGroupPendingSngActivity createRoomPendingSngActivity, CommonDialogs dialogs) {
        super();
        activity = createRoomPendingSngActivity;
        this.dialog = dialogs;
    }

    final CommonDialogs dialog;

    @Override
    public void onClick(View view) {
        // Runs before the id check, so a click on any other view also closes the dialog.
        dialog.confirmDialog.cancel();
        if(view.getId() == dialog.yesButton.getId()) {
            // The request is not awaited; finish() runs at once, and the runnable reaches roomId
            // through this listener.
            ThreadUtil.executeCached(new CancelGroupRunnable(this));
            activity.finish();
        }
    }
}

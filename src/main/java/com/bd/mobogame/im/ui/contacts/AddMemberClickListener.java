/*
 * Forwards a click on the view this listener is attached to into openAddMembers on the group
 * member activity it was built with.
 */
package com.bd.mobogame.im.ui.contacts;

import android.view.View;

class AddMemberClickListener implements View.OnClickListener {

    final IMGroupAllMemberActivity activity;

    AddMemberClickListener(IMGroupAllMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddMembers();
    }
}

package com.bd.mobogame.im.ui.contacts;

import android.app.Activity;
import android.content.Intent;

import app.util.ValueCallback;

class RemoveMembersCallback implements ValueCallback<String> {

    final IMRemoveContactsFromGroupActivity.ConfirmClickListener activity;

    RemoveMembersCallback(IMRemoveContactsFromGroupActivity.ConfirmClickListener activity) {
        this.activity = activity;
    }

    /**
     * Ignores dynamicId: the screen always hides progress, returns RESULT_OK with the group id and
     * type from the intent, and finishes.
     */
    @Override
    public void accept(String dynamicId) {
        activity.activity.hideProgress();
        Intent intent = new Intent();
        intent.putExtra("ext_group_Id", activity.activity.groupId);
        intent.putExtra("ext_group_type", activity.activity.groupType);
        activity.activity.setResult(Activity.RESULT_OK, intent);
        activity.activity.finish();
    }
}

/*
 * Forwards the list's create-group click so that DiscoverCommonFragment opens
 * CreateGroupSetActivity.
 */
package com.evsavel.starpoker.ui.discover;

import com.evsavel.starpoker.ui.play.CreateGroupSetActivity;
import android.app.Activity;
import android.content.Intent;


class CreateGroupClickForwarder implements DiscoverRecordFragment.CreateGroupClickCallback {
    final DiscoverCommonFragment fragment;

    CreateGroupClickForwarder(DiscoverCommonFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onCreateGroupClick() {
        Activity activity = fragment.getActivity();
        // A fragment with no activity yields null here, and then nothing starts; the launch itself
        // goes through the fragment.
        if (activity != null) {
            Intent intent = new Intent(activity, CreateGroupSetActivity.class);
            fragment.startActivity(intent);
        }
    }
}

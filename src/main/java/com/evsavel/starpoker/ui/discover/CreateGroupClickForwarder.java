package com.evsavel.starpoker.ui.discover;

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
        // Does nothing while the fragment has no activity. The screen is started through the
        // fragment.
        if (activity != null) {
            // By name until the create screens (ui/play) are in the build; then the class literal again.
            Intent intent = new Intent().setClassName(activity, "com.evsavel.starpoker.ui.play.CreateGroupSetActivity");
            fragment.startActivity(intent);
        }
    }
}

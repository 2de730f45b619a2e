package com.bd.mobogame.im.ui.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bd.mobogame.im.ui.base.ClubEvents;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.ClubListActivity;
import com.bd.mobogame.im.ui.contacts.IMFriendsContactsActivity;
import com.bd.mobogame.im.ui.contacts.IMGroupContactsActivity;
import com.evsavel.starpoker.R;

import app.util.ValueCallback;

/**
 * The Chat tab's content in the main screen, added under the tag "IMContainerFragment". Its club
 * tab opens the club list; its friends and group entries open the contacts lists. Screens that
 * need the host (a recharge when chips are too few) find it through getCurrentActivity() and the
 * tag, and hand themselves to notifyActivityReady, which runs the host's callback with them.
 */
public class ContainerFragment extends Fragment implements View.OnClickListener {

    private static Activity currentActivity;

    private ValueCallback<Activity> activityReadyCallback;

    /** The activity that hosts the fragment now, or null. */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setActivityReadyCallback(ValueCallback<Activity> callback) {
        activityReadyCallback = callback;
    }

    /** Runs the host's callback with the given screen; nothing when the host set none. */
    public void notifyActivityReady(Activity activity) {
        if (activityReadyCallback != null) {
            activityReadyCallback.accept(activity);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        currentActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (currentActivity == getActivity()) {
            currentActivity = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_container_fragment, container, false);
        view.findViewById(R.id.im_tab_club).setOnClickListener(this);
        view.findViewById(R.id.btn_contacts).setOnClickListener(this);
        view.findViewById(R.id.btn_group).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_tab_club) {
            IMBaseActivity.recordEvent(ClubEvents.TAB_CLUB_CLICK);
            startActivity(new Intent(getActivity(), ClubListActivity.class));
        } else if (v.getId() == R.id.btn_contacts) {
            startActivity(new Intent(getActivity(), IMFriendsContactsActivity.class));
        } else if (v.getId() == R.id.btn_group) {
            startActivity(new Intent(getActivity(), IMGroupContactsActivity.class));
        }
    }
}

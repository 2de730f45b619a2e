/*
 * Hosts the discover room list view and wires its three callbacks back here: row clicks enter
 * rooms, the create-group button opens group setup, and a row's settings button opens an owner
 * SettingsPanel. Room data arrives through setRecords and updateRecord, which do nothing until
 * onViewCreated has found the list view. The open panel is kept in pokerTableDialog, which
 * DiscoverPokerCallback clears when the panel closes.
 */
package com.evsavel.starpoker.ui.discover;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.pokertable.SettingsPanel;

import java.util.List;

public class DiscoverCommonFragment extends Fragment {
    public static final String TAG = "DiscoverCommonFragment";
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    SettingsPanel pokerTableDialog;
    private DiscoverRecordFragment discoverRecordFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_common_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        discoverRecordFragment = (DiscoverRecordFragment) view.findViewById(R.id.layout_container);
        discoverRecordFragment.setListItemClickCallback(new ListItemClickForwarder(this));
        discoverRecordFragment.setCreateGroupClickCallback(new CreateGroupClickForwarder(this));
        discoverRecordFragment.setSettingClickCallback(new SettingClickForwarder(this));
    }

    public void setRecords(List<RoomInfo> data, List<RoomInfo> roomList) {
        if (discoverRecordFragment != null) {
            discoverRecordFragment.setRecords(data, roomList);
        }
    }

    public void updateRecord(String roomId, int actionType, int bb, int option) {
        if (discoverRecordFragment != null) {
            discoverRecordFragment.updateRecord(roomId, actionType, bb, option);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view asks MainActivity to refresh its room list if stale; any other
        // host activity is left alone.
        if (!hidden) {
            Activity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).refreshRoomListIfStale();
            }
        }
    }

    /**
     * Called from SettingClickForwarder, where arguments map by position: bb is the room's bb,
     * number is the room id as an int, pauseMinutes is the room's number, magic is the room's
     * pauseMinutes and isy is its type. Example: quick 1 enables check, magic 0 disables
     * stop-delay, pauseMinutes 0 disables restart.
     */
    final void showOwnerOption(int bb, int ownerId, int maskId, int quick, int delay,
                         int number, int pauseMinutes, int magic, boolean enablePause, int isy) {
        boolean enableCheck = quick == 1;
        boolean enableStopDelay = magic != 0;
        boolean enableRestart = pauseMinutes > 0;
        boolean enableContribute = delay == 1;
        pokerTableDialog = new SettingsPanel();
        // The last two values are the current user's idou, parsed from its string form (a missing
        // key becomes "null" and throws NumberFormatException), and bb.
        pokerTableDialog.show(getActivity(), ownerId, maskId, enableRestart,
                enableCheck, enableContribute, false, enableStopDelay, 0, enablePause,
                Integer.parseInt(String.valueOf(AppHelper.getUserInfo().get("idou"))), bb);
        // The callback is set after show and receives isy, quick, delay, number, ownerId and
        // maskId in that order.
        pokerTableDialog.setCallback(new DiscoverPokerCallback(this, isy, quick, delay,
                number, ownerId, maskId));
    }
}

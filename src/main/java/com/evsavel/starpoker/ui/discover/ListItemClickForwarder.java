/*
 * Enters the clicked room through MainActivity using the entry method chosen by room type, then
 * reports a discovery click event.
 */
package com.evsavel.starpoker.ui.discover;

import android.app.Activity;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.MainActivity;

class ListItemClickForwarder implements DiscoverRecordFragment.ListItemClickCallback {
    final DiscoverCommonFragment fragment;

    ListItemClickForwarder(DiscoverCommonFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onListItemClick(String roomId, int roomType) {
        Activity activity = fragment.getActivity();
        if (activity != null && activity instanceof MainActivity) {
            // Types pair up: 0 or 1 use enterRoomById, 3 or 4 type four, 5 or 6 six, 7 or 8 eight;
            // any other type, e.g. 2, enters nothing but still reports the event.
            if (roomType == 0 || roomType == 1) {
                ((MainActivity)activity).enterRoomById("" + roomId);
            } else if (roomType == 3 || roomType == 4) {
                ((MainActivity)activity).enterRoomByTypeFour("" + roomId);
            } else if (roomType == 5 || roomType == 6) {
                ((MainActivity)activity).enterRoomByTypeSix("" + roomId);
            } else if (roomType == 7 || roomType == 8) {
                ((MainActivity)activity).enterRoomByTypeEight("" + roomId);
            }
            BaseActivity.imConnect("discovery_add_cardgroup_click");
        }
    }
}

/*
 * Carries out the action for a tapped MTT status button. Status 2 asks MainActivity to enter the
 * room named by the MTT id, status 6 opens CreateGroupPendingMttActivity with the id as
 * "group_id", and any other view or status does nothing.
 */
package com.evsavel.starpoker.ui.discover;

import android.app.Activity;
import android.content.Intent;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingMttActivity;

class MttRoomActionHandler
implements DiscoverMttFragment.MttRoomActionCallback {
    final DiscoverMttFragment fragment;

    MttRoomActionHandler(DiscoverMttFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRoomAction(int viewId, int status, int mttId) {
        Intent intent;
        // Only the status view triggers anything; the adapter enables clicks on it only for
        // statuses 2 and 6, the same two handled here.
        if (viewId == R.id.room_status) {
            if (status == 2) {
                Activity activity = this.fragment.getActivity();
                // Nothing happens when the fragment is detached or hosted by a different activity.
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity)activity).enterRoomByPathDn(String.valueOf(mttId));
                }
            } else if (status == 6) {
                intent = new Intent(this.fragment.getActivity(), CreateGroupPendingMttActivity.class);
                intent.putExtra("group_id", mttId);
                this.fragment.startActivity(intent);
            }
        }
    }
}

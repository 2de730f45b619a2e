/*
 * Opens the contact detail screen for a tapped club member, but only when the network is up and
 * the member's rank is 0.
 */
package com.bd.mobogame.im.ui.club;

import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.model3.UserInfo;
import app.friend.FriendManager;
import app.club.model.ClubMember;
import app.resources.AppResources;
import stats.SystemUtils;
import app.util.ToastUtil;

class AddClubContactClickListener implements AdapterView.OnItemClickListener {
    final AddClubDetailActivity activity;
    AddClubContactClickListener(AddClubDetailActivity addClubDetailActivity) {
        activity = addClubDetailActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With no connection, only a long toast is shown and the tap does nothing else.
        if (!SystemUtils.isNetworkConnected(activity.getApplicationContext())) {
            ToastUtil.show(activity.getApplicationContext(),
                    AppResources.StringIds.network_canot_work,
                    Toast.LENGTH_LONG);
        } else {

            // The row item comes from the list's own adapter, so it matches whatever that adapter
            // currently holds at the tapped position.
            ClubMember member =
                    (ClubMember) parent.getAdapter().getItem(position);
            if(member.rank==0) {
                // The friend lookup can come back null; the detail screen still gets the uid
                // below, so it opens for non-friends too.
                UserInfo friend = FriendManager.getInstance(activity.getApplicationContext())
                        .getFriend(String.valueOf(member.uid));
                Intent intent = new Intent(activity, IMContactsDetailActivity.class);
                if (friend != null) {
                    intent.putExtra("ext_contacts_model", friend);
                }
                intent.putExtra("ext_contacts_uid", String.valueOf(member.uid));
                activity.startActivity(intent);
            }
        }
    }
}

/*
 * Handles taps on the club detail member grid, where each item's rank marks it as a real member,
 * the add tile or the delete tile. With no network, a tap only shows a toast. A member tap opens
 * that member's contact detail. The add and delete tiles open group edit screens for result with
 * request codes 101 and 102, pass the club id and group type 1, and record an analytics event.
 */
package com.bd.mobogame.im.ui.club;

import com.bd.mobogame.im.ui.contacts.IMRemoveContactsFromGroupActivity;
import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import com.bd.mobogame.im.ui.contacts.IMAddContactsToGroupActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.club.model.ClubMember;
import app.friend.FriendManager;
import app.model3.UserInfo;
import app.resources.AppResources;
import stats.SystemUtils;
import app.util.ToastUtil;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final ClubDetailActivity detailActivity;

    MemberItemClickListener(ClubDetailActivity activity){
        detailActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(!SystemUtils.isNetworkConnected(detailActivity.getApplicationContext())){
            ToastUtil.show(detailActivity.getApplicationContext(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
            return;
        }

        // 0: member, 1: add, 2: delete
        ClubMember clubMember = (ClubMember) adapterView.getAdapter().getItem(position);
        // Ranks other than 0, 1 and 2 match no case, and the tap does nothing.
        switch (clubMember.rank) {
            case 0:
                FriendManager friendManager = FriendManager.getInstance(detailActivity.getApplicationContext());
                UserInfo contacts = friendManager.getFriend(String.valueOf(clubMember.uid));
                Intent intent = new Intent(detailActivity, IMContactsDetailActivity.class);
                // The cached friend model is attached only when FriendManager knows this uid; the
                // uid itself is always sent as a string.
                if(contacts != null){
                    intent.putExtra("ext_contacts_model", contacts);
                }
                intent.putExtra("ext_group_Id", detailActivity.clubId);
                intent.putExtra("ext_contacts_uid", String.valueOf(clubMember.uid));
                detailActivity.startActivity(intent);
                break;

            case 1:
                // add member, activity_add_contacts_to_group
                intent = new Intent(detailActivity, IMAddContactsToGroupActivity.class);
                intent.putExtra("ext_group_Id", detailActivity.clubId);
                intent.putExtra("ext_group_type", 1);
                intent.putExtra("total_count", detailActivity.totalCount);
                detailActivity.startActivityForResult(intent, 101);
                IMBaseActivity.recordEvent("club_add_member_click");
                break;

            case 2:
                // delete member, activity_remove_contacts_from_group
                intent = new Intent(detailActivity, IMRemoveContactsFromGroupActivity.class);
                intent.putExtra("ext_group_Id", detailActivity.clubId);
                intent.putExtra("ext_group_type", 1);
                // True only when the detail activity's memberRole equals 4.
                intent.putExtra("ext_disable_model", detailActivity.memberRole == 4);
                detailActivity.startActivityForResult(intent, 102);
                IMBaseActivity.recordEvent("club_delete_member_click");
                break;
        }
    }
}

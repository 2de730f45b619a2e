/*
 * Handles the club list's popup menu by item position. Position 0 opens CreateClubActivity with
 * the idou balance and whether the adapter is empty, and position 1 opens SearchClubActivity. Each
 * records its own event, and other positions do nothing.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;

import popup.ActionItem;
import popup.ActionPopup;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

class ClubListMenuListener  implements ActionPopup.OnItemClickListener {
    final ClubListActivity activity;

    ClubListMenuListener(ClubListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        switch (position) {
            case 0: { // 创建
                Intent it = new Intent(activity, CreateClubActivity.class);
                it.putExtra("idou_rest", activity.idou);
                // This is true only when the adapter holds no clubs, for example after an empty
                // load.
                it.putExtra("is_first_create", activity.adapter.getCount() == 0);
                activity.startActivity(it);
                IMBaseActivity.recordEvent("club_create_click");
                break;
            }
            case 1: { // 加入
                activity.startActivity(new Intent(activity, SearchClubActivity.class));
                IMBaseActivity.recordEvent("club_add_club_click");
                break;
            }
        }
    }
}

package com.bd.mobogame.im.ui.club;

import android.view.View;

/**
 * Passes the holder's current row position to the admin listener, if one is set.
 */
class ClubMemberSettingClickListener implements View.OnClickListener {

    final ClubMembersActivity.MemberViewHolder holder;

    ClubMemberSettingClickListener(ClubMembersActivity.MemberViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adminListener != null) {
            holder.adminListener.accept(holder.getPosition());
        }
    }
}

/*
 * Builds a MemberViewHolder for each club member row and wires it to the activity's shared
 * admin-toggle and member-detail callbacks, so all rows report clicks to the same two handlers.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.ClubMember;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;

class ClubMemberAdapterFactory implements AdapterCreators.AdapterCreator<ClubMember> {

    final ClubMembersActivity activity;

    ClubMemberAdapterFactory(ClubMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public ChatItemHolder createHolder(ClubMember item) {
        ClubMembersActivity.MemberViewHolder holder = new ClubMembersActivity.MemberViewHolder(activity);
        holder.setAdminListener(activity.adminToggleCallback);
        holder.setDetailListener(activity.memberDetailCallback);
        return holder;
    }
}

/*
 * Supplies the member list adapter with row holders, creating a new MemberViewHolder for the
 * activity on each call regardless of the member.
 */
package com.bd.mobogame.im.ui.club;

import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;
import app.club.model.ClubMember;

class FundAssignViewFactory implements AdapterCreators.AdapterCreator<ClubMember> {

    final FundAssignSwitchActivity activity;
    FundAssignViewFactory(FundAssignSwitchActivity a) {
        activity = a;
    }
    @Override
    public ChatItemHolder createHolder(ClubMember clubMember) {
        return new FundAssignSwitchActivity.MemberViewHolder(activity);
    }
}

package com.bd.mobogame.im.ui.club;

import android.view.View;

import app.club.model.ClubMember;

/**
 * Passes the bound member's uid, not the row position, to the holder's detail listener when one
 * is set.
 */
class ClubMemberItemClickListener implements View.OnClickListener {

    final ClubMembersActivity.MemberViewHolder adapterHolder;
    final ClubMember member;

    ClubMemberItemClickListener(ClubMembersActivity.MemberViewHolder adapterHolder, ClubMember member) {
        this.adapterHolder = adapterHolder;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapterHolder.detailListener != null) {
            adapterHolder.detailListener.accept(member.uid);
        }
    }
}

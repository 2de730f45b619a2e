/*
 * Supplies the credit list adapter with row holders; each call builds a fresh ClubCreditItemView
 * for the activity, whichever member it will show.
 */
package com.bd.mobogame.im.ui.club;

import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;
import app.club.model.ClubMember;

class ClubCreditViewFactory implements AdapterCreators.AdapterCreator<ClubMember> {

    final ClubCreditActivity activity;
    ClubCreditViewFactory(ClubCreditActivity clubCreditActivity) {
        activity = clubCreditActivity;
    }

    @Override
    public ChatItemHolder createHolder(ClubMember clubMember) {
        return new ClubCreditActivity.ClubCreditItemView(activity);
    }
}

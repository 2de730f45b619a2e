/*
 * Supplies row holders for the recharge list. Each call builds a new RechargeRecordViewHolder tied
 * to the activity, and the entry passed in plays no part in choosing it.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.CreditLogEntry;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;

class ClubMemberRechargeViewFactory implements AdapterCreators.AdapterCreator<CreditLogEntry> {
    final ClubMemberRechargeActivity activity;

    ClubMemberRechargeViewFactory(ClubMemberRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public ChatItemHolder createHolder(CreditLogEntry data) {
        return new ClubMemberRechargeActivity.RechargeRecordViewHolder(activity);
    }
}

/*
 * Supplies the credit-record adapter with row holders: for every CreditHistoryItem it returns a
 * new CreditRecordViewHolder bound to the owning activity, without looking at the item.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.CreditHistoryItem;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;

class ClubCreditRecordAdapterFactory implements AdapterCreators.AdapterCreator<CreditHistoryItem> {
    final ClubCreditOptRecordActivity activity;
    ClubCreditRecordAdapterFactory(ClubCreditOptRecordActivity a) { this.activity = a; }

    @Override
    public ChatItemHolder createHolder(CreditHistoryItem dataModel) {
        return new ClubCreditOptRecordActivity.CreditRecordViewHolder(activity);
    }
}

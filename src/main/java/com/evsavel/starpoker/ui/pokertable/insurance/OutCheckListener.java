/*
 * Forwards a detail-grid checkbox change to the adapter's onOutChecked with the holder's checkbox,
 * so a rejected uncheck can be reverted.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.widget.CompoundButton;

class OutCheckListener implements CompoundButton.OnCheckedChangeListener {

    final InsuranceDetailFragment.OutsAdapter.OutViewHolder holder;
    /**
     * Despite the name, bind passes the out card value, not a position.
     */
    final int index;

    OutCheckListener(InsuranceDetailFragment.OutsAdapter.OutViewHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        holder.adapter.onOutChecked(holder.checkBox, index, isChecked);
    }

}

/*
 * Forwards a panel-grid checkbox change to PanelOutsAdapter.onOutChecked with the holder's
 * checkbox, which it re-checks when the last out is unchecked.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.widget.CompoundButton;

class PanelCheckListener implements CompoundButton.OnCheckedChangeListener {

    final InsurancePanel.PanelOutsAdapter.PanelOutViewHolder holder;
    /**
     * Holds the out card value passed by bind, not a position.
     */
    final int index;

    PanelCheckListener(InsurancePanel.PanelOutsAdapter.PanelOutViewHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        holder.adapter.onOutChecked(holder.checkBox, index, isChecked);
    }

}

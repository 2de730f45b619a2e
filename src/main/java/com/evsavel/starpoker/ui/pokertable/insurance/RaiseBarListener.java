/*
 * Listener for the detail fragment's raise bar. Progress changes only refresh the notice, cost and
 * coverage tip, while onAreaTouched commits the bar's rate and selected outs to the model.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import com.evsavel.starpoker.ui.pokertable.InsuranceRaiseBar;

class RaiseBarListener implements InsuranceRaiseBar.ProgressListener {

    final InsuranceDetailFragment fragment;

    RaiseBarListener(InsuranceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(InsuranceRaiseBar seekBar, int progress, boolean isUser) {
        fragment.updateNotice();
        fragment.updateCostText();
        fragment.updateCoverageTip();
    }

    @Override
    public void onStartTrackingTouch(InsuranceRaiseBar seekBar) {}

    @Override
    public void onStopTrackingTouch(InsuranceRaiseBar seekBar) {}

    @Override
    public void onAreaTouched() {
        // Progress is passed as the rate itself, since this bar's minimum is minBet.
        fragment.model.setSelection(fragment.raiseBar.getProgress(), fragment.toIntArray(fragment.selectedOuts));
    }

}

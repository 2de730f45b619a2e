/*
 * Relays a buy-in range change into SettingsPanel, copying the bounds onto the bar given at
 * construction and into the panel's selection.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.evsavel.starpoker.commonview.RangeSeekBar;

class OwnerOptionBuyInListener implements RangeSeekBar.OnRangeChangeListener<Integer> {

    final SettingsPanel owner;
    final RangeSeekBar rangeSeekBar;
    OwnerOptionBuyInListener(SettingsPanel owner,RangeSeekBar rangeSeekBar){
        this.owner = owner;
        this.rangeSeekBar = rangeSeekBar;

    }

    @Override
    public void onRangeChanged(RangeSeekBar<?> rangeSeekBar1, Integer minValue, Integer maxValue) {
        rangeSeekBar.setSelectedMinValue(minValue);
        rangeSeekBar.setSelectedMaxValue(maxValue);
        // Stored before the two updates because both read selectedMin and selectedMax.
        owner.selectedMin = minValue;
        owner.selectedMax = maxValue;
        owner.updateBuyInTicks();
        owner.updateConfirmButton();
    }
}

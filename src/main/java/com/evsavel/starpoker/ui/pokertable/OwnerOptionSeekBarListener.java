/*
 * Keeps SettingsPanel's delay section in step with its SeekBar. Every progress change, from the
 * user or from code, updates the confirm button, the raised tick and the jewel cost.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.widget.SeekBar;

class OwnerOptionSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsPanel owner;
    OwnerOptionSeekBarListener(SettingsPanel owner){
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.updateConfirmButton();
        owner.updateDelayTicks();
        owner.updateDelayCost();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

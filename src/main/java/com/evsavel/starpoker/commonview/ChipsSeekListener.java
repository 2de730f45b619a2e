/*
 * Keeps the add-chips dialog's amount and fee labels in step with its SeekBar. Each progress
 * change picks a chip step from the array, multiplies it by rate, and writes the product and
 * AppHelper.calcFee of it.
 */
package com.evsavel.starpoker.commonview;

import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.AppHelper;

class ChipsSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CommonDialogs owner;
    final int[] chips;
    final int rate;
    final TextView recordText;

    ChipsSeekListener(CommonDialogs dialogs, int[] chips, int rate, TextView recordText) {
        this.owner = dialogs;
        this.chips = chips;
        this.rate = rate;
        this.recordText = recordText;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        int chipsv = chips[0];
        // Progress past the last index falls back to chips[0]. With a one-element array setMax is
        // 1, so position 1 shows the first step again.
        if (progress < chips.length) {
            chipsv = chips[progress];
        }
        chipsv = chipsv * rate;

        owner.chipsText.setText(String.valueOf(chipsv));
        recordText.setText(String.valueOf(AppHelper.calcFee(chipsv)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}

/*
 * Keeps the MTT buy-in dialog's amount and fee labels in step with its SeekBar. Each move picks a
 * buy-in step, multiplies it by rate (the dialog's minBuyIn), and shows the product and its
 * calcFee result.
 */
package com.evsavel.starpoker.commonview;

import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.AppHelper;

class MttChipsSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CommonDialogs owner;
    final int[] chips;
    final int rate;
    final TextView recordText;

    MttChipsSeekListener(CommonDialogs dialogs, int[] chips, int rate,
                         TextView recordText) {
        this.owner = dialogs;
        this.chips = chips;
        this.rate = rate;
        this.recordText = recordText;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress,
                                  boolean fromUser) {
        int chipsv = chips[0];
        // Progress beyond the last index falls back to the first step. For example, with {2} and
        // max 1, position 1 shows 2 × minBuyIn again.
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

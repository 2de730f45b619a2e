/*
 * Drives the blind seek bar of an Omaha table setup form. Each position picks one row from the
 * fragment's parallel arrays of blind labels, buy-in amounts and chip costs and shows it. The
 * costs turn red when hasEnoughChips is false. It then updates the jewel cost and resets the bet
 * bar.
 */
package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

import com.evsavel.starpoker.R;

class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    final GroupSetOmahaFragment fragment;
    ProgressChangeListener(GroupSetOmahaFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            seekBar.setProgress(progress);
        }
        // progress indexes all three arrays, so each must have more entries than the bar's
        // maximum.
        fragment.blindIndex = progress;
        fragment.blindText.setText(fragment.blindLabels[progress]);
        fragment.chipText.setText(String.valueOf(fragment.buyInAmounts[progress]));

        fragment.goldCostCountText.setText(String.valueOf(fragment.chipCosts[progress]));
        if (fragment.hasEnoughChips()) {
            fragment.goldChipsCountText.setTextColor(fragment.getResources().getColor(R.color.new_text_color1));
            fragment.goldCostCountText.setTextColor(fragment.getResources().getColor(R.color.new_text_color1));
        } else {
            fragment.goldChipsCountText.setTextColor(fragment.getResources().getColor(R.color.red));
            fragment.goldCostCountText.setTextColor(fragment.getResources().getColor(R.color.red));
        }
        fragment.updateJewelCost(progress);
        // The bet bar goes back to zero before its labels are rebuilt for the new blind level.
        fragment.betSeekBar.setProgress(0);
        fragment.refreshBetLabels();
    }
}

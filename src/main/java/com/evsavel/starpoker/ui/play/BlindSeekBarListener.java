/*
 * Keeps the blind-level bar and GroupSetPineappleFragment in step. Each move of the bar stores its
 * position as the fragment's blindIndex and rewrites the blind, chip and gold-cost texts from the
 * fragment's parallel arrays. It then colours the gold texts by hasEnoughChips and passes the same
 * position to refreshJewelCostColor.
 */
package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

import com.evsavel.starpoker.R;

class BlindSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final GroupSetPineappleFragment fragment;

    BlindSeekBarListener(GroupSetPineappleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            seekBar.setProgress(progress);
        }

        // This assignment must come before the hasEnoughChips call, which reads blindIndex. The
        // position runs from 0 to 6 because initViews sets the bar's max to blindLabels.length -
        // 1.
        fragment.blindIndex = progress;

        fragment.blindText.setText(fragment.blindLabels[progress]);
        fragment.chipText.setText(String.valueOf(fragment.blindValues[progress]));
        fragment.goldCostText.setText(String.valueOf(fragment.perLevelCounts[progress]));
        if (fragment.hasEnoughChips()) {
            fragment.goldChipsText.setTextColor(fragment.getResources().getColor(R.color.new_text_color1));
            fragment.goldCostText.setTextColor(fragment.getResources().getColor(R.color.new_text_color1));
        } else {
            fragment.goldChipsText.setTextColor(fragment.getResources().getColor(R.color.red));
            fragment.goldCostText.setTextColor(fragment.getResources().getColor(R.color.red));
        }
        fragment.refreshJewelCostColor(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

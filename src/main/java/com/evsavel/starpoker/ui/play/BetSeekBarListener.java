/*
 * Handles changes to the blind slider on the room setup fragment. Each new position is stored as
 * blindIndex and used to refresh the blind name, chip and gold cost labels. The gold labels turn
 * red when hasEnoughChips() is false. The listener then updates the jewel cost, moves betSeekBar
 * back to 0 and refreshes the bet labels.
 */
package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

import com.evsavel.starpoker.R;

 class BetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	 final GroupSetCommonFragment parent;// 引用外层对象

    BetSeekBarListener(GroupSetCommonFragment fragment) {// 建房设置l页
        super();
        parent = fragment;
    }




    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
		if (fromUser)
			seekBar.setProgress(progress);
		parent.blindIndex = progress;
		// progress indexes blindNames, blindValues and goldCosts alike, so each array needs an
		// entry for every slider position.
		parent.blindText.setText(parent.blindNames[progress]);
		parent.chipText.setText(String.valueOf(parent.blindValues[progress]));
		parent.goldCostCount
				.setText(String.valueOf(parent.goldCosts[progress]));
		if (parent.hasEnoughChips()) {

			parent.goldChipsCount.setTextColor(parent.getResources().getColor(
					R.color.new_text_color1));
			parent.goldCostCount.setTextColor(parent.getResources().getColor(
					R.color.new_text_color1));
		} else {

			parent.goldChipsCount.setTextColor(parent.getResources().getColor(
					R.color.red));
			parent.goldCostCount.setTextColor(parent.getResources().getColor(
					R.color.red));
		}
		parent.updateJewelCost(progress);
		parent.betSeekBar.setProgress(0);

		parent.updateBetLabels();
	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

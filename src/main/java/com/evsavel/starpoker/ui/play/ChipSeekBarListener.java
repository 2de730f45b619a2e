/*
 * Stores the slider position as timeIndex. When timeValues holds 0 at that index it calls
 * updateJewelCost(7), then it refreshes the pumping area. With advancedSwitchState at 1, the
 * shortest-time controls are hidden at position 0, reset when the time value is 0, and otherwise
 * updated for the position.
 */
package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

 class ChipSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	 final GroupSetCommonFragment parent;// 引用外层对象

    ChipSeekBarListener(GroupSetCommonFragment fragment) {// 建房设置l页
        super();
        parent = fragment;
    }




    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
		parent.timeIndex = progress;
		if (parent.timeValues[parent.timeIndex] == 0)
			parent.updateJewelCost(7);
		parent.updatePumpingArea();

		if (parent.advancedSwitchState == 1)
		{

			if (progress == 0) {
				parent.setShortestVisible(false);
			} else {
				parent.setShortestVisible(true);
				if (parent.timeValues[progress] == 0) {
					parent.resetShortestTimes();
				} else {
					parent.updateShortestTimes(progress);
				}
			}
		}
	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

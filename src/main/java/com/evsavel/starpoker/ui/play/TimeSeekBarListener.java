package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

 class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	 final GroupSetCommonFragment parent;// 引用外层对象

    TimeSeekBarListener(GroupSetCommonFragment fragment) {// 建房设置l页
        super();
        parent = fragment;
    }




    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
		// Position 0 stores 0. Position n stores shortestTimes[n-1] × 60, truncated; for example, 1.5
		// gives 90. Positions past shortestTimes.length leave the value unchanged.
		if (progress == 0) {
			parent.shortestTimeControl = progress;
		} else if (progress <= parent.shortestTimes.length) {
			float hours = parent.shortestTimes[progress - 1];

			parent.shortestTimeControl = (int) (hours * 60);

		}

	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

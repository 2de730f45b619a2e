package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

 class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	 final GroupSetCommonFragment parent;// 引用外层对象

    TimeSeekBarListener(GroupSetCommonFragment createroomsetcommonfragment) {// 建房设置l页
        super();
        parent = createroomsetcommonfragment;
    }




    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
		// Position 0 stores 0. Position n stores anteValues[n-1] × 60, truncated; for example, 1.5
		// gives 90. Positions past anteValues.length leave the value unchanged.
		if (progress == 0) {
			parent.shortestTimeControl = progress;
		} else if (progress <= parent.anteValues.length) {
			float z = parent.anteValues[progress - 1];

			parent.shortestTimeControl = (int) (z * 60);

		}

	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

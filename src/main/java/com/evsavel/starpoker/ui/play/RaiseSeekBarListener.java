/*
 * Stores the people slider position as peopleIndex and enables straddle only from position 2
 * upward; positions 0 and 1 turn it off.
 */
package com.evsavel.starpoker.ui.play;

import android.widget.SeekBar;

 class RaiseSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	 final GroupSetCommonFragment parent;// 引用外层对象

    RaiseSeekBarListener(GroupSetCommonFragment fragment) {// 建房设置l页
        super();
        parent = fragment;
    }




    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
		parent.peopleIndex = progress;
		if (parent.peopleIndex < 2) {
			parent.setStraddleEnabled(false);
		} else {
			parent.setStraddleEnabled(true);
		}
	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

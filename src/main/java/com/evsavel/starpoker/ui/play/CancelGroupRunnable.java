/*
 * Sends reqRoomControl for the pending activity's roomId with the fixed value 4 and the last
 * stored status; DialogConfirmClickListener queues it after a yes click.
 */
package com.evsavel.starpoker.ui.play;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;

 class CancelGroupRunnable implements Runnable {
    final DialogConfirmClickListener parent;// 引用外层对象
    CancelGroupRunnable(DialogConfirmClickListener dialogconfirmclicklistener) {
        super();
        parent = dialogconfirmclicklistener;
    }


    @Override
    public void run() {
    	PokerRequests.reqRoomControl(0, 0, 0, 0, this.parent.activity.roomId, 4, 0, AppHelper.getLastStatus());
    }
}

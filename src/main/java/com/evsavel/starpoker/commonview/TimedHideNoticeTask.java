/*
 * Sends the same what = 1 message as HideNoticeTask from the Timer thread, after the delay passed
 * to slideInNoticeWithDelay.
 */
package com.evsavel.starpoker.commonview;

import java.util.TimerTask;

class TimedHideNoticeTask extends TimerTask {

    final NoticeBar owner;

    TimedHideNoticeTask(NoticeBar noticeBar) {
        this.owner = noticeBar;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(1);
    }

}

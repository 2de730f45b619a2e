/*
 * Runs on the Timer's own thread and only sends an empty message with what = 1 to the NoticeBar's
 * handler; slideInNotice schedules it after four seconds.
 */
package com.evsavel.starpoker.commonview;

import java.util.TimerTask;

class HideNoticeTask extends TimerTask {

    final NoticeBar owner;

    HideNoticeTask(NoticeBar noticeBar) {
        this.owner = noticeBar;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(1);
    }

}

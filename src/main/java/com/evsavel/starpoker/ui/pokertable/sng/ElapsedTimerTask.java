/*
 * Timer tick that adds one to the controller's voiceCountdown on the timer thread, then posts
 * ElapsedTimeUpdateTask to the activity's UI thread so the new value is shown there.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {
    final SngGameLogicController owner;
    ElapsedTimerTask(SngGameLogicController controller) {
        super();
        owner = controller;
    }

    public void run() {
        owner.voiceCountdown = (1 + owner.voiceCountdown);
        owner.activity.runOnUiThread( new ElapsedTimeUpdateTask(this));
    }
}

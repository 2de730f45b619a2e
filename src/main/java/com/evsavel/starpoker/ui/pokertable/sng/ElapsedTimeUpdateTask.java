/*
 * UI-thread half of the elapsed-time tick: pushes the controller's voiceCountdown counter to the
 * menu layer, and skips the update while there is no menu layer.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class ElapsedTimeUpdateTask implements Runnable {

    final ElapsedTimerTask task;

    ElapsedTimeUpdateTask(ElapsedTimerTask timerTask) {
        task = timerTask;
    }

    public void run() {
        if (null != task.owner.menuLayer)
            task.owner.menuLayer.updateSngTimer(task.owner.voiceCountdown);
    }
}

/*
 * Posted by SituationFragment one second after its view is built, so the watcher grid redraws its
 * items.
 */
package com.evsavel.starpoker.ui.pokertable;

class SituationRefreshRunnable implements Runnable {
    final SituationFragment fragment;

    SituationRefreshRunnable(SituationFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshWatchers();
    }
}

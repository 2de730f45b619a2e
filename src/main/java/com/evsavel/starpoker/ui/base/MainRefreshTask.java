/*
 * Runnable that, when run, has MainActivity paste a room code from the clipboard.
 */
package com.evsavel.starpoker.ui.base;

class MainRefreshTask implements Runnable
{
    final MainActivity activity;

    MainRefreshTask(MainActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.pasteRoomCodeFromClipboard();
    }
}

/*
 * Runnable that calls MainActivity.pasteRoomCodeFromClipboard, so the clipboard read can be posted
 * or scheduled.
 */
package com.evsavel.starpoker.ui.base;

class PasteRoomCodeRunnable implements Runnable {
    final MainActivity activity;

    PasteRoomCodeRunnable(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pasteRoomCodeFromClipboard();
    }
}

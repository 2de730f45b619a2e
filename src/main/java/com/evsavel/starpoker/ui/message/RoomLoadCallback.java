/*
 * Reacts to the room list request. On success with a non-null result it queues a RoomRefreshTask
 * through ThreadUtil.post to show the rooms. On failure it does nothing, so the list keeps its
 * earlier content.
 */
package com.evsavel.starpoker.ui.message;

import app.http2.HttpListener;

import app.util2.ThreadUtil;

class RoomLoadCallback implements HttpListener {

    final IMQuickPlayActivity activity;

    RoomLoadCallback(IMQuickPlayActivity i) {
        activity = i;
    }

    @Override
    public void onSuccess(int requestCode) {
        if (activity.roomLoader.rooms != null) {
            ThreadUtil.post(new RoomRefreshTask(this));
        }
    }

    @Override
    public void onFailure(int requestCode, int statusCode) {

    }
}

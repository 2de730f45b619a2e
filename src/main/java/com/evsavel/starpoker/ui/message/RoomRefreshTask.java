/*
 * When run, passes the room map held by the activity's request to showRooms.
 */
package com.evsavel.starpoker.ui.message;

class RoomRefreshTask implements Runnable {

    final RoomLoadCallback listener;

    RoomRefreshTask(RoomLoadCallback originListener) {
        listener = originListener;
    }

    @Override
    public void run() {
        listener.activity.showRooms(listener.activity.roomLoader.rooms);
    }
}

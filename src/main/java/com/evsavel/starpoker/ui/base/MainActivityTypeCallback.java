/*
 * Routes a room id to the MainActivity entry method chosen by a numeric type.
 */
package com.evsavel.starpoker.ui.base;

import app.util.PairCallback;

class MainActivityTypeCallback implements PairCallback<String, Integer> {
    final MainActivity activity;

    MainActivityTypeCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void accept(String roomId, Integer type) {
        // Mapping: 1 enters as type four, 2 as six, 3 as eight; any other value, such as 0 or 7,
        // falls back to enterRoomById. A null type throws on unboxing.
        if (type.intValue() == 1) {
            activity.enterRoomByTypeFour(roomId);
        } else if (type.intValue() == 2) {
            activity.enterRoomByTypeSix(roomId);
        } else if (type.intValue() == 3) {
            activity.enterRoomByTypeEight(roomId);
        } else {
            activity.enterRoomById(roomId);
        }
    }
}

/*
 * Supplies the last-card view's data from the controller. Insurance state is always 0, and the
 * page getters return the room id and the room path.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.evsavel.starpoker.ui.pokertable.LastCardFragment;

class SeatInfoProvider implements LastCardFragment.LastCardDataSource {
    final HallGameController controller;

    SeatInfoProvider(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public int getInsuranceState() {
        return 0;
    }

    @Override
    public int getCurrentPage() {
        // Returns roomId, not a page number.
        return controller.roomId;
    }

    @Override
    public int getTotalPages() {
        // Returns roomPath, not a page count.
        return controller.roomPath;
    }
}

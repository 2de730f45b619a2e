/*
 * Supplies LastCardFragment with values read live from the table on each call. getInsuranceState
 * returns straddleMode, getCurrentPage returns roomId and getTotalPages returns roomPath.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.evsavel.starpoker.ui.pokertable.LastCardFragment;

class SeatValueProvider implements LastCardFragment.LastCardDataSource {

    final OmahaGameLogic table;

    SeatValueProvider(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public int getInsuranceState() {
        return table.straddleMode;
    }

    @Override
    public int getCurrentPage() {
        return table.roomId;
    }

    @Override
    public int getTotalPages() {
        return table.roomPath;
    }
}

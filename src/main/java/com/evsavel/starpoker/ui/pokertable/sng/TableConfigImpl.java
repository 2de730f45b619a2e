/*
 * Data source for the last-card fragment, backed by the controller's roomId and
 * AppHelper.getLastStatus(), with the insurance state fixed at 0. Each value is read at the moment
 * it is asked for.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.LastCardFragment;

class TableConfigImpl implements LastCardFragment.LastCardDataSource {
    final SngGameLogicController owner;

    TableConfigImpl(SngGameLogicController sngGameLogicController) {
        owner = sngGameLogicController;
    }

    @Override
    public int getCurrentPage() {
        return owner.roomId;
    }

    @Override
    public int getTotalPages() {
        return AppHelper.getLastStatus();
    }

    @Override
    public int getInsuranceState() {
        return 0;
    }
}

/*
 * Adapts MttGameLogicController to LastCardFragment's data source. The page getters return the
 * controller's roomId and roomPath, read on each call, and the insurance state is always 0.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.evsavel.starpoker.ui.pokertable.LastCardFragment;

class BlindInfoProvider implements LastCardFragment.LastCardDataSource {
    final MttGameLogicController owner;

    BlindInfoProvider(MttGameLogicController owner) {
        this.owner = owner;
    }

    @Override
    public int getCurrentPage() {
        return owner.roomId;
    }

    @Override
    public int getTotalPages() {
        return owner.roomPath;
    }

    @Override
    public int getInsuranceState() {
        return 0;
    }
}

package com.evsavel.starpoker.ui.pokertable;

/**
 * Each getter hands back a table field as is: ante, roomId and roomPath.
 */
class BlindInfoProvider implements LastCardFragment.LastCardDataSource {
    final TableController table;

    BlindInfoProvider(TableController table) {
        this.table = table;
    }

    @Override
    public int getInsuranceState() {
        return this.table.ante;
    }

    @Override
    public int getCurrentPage() {
        return this.table.roomId;
    }

    @Override
    public int getTotalPages() {
        return this.table.roomPath;
    }
}

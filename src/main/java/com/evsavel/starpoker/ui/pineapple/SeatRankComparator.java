package com.evsavel.starpoker.ui.pineapple;

import java.util.Comparator;

/**
 * Comparator that orders record items by descending buy-in when either
 * buy-in is zero, and otherwise by descending profit/loss.
 */
class SeatRankComparator implements Comparator {

    final PineappleGameEndActivity activity;

    SeatRankComparator(PineappleGameEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        PineappleGameEndActivity.RecordItem item1 = (PineappleGameEndActivity.RecordItem) o1;
        PineappleGameEndActivity.RecordItem item2 = (PineappleGameEndActivity.RecordItem) o2;
        // Zero buy-in sorts last: 200 against 0 returns -200; two zeros compare equal.
        if (item1.buyIn * item2.buyIn == 0) {
            return item2.buyIn - item1.buyIn;
        }
        // Higher profit comes first: 50 against -30 returns -80.
        return item2.profitLoss - item1.profitLoss;
    }
}

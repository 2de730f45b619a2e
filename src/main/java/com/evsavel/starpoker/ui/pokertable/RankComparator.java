/*
 * Orders GameEndActivity records for a ranking, with the highest first.
 */
package com.evsavel.starpoker.ui.pokertable;

import java.util.Comparator;

class RankComparator implements Comparator {
    final GameEndActivity activity;

    RankComparator(GameEndActivity activity) {
        this.activity = activity;
    }

    // Descending by buy-in when either entry has none, otherwise descending by profit
    @Override
    public int compare(Object first, Object second) {
        GameEndActivity.RecordItem left = (GameEndActivity.RecordItem)first;
        GameEndActivity.RecordItem right = (GameEndActivity.RecordItem)second;
        // Example: buy-ins of 0 and 200 give 200, so the entry with no buy-in sorts after. With
        // both buy-ins set and profits of 50 and -30, the result is -80, so the 50 comes first.
        return left.buyIn * right.buyIn == 0?right.buyIn - left.buyIn:right.profitLoss - left.profitLoss;
    }
}

/*
 * Orders WinPanel.WinCard objects by ascending rank (value % 13), casting the raw Comparator
 * arguments; WinCard.BY_RANK uses it.
 */
package com.evsavel.starpoker.ui.pokertable;

import java.util.Comparator;

final class CardRankComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByRank((WinPanel.WinCard) o1, (WinPanel.WinCard) o2);
    }
    public int compareByRank(WinPanel.WinCard o1, WinPanel.WinCard o2) {
        return o1.getRank() - o2.getRank();
    }
}

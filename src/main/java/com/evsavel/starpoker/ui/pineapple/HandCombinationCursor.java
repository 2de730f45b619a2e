/*
 * Keeps one resettable iterator per hand rank over the combinations a CombinationSource finds in a
 * set of cards. setHands must run first: it lets every source search the cards and then restarts
 * all iterators. Callers then step through a rank with hasNext and next, and resetCursor or
 * resetOthers rewind iterators back to the first combination.
 */
package com.evsavel.starpoker.ui.pineapple;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import poker.CombinationSource;
import poker.Card;

public class HandCombinationCursor {
    private HashMap<HandRank, RankCursor> cursors = new HashMap<>();

    public enum HandRank {
        OnePair, TwoPair, ThreeOfAKind,
        Straight, Flush, FullHouse, FourOfAKind,
        StraightFlush, RoyalStraightFlush
    }

    public void addCursor(HandRank rank, CombinationSource source) {
        RankCursor cursor = new RankCursor();
        cursor.source = source;
        // Adding the same rank twice replaces its earlier cursor.
        cursors.put(rank, cursor);
    }

    public void setHands(Card[] cards) {
        Collection<RankCursor> values = cursors.values();
        for (RankCursor cursor : values)
            cursor.source.findHands(cards);
        resetAllCursors();
    }

    public void resetAllCursors() {
        Collection<RankCursor> values = cursors.values();
        for (RankCursor cursor : values)
            cursor.iterator = cursor.source.iterator();
    }

    public boolean hasNext(HandRank handRank) {
        // The rank must have been added and its iterator created by setHands or a reset; otherwise
        // a null here throws NullPointerException.
        return cursors.get(handRank).iterator.hasNext();
    }

    public List<Card> next(HandRank handRank) {
        return cursors.get(handRank).iterator.next();
    }

    public void resetOthers(HandRank except) {
        Set<HandRank> keys = cursors.keySet();
        for (HandRank key : keys) {
            if (key != except)
                resetCursor(key);
        }
    }

    public void resetCursor(HandRank handRank) {
        RankCursor cursor = cursors.get(handRank);
        cursor.iterator = cursor.source.iterator();
    }

    public static class RankCursor {
        CombinationSource source;
        Iterator<List<Card>> iterator;
    }
}

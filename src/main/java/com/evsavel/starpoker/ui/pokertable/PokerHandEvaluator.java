/*
 * Classifies a hand into a category code, where a lower code means a stronger hand. Flushes are
 * checked first, then four of a kind and full house by rank counts, then straights, sets and
 * pairs.
 */
package com.evsavel.starpoker.ui.pokertable;

import java.util.Arrays;

public class PokerHandEvaluator {

    private static final int ROYAL_FLUSH     = 1;
    private static final int STRAIGHT_FLUSH  = 2;
    private static final int FOUR_OF_A_KIND  = 3;
    private static final int FULL_HOUSE      = 4;
    private static final int FLUSH           = 5;
    private static final int STRAIGHT        = 6;
    private static final int THREE_OF_A_KIND = 7;
    private static final int TWO_PAIR        = 8;
    private static final int ONE_PAIR        = 9;
    private static final int HIGH_CARD       = 10;

    public static int evaluate(int[] cards) {
        int n = cards.length;
        // Suit is value / 13 and rank is value mod 13, so card 27 is rank 1 of suit 2. Values must
        // lie in 0..51 to index a suit row. Each row holds at most seven ranks, with -1 marking an
        // empty slot.
        int[][] bySuit = {
                {-1, -1, -1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1, -1, -1}
        };
        int[] byRank = new int[n];
        int[] suitCounts = {0, 0, 0, 0};
        for (int i = 0; i < n; ++i) {
            int rank = (cards[i] + 13) % 13;
            int suit = cards[i] / 13;
            int bsIdx = suitCounts[suit]++;
            bySuit[suit][bsIdx] = rank;
            byRank[i] = rank;
        }

        for (int i = 0; i < bySuit.length; ++i) {
            int[] bs = bySuit[i];
            if (suitCounts[i] >= 5) {
                // Sorting moves the -1 slots to the front, so start skips them and the straight
                // check sees only this suit's ranks. A run topped by rank 12 gives ROYAL_FLUSH.
                Arrays.sort(bs);
                int start = 0;
                while (bs[start] == -1) {
                    start++;
                }
                int r = checkStraight(bs, start, bs.length - start);
                return r == 2 ? ROYAL_FLUSH : (r == 1 ? STRAIGHT_FLUSH : FLUSH);
            }
        }

        int[] byRankCount;
        {
            byRankCount = new int[13];
            for (int rank : byRank) byRankCount[rank]++;
        }

        int fourOfAKind = 0, threeOfAKind = 0, oneOrTwoPairs = 0;
        for (int count : byRankCount) {
            if (count == 4) fourOfAKind++;
            else if (count == 3) threeOfAKind++;
            else if (count == 2) oneOrTwoPairs++;
        }

        if (fourOfAKind > 0) {
            return FOUR_OF_A_KIND;
        } else if (threeOfAKind > 0 && oneOrTwoPairs > 0 || threeOfAKind >= 2) {
            return FULL_HOUSE;
        }

        Arrays.sort(byRank);
        // countDistinct compacts the sorted ranks in place so duplicates cannot break a run. For
        // example, 2,2,5,5,5,9,12 becomes 2,5,9,12 at the front with a count of 4.
        int distinctCount = countDistinct(byRank);
        int straight = checkStraight(byRank, 0, distinctCount);
        return straight != 0 ? STRAIGHT : threeOfAKind > 0 ? THREE_OF_A_KIND : oneOrTwoPairs > 1 ? TWO_PAIR : oneOrTwoPairs == 1 ? ONE_PAIR : HIGH_CARD;
    }

    /**
     * 0: not a straight
     * 1: straight
     * 2: straight ending with an ace
     */
    private static int checkStraight(int[] rs, int start, int len) {
        int result = 1;
        if (len < 5 || start + len > rs.length) {
            return 0;
        }

        int p1 = start + len - 1;
        // Slides a five-wide window down from the highest rank. In distinct sorted ranks, a gap of
        // exactly 4 means five consecutive ranks, such as 3,4,5,6,7.
        while (p1 - 4 >= start) {
            if (rs[p1] - rs[p1 - 4] == 4) {
                if (rs[p1] == 12) {
                    return 2;
                }
                return result;
            }
            p1--;
        }

        // Ace-low case: rank 12 is present together with ranks 0 through 3. For distinct ranks
        // 0,1,2,3,7,12 no window matches, but this check returns 1.
        if (rs[start + len - 1] == 12 && rs[start] == 0 && rs[start + 3] == 3) {
            return 1;
        }
        return 0;
    }

    private static int countDistinct(int[] array) {
        int distinct = 0;

        // Handle zero-length arrays as a special case

        if (array.length != 0) {

            // Zeroth element is always distinct

            int i = 0;
            ++distinct;

            // For each element in the array...

            for (int j = 0; i < array.length && j < array.length; ++j) {

                // If this differs from the last distinct element...

                if (array[i] != array[j]) {
                    array[++i] = array[j];
                    ++distinct;
                    // Increase the count
                }
            }
        }

        return distinct;
    }
}

package poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class HandSourcesTest {

    private static Card[] cards(int... indexes) {
        Card[] hand = new Card[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            hand[i] = new Card();
            hand[i].setIndex(indexes[i]);
        }
        return hand;
    }

    private static List<List<Card>> all(CombinationSource source, Card[] hand) {
        source.findHands(hand);
        List<List<Card>> hands = new ArrayList<List<Card>>();
        for (List<Card> h : source) {
            hands.add(h);
        }
        return hands;
    }

    @Test
    public void fullHousesPairATripleWithAPairOfAnotherRank() {
        // Three aces (rank 12) and three kings (rank 11) in different suits, plus a 2.
        Card[] hand = cards(12, 25, 38, 11, 24, 37, 0);
        List<List<Card>> houses = all(new FullHouseSource(), hand);
        // AAA with one of three KK pairs, and KKK with one of three AA pairs.
        assertEquals(6, houses.size());
        for (List<Card> house : houses) {
            assertEquals(5, house.size());
            assertNotEquals(house.get(0).getRank(), house.get(2).getRank());
            assertEquals(house.get(2).getRank(), house.get(4).getRank());
        }
    }

    @Test
    public void noFullHouseFromOneTripleAlone() {
        assertEquals(0, all(new FullHouseSource(), cards(12, 25, 38, 0, 14)).size());
    }

    @Test
    public void flushesAreAllFiveCardSubsetsOfASuit() {
        // Seven spades (indexes 0..12 are one suit) give C(7,5) hands; the other suit has four.
        Card[] hand = cards(0, 2, 4, 6, 8, 10, 12, 13, 15, 17, 19);
        assertEquals(21, all(new FlushSource(), hand).size());
    }

    @Test
    public void straightCountsTheAceLow() {
        // A, 2, 3, 4, 5 of one suit: the ace goes in front of the four-card run.
        List<List<Card>> straights = all(new StraightSource(), cards(0, 1, 2, 3, 12));
        assertEquals(1, straights.size());
        assertEquals(12, straights.get(0).get(0).getRank());
    }
}

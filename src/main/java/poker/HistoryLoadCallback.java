package poker;

import java.util.List;

/**
 * The filter FullHouseSource hands to its product of pairs and triples: each candidate is a pair
 * followed by a triple, and a full house needs the two to be of different ranks.
 */
class HistoryLoadCallback implements HandFilter {

    public boolean accept(List<Card> hand) {
        return hand.get(0).getRank() != hand.get(2).getRank();
    }
}

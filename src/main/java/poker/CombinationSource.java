package poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Provides iteration facilities for combinations in some hand
 */
public abstract class CombinationSource implements Iterable<List<Card>>{
    
    /**
     * Typed empty array for List.toArray, so the result is a Card[] rather than an Object[].
     */
    protected static Card[] EMPTY_HAND = {};
    
    /**
     * Defines common interface for all CombinationSources. These objects accept
     * a hand of maximum possible size and return iterators over various combinations
     * in that hand.
     * 
     * @param cards Cards form that we want to find combinations
     */
    abstract public void findHands(Card[] cards);
    
    /**
     * Sorts hand using given comparator. Does not modify hand.
     * 
     * @param hand Hand to sort
     * @param comparator comparator that specifies sorting order
     * @return sorted list of cards
     */
    ArrayList<Card> sortCards(Card[] hand, Comparator<Card> comparator){
        // The cards are copied into a new list, so the caller's array keeps its order.
        ArrayList<Card> sorted = new ArrayList<Card>();
        sorted.addAll(Arrays.asList(hand));
        Collections.sort(sorted, comparator);
        return sorted;
    }
    
    /**
     * Groups cards in a hand by suit. Cards in every group are sorted by index.
     * 
     * @param hand hand to group
     * @return list of lists of cards in each suit, grouped by those suits
     */
    ArrayList<ArrayList<Card>> groupBySuit(Card[] hand){
        // There is one slot per suit, indexed by Card.getSuit() from 0 to 3; a suit with no cards
        // stays an empty list.
        ArrayList<ArrayList<Card>> groups = new ArrayList<ArrayList<Card>>(4);
        for (int suit = 0; suit < 4; suit++){
            groups.add(new ArrayList<Card>(13));
        }
        for (Card card: hand){
            groups.get(card.getSuit()).add(card);
        }
        for (int i = 0; i < 4; i++){
            // Within one suit, index order is rank order, because index is suit * 13 + rank.
            Collections.sort(groups.get(i), new Card.IndexComparator());
        }
        return groups;
    }
    
    /**
     * Groups cards in a hand by rank.
     * 
     * @param hand hand to group
     * @return list of lists of cards in each rank, grouped by those ranks
     */
    ArrayList<ArrayList<Card>> groupByRank(Card[] hand){
        // There is one slot per rank, 0 to 12; cards in a slot keep the order they had in hand.
        ArrayList<ArrayList<Card>> groups = new ArrayList<ArrayList<Card>>(13);
        for (int rank = 0; rank < 13; rank++){
            groups.add(new ArrayList<Card>());
        }
        for (Card card: hand){
            groups.get(card.getRank()).add(card);
        }
        return groups;
    }
    
}

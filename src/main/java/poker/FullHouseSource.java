package poker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * FullHouseSource extracts full house hands from poker card list.
 */
public class FullHouseSource extends CombinationSource {
    
    private ArrayList<Card[]> hands = new ArrayList<Card[]>();
    
    /**
     * Parses array of cards and picks up all groups of two or more cards of the
     * same rank for later extracting hands from those groups.
     * 
     * Groups are inserted at the beginning of internal data structure, so higher
     * ranks come first.
     * 
     * @param cards Hand to parse
     */
    public void findHands(Card[] cards){
        hands.clear();
        for (ArrayList<Card> group: groupByRank(cards)){
            if (group.size() >= 2){
                Card[] groupCards = (Card[])group.toArray(EMPTY_HAND);
                // Inserting at the front reverses the rank order, so the highest rank group comes
                // first.
                hands.add(0,groupCards);
            }
        }
    }
    
    /**
     * Returns iterator over all full houses found in the hand given to this object
     * in the last call to findHands.
     *  To do so it takes all pairs and triples of the found groups and attempts to
     * construct a full house from any combination of them.
     * 
     * @return iterator over all full house hands
     */
    public Iterator<List<Card>> iterator(){
        // pairs and triples are chained separately and combined by the product iterator
        List<Iterable<List<Card>>> iterators = new LinkedList<Iterable<List<Card>>>();
        List<Iterable<List<Card>>> twoPairs = new LinkedList<Iterable<List<Card>>>();
        List<Iterable<List<Card>>> threes = new LinkedList<Iterable<List<Card>>>();
        for (Card[] group: hands){
            // Any group of two or more can supply the pair, but only groups of three or more can
            // supply the triple.
            twoPairs.add(new Combinations(group,2));
            if (group.length > 2){
                threes.add(new Combinations(group,3));
            }
        }
        iterators.add(new ChainedIterable(twoPairs));
        iterators.add(new ChainedIterable(threes));
        // Each candidate is a pair followed by a triple, with the pair varying fastest. The pair
        // and the triple may come from the same rank group, and every candidate goes through the
        // given filter. If no group has three cards, the product is empty.
        return new ProductIterator(iterators,new HistoryLoadCallback());
    }
    
}

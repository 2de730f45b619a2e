package poker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * TwoPairSource  is a CombinationSource that returns iterators over
 * hands that form two pairs.
 */
public class TwoPairSource extends CombinationSource{
    
    private ArrayList<ArrayList<Card>> groups = new ArrayList<ArrayList<Card>>();
    
    /**
     * Parse out cards of pairs in the given array and stores them internally.
     * This means that all cards are taken from groups of 2 or more.
     * 
     * @param cards hand to parse
     */
    @Override
    public void findHands(Card[] cards){
        groups.clear();
        for (ArrayList<Card> group: groupByRank(cards)){
            if (group.size() >= 2){
                // Groups are added in ascending rank order.
                groups.add(group);
            }
        }
    }
    
    /**
     * Method returns iterator over all pairs found in hand passed to findhands()
     * 
     * @return Iterator over pairs
     */
    @Override
    public Iterator<List<Card>> iterator(){
        return new TwoPairIterator();
    }
    
    /**
     * All hands are generated iteratively with two inner iterators. One spits out
     * combinations of two rank groups, while another spits out the product of the
     * pairs available in each of the two chosen groups. For each outer combination
     * all inner combinations are exhausted.
     */
    private class TwoPairIterator implements Iterator{
        
        Iterator<List<Iterable<List<Card>>>> outerIterator;
        Iterator<List<Card>> innerIterator;
        
        TwoPairIterator(){
            List<Iterable<List<Card>>> cards = new LinkedList<Iterable<List<Card>>>();
            for (ArrayList<Card> group: groups){
                // Each source hands out the pairs of one rank, and ProductIterator re-calls
                // iterator() on them, which Combinations supports.
                cards.add(new Combinations<Card>(group,2));
            }
            if (groups.size() > 0){
                // The outer iterator picks every pair of distinct ranks; with fewer than two ranks
                // it yields nothing and innerIterator stays null.
                outerIterator = new Combinations<Iterable<List<Card>>>(cards,2).iterator();
                if (outerIterator.hasNext()){
                    // The two chosen sources are copied into a List of the type ProductIterator
                    // takes; the product joins one pair from each into a 4-card hand. Ranks with 3
                    // and 2 cards give 3 * 1 = 3 hands.
                    List<Iterable<List<Card>>> currentCards = new ArrayList<Iterable<List<Card>>>();
                    currentCards.addAll(outerIterator.next());
                    innerIterator = new ProductIterator(currentCards,null);
                }
            }
        }
        
        public boolean hasNext(){
            return (outerIterator != null && outerIterator.hasNext()) || 
                    (innerIterator != null && innerIterator.hasNext());
        }
        
        public Object next(){
            return nextHand();
        }
        
        public List<Card> nextHand(){
            List<Card> hand =  innerIterator.next();
            advance();
            return hand;
        }
        
        public void remove(){
            throw new UnsupportedOperationException("unsupported operation");
        }
        
        /**
         * Look whether inner iterator goes over it's combinations and should 
         * move to a new outer combination
         */
        private void advance(){
            // The next rank pair is loaded only when the current one is exhausted.
            if (!innerIterator.hasNext() && outerIterator.hasNext()){
                List<Iterable<List<Card>>> currentCards = new ArrayList<Iterable<List<Card>>>();
                currentCards.addAll(outerIterator.next());
                innerIterator = new ProductIterator(currentCards,null);
            }
        }
        
    }
}

package poker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * This combitorial source returns only one possible combination of maximum length
 * containing straight flush containing cards of the ranks 10, Jack, Queen, King, Ace.
 * In other words, this source implements special rules for the type of hand described.
 */
public class RoyalFlushSource extends CombinationSource {
    
    private ArrayList<List<Card>> results = new ArrayList<List<Card>>();
    
    public Iterator<List<Card>> iterator(){
        return new ResultIterator();
    }
    
    /**
     * Look through a hand for Royal Flush cards and store them in internal data structure.
     * 
     * @param cards hand to parse
     */
    public void findHands(Card[] cards){
        results.clear();
        // sorted is local and never changed afterwards, so the subList views stored below stay
        // valid.
        ArrayList<Card> sorted = sortCards(cards,new Card.IndexComparator());
        for (int i = 0; i < sorted.size(); i++){
            // Rank 12 is the ace.
            if (sorted.get(i).getRank() == 12){
                int j = i - 4;
                if (j >= 0){
                    // Cards are sorted by index, so in a hand without repeated cards, a same-suit
                    // rank 8 card four places back means positions j to i hold ranks 8 to 12 of
                    // one suit. For example, indexes 47 to 51 are suit 3.
                    if (sorted.get(j).getSuit() == sorted.get(i).getSuit() && 
                            sorted.get(j).getRank() == 8){
                        results.add(sorted.subList(j,i+1));
                    }
                }
            }
        }
    }
    
    /**
     * Iterator over hands found in the last findHand call to containing object. This
     * object can return 0 or 1 values, so the iterator just tracks the elements
     * it has already returned to determine next element or throw a NoSuchElementException.
     */
    private class ResultIterator implements CardListIterator {
        
        private int remaining;
        
        ResultIterator(){
            // results holds one entry for each suit that has the run, and they are returned in
            // that order.
            remaining = results.size();
        }
        
        
        public boolean hasNext(){
            return remaining != 0;
        }
        
        public List<Card> next(){
            return nextHand();
        }
        
        public List<Card> nextHand(){
            if (remaining == 0){
                throw new NoSuchElementException();
            }
            // size - remaining walks from the first result to the last.
            return results.get(results.size() - remaining--);
        }
        
        public void remove(){
            throw new UnsupportedOperationException("remove not supported!");
        }
        
    }
}

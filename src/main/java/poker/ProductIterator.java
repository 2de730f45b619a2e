/*
 * Yields every combination that takes one list from each source, joined into one hand, in odometer
 * order with the first source changing fastest. The constructor opens one iterator per source and
 * computes the first hand at once. Each later hand is computed ahead of time into current, which
 * hasNext checks. Hands the optional filter rejects are skipped. If any source is empty at the
 * start, no hands are produced.
 */
package poker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Returns the Cartesian product of an arbitrary number of iterables over card lists,
 * optionally filtering output. Supports no removing of items.
 */
public class ProductIterator implements CardListIterator {
    
    private List<Iterator<List<Card>>> iterators = new LinkedList<Iterator<List<Card>>>();
    /**
     * Position i holds the list last taken from the iterator at position i. The list stays empty
     * until the first hand is built.
     */
    private List<List<Card>> currentParts = new LinkedList<List<Card>>();
    private List<Iterable<List<Card>>> sources;
    private HandFilter filter;
    /**
     * The next hand to hand out, computed in advance; null means iteration has ended.
     */
    private List<Card> current;
    private boolean hasMore;
    
    
    public void remove(){
        throw new UnsupportedOperationException("not supported!");
    }
    
    
    public List<Card> next(){
        return nextHand();
    }
    
    /**
     * Creates iterator object with an optional filter
     * @param sources iterables over sources to build on
     * @param filter filter for produced hands, or <code>null</code> for none
     */
    ProductIterator(List<Iterable<List<Card>>> sources, HandFilter filter){
        this.sources = sources;
        this.filter = filter;
        start();
        advance();
    }
    
    public boolean hasNext(){
        return current != null;
    }
    
    /**
     * Returns the precomputed hand, then computes the one after it. Once iteration has ended this
     * returns null instead of throwing.
     */
    public List<Card> nextHand(){
        List<Card> next = current;
        advance();
        return next;
    }
    
    private void start(){
        hasMore = true;
        for (Iterable<List<Card>> source: sources){
            Iterator<List<Card>> iterator = source.iterator();
            if (iterator.hasNext()){
                iterators.add(iterator);
            }
            else {
                hasMore = false;
            }
        }
    }
    
    /**
     * Computes next hand including all elements
     */
    private List<Card> computeNext(){
        if (!hasMore){
            return null;
        }
        // First call: take the first element of every source.
        if (currentParts.size() == 0){
            for (Iterator iterator: iterators){
                currentParts.add((List<Card>)iterator.next());
            }
            return combineCurrent();
        }
        for (int i = 0; i < iterators.size(); i++){
            if (iterators.get(i).hasNext()){
                currentParts.set(i,(List<Card>)iterators.get(i).next());
                return combineCurrent();
            } 
            else {
                // Wraps this digit by restarting its source and taking its first element, then
                // carries on to the next position. Example: sources [a1,a2] and [b1,b2] give a1b1,
                // a2b1, a1b2, a2b2. After that every position wraps and the loop ends.
                iterators.set(i,sources.get(i).iterator());
                currentParts.set(i,(List<Card>)iterators.get(i).next());
            }
        }
        return null;
    }
    
    private List<Card> combineCurrent(){
        int totalLength = 0;
        for (List<Card> part: currentParts){
            totalLength += part.size();
        }
        List<Card> hand = new ArrayList<Card>(totalLength);
        for (List<Card> part: currentParts){
            hand.addAll(part);
        }
        return hand;
    }
    
    private void advance(){
        List<Card> next = computeNext();
        while (true){
            if (next == null){
                // Clearing hasMore makes later computeNext calls return null at once, so the
                // wrapped parts never start a second pass.
                hasMore = false;
                break;
            }
            // A null filter accepts every hand; otherwise rejected hands are skipped until one
            // passes or the product runs out.
            if (filter == null || filter.accept(next)){
                break;
            }
            next = computeNext();
        }        
        current = next;
    }
    
}

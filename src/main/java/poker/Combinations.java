package poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * General container for fixed-size combinations of collection elements
 */
public class Combinations <T> implements Iterable<List<T>> {
    
    private List<T> cards;
    private int size;
    
    /**
    *  Saves array for later iteration 
    * @param cards given object which represents the WHOLE hand
    * @param size size of the combinations
    */
    Combinations(T[] cards, int size){
        this(Arrays.asList(cards),size);
    }

    Combinations(Collection<T> collection, int size){
        // The elements are copied, so later changes to the given collection do not affect
        // iteration.
        cards = new ArrayList<T>(collection.size());
        cards.addAll(collection);
        this.size = size;
    }
        
    /**
     *  gets Iterator over all subsets of the given size
     * @return Iterator
     */
    public Iterator<List<T>> iterator(){
        return new SubsetIterator();
    }

    /**
     * The inner class does all iteration for this iterable
     * 
     * Operates with set bitmask of combination indicating which cards should be included
     * in current subset, and moves it to the next combination until the end is reached.
     */
    public class SubsetIterator implements Iterator {
        
        private boolean hasMore;
        private boolean [] chosen;
        
        SubsetIterator(){
            // Asking for more elements than there are yields no subsets, while size 0 yields one
            // empty subset.
            if (cards == null || size > cards.size()){
                hasMore = false;
            }
            else {
                hasMore = true;
                chosen = new boolean[cards.size()];
                // The first mask chooses the last size elements, e.g. 00111 for 5 elements and
                // size 3.
                Arrays.fill(chosen,chosen.length - size, chosen.length,true);
            }
        }
        
        public boolean hasNext(){
            return hasMore;
        }
        
        public Object next(){
            return nextSubset();
        }
        
        /**
         * Each subset keeps the order of the elements, and this throws once the subsets are
         * exhausted.
         */
        public List<T> nextSubset(){
            if (!hasMore){
                throw new IllegalStateException("no more elements!");
            }
            ArrayList<T> subset = new ArrayList<T>(size);
            for (int i = 0; i < chosen.length; i++){
                if (chosen[i]){
                    subset.add(cards.get(i));
                }
            }
            advanceMask();
            return subset;
        }

        public void remove(){
            throw new UnsupportedOperationException("unsupported operation!");
        }
        
        /**
         * Finds next valid bitmask
         */
        private void advanceMask(){
            // Finds the first chosen element after the first unchosen one and moves it one place
            // left; the leading run of chosen elements is then packed right behind it. For 5
            // elements and size 3 the masks go 00111, 01011, 10011, 01101, and so on to 11100,
            // giving C(5,3) = 10 masks.
            boolean started = false;
            int leading = 0;
            for (int i = 0; i < chosen.length; i++){
                if (started){
                    if (chosen[i]){
                        chosen[i-1] = true;
                        chosen[i] = false;
                        // the leading run of chosen elements moves right behind the moved one
                        for (int j = 0; j < leading; j++){
                            chosen[j] = false;
                        }
                        for (int j = i - 1 - leading; j < i - 1; j++){
                            chosen[j] = true;
                        }
                        return;
                    }
                }
                else {
                    if (chosen[i]){
                        leading++;
                        continue;
                    }
                    started = true;
                }
            }
            // No chosen element follows an unchosen one, so every chosen element is packed at the
            // front (e.g. 11100), and that was the last subset.
            hasMore = false;
        }        
    }   
}

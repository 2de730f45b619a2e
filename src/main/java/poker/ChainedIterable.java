package poker;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Iterates over several iterables. Does not support remove.
 */
public class ChainedIterable <T> implements Iterable<List<T>> {
    
    private List<Iterable<List<T>>> iterables = new LinkedList<Iterable<List<T>>>();
    
    /**
     * @param sources Iterables whose sub-iterables to chain. Each iterable is iterated 
     * only when all previous iterables are exhausted.
     */
    ChainedIterable(Iterable<Iterable<List<T>>> sources){
        // The sources are copied into this object's own list, so later additions to the given
        // collection are not seen.
        iterables.clear();
        for (Iterable<List<T>> source: sources){
            iterables.add(source);
        }
    }
        
    /**
     * @return iterator over all lists in the chained iterables.
     */
    public Iterator<List<T>> iterator(){
        return new ChainIterator();
    }
    
    /**
     * The inner class that actually does all work
     */
    private class ChainIterator implements Iterator {
        
        Iterator<Iterable<List<T>>> outerIterator;
        Iterator<List<T>> innerIterator;
        
        ChainIterator(){
            outerIterator = iterables.iterator();
            // With no sources, innerIterator stays null and hasNext reports false.
            if (outerIterator.hasNext()){
                innerIterator = outerIterator.next().iterator();
            }
        }
        
        public boolean hasNext(){
            while (innerIterator != null && !innerIterator.hasNext() && outerIterator.hasNext()){
                innerIterator = outerIterator.next().iterator();
            }
            return innerIterator != null && innerIterator.hasNext();
        }
        
        /**
         * This is a raw Iterator, so next returns Object; nextElement returns the typed list.
         */
        public Object next(){
            return nextElement();
        }

        /**
         * When the current iterable is exhausted, this moves on to the next one; callers must
         * check hasNext first.
         */
        public List<T> nextElement(){
            List<T> cards;
            if (innerIterator.hasNext()){
                cards = innerIterator.next();
            } 
            else {
                while (!innerIterator.hasNext()){
                    innerIterator = outerIterator.next().iterator();
                }
                cards = innerIterator.next();
            }
            return cards;
        }

	public void remove(){
            throw new UnsupportedOperationException("can't remove!");
        }
        
    }
    
}

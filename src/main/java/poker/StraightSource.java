package poker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * StraightSource extracts hands from a hand of cards by parsing consecutive
 * sequences of cards of the same suit sorted in order of index.
 */
public class StraightSource extends CombinationSource {
    
    private ArrayList<List<Card>> runs;
    
    public StraightSource(){
        runs = new ArrayList<List<Card>>();
    }
    
    /**
     * Looks for straights in the supplied hand. This means looking for 
     * consecutive 5 or more cards, and for the lowest straight with the ace counted low
     * 
     * @param cards hand to parse
     */
    public void findHands(Card[] cards){
        runs.clear();
        // Runs are built within one suit; groupBySuit sorts each suit by index, so consecutive
        // indexes are consecutive ranks.
        ArrayList<ArrayList<Card>> groups = groupBySuit(cards);
        for (ArrayList<Card> group: groups){
            addRuns(group);
        }
    }
    
    
    /**
     * Returns Iterator over all straights found in the last invocation to findHands
     * 
     * @return iterator over such hands
     */
    public Iterator<List<Card>> iterator(){
        return new StraightIterator();
    }
    
    /**
     * Parse given group of cards to check for runs of 5 or more consecutive cards.
     * The card sequence is also checked for containing the lowest run, where the ace
     * counts as the lowest card.
     * Pre-condition: all Card entries belong to same suit and are sorted by index.
     * @param cards List of Cards to take runs from.
     */
    private void addRuns(ArrayList<Card> cards){
        int size = cards.size();
        // A full suit forms one run of all 13 cards; addRun also prepends its ace, giving 14
        // cards.
        if (size == 13){
            addRun(cards,0,size);
        }
        else {
            int i = 0,j;
            while (i < size){
                j = i+1;
                int startIndex = cards.get(i).getIndex();
                // j stops at the first card whose index breaks the sequence that starts at i.
                while (j < size && (cards.get(j).getIndex() - startIndex) == (j - i)){
                    j++;
                }
                // A run of five or more is stored. A run of exactly four starting at rank 0 (the
                // 2) is also stored when the suit holds an ace, which addRun puts in front as
                // ranks 12, 0, 1, 2, 3.
                if (j - i >= 5){
                    addRun(cards,i,j);
                }
                else if (i == 0 && j - i == 4 && 
                        cards.get(i).getRank() == 0 && cards.get(cards.size() - 1).getRank() == 12){
                    addRun(cards,i,j);
                }
                i = j;
            }
        }
    }
    
    /**
     * Stores sublist of cards from a hand into internal data structure.
     * 
     * @param cards list to subset
     * @param from index to start at
     * @param to index to stop at
     */
    private void addRun(ArrayList<Card> cards, int from, int to){
        // The two extra slots leave room for a prepended ace.
        ArrayList<Card> run = new ArrayList<Card>(to - from + 2);
        run.addAll(cards.subList(from,to));
        // Ace-low case: if the run starts at rank 0 and the suit has an ace, the ace goes first,
        // so a 2-to-6 run becomes A, 2, 3, 4, 5, 6.
        if (from == 0 && cards.get(from).getRank() == 0 && cards.get(cards.size() - 1).getRank() == 12){
            run.add(0,cards.get(cards.size() - 1));
        }
        runs.add(run);
    }
    
    /**
     * Inner class which carries out actual iteration for StraightSource
     * iterator. This iterator calculates all possible straights from all the runs
     * found in the hand the CombinationSource object was supplied with.
     */
    private class StraightIterator implements CardListIterator {
        
        int outerIndex = -1;
        int innerIndex = -1;
        
        StraightIterator(){
            if (runs.size() > 0){
                outerIndex = 0;
                // Iteration starts at the highest 5-card window, since each run is in ascending
                // order.
                innerIndex = runs.get(outerIndex).size() - 5;
            }
        }
        
        public boolean hasNext(){
            return outerIndex != -1;
        }
        
        public List<Card> next(){
            return nextRun();
        }
        
        
        public List<Card> nextRun(){
            if (outerIndex == -1){
                throw new NoSuchElementException("enumeration end");
            }
            List<Card> subList;
            // This returns a view into the stored run, not a copy.
            subList = runs.get(outerIndex).subList(innerIndex,innerIndex+5);
            advance();
            return subList;
        }
        
        public void remove(){
            throw new UnsupportedOperationException("remove not supported!");
        }
        
        /**
         * Advances indices to their next state
         */
        private void advance(){
            if (outerIndex == -1){
                throw new IllegalStateException("can't move to next!");
            }
            // Windows are visited from highest to lowest; a run of 7 gives windows starting at 2,
            // 1 and 0, and then the next run begins.
            innerIndex--;
            if (innerIndex < 0){
                outerIndex++;
                if (outerIndex >= runs.size()){
                    outerIndex = -1;
                }
                else {
                    innerIndex = runs.get(outerIndex).size() - 5;
                }
            }
        }
    }
}

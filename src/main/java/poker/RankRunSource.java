package poker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * RankRunSource iterates over hands that can be dealt in any card rank sequence
 *  that is long enough for at least one hand
 */
public class RankRunSource extends CombinationSource {
    
    ArrayList<ArrayList<ArrayList<Card>>> groups;
    
    /**
     * Parse cards in a hand by rank and store the runs of ranks found.
     * 
     * @param cards Card array to parse
     */
    public void findHands(Card[] cards){
        // groups stays null until the first run is stored.
        if (groups != null){
            groups.clear();
        }
        addRuns(groupByRank(cards));
    }
    
    /**
     * Returns Iterator over all 5-card long 'straights' matching parameters
     * in the hand taken during last call to findHands
     * 
     * @return iterator over such hands
     */
    public Iterator<List<Card>> iterator(){
        return new RankRunIterator();
    }
    
    
    /**
     * Finds runs of at least five in the ranks extracted from hand.
     * 
     * @param byRank cards extracted from the original hand, split in 13 groups by rank
     */
    private void addRuns(ArrayList<ArrayList<Card>> byRank){
        int size = byRank.size();
        int i = 0;
        // Ranks with no cards are skipped; if every rank is empty, nothing is stored.
        while(i < size && byRank.get(i).size() == 0){
            i++;
        }
        if (i == size){
            return;
        }
        else {
            while (i < size){
                int j = i+1;
                // j stops at the first rank after i that has no cards.
                while (j < size && byRank.get(j).size() > 0){
                    j++;
                }
                // Runs spanning five or more ranks are stored. A four-rank run starting at rank 0
                // (the 2) is also stored when the ace rank has cards, and addRun puts the ace
                // group in front.
                if (j - i >= 5){
                    addRun(byRank,i,j);
                }
                else if (i == 0 && j - i == 4 &&
                        byRank.get(i).size() > 0 && byRank.get(byRank.size() - 1).size() > 0){
                    addRun(byRank,i,j);
                }
                i = j;
            }
        }
    }
    
    /**
     * Extracts a piece of hand List from a hand list and stores it internally
     * 
     * @param byRank cards split in groups by rank
     * @param from index in byRank to start at
     * @param to index in byRank to stop at
     */
    private void addRun(ArrayList<ArrayList<Card>> byRank, int from, int to){
        // A run is a list of rank groups rather than cards; the two extra slots leave room for a
        // prepended ace group.
        ArrayList<ArrayList<Card>> run = 
                new ArrayList<ArrayList<Card>>(to - from + 2);
        run.addAll(byRank.subList(from,to));
        if (from == 0 && byRank.get(from).size() > 0 && byRank.get(byRank.size() - 1).size() > 0){
            run.add(0,byRank.get(byRank.size() - 1));
        }
        if (groups == null){
            groups = new ArrayList<ArrayList<ArrayList<Card>>>();
        }
        groups.add(run);
    }
    
    /**
     * Private iterator that carries out the main work of iterating over found hands
     */
    private class RankRunIterator implements Iterator{
        
        private Iterator<List<Card>> currentRun;
        private int groupIndex = -1;
        private int windowStart = -1;
        
        RankRunIterator(){
            if (groups != null && groups.size() > 0){
                moveToGroup(0);
            }
        }
        
        public boolean hasNext(){
            // This is true while the current window has more hands, or while a lower window or a
            // later group remains.
            return groupIndex >= 0 && groupIndex < groups.size() &&
                    ((currentRun != null && currentRun.hasNext()) ||
                    (groupIndex < groups.size() - 1 || windowStart > 0));
        }
        
        public Object next(){
            return nextHand();
        }
        
        public List<Card> nextHand(){
            List<Card> hand = currentRun.next();
            advance();
            return hand;
        }
        
        public void remove(){
            throw new UnsupportedOperationException("unsupported operation");
        }
        
        /**
         * Moves to the next window or the next group once the current product
         * is exhausted.
         */
        private void advance(){
            if (!currentRun.hasNext()){
               // Once the current window is exhausted, this steps one window lower, or moves to
               // the next group after window 0.
               if (windowStart <= 0){
                   moveToGroup(groupIndex + 1);
               }
               else {
                   loadWindow(windowStart - 1);
               }
            }
        }
        
        /**
         * Move to the given rank group in the object's rank list.
         */
        private void moveToGroup(int index){
            groupIndex = index;
            // Past the last group, groupIndex becomes -1, which hasNext reads as the end.
            if (groupIndex >= groups.size()){
                groupIndex = -1;
            }
            else {
                // Each group starts at its highest window, since rank groups are in ascending rank
                // order.
                loadWindow(groups.get(index).size() - 5);
            }
        }
        
        /**
         * Interrupt producing hands for the current card group to move to the 
         * specified window within it
         */
        private void loadWindow(int windowStart){
            this.windowStart = windowStart;
            List<Iterable<List<Card>>> currentWindow = new LinkedList<Iterable<List<Card>>>();
            for (int i = windowStart; i < windowStart + 5; i++){
                // One card is chosen from each of five consecutive ranks; ranks holding 2, 1, 1, 1
                // and 2 cards give 2 * 1 * 1 * 1 * 2 = 4 hands per window.
                currentWindow.add(new Combinations<Card>(groups.get(groupIndex).get(i),1));
            }
            currentRun = new ProductIterator(currentWindow,null);
        }
    }
}

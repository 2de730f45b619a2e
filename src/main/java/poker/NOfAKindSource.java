package poker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * NofAKindSource is a CombinationSource which extract hands by cards of same rank. 
 */
public class NOfAKindSource extends CombinationSource {

    private ArrayList<ArrayList<Card>> groups = new ArrayList<ArrayList<Card>>();
    private int minSize;
    
    public NOfAKindSource(int minSize){
        this.minSize = minSize;
    }
    
    /**
     * Parse cards in a hand by rank. Only ranks with minSize or more cards are
     * stored.
     * 
     * @param cards Card array to parse
     */
    public void findHands(Card[] cards){
        groups.clear();
        for (ArrayList<Card> group: groupByRank(cards)){
            if (group.size() >= minSize){
                // Inserting at the front puts the highest qualifying rank first.
                groups.add(0,group);
            }
        }
    }
    
    /**
     * Returns Iterator over all n-card long hands matching parameters
     * in the most recent last call to findHands
     * 
     * @return iterator over such hands
     */
    public Iterator<List<Card>> iterator(){
        List<Combinations<Card>> iterableList = new LinkedList<Combinations<Card>>();
        for (ArrayList<Card> group: groups){
            // Each group yields all of its minSize-card subsets; with minSize 2, three queens give
            // 3 pairs.
            iterableList.add(new Combinations(group,minSize));
        }
        return new ChainedIterable(iterableList).iterator();
    }

}

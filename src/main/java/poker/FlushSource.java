package poker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * FlushSource is a CombinationSource which extracts hands from cards dealt by 
 * separating suits. 
 */
public class FlushSource extends CombinationSource {
    
    private ArrayList<ArrayList<Card>> groups = new ArrayList<ArrayList<Card>>();
    
    /**
     * Parse through cards to form the cardgroups. Only suits with 5 or more cards
     * are stored
     * 
     * @param cards hand to parse
     */
    public void findHands(Card[] cards){
        groups.clear();
        for (ArrayList<Card> group: groupBySuit(cards)){
            // Only a suit with five or more cards can hold a flush.
            if (group.size() >= 5){
                groups.add(group);
            }
        }
    }
    
    /**
     * Returns iterator over internally accumulated collection of all hands
     * that form a flush
     * 
     * @return iterator over all such hands
     */
    public Iterator<List<Card>> iterator(){
        List<Iterable<List<Card>>> combinationSources = new LinkedList<Iterable<List<Card>>>();
        for (ArrayList<Card> group: groups){
            // Each qualifying suit yields all of its 5-card subsets in index order; seven hearts
            // give C(7,5) = 21 hands.
            combinationSources.add(new Combinations(group,5));
        }
        return new ChainedIterable<Card>(combinationSources).iterator();
    }

}

package poker;

import java.util.List;

/**
 * Implementations of this filter are used to filter set of 5-card hands while
 *  iterating over collection of these hands
 */
public interface HandFilter {
    
    /**
     * Determines if a hands fulfills the criteria and should be included
     *  in resulting collection 
     * @param hand hand to test
     * @return <code>true</code> if hand meets criteria
     */
    public boolean accept(List<Card> hand);
    
}

package poker;

import java.util.Iterator;
import java.util.List;

/**
 * An iterator that iterates over lists of <code>Card</code>s, which is what many 
 *  poker-related algorithms iterate over. Common features of this iterator is that it does not
 * implement <code>Iterator.remove</code> method and the elements generally overlap.
 */
public interface CardListIterator extends Iterator<List<Card>> {}

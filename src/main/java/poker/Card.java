/*
 * Represents one of 52 playing cards by a single index from 0 to 51. setIndex derives the suit as
 * index / 13 and the rank as index % 13. Equality and hashing depend on the index alone. The
 * symbol methods turn suit and rank into short text, and the three nested comparators order cards
 * by rank, suit or index.
 */
package poker;

import java.security.InvalidParameterException;
import java.util.Comparator;

/**
 * Data class thoroughly describing a card.
 * 
 */
public class Card {
    
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_7 = 7;
    public static final int VALUE_8 = 8;
    public static final int VALUE_9 = 9;
    public static final int VALUE_10 = 10;
    public static final int VALUE_11 = 11;
    public static final int VALUE_12 = 12;
    public static final int VALUE_13 = 13;
    
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    
    /**
     * Only setIndex writes these three fields. Until it is called all stay 0, so an unset card
     * reports suit 0 and rank 0 and equals any card of index 0.
     */
    private int index;
    private int suit;
    private int rank;
    
    public boolean equals(Object o){
        return (o instanceof Card) && (((Card)o).index == this.index);
    }
    
    public int hashCode(){
        return index;
    }
    
    public String toString(){
        return "(i:" + index + " " + getSuitSymbol() + getRankSymbol() + ')';
    }
    
    /**
     * The range check runs before any field changes, so a rejected index leaves the card as it
     * was. Example: index 27 gives suit 27 / 13 = 2 ("H") and rank 27 % 13 = 1, shown as "3".
     */
    public void setIndex(int index){
        if (index < 0 || index > 51){
            throw new InvalidParameterException("index out of range");
        }
        this.index = index;
        this.suit = index / 13;
        this.rank = index % 13;
    }
    
    public int getIndex(){
        return this.index;
    }
    
    public int getSuit(){
        return this.suit;
    }
    
    public String getSuitSymbol(){
        String[] symbols = {"D","C","H","S"};
        return symbols[getSuit()];
    }
    
    
    public int getRank(){
        return this.rank;
    }
    
    /**
     * Ranks 0 to 8 print as rank + 2, so rank 8 gives "10". Ranks 9 to 12 index the faces array,
     * so rank 12 gives "A".
     */
    public String getRankSymbol(){
        if (getRank() < 9){
            return String.valueOf(getRank() + 2);
        } 
        else {
            String[] faces = {"J","Q","K","A"};
            return faces[getRank() - 9];
        }
    }
    
    public static class RankComparator implements Comparator {
        
        public int compare(Object o1, Object o2){
            return compareByRank((Card)o1, (Card)o2);
        }
        
        public int compareByRank(Card c1, Card c2){
            // Subtraction cannot overflow because ranks lie in 0 to 12; the order is ascending,
            // lowest rank first.
            return c1.getRank() - c2.getRank();
        }
        
    }
    
    public static class SuitComparator implements Comparator {
        
        public int compare(Object o1, Object o2){
            return compareBySuit((Card)o1, (Card)o2);
        }
        
        public int compareBySuit(Card c1, Card c2){
            return c1.getSuit() - c2.getSuit();
        }
    }
    
    
    public static class IndexComparator implements Comparator {
        
        public int compare(Object o1, Object o2){
            return compareByIndex((Card)o1, (Card)o2);
        }
        
        public int compareByIndex(Card c1, Card c2){
            return c1.index - c2.index;
        }
    }
    
}

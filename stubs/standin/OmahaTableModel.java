package standin;

import com.evsavel.starpoker.ui.pokertable.PokerHandEvaluator;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * STAND-IN GAME SERVER (not the real server): an Omaha table on the cash table's model. Each seat in the hand
 * gets four hole cards (card1, card2 of {@link TableModel.Seat} and two more kept here), and a hand is made of
 * exactly two of them with exactly three board cards.
 */
public class OmahaTableModel extends TableModel {

    /** A seat's third and fourth hole cards. */
    private final Map<Seat, int[]> moreCards = new IdentityHashMap<>();

    public OmahaTableModel(StandInState.Room room, int seatCount, int smallBlind, int ownerId) {
        super(room, seatCount, smallBlind, ownerId);
    }

    @Override
    protected void dealMore() {
        moreCards.clear();
        for (Seat s : seats) {
            if (s != null && s.inHand) {
                moreCards.put(s, new int[]{deck.remove(0), deck.remove(0)});
            }
        }
    }

    /** The four hole cards of a seat; -1 for none. */
    public int[] holeCards(Seat s) {
        int[] more = s == null ? null : moreCards.get(s);
        if (more == null) {
            return new int[]{-1, -1, -1, -1};
        }
        return new int[]{s.card1, s.card2, more[0], more[1]};
    }

    /**
     * The best five of two hole cards and three board cards, as the indexes the client shows: 0-4 board, 5-8 the
     * four hole cards.
     */
    public byte[] bestIndexes(Seat s) {
        int[] hole = holeCards(s);
        long best = Long.MIN_VALUE;
        byte[] bestIdx = new byte[0];
        int[] five = new int[5];
        for (int a = 0; a < 4; a++) {
            for (int b = a + 1; b < 4; b++) {
                for (int x = 0; x < boardCount; x++) {
                    for (int y = x + 1; y < boardCount; y++) {
                        for (int z = y + 1; z < boardCount; z++) {
                            five[0] = hole[a];
                            five[1] = hole[b];
                            five[2] = board[x];
                            five[3] = board[y];
                            five[4] = board[z];
                            long v = strength(five);
                            if (v > best) {
                                best = v;
                                bestIdx = new byte[]{(byte) x, (byte) y, (byte) z, (byte) (5 + a), (byte) (5 + b)};
                            }
                        }
                    }
                }
            }
        }
        return bestIdx;
    }

    private int[] fiveOf(Seat s, byte[] idx) {
        int[] hole = holeCards(s);
        int[] five = new int[idx.length];
        for (int i = 0; i < idx.length; i++) {
            five[i] = idx[i] < 5 ? board[idx[i]] : hole[idx[i] - 5];
        }
        return five;
    }

    @Override
    protected long seatStrength(Seat s) {
        byte[] idx = bestIndexes(s);
        return idx.length == 5 ? strength(fiveOf(s, idx)) : Long.MIN_VALUE;
    }

    @Override
    public int handType(Seat s) {
        byte[] idx = bestIndexes(s);
        return idx.length == 5 ? PokerHandEvaluator.evaluate(fiveOf(s, idx)) : 10;
    }
}

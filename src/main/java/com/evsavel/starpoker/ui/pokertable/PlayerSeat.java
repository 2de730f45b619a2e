/*
 * Holds one row of table standings (uid, name, buy-in, chips and state) plus two comparators that
 * order rows for the standings list. The factory methods build nameless rows with a negative state
 * whose chips field holds the given position.
 */
package com.evsavel.starpoker.ui.pokertable;

import java.util.Comparator;

/**
 * 角色数据
 */

public class PlayerSeat {
    public static final int STATE_ALL_IN = 2;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SPECIAL = -1;
    public static final int STATE_MIN_SPECIAL = -2;

    private int uid;
    private String name;
    private int buyIn;
    private int chips;
    private int state;

    public PlayerSeat(int id, String name, int buyIn, int chips, int state) {
        this.uid = id;
        this.name = name;
        this.buyIn = buyIn;
        this.chips = chips;
        this.state = state;
    }

    public static PlayerSeat createStateMin(int position) {
        return new PlayerSeat(0, null, 0, position, STATE_MIN_SPECIAL);
    }

    public static PlayerSeat createStateSpecial(int position) {
        return new PlayerSeat(0, null, 0, position, STATE_SPECIAL);
    }

    public String getName() {
        return name;
    }

    public int getBuyIn() {
        return buyIn;
    }

    public int getChips() {
        return chips;
    }

    public int getUid() {
        return uid;
    }

    public int getState() {
        return state;
    }

    public static class SeatStateComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSeatsByState((PlayerSeat) o1, (PlayerSeat) o2);
        }

        /**
         * Rows sort by ascending state, so state -2 comes first and all-in rows come last. Within
         * one state more chips sort first, except that all-in rows tie; for example, two state-0
         * rows with 100 and 300 chips put 300 first. Rows from a factory method sort by stored
         * position, highest first.
         */
        public int compareSeatsByState(PlayerSeat seat1, PlayerSeat seat2) {
            if (seat1.state != seat2.state) {
                return seat1.state - seat2.state;
            } else if (seat1.state == STATE_ALL_IN) {
                return 0;
            } else {
                return seat2.chips - seat1.chips;
            }
        }
    }

    public static class SeatOrderComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSeats((PlayerSeat) o1, (PlayerSeat) o2);
        }

        public int compareSeats(PlayerSeat seat1, PlayerSeat seat2) {
            // Rows are split by state only when the states differ and one of them is negative. All
            // non-negative rows mix and sort by chips descending, so an active row with 100 chips
            // follows a normal row with 300.
            if (seat1.state != seat2.state && (seat1.state < 0 || seat2.state < 0)) {
                return seat1.state - seat2.state;
            } else {
                return seat2.chips - seat1.chips;
            }
        }
    }
}

/*
 * Holds one row of the last hand list: a seat's id, label text, player name, chips and action,
 * plus raw per-seat values that LastCardFragment.onTableUpdate takes from a table update packet.
 * Each field is set once in the constructor and then only read. The array getters return the
 * stored arrays themselves, so a change made through one getter is seen by every holder of that
 * array.
 */
package com.evsavel.starpoker.ui.pokertable;

/**
 * 牌列表数据
 */
public class LastCardItem {
    /**
     * LastCardFragment passes VALUE_0 for extraA and extraB on tables that are not Omaha.
     */
    public static final byte VALUE_0 = 0;
    public static final byte VALUE_1 = 1;
    public static final byte VALUE_2 = 2;
    public static final byte VALUE_3 = 3;
    public static final byte VALUE_4 = 4;

    /**
     * LastCardFragment.containsMyCard compares this with AppHelper.getLastStatus() to find the
     * viewer's own row.
     */
    private Integer seatId;
    private String typeText;
    private String playerName;
    private Integer chips;
    private String action;
    private byte stateA;
    private byte stateB;
    private byte[] codes;
    /**
     * Five values, taken from packet.cardValues starting at the row index times five.
     */
    private Integer[] values;
    /**
     * 0 for every row when the packet carries no indexes.
     */
    private Integer index;
    private byte flagC;
    /**
     * Four bytes per row, copied from packet.rawA starting at the row index times four. rawB holds
     * the matching four ints from packet.rawB.
     */
    private byte[] rawA;
    private int[] rawB;

    /**
     * Taken from the packet only when gameMode is 1, and VALUE_0 otherwise.
     */
    private byte extraA;
    private byte extraB;

    /**
     * typeText is the row's hand type, or the fold label. Arrays
     * are kept as given: codes is shared by every row of one packet, while rawA and rawB are
     * per-row copies.
     */
    public LastCardItem(Integer seatId, String typeText, String playerName,
                        Integer chips, String action, byte stateA, byte stateB,
                        byte[] codes, Integer[] values, Integer index, byte flagC,
                        byte[] rawA, int[] rawB, byte extraA, byte extraB) {
        this.seatId = seatId;
        this.typeText = typeText;
        this.playerName = playerName;
        this.chips = chips;
        this.action = action;
        this.stateA = stateA;
        this.stateB = stateB;
        this.extraA = extraA;
        this.extraB = extraB;
        this.codes = codes;
        this.values = values;
        this.index = index;
        this.flagC = flagC;
        this.rawA = rawA;
        this.rawB = rawB;
    }

    public Integer getSeatId() {
        return seatId;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getPlayerName() {
        return playerName;
    }

    public Integer getChips() {
        return chips;
    }

    public String getAction() {
        return action;
    }

    public byte getStateA() {
        return stateA;
    }

    public byte getStateB() {
        return stateB;
    }

    public byte getExtraA() {
        return extraA;
    }

    public byte getExtraB() {
        return extraB;
    }

    public byte[] getCodes() {
        return codes;
    }

    public Integer[] getValues() {
        return values;
    }

    public Integer getIndex() {
        return index;
    }

    public byte getFlagC() {
        return flagC;
    }

    public byte[] getRawA() {
        return rawA;
    }

    public int[] getRawB() {
        return rawB;
    }
}

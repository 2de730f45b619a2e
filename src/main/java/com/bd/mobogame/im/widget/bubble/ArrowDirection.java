/*
 * Names the side a bubble's arrow points to and maps each side to the integer kept in layout
 * attributes.
 */
package com.bd.mobogame.im.widget.bubble;

public enum ArrowDirection {
    LEFT(0), RIGHT(1), TOP(2), BOTTOM(3);

    private int value;

    ArrowDirection(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to LEFT: 3 gives BOTTOM and 7 gives LEFT.
     */
    public static ArrowDirection fromValue(int value) {
        for (ArrowDirection arrowDirection : ArrowDirection.values()) {
            if (value == arrowDirection.getValue()) {
                return arrowDirection;
            }
        }
        return LEFT;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Runnable that sends an insurance purchase for the user's seat through
 * PokerRequests.buyInsurance, carrying the byte, amount and matrix arrays given at construction.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

class SendActionRunnable implements Runnable {
    final TableController.TableActionCallback owner;
    final byte[] actionData;
    final int[] amounts;
    final int[][] matrix;

    SendActionRunnable(TableController.TableActionCallback callback, byte[] data, int[] amountValues, int[][] matrixValues) {
        owner = callback;
        actionData = data;
        amounts = amountValues;
        matrix = matrixValues;
    }

    @Override
    public void run() {
        // Flag 1 sends the captured arrays, using the table's room path, room and own
        // seat.
        PokerRequests.buyInsurance(owner.outer.roomPath, owner.outer.roomId, owner.outer.mySeat, 1, actionData, amounts, matrix);
    }
}

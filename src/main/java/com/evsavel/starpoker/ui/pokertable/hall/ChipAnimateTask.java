/*
 * Runnable that submits the pending action's first seat, round and type to the player layer,
 * together with the given amounts, the flags and the table's card locations.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

class ChipAnimateTask implements Runnable {

    final HallGameController controller;
    final int[] amounts;
    final byte[] flags;

    ChipAnimateTask(HallGameController ctrl, int[] amts, byte[] f) {
        this.controller = ctrl;
        this.amounts = amts;
        this.flags = f;
    }

    @Override
    public void run() {
        // Returns without submitting when the pending action or any of its three arrays is
        // missing.
        if (controller.pendingAction == null || controller.pendingAction.seats == null ||
                controller.pendingAction.rounds == null || controller.pendingAction.types == null) {
            return;
        }
        // Only index 0 of each pending-action array is read.
        controller.playerLayer.submitAction(controller.pendingAction.seats[0], controller.pendingAction.rounds[0],
                controller.pendingAction.types[0], amounts, flags, controller.tableLayer.getCardLocations());
    }
}

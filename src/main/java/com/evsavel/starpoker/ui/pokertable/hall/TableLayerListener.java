/*
 * Table layer callbacks. Start builds a version check packet and, when a minimum stay is set,
 * loads the table timer with it in seconds. Trust cancel posts a worker task with the given code.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.evsavel.starpoker.ui.pokertable.TableLayer;

class TableLayerListener implements TableLayer.TableActionListener {
    final HallGameController controller;

    TableLayerListener(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void onStartClicked() {
        controller.netClient.buildVersionCheckPacket();
        if (controller.shortestTime > 0) {
            // The minimum stay is converted from minutes to seconds; 30 gives 1800.
            controller.tableLayer.setSeconds(controller.shortestTime * 60);
            // Only a seated player has the timers updated.
            if (controller.mySeatPosition != -1) {
                controller.tableLayer.updateTimers(false, controller.tableLayer.getSeconds(), false);
            }
        }
    }

    @Override
    public void onTrustCancelClicked(int i) {
        controller.postWorkerTask(i);
    }
}

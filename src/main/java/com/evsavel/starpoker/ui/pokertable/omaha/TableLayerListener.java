/*
 * Forwards table-layer actions: start sends the start request and may reset the table timer, and
 * trust cancel schedules a game task.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.evsavel.starpoker.ui.pokertable.TableLayer;

class TableLayerListener implements TableLayer.TableActionListener {

    final OmahaGameLogic table;

    TableLayerListener(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void onStartClicked() {
        table.gameClient.sendStart();
        if (table.shortestTime > 0) {
            // Converts shortestTime by 60, so a shortestTime of 2 sets the table timer to 120.
            table.tableLayer.setSeconds(table.shortestTime * 60);
            // The timer display is updated only for a seated player; spectators get the seconds
            // value without the update.
            if (table.mySeat != -1) {
                table.tableLayer.updateTimers(false, table.tableLayer.getSeconds(), false);
            }
        }
    }

    @Override
    public void onTrustCancelClicked(int leaveMode) {
        // leaveMode is passed through unchanged as the task argument.
        table.scheduleGameTask(leaveMode);
    }
}

package com.evsavel.starpoker.ui.pokertable;

/**
 * Handles table-layer buttons. Start sends the start request and may arm the game timer;
 * trust-cancel forwards its task id to scheduleTask.
 */
class TableLayerActionListener implements TableLayer.TableActionListener {
    final TableController table;

    TableLayerActionListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onStartClicked() {
        this.table.tableNetSender.sendStart();
        if(this.table.shortestTime > 0) {
            // shortestTime is in minutes, so 30 sets 1800 seconds. Only seated players get the
            // timer display updated.
            this.table.tableLayer.setSeconds(this.table.shortestTime * 60);
            if(this.table.mySeat != -1) {
                this.table.tableLayer.updateTimers(false, this.table.tableLayer.getSeconds(), false);
            }
        }

    }

    @Override
    public void onTrustCancelClicked(int task) {
        this.table.scheduleTask(task);
    }
}

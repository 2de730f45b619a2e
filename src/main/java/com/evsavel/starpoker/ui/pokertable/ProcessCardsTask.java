package com.evsavel.starpoker.ui.pokertable;

/**
 * Passes the first winner's seat, win chips and card type, together with the given positions, data
 * and the table's card locations, to playerLayer.submitAction.
 */
class ProcessCardsTask implements Runnable {
   final TableController table;
   final int[] positions;
   final byte[] data;

   ProcessCardsTask(TableController table, int[] positions, byte[] data) {
      this.table = table;
      this.positions = positions;
      this.data = data;
   }

   @Override
   public void run() {
      // Does nothing until winResult and all three arrays exist. Each array must then hold at
      // least one entry, since index 0 is read.
      if(this.table.winResult != null && this.table.winResult.winnerSeats != null && this.table.winResult.winChips != null && this.table.winResult.cardTypes != null) {
         this.table.playerLayer.submitAction(this.table.winResult.winnerSeats[0], this.table.winResult.winChips[0], this.table.winResult.cardTypes[0], this.positions, this.data, this.table.tableLayer.getCardLocations());
      }

   }
}

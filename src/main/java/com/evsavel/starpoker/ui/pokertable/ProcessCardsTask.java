package com.evsavel.starpoker.ui.pokertable;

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
      // All three id arrays are null-checked; only element 0 of each is used, so none may be
      // empty.
      if(this.table.roomData != null && this.table.roomData.dealerIds != null && this.table.roomData.seatIds != null && this.table.roomData.cardIds != null) {
         this.table.playerLayer.processCards(this.table.roomData.dealerIds[0], this.table.roomData.seatIds[0], this.table.roomData.cardIds[0], this.positions, this.data, this.table.tableLayer.getCardLocations());
      }

   }
}

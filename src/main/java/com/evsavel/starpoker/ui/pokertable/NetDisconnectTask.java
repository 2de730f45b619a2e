package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

/**
 * Closes the game server connection through PokerRequests.closeGameServer each time it runs, on
 * whichever thread runs it.
 */
class NetDisconnectTask implements Runnable {
   final TableController table;

   NetDisconnectTask(TableController table) {
      this.table = table;
   }

   @Override
   public void run() {
      PokerRequests.closeGameServer();
   }
}

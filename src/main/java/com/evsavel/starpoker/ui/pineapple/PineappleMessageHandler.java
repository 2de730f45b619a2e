/*
 * Receives messages from a WeakHandler on behalf of a PineappleLogicController; every message.what
 * value reaches the default branch.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.os.Message;

import com.evsavel.starpoker.ui.base.WeakHandler;

class PineappleMessageHandler implements WeakHandler.MessageCallback {
   final PineappleLogicController owner;

   PineappleMessageHandler(PineappleLogicController owner) {
      this.owner = owner;
   }

   @Override
   public void onMessage(Message message) {
      switch(message.what) {
      default:
      }
   }
}

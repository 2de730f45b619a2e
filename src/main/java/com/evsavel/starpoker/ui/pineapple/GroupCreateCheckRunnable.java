/*
 * Decides what happens when the local player's seat runs short of chips. If the seat is valid and
 * its chips, with negatives counted as zero, are below baseStake, it opens the take-in flow when
 * the player's chips can cover the shortfall. Otherwise it shows an error toast.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.widget.Toast;

import com.evsavel.starpoker.R;

class GroupCreateCheckRunnable implements Runnable {
   final PineappleLogicController owner;

   GroupCreateCheckRunnable(PineappleLogicController owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // A negative or out-of-range seat means the player is not seated, so nothing happens.
      if(this.owner.mySeat >= 0 && this.owner.mySeat < this.owner.playerCount) {
         int seatChips = Math.max(((PineappleLogicController.SeatInfo)this.owner.seatInfos.get(this.owner.mySeat)).chips, 0);
         if(seatChips < this.owner.baseStake) {
            // Example: seat 50, baseStake 100, charge 20, userChips 80 gives 130 >= 120, so
            // take-in opens. With userChips 60 the total is 110 and the toast shows instead.
            if(seatChips + this.owner.userChips >= this.owner.charge + this.owner.baseStake) {
               this.owner.backSeatAfterTakeIn = true;
               this.owner.showTakeIn();
               return;
            }

            Toast.makeText(this.owner.activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
         }
      }

   }
}

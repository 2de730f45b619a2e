package com.evsavel.starpoker.ui.pokertable;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;

import app.util.CommonUtil;

/**
 * Turns menu-layer taps into TableController actions. Leaving or standing up on a timed table that
 * still has time left, while the player holds a normal seat, first shows a trust dialog. Otherwise
 * leave goes to the out-room or dismiss path, and stand-up unseats directly. The menu item opens a
 * yes/no store dialog whose two buttons share one TrustDialogClickListener.
 */
class MenuActionListener implements MenuLayer.MenuListener {
   final TableController table;

   MenuActionListener(TableController table) {
      this.table = table;
   }

   @Override
   public void onManagerClick() {
   }

   @Override
   public void onKeepSeatClick() {
      // Keep seat goes out as 412 with 1 (its answer, 412, carries the kept seat and its seconds); 187 is the owner's pause.
      this.table.tableNetSender.sendKeepSeatRequest();
   }

   @Override
   public void onMenuClick() {
      // A new dialog replaces table.sitDialog each time. TrustDialogClickListener reads it back
      // from there, so both must refer to the same object.
      this.table.sitDialog = new CommonDialogs();
      this.table.sitDialog.showYesNoInGameDialog(this.table.activity, R.string.room_to_store, R.string.yes, R.string.cancel);
      TrustDialogClickListener listener = new TrustDialogClickListener(this);
      this.table.sitDialog.yesButton.setOnClickListener(listener);
      this.table.sitDialog.cancelButton.setOnClickListener(listener);
   }

   @Override
   public void onLeaveClick() {
      String hours;
      // The mySeat checks come before seats[mySeat], so the index is never -1. shortestTime is in
      // minutes, so 90 passes 1.5 to formatFloat for the title.
      if(this.table.shortestTime > 0 && this.table.tableLayer.getSeconds() > 0 && this.table.straddleRound != 1 && this.table.mySeat != -1 && this.table.roomState != TableController.RoomState.BEFORE_READY && this.table.mySeat >= 0 && this.table.seats[this.table.mySeat].getStatus() != SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
         hours = CommonUtil.formatFloat((float)this.table.shortestTime / 60.0F);
         this.table.showTrustDialog(1, 1, this.table.activity.getString(R.string.trust_time_toast_title, new Object[]{hours}), this.table.activity.getString(R.string.trust_time_toast_text, new Object[]{this.table.formatTime(this.table.tableLayer.getSeconds())}));
      } else if(this.table.straddleRound != 1) {
         this.table.onOutRoomClick();
      } else {
         this.table.onTableDismiss();
      }

   }

   @Override
   public void onOwnerOptionClick() {
      this.table.showSeatSelect();
   }

   @Override
   public void onStandUpClick() {
      if(this.table.shortestTime > 0 && this.table.tableLayer.getSeconds() > 0 && this.table.roomState != TableController.RoomState.BEFORE_READY && this.table.mySeat >= 0 && this.table.seats[this.table.mySeat].getStatus() != SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
         String hours = CommonUtil.formatFloat((float)this.table.shortestTime / 60.0F);
         // Unlike leave, straddleRound does not skip the dialog here. It only picks the first
         // argument, which is 2 when straddleRound is 1.
         if(this.table.straddleRound != 1) {
            this.table.showTrustDialog(1, 0, this.table.activity.getString(R.string.trust_time_toast_title, new Object[]{hours}), this.table.activity.getString(R.string.trust_time_toast_text, new Object[]{this.table.formatTime(this.table.tableLayer.getSeconds())}));
         } else {
            this.table.showTrustDialog(2, 0, this.table.activity.getString(R.string.trust_time_toast_title, new Object[]{hours}), this.table.activity.getString(R.string.trust_time_toast_text, new Object[]{this.table.formatTime(this.table.tableLayer.getSeconds())}));
         }
      } else {
         this.table.sendUnseat();
      }

   }

   @Override
   public void onReBuyInClick() {
      this.table.showTakeInDialog();
   }

   @Override
   public void onMuteToggle() {
      this.table.toggleSound();
   }

   @Override
   public void onMenuOpen() {
      // Rebuy is offered when seated; the second flag is the inverse of canShowBuyIn.
      this.table.menuLayer.setRebuyState(this.table.mySeat != -1, !this.table.canShowBuyIn());
   }
}

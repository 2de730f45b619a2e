/*
 * Cancels the dialog it was built with on every click, whatever view was pressed; the switch on
 * the view id leads to no further action for any id.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Dialog;
import android.view.View;

import com.evsavel.starpoker.R;

class DialogCancelListener implements View.OnClickListener {
   final PineappleLogicController owner;
   final Dialog dialog;

   DialogCancelListener(PineappleLogicController owner, Dialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.cancel();
      switch(view.getId()) {
      case R.id.confirm:
      default:
      }
   }
}

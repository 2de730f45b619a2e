/*
 * Click handler for the not-enough-coins dialog: any click cancels the dialog, and only the
 * confirm button then opens the shop.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.view.View;

import com.evsavel.starpoker.R;

class ConfirmClickListener implements View.OnClickListener {
    final PineappleLogicController controller;

    ConfirmClickListener(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.notEnoughCoinDialog.cancel();
        if (v.getId() == R.id.confirm) {
            controller.goToShop();
        }
    }
}

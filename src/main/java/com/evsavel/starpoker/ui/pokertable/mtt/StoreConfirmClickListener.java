/*
 * Handles both buttons of the store prompt opened from the menu. The yes button first opens the
 * store through the controller, and either button then cancels the confirm dialog.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.view.View;

class StoreConfirmClickListener implements View.OnClickListener {
	final MenuActionListener menuListener;

	StoreConfirmClickListener(MenuActionListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == menuListener.controller.requestDialogHolder.yesButton.getId()) {
			menuListener.controller.openStore();
		}
		menuListener.controller.requestDialogHolder.confirmDialog.cancel();
	}
}

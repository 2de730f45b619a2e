/*
 * Connects the table menu's callbacks to the controller. Leaving shows the exit dialog, and mute
 * toggles the volume. The menu button opens a yes/no dialog whose yes answer opens the store. The
 * other callbacks have empty bodies.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.pokertable.MenuLayer;

class MenuActionListener implements MenuLayer.MenuListener {
	final MttGameLogicController controller;

	MenuActionListener(MttGameLogicController controller) {
		this.controller = controller;
	}

	@Override
	public void onReBuyInClick() {
	}

	@Override
	public void onLeaveClick() {
		controller.showExitDialog();
	}

	@Override
	public void onMenuOpen() {
	}

	@Override
	public void onMenuClick() {
		// A new CommonDialogs is stored on the controller so that StoreConfirmClickListener can
		// reach its buttons and dialog again through this listener.
		controller.requestDialogHolder = new CommonDialogs();
		controller.requestDialogHolder.showYesNoInGameDialog(controller.activity, R.string.room_to_store, R.string.yes, R.string.cancel);
		StoreConfirmClickListener confirmListener = new StoreConfirmClickListener(this);
		// One listener serves both buttons and tells them apart by view id.
		controller.requestDialogHolder.yesButton.setOnClickListener(confirmListener);
		controller.requestDialogHolder.cancelButton.setOnClickListener(confirmListener);
	}

	@Override
	public void onMuteToggle() {
		controller.toggleVolumeMute();
	}

	@Override
	public void onManagerClick() {
	}

	@Override
	public void onOwnerOptionClick() {
	}

	@Override
	public void onKeepSeatClick() {
	}

	@Override
	public void onStandUpClick() {
	}
}

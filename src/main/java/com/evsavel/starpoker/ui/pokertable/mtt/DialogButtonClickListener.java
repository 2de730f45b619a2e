/*
 * Handles a click on an in-game yes/no dialog by closing the dialog and then sending the dialog's
 * index and a result value to the server through the controller's network client.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

class DialogButtonClickListener implements View.OnClickListener {
	final MttGameLogicController controller;
	final CommonDialogs dialog;
	final int buttonId;
	final int buttonIndex;

	DialogButtonClickListener(MttGameLogicController controller, CommonDialogs dialog, int buttonId, int buttonIndex) {
		this.controller = controller;
		this.dialog = dialog;
		this.buttonId = buttonId;
		this.buttonIndex = buttonIndex;
	}

	@Override
	public void onClick(View view) {
		dialog.normalDialog.dismiss();
		// Only the cancel button yields buttonId; the yes button and any other view yield 0. For
		// example, buttonId 3 is sent only for a cancel click.
		int result = (view.getId() != dialog.yesButton.getId() && view.getId() == dialog.cancelButton.getId()) ? buttonId : 0;
		controller.netClient.sendDialogResult(buttonIndex, result);
	}
}

/*
 * Handles the buttons of the dismiss-game dialog that PauseGameListener shows. Any button cancels
 * the dialog, and yes also calls postShowPoker.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

class LeaveDialogClickListener implements View.OnClickListener
{
	final PauseGameListener owner;
	final CommonDialogs dialog;

	LeaveDialogClickListener(PauseGameListener owner, CommonDialogs dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.confirmDialog.cancel();
		// One listener serves both buttons and tells them apart by view id.
		if (view.getId() == dialog.yesButton.getId())
		{
			owner.controller.postShowPoker();
		}
	}
}

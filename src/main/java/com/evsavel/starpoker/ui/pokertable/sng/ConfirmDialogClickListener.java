/*
 * Handles both buttons of a yes/no dialog. Yes either stands a seated user up or opens the store,
 * and any other button clears the pending sit.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

class ConfirmDialogClickListener implements View.OnClickListener
{
	final SngGameLogicController controller;
	final CommonDialogs dialog;

	ConfirmDialogClickListener(SngGameLogicController controller, CommonDialogs dialog)
	{
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		// The dialog is dismissed first, whichever button was pressed.
		dialog.normalDialog.dismiss();
		if (view.getId() == dialog.yesButton.getId())
		{

			// A mySeat of -1 means the user has no seat. userLeaving is set before requestStandUp,
			// so it is already true once the stand-up is sent.
			if (controller.mySeat != -1)
			{
				controller.userLeaving = true;
				controller.requestStandUp();
			}
			else
			{
				controller.gotoStore();
			}
		}
		else
		{
			// Answering no drops the seat the user was about to sit in.
			controller.pendingSitSeat = -1;
		}
	}
}

/*
 * When a dialog is dismissed, marks the waiting seats again if the user has no seat (mySeat is
 * -1).
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
	final SngGameLogicController controller;

	DialogDismissListener(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		if (controller.mySeat == -1)
		{
			controller.markWaitingSeats();
		}
	}
}

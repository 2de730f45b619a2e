/*
 * Carries out the table owner's settings-panel choices through the controller. Buy-in range,
 * auto-control and pause settings go straight to the server. Dismissing the game first asks for
 * confirmation in a yes/no dialog. Close and delay events are ignored.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.SettingsPanel;

class PauseGameListener implements SettingsPanel.OwnerOptionCallback
{
	final SngGameLogicController controller;

	PauseGameListener(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClose()
	{

	}

	@Override
	public void onBuyInSet(int before, int after)
	{
		// The lower and upper bounds are passed in the order they arrive.
		controller.sendBuyIn(before, after);
		String range = String.valueOf(before) + "-" + String.valueOf(after);
	}

	@Override
	public void onControlToggled(boolean control)
	{
		controller.sendSeatAutoActionData(control);
	}

	@Override
	public void onPauseToggled(boolean pause)
	{
		// Pausing maps to a sit-out request with the same flag. The click is then reported through
		// imConnect under a fixed key.
		controller.tableRequester.sendSitOut(pause);
		BaseActivity.imConnect("table_pause_game_click");
	}

	@Override
	public void onDismissed()
	{
		// show dismiss game dialog
		CommonDialogs dialog = new CommonDialogs();
		dialog.showYesNoInGameDialog(controller.activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
		// One listener goes on both buttons and tells them apart by id. It holds this object so it
		// can reach the controller.
		LeaveDialogClickListener listener = new LeaveDialogClickListener(this, dialog);
		dialog.yesButton.setOnClickListener(listener);
		dialog.cancelButton.setOnClickListener(listener);
	}

	@Override
	public void onDelaySet(int delay)
	{

	}
}

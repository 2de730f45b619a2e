/*
 * Finishes a voice recording: it warns when the clip is too short, sends it when it has length,
 * and always clears recordPath. The cancelled flag suppresses both the warning and the send.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.widget.Toast;

import com.evsavel.starpoker.R;

import java.io.File;

class VoiceSendTask implements Runnable
{
	final SngGameLogicController controller;
	final boolean cancelled;

	VoiceSendTask(SngGameLogicController controller, boolean isCancelled)
	{
		this.controller = controller;
		this.cancelled = isCancelled;
	}

	@Override
	public void run()
	{
		long amrTimeLength = controller.chatController.getRecordLimit();
		// A length of 0 warns only when the user didn't cancel and a recording path exists. A
		// cancelled clip gets no toast.
		if (amrTimeLength == 0 && !cancelled && controller.recordPath != null && !controller.recordPath.isEmpty())
		{
			Toast.makeText(controller.activity.getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
		}

		if (amrTimeLength > 0 && !cancelled)
		{
			// The file name sent is the last part of recordPath.
			controller.chatController.sendVoice(amrTimeLength, controller.recordPath, new File(controller.recordPath).getName(), null);
		}
		// Clearing the path whatever the branch stops a later run from reusing this recording.
		controller.recordPath = null;
	}
}

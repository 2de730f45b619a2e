package com.bd.mobogame.im.ui.chat;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ChatInboxFragment outer;

    CancelClickListener(final ChatInboxFragment fragment) {
    	outer = fragment;
    }
	
	/**
	 * Only closes the dialog.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

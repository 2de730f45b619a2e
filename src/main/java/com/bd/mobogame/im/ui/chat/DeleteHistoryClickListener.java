package com.bd.mobogame.im.ui.chat;

import android.content.DialogInterface;

import com.bd.mobogame.im.ui.chat.ChatInboxFragment.InboxItem;

import types.AddresseeType;
import app.resources.ImChatManager;
import app.util.LogUtil;

class DeleteHistoryClickListener implements DialogInterface.OnClickListener {
	final ChatInboxFragment outer;
	final InboxItem item;

    DeleteHistoryClickListener(final ChatInboxFragment fragment, final InboxItem inboxItem) {
    	outer = fragment;
    	item = inboxItem;
    }
	
	public void onClick(DialogInterface dialog, int which) {
		long time = System.currentTimeMillis();
		LogUtil.debug("IMChatInboxFragment", "deleteHistory take:" + (System.currentTimeMillis() - time) + " ms");
		AddresseeType c = null;
		// Only group and contact items map to an addressee type. Other item types delete nothing
		// but still close the dialog.
		if(item.type == InboxItem.TYPE_GROUP){
			c = AddresseeType.GROUP;
		}
		else if(item.type == InboxItem.TYPE_CONTACT){
			c = AddresseeType.USER;
		}
		if(c!=null){
			ImChatManager.getInstance().deleteInboxEntryAndHistory(c,item.addresseeId);
		}		
		dialog.dismiss();
	}
	
}

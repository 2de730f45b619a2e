package com.bd.mobogame.im.ui.chat;

import app.club.model.ClubRequest;
import app.util.ValueCallback;

class ClubRequestListener implements ValueCallback<ClubRequest> {
	final ChatInboxFragment outer;

    ClubRequestListener(final ChatInboxFragment fragment) {
    	outer = fragment;
    }

	@Override
    public void accept(final ClubRequest request) {
		// A null request adds a club item with an empty id. Notices are re-fetched either way.
		final String s = request!=null?request.clubId:"";
		outer.addClubItem(s);
		outer.fetchInboxNotice();
	}
	
}

/*
 * Turns a tap on a row's status view into an onRoomAction call with that view's id and the tapped
 * item's status and MTT id.
 */
package com.evsavel.starpoker.ui.discover;

import android.view.View;

class MttRoomClickListener
implements View.OnClickListener {
    final MttRoomAdapter adapter;

    MttRoomClickListener(MttRoomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer)view.getTag();
        // The position comes from a tag set when the row was drawn, so it is checked against the
        // current item count before use in case the list has shrunk since then.
        if (this.adapter.listener == null || position < 0 || position >= this.adapter.items.size()) return;
        this.adapter.listener.onRoomAction(view.getId(), ((MttRoomAdapter.MttRoomItem)this.adapter.items.get(position)).mttStatus, ((MttRoomAdapter.MttRoomItem)this.adapter.items.get(position)).mttId);
    }
}

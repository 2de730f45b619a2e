/*
 * Confirm button of the existing-room dialog: dismisses it, then posts a TaggedValue holding the
 * room id as text and the value 1 on the default EventBus.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

import app.model2.TaggedValue;
import app.club.model.RoomInfo;

class ClubRoomEnterListener implements DialogInterface.OnClickListener {

    final SettleCreditCallback outer;
    final RoomInfo data;
    ClubRoomEnterListener(SettleCreditCallback o, RoomInfo info) {
        outer = o;
        data = info;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        org.greenrobot.eventbus.EventBus.getDefault().post(new TaggedValue(String.valueOf(data.roomId), 1));
    }
}

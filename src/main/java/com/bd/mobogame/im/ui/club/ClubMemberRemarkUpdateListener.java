/*
 * Reacts to contact-update events by copying a contact's nick onto the matching club member in the
 * activity's adapter list and refreshing the list. Only event 9 with a UserInfo payload is
 * handled, and only the first member with that uid is updated.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.ClubMember;
import app.model3.UserInfo;
import app.util.TripleCallback;

import java.util.List;

class ClubMemberRemarkUpdateListener implements TripleCallback<Integer, String, Object> {

    final ClubMembersActivity activity;

    ClubMemberRemarkUpdateListener(ClubMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer event, String message, Object data) {
        if (event == 9 && data != null && data instanceof UserInfo) { // sync the member's nick from the contact
            UserInfo contact = (UserInfo) data;
            // Integer.valueOf throws NumberFormatException if the contact uid is not a decimal
            // integer.
            int uid = Integer.valueOf(contact.uid);
            List<ClubMember> members = activity.memberAdapter.getItems();
            if (members != null) {
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).uid == uid) {
                        members.get(i).nick = contact.nick;
                        activity.memberAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}

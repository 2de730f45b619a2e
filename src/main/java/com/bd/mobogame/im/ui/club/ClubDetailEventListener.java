/*
 * Receives events for ClubDetailActivity and, only for event type 9 carrying a UserInfo, passes
 * that user's uid and nickname to updateMemberField; the category argument is ignored.
 */
package com.bd.mobogame.im.ui.club;

import app.model3.UserInfo;
import app.util.TripleCallback;

class ClubDetailEventListener implements TripleCallback<Integer,String,Object> {
    final ClubDetailActivity activity;
    ClubDetailEventListener(ClubDetailActivity a) { this.activity = a; }

    @Override
    public void accept(Integer eventType, String category, Object data) {
        if (eventType == 9 && data != null && data instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) data;
            activity.updateMemberField(userInfo.uid, userInfo.nick);
        }
    }
}

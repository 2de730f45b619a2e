/*
 * Applies a loaded user profile to the contact detail screen. On success, the parsed user either
 * fills fields of the contact the activity already holds or becomes that contact. The screen is
 * then bound and the loading view hidden. A missing user or a failed request shows the empty view
 * instead.
 */
package com.bd.mobogame.im.ui.contacts;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.UserInfo;
import app.network.ResponseListener;

class ContactDetailLoadCallback implements ResponseListener {

    final IMContactsDetailActivity outer;

    ContactDetailLoadCallback(IMContactsDetailActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int code, JSONObject object) throws JSONException {
        UserInfo user = UserInfo.parseUser(object.optJSONObject("data"));
        if (user != null) {
            // Copying field by field leaves every other field of the existing contact unchanged,
            // such as remark, uid and status.
            if (outer.contactInfo != null) {
                outer.contactInfo.sex = user.sex;
                outer.contactInfo.coin = user.coin;
                outer.contactInfo.nick = user.nick;
                outer.contactInfo.avatar = user.avatar;
                outer.contactInfo.signature = user.signature;
                outer.contactInfo.seriesCount = user.seriesCount;
                outer.contactInfo.handCount = user.handCount;
                outer.contactInfo.winRate = user.winRate;
                outer.contactInfo.poolRate = user.poolRate;
                outer.contactInfo.orgNick = user.orgNick;
            } else {
                outer.contactInfo = user;
            }
            outer.bindContact(outer.contactInfo);
            outer.loadingLayout.setVisibility(View.GONE);
        } else {
            outer.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int code, Exception exe) {
        outer.emptyLayout.setVisibility(View.VISIBLE);
    }
}

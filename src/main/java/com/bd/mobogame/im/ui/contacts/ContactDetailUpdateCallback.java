/*
 * Listens for contact updates. When code 9 arrives with a UserInfo payload, it shows the new
 * nickname on the detail screen and stores it on the held contact.
 */
package com.bd.mobogame.im.ui.contacts;

import app.model3.UserInfo;
import app.util.TripleCallback;

class ContactDetailUpdateCallback implements TripleCallback<Integer, String, Object> {

    final IMContactsDetailActivity outer;

    ContactDetailUpdateCallback(IMContactsDetailActivity outer) {
        this.outer = outer;
    }

    @Override
    public void accept(Integer code, String msg, Object data) {
        // Other codes, null data and other payload types are ignored.
        if (code == 9 && data != null) {
            if (data instanceof UserInfo) {
                UserInfo info = (UserInfo) data;
                outer.nickNameView.setText(info.nick);
                if (null != outer.contactInfo) {
                    outer.contactInfo.nick = info.nick;
                }
            }
        }
    }
}

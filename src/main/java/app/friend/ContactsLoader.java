/*
 * Reads the device's contacts on whatever thread runs it and builds a UserInfo for each contact
 * that has both a name and a phone number. Each entry takes its status from a locally stored
 * friend with the same phone. The list is ordered by display name through the query's collation.
 * It is then handed, with the caller's callback, to the owning FriendManager's uploadPhoneList.
 */
package app.friend;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.model3.UserInfo;
import app.util.NetworkUtils;
import app.util.ValueCallback;

import com.bd.mobogame.im.widget.sortlist.SortKeyParser;

class ContactsLoader implements Runnable {

    final FriendManager owner;

    final ValueCallback callback;

    ContactsLoader(FriendManager friendManager, ValueCallback valueCallback) {
        this.owner = friendManager;
        this.callback = valueCallback;
    }

    public void run() {
        // Stored friends are read once up front so each contact is matched in memory; a null
        // result leaves every entry at the default status.
        List<UserInfo> friends = FriendDatabase.getInstance(this.owner.context).getFriends();
        List<UserInfo> users = new ArrayList();

        // 查询本地联系人
        Cursor contacts = this.owner.context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, "display_name COLLATE LOCALIZED ASC");
        if (contacts.moveToFirst()) {
            do {
                String id = contacts.getString(contacts.getColumnIndex("_id"));
                String name = contacts.getString(contacts.getColumnIndex("display_name"));
                String phone = null;
                if (contacts.getInt(contacts.getColumnIndex("has_phone_number")) > 0) {
                    // Only the first phone row of a contact is used; any further numbers are
                    // ignored.
                    Cursor phoneCur = this.owner.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + id, null, null);
                    if (phoneCur.moveToFirst()) {
                        phone = phoneCur.getString(phoneCur.getColumnIndex("data1"));
                    }
                    phoneCur.close();
                }
                // Contacts lacking either a name or a phone number are skipped and never reach the
                // list.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(name)) {
                    String letter = SortKeyParser.getInstance().getSpelling(name).substring(0, 1).toUpperCase();
                    // The first letter of the name's spelling becomes the index letter; anything
                    // outside A–Z, such as a digit '7' or a symbol, is grouped under '#'.
                    letter = letter.matches("[A-Z]") ? letter.toUpperCase() : "#";
                    // Keeps only the last character of the name, e.g. "Anna" gives "a".
                    String nick = name.substring(name.length()-1, name.length());
                    UserInfo userInfo = new UserInfo();
                    userInfo.displayName = name;
                    userInfo.phone = NetworkUtils.normalizePhone(phone);
                    userInfo.sortLetter = letter;
                    userInfo.nickSuffix = nick;
                    userInfo.status = 2;
                    // Status stays 2 unless a stored friend's phone equals the normalized phone;
                    // the loop never breaks, so the last match in the friend list wins.
                    if (friends != null) {
                        for (UserInfo it : friends) {
                            if (userInfo.phone.equals(it.phone))
                                userInfo.status = it.status;
                        }
                    }
                    users.add(userInfo);
                }
            } while (contacts.moveToNext());
        }
        contacts.close();
        // With no callback nothing is handed to the owner, so the scan's result is discarded. The
        // server marks the numbers of registered players (uploadPhoneList) before the list is kept.
        if (this.callback != null) {
            this.owner.uploadPhoneList(users, this.callback);
        }
    }

}

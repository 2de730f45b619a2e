/*
 * Background task that stores details for a list of members in tb_members within one transaction.
 * Each member is replaced by uid: its old row keyed by fuid is deleted and a new row with thirteen
 * columns is inserted.
 */
package app.friend;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.model3.UserInfo;

class MemberListWriter implements Runnable {

    final GroupDatabase owner;

    final List members;

    MemberListWriter(GroupDatabase groupDatabase, List list) {
        this.owner = groupDatabase;
        this.members = list;
    }

    public void run() {
        SQLiteDatabase db = this.owner.getWritableDatabase();
        db.beginTransaction();
        // If a uid appears twice in the list, only the later entry survives, because each
        // iteration deletes the row the earlier one inserted.
        for (UserInfo member : (List<UserInfo>) this.members) {
            db.delete("tb_members", "fuid=?", new String[]{member.uid});
            ContentValues cv = new ContentValues();
            cv.put("fuid", member.uid);
            cv.put("status", Integer.valueOf(member.status));
            cv.put("nick", member.nick);
            cv.put("avatar", member.avatar);
            cv.put("phone", member.phone);
            // Column names differ from field names: displayName goes to name, nickSuffix to
            // shortName, sortLetter to letters and visible to notifyEnable.
            cv.put("name", member.displayName);
            cv.put("shortName", member.nickSuffix);
            cv.put("letters", member.sortLetter);
            cv.put("notifyEnable", Boolean.valueOf(member.visible));
            cv.put("sex", Integer.valueOf(member.sex));
            cv.put("coin", Integer.valueOf(member.coin));
            cv.put("signature", member.signature);
            cv.put("remark", member.remark);
            db.insert("tb_members", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}

/*
 * Background task that replaces the tb_members row of a single member in one transaction, deleting
 * by fuid and then inserting. It writes the same thirteen columns with the same field mapping as
 * MemberListWriter, so a member saved either way reads back alike.
 */
package app.friend;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.model3.UserInfo;

class MemberSaver implements Runnable {

    final GroupDatabase owner;

    final UserInfo member;

    MemberSaver(GroupDatabase groupDatabase, UserInfo userInfo) {
        this.owner = groupDatabase;
        this.member = userInfo;
    }

    public void run() {
        SQLiteDatabase db = this.owner.getWritableDatabase();
        db.beginTransaction();
        // Deleting first keeps at most one row per fuid, so saving the same member repeatedly
        // never piles up duplicates.
        db.delete("tb_members", "fuid=?", new String[]{this.member.uid});
        ContentValues cv = new ContentValues();
        cv.put("fuid", this.member.uid);
        cv.put("status", Integer.valueOf(this.member.status));
        cv.put("nick", this.member.nick);
        cv.put("avatar", this.member.avatar);
        cv.put("phone", this.member.phone);
        cv.put("name", this.member.displayName);
        cv.put("shortName", this.member.nickSuffix);
        cv.put("letters", this.member.sortLetter);
        // visible is stored under notifyEnable, just as nickSuffix goes to shortName and
        // sortLetter to letters.
        cv.put("notifyEnable", Boolean.valueOf(this.member.visible));
        cv.put("sex", Integer.valueOf(this.member.sex));
        cv.put("coin", Integer.valueOf(this.member.coin));
        cv.put("signature", this.member.signature);
        cv.put("remark", this.member.remark);
        db.insert("tb_members", null, cv);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}

/*
 * Background task that rewrites one group's membership: it removes that gid's tb_group_members
 * rows and inserts one row per member carrying the gid and the shared notice value. It then stores
 * the members' details.
 */
package app.friend;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.model3.UserInfo;

class GroupMembersWriter implements Runnable {

    final GroupDatabase owner;

    final List members;
    final int notice;
    final String gid;

    GroupMembersWriter(GroupDatabase groupDatabase, String gid, List members, int notice) {
        this.owner = groupDatabase;
        this.gid = gid;
        this.members = members;
        this.notice = notice;
    }

    public void run() {
        SQLiteDatabase db = this.owner.getWritableDatabase();
        db.beginTransaction();
        // Clearing by gid first drops links for members no longer listed, while other groups'
        // links are untouched.
        db.delete("tb_group_members", "gid=?", new String[]{this.gid});
        for (UserInfo member : (List<UserInfo>) this.members) {
            ContentValues cv = new ContentValues();
            cv.put("gid", this.gid);
            cv.put("uid", member.uid);
            cv.put("notice", Integer.valueOf(this.notice));
            db.insert("tb_group_members", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // Called after the transaction ends; saveMembers queues a separate MemberListWriter task,
        // so member details are written later in their own transaction.
        this.owner.saveMembers(this.members);
    }
    
}

/*
 * Background task that removes members entirely: for each one it deletes every tb_group_members
 * link with its uid and its tb_members detail row, all in one transaction.
 */
package app.friend;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.model3.UserInfo;

class MemberRemover implements Runnable {

    final GroupDatabase owner;

    final List members;

    MemberRemover(GroupDatabase groupDatabase, List list) {
        this.owner = groupDatabase;
        this.members = list;
    }

    public void run() {
        SQLiteDatabase db = this.owner.getWritableDatabase();
        db.beginTransaction();
        for (UserInfo member : (List<UserInfo>) this.members) {
            // Deleting by uid alone removes the member from every group, not just one.
            db.delete("tb_group_members", "uid=?", new String[]{member.uid});
            db.delete("tb_members", "fuid=?", new String[]{member.uid});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}

/*
 * Background task that removes one group's row from tb_group and all its links from
 * tb_group_members in a single transaction, keyed by gid; member detail rows in tb_members are
 * left in place.
 */
package app.friend;

import android.database.sqlite.SQLiteDatabase;

class GroupDeleter implements Runnable {

    final GroupDatabase owner;

    final String gid;

    GroupDeleter(GroupDatabase groupDatabase, String gid) {
        this.owner = groupDatabase;
        this.gid = gid;
    }

    public void run() {
        SQLiteDatabase db = this.owner.getWritableDatabase();
        db.beginTransaction();
        db.delete("tb_group", "gid=?", new String[]{this.gid});
        db.delete("tb_group_members", "gid=?", new String[]{this.gid});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}

/*
 * Runnable that writes a group's name, logo and notice into the tb_group row with the matching
 * gid, inside one transaction on GroupDatabase's writable connection. Other columns keep their
 * values, and no row is inserted when the gid is absent.
 */
package app.friend;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.model3.GroupInfo;

class GroupUpdateTask implements Runnable {

    final GroupDatabase database;
    final GroupInfo group;

    GroupUpdateTask(GroupDatabase database, GroupInfo group) {
        this.database = database;
        this.group = group;
    }

    @Override
    public void run() {
        final SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        final ContentValues values = new ContentValues();
        values.put("name", group.name);
        values.put("logo", group.logo);
        values.put("notice", group.notice);
        db.update("tb_group", values, "gid=?", new String[]{group.gid});
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}

/*
 * Background task that replaces the entire tb_group table with the given groups inside one
 * transaction.
 */
package app.friend;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.model3.GroupInfo;

class GroupListWriter implements Runnable {

    final GroupDatabase owner;

    final List groups;

    GroupListWriter(GroupDatabase groupDatabase, List list) {
        this.owner = groupDatabase;
        this.groups = list;
    }

    public void run() {
        SQLiteDatabase db = this.owner.getWritableDatabase();
        db.beginTransaction();
        // Every existing group is deleted first, so a group absent from the list vanishes locally,
        // and an empty list leaves the table empty.
        db.delete("tb_group", null, null);
        // Each GroupInfo becomes one row with the same six columns that loadGroups and getGroup
        // read back.
        for (GroupInfo group : (List<GroupInfo>) this.groups) {
            ContentValues cv = new ContentValues();
            cv.put("owner", group.owner);
            cv.put("gid", group.gid);
            cv.put("notice", Integer.valueOf(group.notice));
            cv.put("name", group.name);
            cv.put("logo", group.logo);
            cv.put("topic", group.topic);
            db.insert("tb_group", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    
}

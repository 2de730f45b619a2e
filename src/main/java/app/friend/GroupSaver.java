/*
 * Background task that upserts one group: deleting by gid and then inserting in one transaction
 * leaves exactly one tb_group row for that gid, whether or not it existed before.
 */
package app.friend;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.model3.GroupInfo;

class GroupSaver implements Runnable {

    final GroupDatabase owner;

    final GroupInfo group;

    GroupSaver(GroupDatabase groupDatabase, GroupInfo groupInfo) {
        this.owner = groupDatabase;
        this.group = groupInfo;
    }

	public void run() {
		SQLiteDatabase db = this.owner.getWritableDatabase();
		db.beginTransaction();
		// When no row has this gid the delete affects nothing and the insert simply adds the
		// group.
		db.delete("tb_group", "gid=?", new String[]{this.group.gid});
		ContentValues cv = new ContentValues();
		cv.put("owner", this.group.owner);
		cv.put("gid", this.group.gid);
		cv.put("notice", Integer.valueOf(this.group.notice));
		cv.put("name", this.group.name);
		cv.put("logo", this.group.logo);
		cv.put("topic", this.group.topic);
		db.insert("tb_group", null, cv);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
    
}

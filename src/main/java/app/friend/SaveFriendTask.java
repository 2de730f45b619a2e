/*
 * Writes one UserInfo as a new row in the named table of a FriendDatabase, mapping each field to a
 * column inside a single transaction.
 */
package app.friend;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.model3.UserInfo;

class SaveFriendTask implements Runnable {

    final FriendDatabase owner;

    final UserInfo friend;

    final String tableName;

    SaveFriendTask(FriendDatabase owner, UserInfo friend, String tableName) {
        this.owner = owner;
        this.friend = friend;
        this.tableName = tableName;
    }

    @Override
    public void run() {
        SQLiteDatabase db = owner.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("fuid", friend.uid);
        values.put("status", friend.status);
        values.put("nick", friend.nick);
        values.put("avatar", friend.avatar);
        values.put("phone", friend.phone);
        // displayName goes in name, nickSuffix in shortName, sortLetter in letters and visible in
        // notifyEnable; SaveFriendsTask uses the same mapping.
        values.put("name", friend.displayName);
        values.put("shortName", friend.nickSuffix);
        values.put("letters", friend.sortLetter);
        values.put("notifyEnable", friend.visible);
        values.put("sex", friend.sex);
        values.put("coin", friend.coin);
        values.put("signature", friend.signature);
        values.put("remark", friend.remark);
        // SQLiteDatabase.insert returns -1 on a failed insert instead of throwing, so the
        // transaction is still marked successful. A second row with the same fuid is added unless
        // the table's schema prevents it.
        db.insert(tableName, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}

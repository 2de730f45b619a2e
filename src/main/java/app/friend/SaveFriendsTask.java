/*
 * Replaces the whole contents of the named table with the given list in one transaction: every row
 * is deleted, then one row per UserInfo is inserted with the same column mapping as
 * SaveFriendTask.
 */
package app.friend;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.model3.UserInfo;

class SaveFriendsTask implements Runnable {

    final FriendDatabase owner;

    final String tableName;

    final List friends;

    SaveFriendsTask(FriendDatabase owner, String tableName, List friends) {
        this.owner = owner;
        this.tableName = tableName;
        this.friends = friends;
    }

    @Override
    public void run() {
        SQLiteDatabase db = owner.getWritableDatabase();
        db.beginTransaction();
        // The delete shares the transaction with the inserts, so they commit together; an empty
        // list leaves the table empty.
        db.delete(tableName, null, null);
        for (UserInfo friend : (List<UserInfo>) friends) {
            ContentValues values = new ContentValues();
            values.put("fuid", friend.uid);
            values.put("status", friend.status);
            values.put("nick", friend.nick);
            values.put("avatar", friend.avatar);
            values.put("phone", friend.phone);
            values.put("name", friend.displayName);
            values.put("shortName", friend.nickSuffix);
            values.put("letters", friend.sortLetter);
            values.put("notifyEnable", friend.visible);
            values.put("sex", friend.sex);
            values.put("coin", friend.coin);
            values.put("signature", friend.signature);
            values.put("remark", friend.remark);
            // A failed insert returns -1 without stopping the loop, so the remaining friends are
            // still written.
            db.insert(tableName, null, values);
        }
        // Marking success before endTransaction is what commits the delete and inserts; without it
        // endTransaction rolls them all back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}

/*
 * Stores the user's friends, contacts and friend requests in three SQLite tables, tb_friends,
 * tb_contacts and tb_request, which share one column layout keyed by fuid. Bulk and single-row
 * saves are handed to ThreadUtil's cached executor as SaveFriendsTask or SaveFriendTask, so they
 * finish after the call returns. Deletes, status changes, updates and reads run on the caller's
 * thread. Reads map each row back to a UserInfo with the same column-to-field mapping that
 * updateFriend writes, and getInstance gives one shared instance per process.
 */
package app.friend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model3.UserInfo;
import app.util2.ThreadUtil;
import com.bd.mobogame.im.ui.base.IMDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendDatabase extends IMDatabaseHelper {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FriendDatabase instance;

    public FriendDatabase(Context context) {
        super(context);
    }

    public static FriendDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FriendDatabase.class) {
                if (instance == null) {
                    // Keeping the application context stops the singleton from pinning whichever
                    // Activity or Service first asked for it.
                    instance = new FriendDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void clearAllTables() {
        final SQLiteDatabase database = getWritableDatabase();
        // All three deletes share one transaction, so either every table is emptied or, if a
        // delete throws, none is.
        database.beginTransaction();
        try {
            database.delete("tb_friends", null, null);
            database.delete("tb_contacts", null, null);
            database.delete("tb_request", null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void saveFriends(List<UserInfo> users) {
        saveList(users, "tb_friends");
    }

    public void saveContacts(List<UserInfo> users) {
        saveList(users, "tb_contacts");
    }

    public void saveRequests(List<UserInfo> users) {
        saveList(users, "tb_request");
    }

    /**
     * A null list is skipped; otherwise the write is queued and runs later on a worker thread, so
     * a read right after this call may not see the rows yet. The synchronized lock covers only the
     * queuing, not the write itself, and exceptions while queuing are printed and swallowed.
     */
    private synchronized void saveList(List<UserInfo> users, String tableName) {
        try {
            if (users != null) {
                ThreadUtil.executeCached(new SaveFriendsTask(this, tableName, users));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRequest(String fuid) {
        deleteByFuid(fuid, "tb_request");
    }

    public void deleteFriend(String fuid) {
        deleteByFuid(fuid, "tb_friends");
    }

    /**
     * The table name is concatenated into the SQL, so only the fixed names used by the public
     * wrappers belong here, while fuid is bound as a parameter. Errors are printed and swallowed,
     * and finding no matching row is not an error.
     */
    public void deleteByFuid(String fuid, String tableName) {
        try {
            StringBuffer builder = new StringBuffer();
            builder.append(" delete from ");
            builder.append(tableName);
            builder.append(" where fuid = ?");
            final SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL(builder.toString(), new Object[]{fuid});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveFriend(UserInfo user) {
        saveFriendToTable(user, "tb_friends");
    }

    public void replaceRequest(UserInfo user) {
        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            // This delete runs and commits synchronously before the insert is queued, so the old
            // request row for this uid is gone by the time the background save runs.
            database.delete("tb_request", "fuid=?", new String[]{user.uid});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        saveFriendToTable(user, "tb_request");
    }

    /**
     * Returns at once; SaveFriendTask does the write on a cached-pool thread.
     */
    public synchronized void saveFriendToTable(UserInfo user, String tableName) {
        ThreadUtil.executeCached(new SaveFriendTask(this, user, tableName));
    }

    public synchronized void updateFriend(UserInfo user) {
        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        final ContentValues values = new ContentValues();
        values.put("fuid", user.uid);
        values.put("status", user.status);
        values.put("nick", user.nick);
        values.put("avatar", user.avatar);
        values.put("phone", user.phone);
        values.put("name", user.displayName);
        values.put("shortName", user.nickSuffix);
        values.put("letters", user.sortLetter);
        // The boolean visible field is stored in notifyEnable, and readers turn it back into a
        // boolean as value > 0.
        values.put("notifyEnable", user.visible);
        values.put("sex", user.sex);
        values.put("coin", user.coin);
        values.put("signature", user.signature);
        values.put("remark", user.remark);
        try {
            // Only an existing tb_friends row with this fuid is changed; if none matches, nothing
            // is inserted.
            database.update("tb_friends", values, "fuid=?", new String[]{user.uid});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void updateRequestStatus(String fuid, int status) {
        updateStatus(fuid, status, "tb_request");
    }

    public void updateFriendStatus(String fuid, int status) {
        updateStatus(fuid, status, "tb_friends");
    }

    /**
     * Status is written into the SQL text as an integer literal while fuid is bound. For example,
     * fuid "u1" with status 2 runs " update tb_request set status= 2 where fuid = ?" with "u1".
     */
    public synchronized void updateStatus(String fuid, int status, String tableName) {
        try {
            StringBuffer builder = new StringBuffer();
            builder.append(" update ");
            builder.append(tableName);
            builder.append(" set status= ");
            builder.append(status);
            builder.append(" where fuid = ?");
            final SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL(builder.toString(), new Object[]{fuid});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserInfo findFriend(String fuid) {
        UserInfo info = null;
        StringBuffer builder = new StringBuffer();
        builder.append(" select * from ");
        builder.append("tb_friends");
        builder.append(" where fuid = ?");
        final SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        final Cursor cursor = db.rawQuery(builder.toString(), new String[]{fuid});
        // Returns null when no tb_friends row has this fuid; if several rows match, only the first
        // is read.
        if (cursor.moveToFirst()) {
            info = new UserInfo();
            info.uid = cursor.getString(cursor.getColumnIndex("fuid"));
            info.status = cursor.getInt(cursor.getColumnIndex("status"));
            info.nick = cursor.getString(cursor.getColumnIndex("nick"));
            info.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            info.phone = cursor.getString(cursor.getColumnIndex("phone"));
            info.displayName = cursor.getString(cursor.getColumnIndex("name"));
            info.nickSuffix = cursor.getString(cursor.getColumnIndex("shortName"));
            info.sortLetter = cursor.getString(cursor.getColumnIndex("letters"));
            info.visible = cursor.getInt(cursor.getColumnIndex("notifyEnable")) > 0;
            info.sex = cursor.getInt(cursor.getColumnIndex("sex"));
            info.coin = cursor.getInt(cursor.getColumnIndex("coin"));
            info.signature = cursor.getString(cursor.getColumnIndex("signature"));
            info.remark = cursor.getString(cursor.getColumnIndex("remark"));
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        return info;
    }

    public List<UserInfo> getFriends() {
        return queryTable("tb_friends");
    }

    public List<UserInfo> getContacts() {
        return queryTable("tb_contacts");
    }

    public List<UserInfo> getRequests() {
        return queryTable("tb_request");
    }

    private List<UserInfo> queryTable(String tableName) {
        final List<UserInfo> list = new ArrayList<>();
        final SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery("select * from " + tableName, null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.uid = cursor.getString(cursor.getColumnIndex("fuid"));
            info.status = cursor.getInt(cursor.getColumnIndex("status"));
            info.nick = cursor.getString(cursor.getColumnIndex("nick"));
            info.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            info.phone = cursor.getString(cursor.getColumnIndex("phone"));
            info.displayName = cursor.getString(cursor.getColumnIndex("name"));
            info.nickSuffix = cursor.getString(cursor.getColumnIndex("shortName"));
            info.sortLetter = cursor.getString(cursor.getColumnIndex("letters"));
            info.visible = cursor.getInt(cursor.getColumnIndex("notifyEnable")) > 0;
            info.sex = cursor.getInt(cursor.getColumnIndex("sex"));
            info.coin = cursor.getInt(cursor.getColumnIndex("coin"));
            info.signature = cursor.getString(cursor.getColumnIndex("signature"));
            info.remark = cursor.getString(cursor.getColumnIndex("remark"));
            list.add(info);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        return list;
    }
}

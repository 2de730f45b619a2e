/*
 * Local store for groups and their members, kept as a process-wide singleton over the IM database
 * helper. Reads (loadGroups, getGroup, getGroupOwner) run on the caller's thread and return at
 * once. clearAll also runs at once, but every other public method hands a Runnable task to
 * ThreadUtil.executeCached, so its write lands later. A read straight after a save may not see it
 * yet. Three tables are used: tb_group for group rows, tb_group_members linking gid to uid, and
 * tb_members for member details keyed by fuid.
 */
package app.friend;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.model3.GroupInfo;
import app.model3.UserInfo;
import app.util2.ThreadUtil;

import com.bd.mobogame.im.ui.base.IMDatabaseHelper;

public class GroupDatabase extends IMDatabaseHelper {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile GroupDatabase instance;

    /**
     * The first call decides the context and keeps its application context, so no Activity is held
     * by the singleton; later calls ignore their argument.
     */
    public static GroupDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (GroupDatabase.class) {
                if (instance == null) {
                    instance = new GroupDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public GroupDatabase(Context context) {
        super(context);
    }

    /**
     * Empties all three tables synchronously in one transaction; ending it in finally means an
     * exception rolls back every delete instead of leaving a partial wipe.
     */
    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("tb_members", null, null);
            db.delete("tb_group", null, null);
            db.delete("tb_group_members", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null list is ignored; otherwise GroupListWriter replaces the whole tb_group table in the
     * background. synchronized covers only the hand-off, not the write itself.
     */
    public synchronized void saveGroups(List<GroupInfo> groups) {
        if (groups != null) {
            ThreadUtil.executeCached(new GroupListWriter(this, groups));
        }
    }

    /**
     * Returns each tb_group row as a GroupInfo in query order; an empty table yields an empty
     * list, not null.
     */
    public List<GroupInfo> loadGroups() {
        List<GroupInfo> data = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery("select * from tb_group", null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // runs zero times.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GroupInfo group = new GroupInfo();
            group.owner = cursor.getString(cursor.getColumnIndex("owner"));
            group.gid = cursor.getString(cursor.getColumnIndex("gid"));
            group.notice = cursor.getInt(cursor.getColumnIndex("notice"));
            group.name = cursor.getString(cursor.getColumnIndex("name"));
            group.logo = cursor.getString(cursor.getColumnIndex("logo"));
            group.topic = cursor.getString(cursor.getColumnIndex("topic"));
            data.add(group);
            cursor.moveToNext();
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        return data;
    }

    public void saveGroup(GroupInfo group) {
        ThreadUtil.executeCached(new GroupSaver(this, group));
    }

    /**
     * A null list is ignored; GroupMembersWriter replaces this group's link rows and then queues a
     * save of the member details.
     */
    public synchronized void saveGroupMembers(String gid, int notice, List<UserInfo> members) {
        if (members != null) {
            ThreadUtil.executeCached(new GroupMembersWriter(this, gid, members, notice));
        }
    }

    public void deleteGroup(String gid) {
        ThreadUtil.executeCached(new GroupDeleter(this, gid));
    }

    public void saveMember(UserInfo member) {
        ThreadUtil.executeCached(new MemberSaver(this, member));
    }

    public void removeMembers(List<UserInfo> members) {
        ThreadUtil.executeCached(new MemberRemover(this, members));
    }

    public void saveMembers(List<UserInfo> members) {
        ThreadUtil.executeCached(new MemberListWriter(this, members));
    }

    public void updateGroup(GroupInfo group) {
        ThreadUtil.executeCached(new GroupUpdateTask(this, group));
    }

    /**
     * Returns the owner of the first tb_group row with this gid, or an empty string when no row
     * matches.
     */
    public String getGroupOwner(String gid) {
        String owner = "";
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(" select * from ").append("tb_group").append(" where gid").append(" = ?");
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sBuffer.toString(), new String[]{gid});
        if (cursor.moveToFirst()) {
            owner = cursor.getString(cursor.getColumnIndex("owner"));
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        return owner;
    }

    /**
     * Returns null when no row matches gid, otherwise a GroupInfo built from the first matching
     * row.
     */
    public GroupInfo getGroup(String gid) {
        GroupInfo group = null;
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(" select * from ").append("tb_group").append(" where gid").append(" = ?");
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sBuffer.toString(), new String[]{gid});
        if (cursor.moveToFirst()) {
            group = new GroupInfo();
            group.owner = cursor.getString(cursor.getColumnIndex("owner"));
            group.gid = cursor.getString(cursor.getColumnIndex("gid"));
            group.notice = cursor.getInt(cursor.getColumnIndex("notice"));
            group.name = cursor.getString(cursor.getColumnIndex("name"));
            group.logo = cursor.getString(cursor.getColumnIndex("logo"));
            group.topic = cursor.getString(cursor.getColumnIndex("topic"));
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        return group;
    }

}

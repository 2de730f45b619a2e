/*
 * Keeps one user's per-chat receive-mode settings in the "chat_setting" table, using the generic
 * find, insert and update helpers inherited from BaseDBUtil. getInstance caches one instance per
 * uid in the inherited instances map. toContentValues and fromCursor convert between
 * ChatSettingEntry and a row, storing both enums by name(). saveAll upserts a batch keyed on chat
 * type plus target ID, and findByTypeAndTarget reads a single setting back by the same key.
 */
package im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import types.AddresseeType;
import types.ConversationType;

import java.util.List;

public class ChatSettingDbUtil extends BaseDBUtil {

    private static ChatSettingDbUtil instance;

    public ChatSettingDbUtil(Context context, String mUid){
        super(context, mUid);
    }

    /**
     * Returns null for a null context or an empty or null uid, so callers must check the result
     * before use.
     */
    public static ChatSettingDbUtil getInstance(Context context, String mUid){

        if(context == null || mUid == null || mUid.length() <= 0) {
            return null;
        }
        // For uid "42" the cache key is "42_ChatSettingDBUtil", which differs from the inbox key
        // "42_IMInboxDBUtil", so both utilities share one map without clashing.
        String name = mUid + "_ChatSettingDBUtil";
        // Lookup and put happen under the class lock, so two threads asking for the same uid get
        // the same instance; the static instance field only holds whichever instance was returned
        // last.
        synchronized (ChatSettingDbUtil.class) {
            instance = (ChatSettingDbUtil) instances.get(name);
            if(instance == null){
                instance = new ChatSettingDbUtil(context, mUid);
                instances.put(name,instance);
            }else{
                // When the instance already exists, the static dbHelper field is pointed back at
                // the helper stored for this uid in dbHelpers.
                dbHelper = (DBHelper) dbHelpers.get(mUid);
            }
            return instance;
        }
    }

    @Override
    protected String getUtilName() {

        return "ChatSettingDBUtil";
    }

    /**
     * 保存或更新所有设置，返回新建或接收模式有变化的条数。
     */
    public int saveAll(List<ChatSettingEntry> objs){
        // The count grows on every insert, and on an update only when the update succeeds and the
        // receive mode changed. For example, one new entry, one unchanged entry and one with a new
        // mode give 2; a null list gives 0.
        int createdCount = 0;
        if(objs != null){
            for(ChatSettingEntry entry : objs){
                String whereClause = "chatType =? AND targetID =?";
                String[] whereArgs = new String[]{"" + entry.getChatType(), entry.getTargetId()};
                ChatSettingEntry existEntry = (ChatSettingEntry) findFirst(whereClause, whereArgs);
                if(existEntry != null){
                    // Enum constants are compared by reference, which is exact for enums.
                    boolean receiveEq =  entry.getReceiveMode() == existEntry.getReceiveMode();
                    if(update(entry, "_id", existEntry.getId()) && !receiveEq){
                        createdCount = createdCount + 1;
                    }
                }else{
                    // The Long that insert returns is stored on the caller's entry, so the objects
                    // passed in carry their row id afterwards.
                    Long id = insert(entry);
                    entry.setId(id);
                    createdCount = createdCount + 1;
                }
            }
        }
        return createdCount;
    }

    protected ContentValues toContentValues(ChatSettingEntry obj){
        if(obj == null)
            return null;
        else{
            ContentValues contentValues = new ContentValues();
            // Enums are written with name() and read back with valueOf, so renaming a constant
            // makes valueOf throw IllegalArgumentException on rows saved under the old name. _id
            // is not put here.
            contentValues.put("chatType", obj.getChatType().name());
            contentValues.put("targetID",obj.getTargetId());
            contentValues.put("receiveMode", obj.getReceiveMode().name());
            contentValues.put("lastUpdate", obj.getLastUpdate());
            return contentValues;
        }
    }

    @Override
    protected ContentValues toContentValues(Object obj) {

        return toContentValues((ChatSettingEntry) obj);
    }

    protected ChatSettingEntry fromCursor(Cursor cursor){
        if(cursor == null){
            return null;
        }else{
            ChatSettingEntry entry = new ChatSettingEntry();
            entry.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            // An unknown stored name makes valueOf throw instead of returning null.
            entry.setChatType(AddresseeType.valueOf(cursor.getString(cursor.getColumnIndex("chatType"))));
            entry.setTargetId(cursor
                    .getString(cursor.getColumnIndex("targetID")));
            entry.setReceiveMode(ConversationType.valueOf(cursor.getString(cursor
                    .getColumnIndex("receiveMode"))));
            entry.setLastUpdate(cursor.getLong(cursor.getColumnIndex("lastUpdate")));
            return entry;
        }
    }

    public ChatSettingEntry findByTypeAndTarget(AddresseeType type, String target){
        if(target ==null){
            return null;
        }else{
            String whereClause = "chatType=? AND targetID = ?";
            // Only target is null-checked; type.name() needs a non-null type.
            String[] whereArgs = new String[]{type.name(), target};
            return (ChatSettingEntry) findFirst(whereClause, whereArgs);
        }
    }

    @Override
    protected Object fromCursorAsObject(Cursor cursor) {

        return fromCursor(cursor);
    }

    @Override
    protected String[] getColumns() {
        // These names must match the keys used in toContentValues and fromCursor.
        return new String[]{"_id",
                "chatType",// 聊天类型
                "targetID",// 对方号码
                "receiveMode",// 消息接收模式
                "lastUpdate" // 最近一次更新时间
        };
    }

    @Override
    protected String getTableName() {
        return "chat_setting";
    }

}

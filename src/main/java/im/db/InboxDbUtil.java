/*
 * Persists one inbox row per addressee, identified by type plus ID, in the "im_inbox" table for
 * one user id. getInstance caches one instance per uid in the inherited map. toContentValues and
 * fromCursor map IMInboxEntryImpl fields to columns, and fromCursor also decodes the stored
 * msgBody bytes into the entry's last message. markIneffective and markAllIneffective set
 * ineffective to 1, and listEffective returns only rows at 0. saveOrUpdate writes the entry's own
 * ineffective value, so saving a flagged entry whose flag is false makes it effective again.
 */
package im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.baidu.imc.impl.im.message.IMInboxEntryImpl;
import com.baidu.imc.impl.im.message.OneMsgConverter;

import types.AddresseeType;

import java.util.List;

/**
 * 负责收件箱的操作支持
 */
public class InboxDbUtil extends BaseDBUtil {
    /**
     * Holds only the instance returned by the latest getInstance call.
     */
    private static InboxDbUtil instance;

    public InboxDbUtil(Context context, String mUid) {
        super(context, mUid);
    }

    public static InboxDbUtil getInstance(Context context, String mUid) {
        if (context == null || mUid == null || mUid.length() <= 0) {
            return null;
        }
        // For uid "42" the key is "42_IMInboxDBUtil", which keeps it apart from the chat-setting
        // utility in the shared map.
        String name = mUid + "_IMInboxDBUtil";
        synchronized (InboxDbUtil.class) {
            instance = (InboxDbUtil) instances.get(name);
            if (instance == null) {
                instance = new InboxDbUtil(context, mUid);
                instances.put(name, instance);
            } else {
                // When the instance is reused, the static dbHelper field is pointed back at this
                // uid's helper from dbHelpers.
                dbHelper = (DBHelper) dbHelpers.get(mUid);
            }
            return instance;
        }
    }

    @Override
    protected String[] getColumns() {
        // ext0 to ext4 are written and read as plain strings with no fixed meaning in this class.
        return new String[]{
                "_id",
                "lastReadMessageID",// 最近一次已读消息ID
                "lastReadMessageTime",// 最近一次已读消息
                "lastReceiveMessageID", // 最近一次收到的消息ID
                "lastReceiveMessageTime",// 最近一次收到的消息时间
                "unreadCount",// 未读消息数
                "addresseeType",// 收件人类型
                "addresseeID",// 收件人ID
                "addresseeName",// 收件人名称
                "msgBody",//收件箱里最后一条MessageEntry序列化
                "ineffective",// 为1表示已经无效
                "ext0",
                "ext1",
                "ext2",
                "ext3",
                "ext4",
        };
    }

    @Override
    protected String getUtilName() {
        return "im_inbox";
    }

    @Override
    protected String getTableName() {
        return "im_inbox";
    }

    @Override
    protected ContentValues toContentValues(Object obj) {
        return toContentValues((IMInboxEntryImpl) obj);
    }

    protected ContentValues toContentValues(IMInboxEntryImpl obj) {
        if (obj == null)
            return null;
        else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lastReadMessageID", obj.getLastReadMessageID());
            contentValues.put("lastReadMessageTime", obj.getLastReadMessageTime());
            contentValues.put("lastReceiveMessageID", obj.getLastReceiveMessageID());
            contentValues.put("lastReceiveMessageTime", obj.getLastReceiveMessageTime());
            contentValues.put("unreadCount", obj.getUnreadCount());
            // Stored by name() and read back with valueOf; a null addressee type would throw here,
            // and saveOrUpdate rejects that case before writing.
            contentValues.put("addresseeType", obj.getAddresseeType().name());
            contentValues.put("addresseeID", obj.getAddresseeID());
            contentValues.put("addresseeName", obj.getAddresseeName());
            contentValues.put("msgBody", obj.getMsgBody());
            // The boolean is stored as 1 or 0; fromCursor treats only 1 as true.
            contentValues.put("ineffective", obj.isIneffective() ? 1 : 0);
            contentValues.put("ext0", obj.getExt0());
            contentValues.put("ext1", obj.getExt1());
            contentValues.put("ext2", obj.getExt2());
            contentValues.put("ext3", obj.getExt3());
            contentValues.put("ext4", obj.getExt4());
            return contentValues;
        }
    }

    @Override
    protected Object fromCursorAsObject(Cursor c) {
        return fromCursor(c);
    }

    /**
     * 从CURSOR里获得对应的IMInboxEntryImpl.
     */
    protected IMInboxEntryImpl fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        } else {
            IMInboxEntryImpl entry = new IMInboxEntryImpl();
            entry.setLastReadMessageID(cursor.getLong(cursor.getColumnIndex("lastReadMessageID")));
            entry.setLastReadMessageTime(cursor.getLong(cursor.getColumnIndex("lastReadMessageTime")));
            entry.setLastReceiveMessageID(cursor.getLong(cursor.getColumnIndex("lastReceiveMessageID")));
            entry.setLastReceiveMessageTime(cursor.getLong(cursor.getColumnIndex("lastReceiveMessageTime")));
            entry.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unreadCount")));
            entry.setAddresseeType(AddresseeType.valueOf(cursor.getString(cursor.getColumnIndex("addresseeType"))));
            entry.setAddresseeID(cursor.getString(cursor.getColumnIndex("addresseeID")));
            entry.setAddresseeName(cursor.getString(cursor.getColumnIndex("addresseeName")));
            entry.setMsgBody(cursor.getBlob(cursor.getColumnIndex("msgBody")));
            //解开该收件箱中的最后一条消息
            if (entry.getMsgBody() != null && entry.getMsgBody().length > 0) {
                entry.setLastMessage(OneMsgConverter.convertServerMsg(entry.getMsgBody()));
            }
            // Any stored value other than 1, including 0, reads as effective.
            entry.setIneffective(cursor.getInt(cursor.getColumnIndex("ineffective")) == 1);
            entry.setExt0(cursor.getString(cursor.getColumnIndex("ext0")));
            entry.setExt1(cursor.getString(cursor.getColumnIndex("ext1")));
            entry.setExt2(cursor.getString(cursor.getColumnIndex("ext2")));
            entry.setExt3(cursor.getString(cursor.getColumnIndex("ext3")));
            entry.setExt4(cursor.getString(cursor.getColumnIndex("ext4")));
            return entry;
        }
    }

    /**
     * 根据收件人状态和收件人号码查找收件箱实体。
     *
     * @param addresseeType 收件人类型。
     * @param addresseeID   聊天的收件人号码，必须是对应chatType的号码。
     * @return 对应的收件箱实体，如果没有返回null.
     */
    public IMInboxEntryImpl findByAddressee(AddresseeType addresseeType, String addresseeID) {
        // Null or empty key values return null without querying.
        if (addresseeType == null || addresseeID == null || addresseeID.length() <= 0) {
            return null;
        }
        String whereClause = "addresseeType= ? and addresseeID=?";
        String[] whereArgs = new String[]{addresseeType.name(), addresseeID};
        return (IMInboxEntryImpl) findFirst(whereClause, whereArgs);
    }

    /**
     * 把收件箱标记为无效。
     *
     * @param addresseeType 收件人类型。
     * @param addresseeID   聊天的收件人号码，必须是对应addtresseeType的号码。
     * @return true如果成功。
     */
    public boolean markIneffective(AddresseeType addresseeType, String addresseeID) {
        if (addresseeType == null || addresseeID == null || addresseeID.length() <= 0) {
            return false;
        }
        String whereClause = "addresseeType= ? and addresseeID=?";
        String[] whereArgs = new String[]{addresseeType.name(), addresseeID};
        ContentValues contentValues = new ContentValues();
        contentValues.put("ineffective", 1);
        // Only the ineffective column is changed, so unread counts and the stored last message
        // stay as they were.
        return update(contentValues, whereClause, whereArgs);
    }

    /**
     * 如果以前存在则更新，否则建立新的。
     *
     * @param inboxEntryImpl 收件箱实体。
     * @return true如果成功。
     */
    public boolean saveOrUpdate(IMInboxEntryImpl inboxEntryImpl) {
        // A missing type or an empty ID returns false without touching the table.
        if (inboxEntryImpl == null || inboxEntryImpl.getAddresseeType() == null || inboxEntryImpl.getAddresseeID() == null || inboxEntryImpl.getAddresseeID().length() <= 0)
            return false;
        String whereClause = "addresseeType= ? and addresseeID=?";
        String[] whereArgs = new String[]{inboxEntryImpl.getAddresseeType().name(), inboxEntryImpl.getAddresseeID()};
        // The existence check and the update use the same addressee key; the update rewrites every
        // column from toContentValues, including unreadCount and ineffective.
        if (findFirst(whereClause, whereArgs) != null) {
            return update(inboxEntryImpl, whereClause, whereArgs);
        } else {
            // Success means insert returned anything above -1, so -1 is reported as failure.
            return insert(inboxEntryImpl) > -1;
        }
    }

    /**
     * 把所有收件箱标记为无效。
     *
     * @return true如果成功。
     */
    public boolean markAllIneffective() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ineffective", 1);
        // With a null where clause and no arguments, the update is not limited to any addressee.
        return update(contentValues, null, (String[]) null);
    }

    /**
     * 列出所有有效收件箱。
     */
    public List<IMInboxEntryImpl> listEffective() {
        String whereClause = "ineffective=?";
        // Matches rows stored with 0, the value toContentValues writes when isIneffective() is
        // false; no sort order is passed.
        String[] whereArgs = new String[]{Integer.toString(0)};
        return findList(whereClause, whereArgs, null);
    }
}

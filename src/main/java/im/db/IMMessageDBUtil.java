/*
 * Maps chat messages to and from rows of the "im_msg" table and runs conversation-scoped queries
 * against it. getInstance caches one instance per database name in an inherited map; writes go
 * through toContentValues and reads through toMessage, which rebuilds the message subclass from
 * the stored msgType. A message is identified by its row _id, or by the tuple of addressee type,
 * addressee ID, addresser ID and client message ID, which insertIfAbsent and saveMessage use to
 * avoid duplicate rows. Messages are hidden by setting ineffective to 1 rather than deleting them,
 * and most read queries keep only rows with ineffective=0. For USER conversations the queries
 * match the ID in either addresseeID or addresserID, so both directions of a one-to-one chat are
 * included; other types match addresseeID only.
 */
package im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import types.AddresseeType;
import types.MessageStatus;

import com.baidu.im.frame.utils.UserPrefs;
import com.baidu.imc.impl.im.message.BDHI_IMMESSAGE_TYPE;
import com.baidu.imc.impl.im.message.BDHiIMCustomMessage;
import com.baidu.imc.impl.im.message.BDHiIMFileMessage;
import com.baidu.imc.impl.im.message.BDHiIMImageMessage;
import com.baidu.imc.impl.im.message.BDHiIMMessage;
import com.baidu.imc.impl.im.message.BDHiIMTextMessage;
import com.baidu.imc.impl.im.message.BDHiIMVoiceMessage;
import com.baidu.imc.impl.im.message.OneMsgConverter;

import java.util.Collections;
import java.util.List;

/**
 * 会话消息数据库操作
 */
public class IMMessageDBUtil extends BaseDBUtil {
    /**
     * Set on every successful getInstance call to the instance it returns, whatever database name
     * that call was for.
     */
    private static IMMessageDBUtil instance;

    public IMMessageDBUtil(Context context, String dbName) {
        super(context, dbName);
    }

    /**
     * Returns null for a null context or a null or empty dbName; otherwise returns the cached
     * instance for that name, creating it on first use.
     */
    public static IMMessageDBUtil getInstance(Context context, String dbName) {
        if (context == null || dbName == null || dbName.length() <= 0) {
            return null;
        }

        String key = dbName + "_IMMessageDBUtil";

        IMMessageDBUtil ins;

        // The lookup and insertion share one class-wide lock, so concurrent first calls for the
        // same name create only one instance.
        synchronized (IMMessageDBUtil.class) {
            ins = (IMMessageDBUtil) instances.get(key);
            if (ins == null) {
                ins = new IMMessageDBUtil(context, dbName);
                instances.put(key, ins);
            } else {
                // Assigned from a static method, so dbHelper is a static inherited field; a cache
                // hit points it back at the helper registered for this database name.
                dbHelper = (DBHelper) dbHelpers.get(dbName);
            }
            instance = ins;
        }

        return ins;
    }

    @Override
    protected ContentValues toContentValues(Object obj) {
        return toContentValues((BDHiIMMessage) obj);
    }

    /**
     * Enum fields are stored by name() and ineffective as 1 or 0. _id is not written. A message
     * with a null addressee type, message type or status throws here on name().
     */
    protected ContentValues toContentValues(BDHiIMMessage msgObj) {
        if (null == msgObj) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("addresseeID", msgObj.getAddresseeID());
        values.put("addresseeName", msgObj.getAddresseeName());
        values.put("addresseeType", msgObj.getAddresseeType().name());
        values.put("addresserID", msgObj.getAddresserID());
        values.put("addresserName", msgObj.getAddresserName());
        values.put("msgSeq", msgObj.getMsgSeq());
        values.put("cmsgId", msgObj.getClientMessageID());
        values.put("msgType", msgObj.getMessageType().name());
        values.put("msgStatus", msgObj.getStatus().name());
        values.put("msgSendTime", msgObj.getSendTime());
        values.put("msgServerTime", msgObj.getServerTime());
        values.put("compatibleText", msgObj.getCompatibleText());
        values.put("notificationText", msgObj.getNotificationText());
        values.put("msgExtra", msgObj.getExtra());
        values.put("msgBody", msgObj.getBody());
        values.put("msgView", msgObj.getMsgView());
        values.put("msgTemplate", msgObj.getMsgTemplate());
        values.put("prevMsgId", msgObj.getPreviousMsgID());
        values.put("ineffective", (msgObj.isIneffective() ? 1 : 0));
        values.put("ext0", msgObj.getExt0());
        values.put("ext1", msgObj.getExt1());
        values.put("ext2", msgObj.getExt2());
        values.put("ext3", msgObj.getExt3());
        values.put("ext4", msgObj.getExt4());
        return values;
    }

    /**
     * Reads the cursor's current row by column name. Stored enum names must match existing
     * constants, or valueOf throws.
     */
    protected BDHiIMMessage toMessage(Cursor c) {

        if (null == c) {
            return null;
        }

        BDHiIMMessage msg = null;
        // The type is read first because it decides which message subclass to build. Any type
        // other than IMAGE, VOICE, FILE or TEXT becomes a custom message.
        BDHI_IMMESSAGE_TYPE msgType = BDHI_IMMESSAGE_TYPE.valueOf(c.getString(c.getColumnIndex("msgType")));
        switch (msgType) {
        case IMAGE:
            msg = new BDHiIMImageMessage();
            break;
        case VOICE:
            msg = new BDHiIMVoiceMessage();
            break;
        case FILE:
            msg = new BDHiIMFileMessage();
            break;
        case TEXT:
            msg = new BDHiIMTextMessage();
            break;
        default:
            msg = new BDHiIMCustomMessage();
            break;
        }

        msg.setMessageID(c.getLong(c.getColumnIndex("_id")));
        msg.setAddresseeID(c.getString(c.getColumnIndex("addresseeID")));
        msg.setAddresseeName(c.getString(c.getColumnIndex("addresseeName")));
        msg.setAddresseeType(AddresseeType.valueOf(c.getString(c.getColumnIndex("addresseeType"))));
        msg.setAddresserID(c.getString(c.getColumnIndex("addresserID")));
        msg.setAddresserName(c.getString(c.getColumnIndex("addresserName")));
        msg.setMsgSeq(c.getLong(c.getColumnIndex("msgSeq")));
        msg.setClientMessageID(c.getLong(c.getColumnIndex("cmsgId")));
        msg.setMessageType(msgType);
        msg.setStatus(MessageStatus.valueOf(c.getString(c.getColumnIndex("msgStatus"))));
        msg.setSendTime(c.getLong(c.getColumnIndex("msgSendTime")));
        msg.setServerTime(c.getLong(c.getColumnIndex("msgServerTime")));
        msg.setCompatibleText(c.getString(c.getColumnIndex("compatibleText")));
        msg.setNotificationText(c.getString(c.getColumnIndex("notificationText")));
        msg.setExtra(c.getString(c.getColumnIndex("msgExtra")));
        msg.setBody(c.getBlob(c.getColumnIndex("msgBody")));
        msg.setMsgView(c.getString(c.getColumnIndex("msgView")));
        msg.setMsgTemplate(c.getString(c.getColumnIndex("msgTemplate")));
        msg.setPreviousMsgID(c.getLong(c.getColumnIndex("prevMsgId")));
        // Only the stored value 1 counts as ineffective; 0 or any other integer reads as
        // effective.
        msg.setIneffective(c.getInt(c.getColumnIndex("ineffective")) == 1);
        msg.setExt0(c.getString(c.getColumnIndex("ext0")));
        msg.setExt1(c.getString(c.getColumnIndex("ext1")));
        msg.setExt2(c.getString(c.getColumnIndex("ext2")));
        msg.setExt3(c.getString(c.getColumnIndex("ext3")));
        msg.setExt4(c.getString(c.getColumnIndex("ext4")));
        return msg;
    }

    @Override
    protected String getTableName() {
        return "im_msg";
    }

    @Override
    protected String getUtilName() {
        return "IMMessageDBUtil";
    }

    @Override
    protected Object fromCursorAsObject(Cursor c) {
        return toMessage(c);
    }

    /**
     * The columns requested when querying; toMessage looks each one up by name.
     */
    @Override
    protected String[] getColumns() {
        return new String[] { "_id", "addresseeID", "addresseeID", "addresseeName", "addresseeType", "addresserID",
                "addresserName", "msgSeq", "cmsgId", "msgType", "msgStatus", "msgSendTime", "msgServerTime",
                "compatibleText", "notificationText", "msgExtra", "msgBody", "msgView", "msgTemplate", "prevMsgId",
                "ineffective", "ext0", "ext1", "ext2", "ext3", "ext4" };
    }

    /**
     * 插入消息
     * 
     * @return 返回消息唯一id，失败返回-1
     */
    public long insertIfAbsent(BDHiIMMessage message) {
        if (null == message) {
            return -1l;
        }

        // Counts existing rows with the same identifying tuple. For example, if a row with cmsgId
        // 42 already exists for the same addressee and sender, n is 1 and nothing is inserted.
        long n = count("addresseeType=? and addresseeID=? and addresserID=? and cmsgId=?", new String[] {
                message.getAddresseeType().name(), message.getAddresseeID(), message.getAddresserID(),
                Long.toString(message.getClientMessageID()) });
        if (0 == n) {
            // The new row id is written back into the caller's message so later saves update this
            // row.
            long id = insert(message);
            message.setMessageID(id);
            return id;
        }
        // A duplicate returns -1, the same value as a null message, so callers cannot tell them
        // apart.
        return -1;
    }

    /**
     * 保存消息。如果DB中已经存在，则执行更新操作，否则执行insert。
     */
    public long saveMessage(BDHiIMMessage message) {
        if (null == message) {
            return -1l;
        }

        // 0为无效值，不会更新此消息
        if (0L != message.getMessageID()) {
            // A nonzero message ID means the row is already known: the row is updated by _id, and
            // the result is that ID on success or -1 on failure.
            return update(message, message.getMessageID()) ? message.getMessageID() : -1;
        }

        // 先判断消息是否已经存在
        BDHiIMMessage msg = (BDHiIMMessage) queryOne("addresseeType=? and addresseeID=? and addresserID=? and cmsgId=?",
                new String[] { message.getAddresseeType().name(), message.getAddresseeID(), message.getAddresserID(),
                        Long.toString(message.getClientMessageID()) });

        // 消息在数据库中不存在
        if (null == msg) {
            // Unlike insertIfAbsent, the new id is returned but not written back into the message.
            return insert(message);
        }

        //消息在数据库中存在
        //ineffective字段沿用本地的值
        message.setIneffective(msg.isIneffective());
        // The row is updated by the stored _id, not the incoming message's ID. Carrying over the
        // stored ineffective value keeps a message that was already marked ineffective hidden
        // after it is saved again.
        boolean result = update(message, msg.getMessageID());
        if (!result) {
            return -1l;
        }

        // Returns the existing row's id, so repeated saves of one message keep returning the same
        // id.
        return msg.getMessageID();

    }

    /**
     * 标记消息无效，会话记录的显示过程中需要把无效的消息过滤掉
     * 
     * @return true 成功
     */
    public boolean markIneffective(long id) {
        // Only negative ids are rejected; 0 is passed on to the update.
        if (id <= -1l) {
            return false;
        }

        ContentValues value = new ContentValues();
        value.put("ineffective", 1);
        // Changes only the ineffective column of the row with this _id.
        return update(value, "_id", id);
    }

    /**
     * 批量标记会话中的消息无效
     */
    public boolean markConversationIneffective(AddresseeType addresseeType, String addresseeID) {

        if (null == addresseeType || null == addresseeID || addresseeID.length() <= 0) {
            return false;
        }

        String selection;
        String[] args;
        // For a USER conversation with "u1", both rows sent to u1 and rows sent by u1 are marked.
        if (addresseeType == AddresseeType.USER) {

            selection = "addresseeType=? and (addresseeID=? or addresserID=?)";

            args = new String[] { addresseeType.name(), addresseeID, addresseeID, };

        } else {

            selection = "addresseeType=? and addresseeID=? ";

            args = new String[] { addresseeType.name(), addresseeID, };

        }

        ContentValues value = new ContentValues();
        value.put("ineffective", 1);
        return update(value, selection, args);

    }

    public BDHiIMMessage getMessage(long id) {
        // Ineffective rows are excluded, so a hidden message returns null just as a missing one
        // does.
        if (id > -1) {
            return (BDHiIMMessage) queryOne("_id=? and ineffective=?", new String[] { Long.toString(id), Integer.toString(0) });
        }

        return null;
    }

    /**
     * 查找消息
     */
    public BDHiIMMessage findMessage(AddresseeType addresseeType, String addresseeID, long id) {
        if (null == addresseeType || null == addresseeID || addresseeID.length() <= 0 || id <= -1) {
            return null;
        }
        String selection;
        String[] args;
        // Returns the row only if it also belongs to the given conversation and is still
        // effective.
        if (addresseeType == AddresseeType.USER) {

            selection = "addresseeType=? and (addresseeID=? or addresserID=?) and _id=? and ineffective=?";

            args = new String[] { addresseeType.name(), addresseeID, addresseeID, Long.toString(id),
                    Integer.toString(0) };

        } else {

            selection = "addresseeType=? and (addresseeID=?) and _id=? and ineffective=?";

            args = new String[] { addresseeType.name(), addresseeID, Long.toString(id), Integer.toString(0), };

        }

        return (BDHiIMMessage) queryOne(selection, args);

    }

    /**
     * 给定时间点之前，按照给定的数量，加载消息
     */
    public List<BDHiIMMessage> getMessagesBefore(AddresseeType addresseeType, String addresseeID, long servertime,
            long limit) {
        if (null == addresseeType || null == addresseeID || addresseeID.length() <= 0) {
            return null;

        }

        // A server time of 0 means no upper bound, so the first page is the newest messages.
        if (servertime == 0L) {
            servertime = Long.MAX_VALUE;
        }

        UserPrefs.d("servertime is:" + servertime + "_" + limit);

        String selection;
        String[] args;
        if (addresseeType == AddresseeType.USER) {

            // The comparison is strict, so passing the oldest loaded server time fetches the page
            // before it without repeating that message.
            selection = "addresseeType=? and (addresseeID=? or addresserID=?) and ineffective=? and msgServerTime<?";

            args = new String[] { addresseeType.name(), addresseeID, addresseeID, Integer.toString(0),
                    String.valueOf(servertime) };

        } else {

            selection = "addresseeType=? and addresseeID=?  and ineffective=? and msgServerTime<? ";

            args = new String[] { addresseeType.name(), addresseeID, Integer.toString(0), String.valueOf(servertime),

            };

            UserPrefs.d(selection + args);

        }

        // Newest-first ordering with a limit picks the latest rows before the cutoff. For example,
        // with server times 10, 20 and 30, a cutoff of 30 and a limit of 2, the query returns 20
        // then 10.
        List<BDHiIMMessage> messages = (List<BDHiIMMessage>) queryList(selection, args, "msgServerTime desc",
                String.valueOf(limit));

        // Only messages with a non-empty body are passed to the converter, which fills in their
        // type-specific content from the stored bytes.
        for (BDHiIMMessage msg : messages) {
            if (null != msg) {
                if (null != msg.getBody() && msg.getBody().length > 0) {
                    OneMsgConverter.convertServerMsgContent(msg, msg.getBody());
                }
            }
        }

        // Turns the newest-first result into oldest-first order; in the example above, 20, 10
        // becomes 10, 20.
        Collections.reverse(messages);

        return messages;

    }

    /**
     * 获取最新的一条消息
     */
    public BDHiIMMessage getLatestMessage(AddresseeType addresseeType, String addresseeID) {
        // Has no null guard, so a null addresseeType takes the else branch and throws on name().
        // Unlike the other reads, this one does not filter out ineffective rows.
        String selection;
        String[] args;
        if (addresseeType == AddresseeType.USER) {

            selection = "addresseeType=? and (addresseeID=? or addresserID=?) ";

            args = new String[] { addresseeType.name(), addresseeID, addresseeID, };

        } else {

            selection = "addresseeType=? and addresseeID=? ";

            args = new String[] { addresseeType.name(), addresseeID, };

        }

        // Newest server time first, limited to one row.
        return (BDHiIMMessage) queryOne(selection, args, "msgServerTime desc", " 1");
    }

    /**
     * 获取最新的一条有效消息
     */
    public BDHiIMMessage getLatestValidMessage(AddresseeType addresseeType, String addresseeID) {
        // Same conversation scope as getLatestMessage, but only effective rows are considered.
        String selection;
        String[] args;
        if (addresseeType == AddresseeType.USER) {

            selection = "addresseeType=? and (addresseeID=? or addresserID=?) and ineffective=?";

            args = new String[] { addresseeType.name(), addresseeID, addresseeID, Integer.toString(0), };

        } else {

            selection = "addresseeType=? and addresseeID=?  and ineffective=?";

            args = new String[] { addresseeType.name(), addresseeID, Integer.toString(0), };

        }

        // Sorted newest first. No limit is passed, so queryOne decides which row of the result is
        // returned.
        return (BDHiIMMessage) queryOne(selection, args, "msgServerTime desc");
    }

}

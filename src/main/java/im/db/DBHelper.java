package im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat storage of one account: one database file per id ("im_<id>.db") holding the message
 * table (im_msg), the inbox (im_inbox) and the chat settings (chat_setting) with the columns their
 * DB utils read and write. Enum columns hold name(), flags 0/1.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    public DBHelper(Context context, String name) {
        super(context, "im_" + name + ".db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS im_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, addresseeID TEXT,"
                + " addresseeName TEXT, addresseeType TEXT, addresserID TEXT, addresserName TEXT, msgSeq INTEGER,"
                + " cmsgId INTEGER, msgType TEXT, msgStatus TEXT, msgSendTime INTEGER, msgServerTime INTEGER,"
                + " compatibleText TEXT, notificationText TEXT, msgExtra TEXT, msgBody BLOB, msgView TEXT,"
                + " msgTemplate TEXT, prevMsgId INTEGER, ineffective INTEGER DEFAULT 0, ext0 TEXT, ext1 TEXT,"
                + " ext2 TEXT, ext3 TEXT, ext4 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS im_inbox (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " lastReadMessageID INTEGER, lastReadMessageTime INTEGER, lastReceiveMessageID INTEGER,"
                + " lastReceiveMessageTime INTEGER, unreadCount INTEGER, addresseeType TEXT, addresseeID TEXT,"
                + " addresseeName TEXT, msgBody BLOB, ineffective INTEGER DEFAULT 0, ext0 TEXT, ext1 TEXT,"
                + " ext2 TEXT, ext3 TEXT, ext4 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_setting (_id INTEGER PRIMARY KEY AUTOINCREMENT, chatType TEXT,"
                + " targetID TEXT, receiveMode TEXT, lastUpdate INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}

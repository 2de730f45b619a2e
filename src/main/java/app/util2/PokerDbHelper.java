/*
 * Creates the local SQLite schema. A head table holds a user id and a head picture name. A land
 * table holds account number, email, password, account type, login type and head picture name. A
 * message table holds user id, type, content, and receive and post times. SQLiteOpenHelper calls
 * onCreate the first time the file is opened, and onUpgrade when the constructor's version is
 * higher than the stored one.
 */
package app.util2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class PokerDbHelper extends SQLiteOpenHelper {

    /*
    * 数据库  表定义
    * */
    public static final String DB_NAME = "PokerSQL.db";
    public static final String COLUMN_USER_ID = "userID";
    /**
     * As INTEGER PRIMARY KEY this column aliases the SQLite rowid, so an insert that omits it gets
     * the next id.
     */
    public static final String COLUMN_ID = BaseColumns._ID;

    public static final String TABLE_LAND = "landinfo";
    /**
     * These column names are instance fields, so other classes need a helper instance to read
     * them.
     */
    public String accNumberColumn = "accNumber";
    public String accEmailColumn = "accEmail";
    public String passwordColumn = "password";
    public String accountTypeColumn = "accounttype";
    public String loginTypeColumn = "logintype";
    public String headPicNameColumn = "headpicname";

    public static final String TABLE_HEAD = "headinfo";

    public static final String TABLE_MSG = "msginfo";
    public String msgTypeColumn = "msgType";
    public String msgContentColumn = "msgContent";
    public String msgRecvTimeColumn = "msgRecvTime";
    public String msgPostTimeColumn = "msgPostTime";

    /**
     * The constructor reads neither DB_NAME nor DB_VERSION. Callers pass the name and version, and
     * only the version they pass decides whether onUpgrade runs.
     */
    public static final int DB_VERSION = 1;


    public PokerDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建头像表、登陆表和消息表
        String HEAD_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_HEAD + " ("
                                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                                + COLUMN_USER_ID + " INTEGER,"
                                + headPicNameColumn + " VARCHAR"
                                + ")";
        db.execSQL(HEAD_CREATE);

        String LAND_CREATE = "CREATE TABLE IF NOT EXISTS " +TABLE_LAND + " ("
                                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                                + accNumberColumn + " INTEGER,"
                                + accEmailColumn + " VARCHAR,"
                                + passwordColumn + " VARCHAR,"
                                + accountTypeColumn + " INTEGER,"
                                + loginTypeColumn + " INTEGER,"
                                + headPicNameColumn + " VARCHAR"
                                + ")";
        db.execSQL(LAND_CREATE);

        String MSG_CREATE = "CREATE TABLE IF NOT EXISTS " +TABLE_MSG + " ("
                                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                                + COLUMN_USER_ID + " INTEGER,"
                                + msgTypeColumn + " INTEGER,"
                                + msgContentColumn + " VARCHAR,"
                                + msgRecvTimeColumn + " VARCHAR,"
                                + msgPostTimeColumn + " VARCHAR"
                                + ")";
        db.execSQL(MSG_CREATE);
    }

    /**
     * This body is empty, so raising the version leaves existing tables unchanged. Columns later
     * added in onCreate do not reach databases that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

/*
 * Opens the local SQLite database im.db at version 2 through SQLiteOpenHelper. On first open,
 * onCreate makes six tables: four with the same person columns, plus one for groups and one for
 * group members. When the stored version is lower than DB_VERSION, onUpgrade drops every table and
 * recreates them, so all stored rows are lost.
 */
package com.bd.mobogame.im.ui.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IMDatabaseHelper extends SQLiteOpenHelper {

    protected static final String TABLE_FRIENDS = "tb_friends";
    protected static final String TABLE_CONTACTS = "tb_contacts";
    protected static final String TABLE_REQUEST = "tb_request";
    protected static final String TABLE_MEMBERS = "tb_members";

    protected static final String TABLE_GROUP = "tb_group";
    protected static final String TABLE_GROUP_MEMBERS = "tb_group_members";

    private static final String DB_NAME = "im.db";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes all six tables whatever
     * the old version was.
     */
    private static final int DB_VERSION = 2;

    private static final String DROP_FRIENDS = "drop table if exists "
            + TABLE_FRIENDS;
    /**
     * Four tables use this same column list, and SQLite stores the boolean column as an integer.
     * Editing a CREATE string affects only databases created afterwards, so existing installs pick
     * up a change only after DB_VERSION is raised.
     */
    private static final String CREATE_FRIENDS = "create table " + TABLE_FRIENDS + "("
            + "_id integer primary key autoincrement," + "fuid text," + "status integer,"
            + "nick text," + "avatar text," + "phone text,"
            + "name text," + "shortName text," + "letters text," + "notifyEnable boolean,"
            + "sex integer," + "coin integer," + "signature text," + "remark text" + ")";

    private static final String DROP_CONTACTS = "drop table if exists "
            + TABLE_CONTACTS;
    private static final String CREATE_CONTACTS = "create table " + TABLE_CONTACTS + "("
            + "_id integer primary key autoincrement," + "fuid text," + "status integer,"
            + "nick text," + "avatar text," + "phone text,"
            + "name text," + "shortName text," + "letters text," + "notifyEnable boolean,"
            + "sex integer," + "coin integer," + "signature text," + "remark text" + ")";

    private static final String DROP_REQUEST = "drop table if exists "
            + TABLE_REQUEST;
    private static final String CREATE_REQUEST = "create table " + TABLE_REQUEST + "("
            + "_id integer primary key autoincrement," + "fuid text," + "status integer,"
            + "nick text," + "avatar text," + "phone text,"
            + "name text," + "shortName text," + "letters text," + "notifyEnable boolean,"
            + "sex integer," + "coin integer," + "signature text," + "remark text" + ")";

    private static final String DROP_MEMBERS = "drop table if exists "
            + TABLE_MEMBERS;
    private static final String CREATE_MEMBERS = "create table " + TABLE_MEMBERS + "("
            + "_id integer primary key autoincrement," + "fuid text," + "status integer,"
            + "nick text," + "avatar text," + "phone text,"
            + "name text," + "shortName text," + "letters text," + "notifyEnable boolean,"
            + "sex integer," + "coin integer," + "signature text," + "remark text" + ")";

    private static final String DROP_GROUP = "drop table if exists "
            + TABLE_GROUP;
    /**
     * No column besides _id has a unique or not-null constraint, so these tables accept several
     * rows with the same gid or fuid.
     */
    private static final String CREATE_GROUP = "create table " + TABLE_GROUP + "("
            + "_id integer primary key autoincrement," + "owner text," + "gid text,"
            + "notice integer," + "name text," + "logo text,"
            + "topic text" + ")";

    private static final String DROP_GROUP_MEMBERS = "drop table if exists "
            + TABLE_GROUP_MEMBERS;
    /**
     * Links a group to a member by the gid and uid text values; no foreign key ties them to rows
     * in tb_group.
     */
    private static final String CREATE_GROUP_MEMBERS = "create table " + TABLE_GROUP_MEMBERS + "("
            + "_id integer primary key autoincrement," + "gid text," + "uid text," + "notice integer" + ")";

    /**
     * The constructor does not open the file; the database is created or upgraded on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public IMDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs once, when im.db does not yet exist, and again at the end of each onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FRIENDS);
        db.execSQL(CREATE_CONTACTS);
        db.execSQL(CREATE_REQUEST);
        db.execSQL(CREATE_MEMBERS);
        db.execSQL(CREATE_GROUP);
        db.execSQL(CREATE_GROUP_MEMBERS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops use "if exists", so the upgrade goes through even when a table is missing, and
        // onCreate then recreates all six tables empty.
        db.execSQL(DROP_FRIENDS);
        db.execSQL(DROP_CONTACTS);
        db.execSQL(DROP_REQUEST);
        db.execSQL(DROP_MEMBERS);
        db.execSQL(DROP_GROUP);
        db.execSQL(DROP_GROUP_MEMBERS);
        onCreate(db);
    }

}

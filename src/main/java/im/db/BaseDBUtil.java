package im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the chat storage utils (messages, inbox, chat settings): one table each in the
 * database of an account (DBHelper, one per id). Subclasses name the table, its columns and the
 * row conversions; the queries here take their values as parameters.
 */
public abstract class BaseDBUtil {

    /** The utils made so far, under the keys their getInstance methods use. */
    protected static final Map<String, BaseDBUtil> instances = new HashMap<String, BaseDBUtil>();

    /** The database helper of each account id. */
    protected static final Map<String, DBHelper> dbHelpers = new HashMap<String, DBHelper>();

    /** The helper of the account whose util was asked for last. */
    protected static DBHelper dbHelper;

    private final DBHelper helper;

    public BaseDBUtil(Context context, String name) {
        synchronized (BaseDBUtil.class) {
            DBHelper h = dbHelpers.get(name);
            if (h == null) {
                h = new DBHelper(context.getApplicationContext(), name);
                dbHelpers.put(name, h);
            }
            helper = h;
            dbHelper = h;
        }
    }

    protected abstract String getTableName();

    protected abstract String[] getColumns();

    protected abstract String getUtilName();

    protected abstract ContentValues toContentValues(Object obj);

    protected abstract Object fromCursorAsObject(Cursor cursor);

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private ContentValues values(Object obj) {
        return obj instanceof ContentValues ? (ContentValues) obj : toContentValues(obj);
    }

    public long count(String where, String[] args) {
        Cursor c = db().query(getTableName(), new String[]{"count(*)"}, where, args, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The new row's id, -1 on failure. */
    public long insert(Object obj) {
        return db().insert(getTableName(), null, values(obj));
    }

    /** Updates the rows matching where (all rows when null); obj is a row object or ContentValues. */
    public boolean update(Object obj, String where, String[] args) {
        return db().update(getTableName(), values(obj), where, args) > 0;
    }

    public boolean update(Object obj, String column, long value) {
        return update(obj, column + "=?", new String[]{Long.toString(value)});
    }

    public boolean update(Object obj, long id) {
        return update(obj, "_id", id);
    }

    public Object queryOne(String where, String[] args) {
        return queryOne(where, args, null, "1");
    }

    public Object queryOne(String where, String[] args, String orderBy) {
        return queryOne(where, args, orderBy, "1");
    }

    public Object queryOne(String where, String[] args, String orderBy, String limit) {
        List<?> list = queryList(where, args, orderBy, limit == null ? null : limit.trim());
        return list.isEmpty() ? null : list.get(0);
    }

    public List<?> queryList(String where, String[] args, String orderBy, String limit) {
        List<Object> out = new ArrayList<Object>();
        Cursor c = db().query(getTableName(), getColumns(), where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                out.add(fromCursorAsObject(c));
            }
        } finally {
            c.close();
        }
        return out;
    }

    public Object findFirst(String where, String[] args) {
        return queryOne(where, args);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findList(String where, String[] args, String orderBy) {
        return (List<T>) queryList(where, args, orderBy, null);
    }

    /** Removes the rows matching where. */
    public int delete(String where, String[] args) {
        return db().delete(getTableName(), where, args);
    }
}

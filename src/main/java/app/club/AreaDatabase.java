/*
 * Provides localized country, province and city names from a bundled SQLite database of areas.
 * init must run first. It resolves the database path into the static DB_PATH. If the file exists
 * it creates the helper at once; otherwise AreaDbInitTask copies the asset and creates the helper
 * on a background thread. Every lookup picks a name column from the default locale and goes
 * through queryAreas, which returns null while the helper is still unset.
 */
package app.club;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.util2.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AreaDatabase {
	
	protected static final String TABLE_COUNTRY = "dz_country";
	protected static final String TABLE_PROVINCE = "dz_province";
	protected static final String TABLE_CITY = "dz_city";
	
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile AreaDatabase INSTANCE;
	
	public static AreaDatabase getInstance() {
		if (INSTANCE == null) {
			synchronized (AreaDatabase.class) {
				if (INSTANCE == null) {
					INSTANCE = new AreaDatabase();
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * One row of a lookup: id comes from the first result column, and name from the localized
	 * second column.
	 */
	public class AreaItem {
		public String name;
		public int id;
		
		public boolean selected;
	}
	
	/**
	 * Stays null until the database file exists; package-private so AreaDbInitTask can set it
	 * after copying.
	 */
	com.bd.mobogame.im.ui.base.AreaDbHelper dbHelper;
	
	/**
	 * Static and written by init before the copy task is submitted, so the task sees the path it
	 * must write to.
	 */
	static String DB_PATH;
	static String TAG = "ClubAreaDBHelper";

	private AreaDatabase() {
		
	}
	
	public void init(Context context) {
		context = context.getApplicationContext();
		File f = context.getDatabasePath("area_new.db");
		String dir = f.getParent();
		File dirFile = new File(dir);
		// mkdir creates only the last directory level; its result is only logged, and init carries
		// on either way.
		if (!dirFile.exists()) {
			boolean success = dirFile.mkdir();
			if (success) {
				Log.d(TAG, "database dir is not exist, create successful , dir = " + dir);
			} else {
				Log.d(TAG, "database dir is not exist, create failed, dir = " + dir);
			}
		} else {
			Log.d(TAG, "database dir is exist, dir = " + dir);
		}
		DB_PATH = f.getAbsolutePath();
		File file = new File(DB_PATH);
		if (!file.exists()) {
			// Copy the bundled database from assets in the background
			ThreadUtil.executeCached(new AreaDbInitTask(this, context));
		} else {
			Log.d(TAG, "database exist, path = " + DB_PATH);
			// The null check keeps a second init call from replacing a helper already in place.
			if (dbHelper == null) {	
				dbHelper = new com.bd.mobogame.im.ui.base.AreaDbHelper(context);
			}
		}
	}
	
	private List<AreaItem> queryAreas(String sql, String id) {
		List<AreaItem> result = null;
		
		try {
			// Before the helper exists the caller gets null rather than an empty list, which the
			// single-item getters treat as not found.
			if (dbHelper == null) {
				return result;
			}
			result = new ArrayList<AreaItem>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// The id is bound as a query parameter, while the callers concatenate the table and
			// column names into the SQL.
			Cursor cursor = db.rawQuery(sql, new String[] {id});
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AreaItem item = new AreaItem();
				item.id = cursor.getInt(0);
				item.name = cursor.getString(1);
				result.add(item);
				cursor.moveToNext();
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public List<AreaItem> getCountries(int parentAreaId) {
		String language = Locale.getDefault().getLanguage();
		String name = "name_en";
		if (!TextUtils.isEmpty(language)) {
			// Only the language code matters: "zh" selects the name_zh column, and any other code,
			// or an empty one, uses name_en.
			name = language.equals("zh") ? "name_zh" : "name_en";
		} 
		String sql = "select id," + name + " from " + TABLE_COUNTRY + " where id like ?";
		
		// Children are found by id prefix: parentAreaId 12 becomes the pattern "12%", matching ids
		// such as 12, 123 or 12345; provinces and cities work the same way.
		return queryAreas(sql, String.valueOf(parentAreaId) + "%");
	}
	
	public List<AreaItem> getProvinces(int parentAreaId) {
		String language = Locale.getDefault().getLanguage();
		String name = "name_en";
		if (!TextUtils.isEmpty(language)) {
			name = language.equals("zh") ? "name_zh" : "name_en";
		} 
		String sql = "select id," + name + " from " + TABLE_PROVINCE + " where id like ?";
		
		return queryAreas(sql, String.valueOf(parentAreaId) + "%");
	}
	
	public List<AreaItem> getCities(int parentAreaId) {
		String language = Locale.getDefault().getLanguage();
		String name = "name_en";
		if (!TextUtils.isEmpty(language)) {
			name = language.equals("zh") ? "name_zh" : "name_en";
		} 
		String sql = "select id," + name + " from " + TABLE_CITY + " where id like ?";
		
		return queryAreas(sql, String.valueOf(parentAreaId) + "%");
	}
	
	public AreaItem getCountry(String areaId) {
		String language = Locale.getDefault().getLanguage();
		String name = "name_en";
		if (!TextUtils.isEmpty(language)) {
			name = language.equals("zh") ? "name_zh" : "name_en";
		} 
		// Exact match on the id string; only the first row is used, and null comes back when none
		// matches or the helper is not ready.
		String sql = "select id," + name + " from " + TABLE_COUNTRY + " where id=?";
		
		List<AreaItem> list = queryAreas(sql, areaId);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
	public AreaItem getProvince(String areaId) {
		String language = Locale.getDefault().getLanguage();
		String name = "name_en";
		if (!TextUtils.isEmpty(language)) {
			name = language.equals("zh") ? "name_zh" : "name_en";
		} 
		String sql = "select id," + name + " from " + TABLE_PROVINCE + " where id=?";
		
		List<AreaItem> list = queryAreas(sql, areaId);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
	public AreaItem getCity(String areaId) {
		String language = Locale.getDefault().getLanguage();
		String name = "name_en";
		if (!TextUtils.isEmpty(language)) {
			name = language.equals("zh") ? "name_zh" : "name_en";
		} 
		String sql = "select id," + name + " from " + TABLE_CITY + " where id=?";
		
		List<AreaItem> list = queryAreas(sql, areaId);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
}

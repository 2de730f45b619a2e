/*
 * Wraps one SharedPreferences file with typed get and put helpers that subclasses call with their
 * own key constants. Getters fall back to a fixed default per type unless the caller passes one:
 * -1 for int, "" for String, 0 for long and false for boolean. Each put, remove and clear opens
 * its own editor and commits that single change straight away.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;

public abstract class BasePrefs {

	protected Context context;
	protected SharedPreferences preferences;

	protected BasePrefs(Context context, String prefsName, int mode) {
		this.context = context.getApplicationContext();
		// Opened once here; every later call reads and writes this same SharedPreferences object.
		this.preferences = this.context.getSharedPreferences(prefsName, mode);
	}

	public Editor edit() {
		return preferences.edit();
	}

	public int getInt(String key) {
		// SharedPreferences throws ClassCastException if the key holds another type, so each key
		// must be written and read with one type.
		return preferences.getInt(key, -1);
	}

	public int getInt(String key, int defau) {
		return preferences.getInt(key, defau);
	}

	public int getIntOrZero(String key) {
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		// The write is skipped silently when preferences is null.
		if (preferences != null) {
			Editor editor = preferences.edit();
			editor.putInt(key, value);
			// commit() writes synchronously on the calling thread, and its boolean success result
			// is discarded here.
			editor.commit();
		}
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		if (preferences != null) {
			Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public long getLong(String key) {
		return preferences.getLong(key, 0);
	}

	public long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public void putLong(String key, long value) {
		if (preferences != null) {
			Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		if (preferences != null) {
			Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public void remove(String key) {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(key);
			editor.commit();
		}
	}
	
	/**
	 * Removes every key in this file, including ones that subclasses read with their own defaults,
	 * so each getter falls back to its default afterwards.
	 */
	public void clear() {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
		}
	}
	
	public Map<String, ?> getAll() {
		// Returns null rather than a map when preferences is null.
		return preferences != null ? preferences.getAll() : null;
	}
}

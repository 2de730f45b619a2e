/*
 * Keeps per-install activation, daily activity flags, version name, first entry time, entry count
 * and statistics consent flags in a private SharedPreferences file named by prefsName. All callers
 * go through one shared instance that is created lazily. Each getter reads one key with a fixed
 * default, and each setter commits that one key through the BasePrefs helpers.
 */
package app.prefs;

import android.content.Context;

public class AppStatePrefs extends BasePrefs {

	/**
	 * Created by the first getInstance call and reused afterwards; it holds only the application
	 * context, never an Activity.
	 */
	private static AppStatePrefs instance;

	private AppStatePrefs(Context context) {
		super(context, prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls still build a single instance; the context
	 * passed by later calls is ignored.
	 */
	public static synchronized AppStatePrefs getInstance(Context context) {
		if (instance == null) {
			instance = new AppStatePrefs(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The stored values live in the file with this name, separate from ConfigPrefs, so renaming it
	 * leaves earlier values behind in the old file.
	 */
	public static final String prefsName = "bd";

	// 应用是否已经激活过
	public static final String hasActivationKey = "has_activation";

	/**
	 * 本次安装激活，今天是否进行过有效活跃
	 */
	public static final String hasActiveTodayKey = "has_active_today";

	/**
	 * 本次安装激活，今天是否进行过有效的有效活跃
	 */
	public static final String hasEffectiveTodayKey = "has_effective_today";

	/**
	 * 本次安装激活，今天的有效活跃截止点
	 */
	public static final String todayEndTimeKey = "today_end_time";

	public static final String lastVersionNameKey = "last_version_name";

	public static final String fristIntoTimeKey = "frist_into_time";

	public static final String intoAppTimesKey = "into_app_times";
	
	public static final String isUserAllowedStatisticKey = "is_user_allowed_statistic";
	
	// 云控是否允许进行统计
	public static final String isCloudAllowedStatisticKey = "is_cloud_allowed_statistic";

	/**
	 * 应用进入前台的时间
	 */
	public static final String appUseStartTimeKey = "app_use_start_time";

	// 应用是否已经激活过
	public boolean getActivation() {
		return getBoolean(hasActivationKey);
	}

	public void activate() {
		// Stores true only; nothing in this class sets the flag back to false, so only
		// BasePrefs.remove or clear resets it.
		putBoolean(hasActivationKey, true);
	}

	// 本次安装已激活，今天是否进行过有效活跃
	public boolean getActiveToday() {
		return getBoolean(hasActiveTodayKey);
	}

	public void setActiveToday(boolean activeToday) {
		putBoolean(hasActiveTodayKey, activeToday);
	}

	public boolean getEffectiveToday() {
		return getBoolean(hasEffectiveTodayKey);
	}

	public void setEffectiveToday(boolean effectiveToday) {
		putBoolean(hasEffectiveTodayKey, effectiveToday);
	}

	// 本次安装已激活，今天的有效活跃截止点
	public long getTodayEndTime() {
		// Returns 0 when no end time has been stored.
		return getLong(todayEndTimeKey, 0);
	}

	public void setTodayEndTime(long todayEndTime) {
		putLong(todayEndTimeKey, todayEndTime);
	}

	public String getLastVersionName() {
		// Returns "" rather than null when nothing is stored, because the one-argument
		// BasePrefs.getString defaults to "".
		return getString(lastVersionNameKey);
	}

	public void setLastVersionName(String lastVersionName) {
		putString(lastVersionNameKey, lastVersionName);
	}

	public void setFristIntoTime(long time) {
		putLong(fristIntoTimeKey, time);
	}

	public long getFristIntoTime() {
		return getLong(fristIntoTimeKey, 0);
	}

	public void setIntoAppTimes(int times) {
		putInt(intoAppTimesKey, times);
	}

	public int getIntoAppTimes() {
		return getInt(intoAppTimesKey, 0);
	}
	
	public boolean getUserAllowedStatistic() {
		// Defaults to true, so statistics count as allowed until false is stored;
		// getCloudAllowedStatistic uses the same default.
		return getBoolean(isUserAllowedStatisticKey, true);
	}
	
	public void setUserAllowedStatistic(boolean allow) {
		putBoolean(isUserAllowedStatisticKey, allow);
	}
	public boolean getCloudAllowedStatistic() {
		return getBoolean(isCloudAllowedStatisticKey, true);
	}
	
	public void setCloudAllowedStatistic(boolean allow) {
		putBoolean(isCloudAllowedStatisticKey, allow);
	}

	public void setAppUseStartTime(long time) {
		putLong(appUseStartTimeKey, time);
	}

	public long getAppUseStartTime() {
		return getLong(appUseStartTimeKey, 0);
	}
}

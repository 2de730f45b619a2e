/*
 * Singleton that keeps statistics flags, a day-end time, a version name and a signature digest in
 * the private SharedPreferences file "stat_cache". init must run with a Context before any getter
 * or setter, because the preferences are opened lazily from the stored application context. Each
 * setter commits through apply, so later getters see the new value at once while the disk write
 * happens in the background. Missing keys read as false, 0 or the empty string.
 */
package stats;

import android.content.Context;
import android.content.SharedPreferences;

import app.statistic.control.StatisticManager;

public class StatCache {

    public final static String TAG = StatCache.class.getSimpleName();

    /**
     * Read once, when the class loads.
     */
    private static final boolean DEBUG = StatisticManager.isLocationEnabled();

    //data/data/包名/shared_prefs/
    private static final String PREFS_NAME = "stat_cache";

    /**
     * Created on the first call to getInstance; the synchronized static method keeps two threads
     * from creating separate instances.
     */
    private static StatCache instance;

    // key:value
    public static final String HAS_ACTIVATION = "has_activation";
    public static final String HAS_ALIVE_TODAY = "has_alive_today";
    public static final String HAS_ACTIVE_TODAY = "has_active_today";
    public static final String TODAY_END_TIME = "today_end_time";
    public static final String LAST_VERSION_NAME = "last_version_name";
    public static final String UPLOAD_WAITING_NETWORK = "upload_waiting_network";
    public static final String APP_ITSELF_NAME = "app_itself_name";

    private Context appContext;

    private SharedPreferences preferences;

    private StatCache() {

    }

    public synchronized static StatCache getInstance() {
        if (instance == null) {
            instance = new StatCache();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeping the application context rather than the one passed in keeps the singleton from
        // holding an Activity for its whole life.
        this.appContext = context.getApplicationContext();
    }

    private SharedPreferences getPreferences() {
        // Opened on first use; before init this throws NullPointerException because appContext is
        // still null. This check is not synchronized.
        if (preferences == null) {
            preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public boolean getUploadWaitingNetwork() {
        return getPreferences().getBoolean(UPLOAD_WAITING_NETWORK, false);
    }

    public void setUploadWaitingNetwork(boolean uploadWaitingNetwork) {
        getPreferences().edit().putBoolean(UPLOAD_WAITING_NETWORK, uploadWaitingNetwork).apply();
    }

    public boolean getHasActivation() {
        return getPreferences().getBoolean(HAS_ACTIVATION, false);
    }

    public void setHasActivation(boolean hasActivation) {
        getPreferences().edit().putBoolean(HAS_ACTIVATION, hasActivation).apply();
    }

    public boolean getHasAliveToday() {
        return getPreferences().getBoolean(HAS_ALIVE_TODAY, false);
    }

    public void setHasAliveToday(boolean hasAliveToday) {
        getPreferences().edit().putBoolean(HAS_ALIVE_TODAY, hasAliveToday).apply();
    }

    public boolean getHasActiveToday() {
        return getPreferences().getBoolean(HAS_ACTIVE_TODAY, false);
    }

    public void setHasActiveToday(boolean hasActiveToday) {
        getPreferences().edit().putBoolean(HAS_ACTIVE_TODAY, hasActiveToday).apply();
    }

    public long getTodayEndTime() {
        // 0 means that no end time has been stored yet.
        return getPreferences().getLong(TODAY_END_TIME, 0);
    }

    public void setTodayEndTime(long todayEndTime) {
        getPreferences().edit().putLong(TODAY_END_TIME, todayEndTime).apply();
    }

    public String getLastVersionName() {
        return getPreferences().getString(LAST_VERSION_NAME, "");
    }

    public void setLastVersionName(String lastVersionName) {
        getPreferences().edit().putString(LAST_VERSION_NAME, lastVersionName).apply();
    }

    public void setAppItselfName(String appItselfName) {
        // SystemUtils.getMyselfSignMd5 stores the app's signature digest under this key.
        getPreferences().edit().putString(APP_ITSELF_NAME, appItselfName).apply();
    }

    public String getAppItselfName() {
        return getPreferences().getString(APP_ITSELF_NAME, "");
    }
}

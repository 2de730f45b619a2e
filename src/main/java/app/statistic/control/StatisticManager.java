/*
 * Static entry point that keeps the single StatisticConfig along with StatCache, the
 * app.stats.StatManager and the stats.report.StatManager, and forwards calls to them. init must
 * run first, because every other method dereferences config, uploader or cacheManager, and these
 * stay null until then. The config accessors read the stored config. The register methods pass
 * report classes to the report manager, the putCache methods pass entries to the cache manager,
 * and flushAll asks both managers to check for uploads after exit.
 */
package app.statistic.control;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.taldatec.statistic.encrypt.EncryptType;

import org.json.JSONObject;

import stats.StatCache;
import stats.SystemUtils;
import stats.report.ActivationReport;
import stats.report.ActiveReport;
import stats.report.AliveReport;
import stats.report.StatManager;
import stats.report.UpdateReport;

/**
 * 统计管理器：负责统计相关操作
 */
public class StatisticManager {

    private static StatisticConfig config;
    private static StatManager uploader;
    /**
     * This is a different class from the stats.report.StatManager imported above, hence the fully
     * qualified name; it receives every putCache call.
     */
    private static app.stats.StatManager cacheManager;

    public static void init(Context context, StatisticConfig config) {
        // The config is stored before the managers are initialised, so anything those init calls
        // reach through this class's config accessors already finds it set. Calling init again
        // replaces the config and runs each init again.
        StatisticManager.config = config;
        StatCache.getInstance().init(context);
        cacheManager = app.stats.StatManager.getInstance().init(context);
        uploader = StatManager.getInstance().init(context);
    }

    public static StatisticConfig getConfig() {
        return config;
    }

    public static String getBaseUrl() {
        return config.getBaseUrl();
    }

    public static String getUserId() {
        return config.getUserId();
    }

    public static String getAppId() {
        return config.getAppId();
    }

    public static String getChannel() {
        return config.getAppVersionName();
    }

    public static String getSessionKey() {
        return config.getDeviceKey();
    }

    public static String getDeviceKey() {
        return config.getChannel();
    }

    public static String getAppVersion() {
        return config.getSessionKey();
    }

    public static String getExtraInfo() {
        return config.getExtraInfo();
    }

    public static EncryptType getEncryptType() {
        return config.getEncryptType();
    }

    /**
     * Starts from the type's own getValue() and overrides it only when encryption is enabled. For
     * example, enabled with AES gives TYPE_FOUR (4), enabled with XOR gives TYPE_FIVE (5), and
     * with encryption disabled AES simply yields AES.getValue(). StatUploader chooses a gzip or
     * plain body from this number.
     */
    public static int getEncryptMode() {
        EncryptType encryptType = getEncryptType();
        int encryptMode = encryptType.getValue();
        if (isEncryptEnabled()) {
            if (encryptType == EncryptType.AES) {
                encryptMode = StatisticConfig.TYPE_FOUR;
            } else if (encryptType == EncryptType.XOR) {
                encryptMode = StatisticConfig.TYPE_FIVE;
            }
        }
        return encryptMode;
    }

    public static boolean isEncryptEnabled() {
        return config.isEncryptEnabled();
    }

    public static boolean isNetworkEnabled() {
        return config.isNetworkEnabled();
    }

    public static boolean isAutoUpload() {
        return config.isAutoUpload();
    }

    public static boolean isLocationEnabled() {
        return config.isLocationEnabled();
    }

    /**
     * Returns the locationEnabled flag, the same one that StatStorage, StatUploader and
     * ThrottledWriter read into their static debug switches.
     */
    public static boolean isDebugEnabled() {
        return config.isLocationEnabled();
    }

    public static String getOriginalChannel() {
        return config.getChannel();
    }

    public static Context getContext() {
        return config.getContext();
    }

    public static void startUploadService() {
        uploader.reportActivation();
    }

    public static void stopUploadService() {
        uploader.reportActive();
    }

    public static void flushUploadService() {
        uploader.reportAlive();
    }

    /**
     * Each register method hands its class straight to the stats.report.StatManager setter it
     * calls, without any check of its own.
     */
    public static void registerEventType(Class<? extends AliveReport> clazz) {
        uploader.setAliveReportClass(clazz);
    }

    public static void registerSessionType(Class<? extends ActivationReport> clazz) {
        uploader.setActivationReportClass(clazz);
    }

    public static void registerTimerType(Class<? extends ActiveReport> clazz) {
        uploader.setActiveReportClass(clazz);
    }

    public static void registerErrorType(Class<? extends UpdateReport> clazz) {
        uploader.setUpdateReportClass(clazz);
    }

    /**
     * The putCache methods below pass their arguments unchanged to the matching record method on
     * the app.stats.StatManager, so argument rules, null handling and persistence are all defined
     * there.
     */
    public static boolean isCacheEnabled() {
        return cacheManager.isEnabled();
    }

    public static void putCacheString(String eventName) {
        cacheManager.recordAction(eventName);
    }

    public static void putCacheInt(String eventName, int pageIndex) {
        cacheManager.recordCount(eventName, pageIndex);
    }

    public static void putCacheText(String eventKey, String eventValue) {
        cacheManager.recordString(eventKey, eventValue);
    }

    public static void putCacheIntDefault(String eventKey, int eventValue) {
        cacheManager.recordIntValue(eventKey, eventValue);
    }

    public static void putCacheFlag(String eventKey, boolean eventValue) {
        cacheManager.recordBoolean(eventKey, eventValue);
    }

    public static void putCacheStringArray(String eventKey, String[] eventValue) {
        cacheManager.recordStringList(eventKey, eventValue);
    }

    public static void putCacheIntArray(String eventKey, int[] eventValue) {
        cacheManager.recordIntList(eventKey, eventValue);
    }

    public static void putCacheLongArray(String eventKey, long[] eventValue) {
        cacheManager.recordLongList(eventKey, eventValue);
    }

    public static void putCacheTextDefault(String eventName, String eventValue) {
        cacheManager.recordStringValue(eventName, eventValue);
    }

    public static void putCacheIntOverride(String eventKey, int eventValue) {
        cacheManager.recordIntItem(eventKey, eventValue);
    }

    public static void putCacheLong(String eventName, long eventValue) {
        cacheManager.recordLongValue(eventName, eventValue);
    }

    public static void putCacheJson(String eventName, JSONObject eventData) {
        cacheManager.recordJson(eventName, eventData);
    }

    /**
     * Runs the report manager's exit check before the cache manager's; if the first call throws,
     * the second is not reached.
     */
    public static void flushAll() {
        uploader.checkUploadAfterExit();
        cacheManager.checkUploadAfterExit();
    }

    public static String getProcessName() {
        return SystemUtils.getMyselfSignMd5(config.getContext(), (PackageInfo) null);
    }
}

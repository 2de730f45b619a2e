/*
 * Holds download and install settings, upgrade check times, identifiers, channels, push binding
 * values, root and cleanup state in a private SharedPreferences file named by prefsName. All
 * callers share one lazily created instance. Each accessor pair maps one key constant to a typed
 * getter with its own default and to a setter that commits at once through BasePrefs. Some keys
 * are built at call time by appending an id or a type string to a constant. The numbered read and
 * write pairs take keys from the caller, and all of these share one key space in the same file.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

public class ConfigPrefs extends BasePrefs {
	/**
	 * Set by the first getInstance call and kept for the rest of the process; only the application
	 * context is held.
	 */
	private static ConfigPrefs instance;

	private ConfigPrefs(Context context) {
		super(context, prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that two threads calling at once still create one instance; the context
	 * passed by later callers is ignored.
	 */
	public static synchronized ConfigPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigPrefs(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Values live in this file, apart from AppStatePrefs' file, so equal key names in the two
	 * classes do not collide.
	 */
	public static final String prefsName = "config";

	public static final String isOnlyWifiDownloadKey = "is_only_wifi_download";
	public static final String isAutoWifiDownloadKey = "is_auto_wifi_download";
	/**
	 * Independent of isAutoWifiDownloadKey, so writing one never changes the other; both read
	 * false when absent.
	 */
	public static final String isAutoWifiDownloadBakKey = "is_auto_wifi_download_bak";
	public static final String isInstallDeleteKey = "is_install_delete";
	public static final String isUpgradeTipsKey = "is_upgrade_tips";

	/**
	 * Read as an int by getFrontAppVersion, while frontAppVersionKey is read as a string.
	 */
	public static final String appVersionKey = "app_version";
	public static final String frontAppVersionKey = "front_app_version";

	public static final String uuidKey = "uuid";
	public static final String deviceIdKey = "device_id";

	public static final String hasUpgradeVersionKey = "has_upgrade_version";
	public static final String upgradeVersionKey = "upgrade_version";
	public static final String ignoredUpgradeVersionKey = "ignored_upgrade_version";
	public static final String lastCheckUpgradeTimeKey = "last_check_upgrade_time";
	public static final String lastCheckUpdateTimeKey = "last_check_update_time"; // 上次检查应用更新的时间
	public static final String lastUpgradeLaterTimeKey = "last_upgrade_later_time"; // 上次选择稍后更新的时间
	public static final String lastNotifiUpgradeTimeKey = "last_notifi_upgrade_time"; // 上次通知更新的时间
	public static final String upgradeForVersionKey = "upgrade_for_version"; // 标志更新响应的公共更新对于版本号
	public static final String checkUpdateIntervalKey = "check_update_interval"; // 更新检查时间间隔

	public static final String updateStringKey = "update_string";

	public static final String checkAdultKey = "check_adult";

	public static final String selectedLanguageKey = "selected_language";

	public static final String selectedCountryIosKey = "selected_country_ios";

	public static final String hasStatInstalledAppsKey = "has_stat_installed_apps";

	/**
	 * The accessors in this class use it only as a prefix, with a package id appended, not as a
	 * key on its own.
	 */
	public static final String showMustHavePopupKey = "show_must_have_popup";

	public static final String showMustHavePopupAgainKey = "show_must_have_popup_again";

	public static final String originChannelKey = "origin_channel";

	public static final String subChannelKey = "sub_channel";

	public static final String storeEnvirKey = "store_envir";

	public static final String customDomainNameKey = "custom_domain_name";

	/**
	 * The stored key text differs from the constant's name, so readers must use this constant
	 * rather than retyping the key.
	 */
	public static final String freeFlowDownloadFinishKey = "is_free_flow_downlodfinish";

	public static final String silentDownloadEnableKey = "silent_download_enable";

	public static final String freeFlowActIdKey = "free_flow_act_id";

	public static final String freeFlowActNameKey = "free_flow_act_name";

	public static final String freeFlowShowKey = "free_flow_show";

	public static final String guideVersionKey = "guide_version";

	public static final String homeIntroCoverVersionKey = "home_intro_cover_version";
	public static final String homeIntroCoverAppStartupTimesKey = "home_intro_cover_app_startup_times";

	public static final String hasBindPushKey = "has_bind_push";

	public static final String bindPushApiKeyKey = "bind_push_api_key";
	public static final String bindPushTagVerKey = "bind_push_tag_ver";
	public static final String bindPushTagChnKey = "bind_push_tag_chn";
	public static final String bindPushApiCtyKey = "bind_push_api_cty";

	public static final String hasPostPushInfoKey = "has_post_push_info";

	public static final String bindPushAppIdKey = "bind_push_app_id";
	public static final String bindPushChannelIdKey = "bind_push_channel_id";
	public static final String bindPushUserIdKey = "bind_push_user_id";

	public static final String appShortcutCreatedKey = "app_shortcut_created";

	public static final String lastUpdateNotifTimeKey = "last_update_notif_time";

	public boolean getOnlyWifiDownload() {
		// Defaults to true, so downloads count as Wi-Fi only until false is stored.
		return getBoolean(isOnlyWifiDownloadKey, true);
	}

	public void setOnlyWifiDownload(boolean onlyWifi) {
		putBoolean(isOnlyWifiDownloadKey, onlyWifi);
	}

	public boolean getAutoWifiDownload() {
		return getBoolean(isAutoWifiDownloadKey, false);
	}

	public void setAutoWifiDownload(boolean autoWifi) {
		putBoolean(isAutoWifiDownloadKey, autoWifi);
	}

	public boolean getInstallDelete() {
		// Defaults to true until false is stored; getUpgradeTips has the same default.
		return getBoolean(isInstallDeleteKey, true);
	}

	public void setInstallDelete(boolean delete) {
		putBoolean(isInstallDeleteKey, delete);
	}

	public boolean getUpgradeTips() {
		return getBoolean(isUpgradeTipsKey, true);
	}

	public void setUpgradeTips(boolean tips) {
		putBoolean(isUpgradeTipsKey, tips);
	}

	public String getUuid() {
		// Returns "" rather than null when no uuid has been saved, so an emptiness test covers the
		// unset case.
		return getString(uuidKey);
	}

	public void setUuid(String uuid) {
		putString(uuidKey, uuid);
	}

	public String getDeviceId() {
		return getString(deviceIdKey);
	}

	public void setDeviceId(String deviceId) {
		putString(deviceIdKey, deviceId);
	}

	public String getIgnoredUpgradeVersion() {
		return getString(ignoredUpgradeVersionKey);
	}

	public void setIgnoredUpgradeVersion(String version) {
		putString(ignoredUpgradeVersionKey, version);
	}

	public long getLastCheckUpgradeTime() {
		// Returns -1 when no check has been recorded, which keeps "never checked" apart from any
		// real timestamp.
		return getLong(lastCheckUpgradeTimeKey, -1);
	}

	public void setLastCheckUpgradeTime(long time) {
		putLong(lastCheckUpgradeTimeKey, time);
	}

	/**
	 * 获取上次检查应用更新的时间
	 * 
	 * @return 上次检查的时间，没有记录时为 -1
	 */
	public long getLastCheckUpdateTime() {
		return getLong(lastCheckUpdateTimeKey, -1);
	}

	/**
	 * 记录本次检查更新的时间
	 * 
	 * @param time
	 *            检查的时间
	 */
	public void setLastCheckUpdateTime(long time) {
		putLong(lastCheckUpdateTimeKey, time);
	}

	/**
	 * 获取上次选择稍后更新的时间
	 * 
	 * @return 上次选择稍后更新的时间，没有记录时为 -1
	 */
	public long getLastUpgradeLaterTime() {
		return getLong(lastUpgradeLaterTimeKey, -1);
	}

	/**
	 * 记录本次稍后更新时间
	 * 
	 * @param time
	 *            标示性的时间
	 */
	public void setLastUpgradeLaterTime(long time) {
		putLong(lastUpgradeLaterTimeKey, time);
	}

	/**
	 * 获取上次通知更新的时间信息
	 */
	public long getLastNotifiUpgradeTime() {
		// Uses the one-argument getLong, so an absent value reads as 0, not -1 as in the
		// neighbouring time getters.
		return getLong(lastNotifiUpgradeTimeKey);
	}

	/**
	 * 记录上次通知更新的时间信息
	 */
	public void setLastNotifiUpgradeTime(long lastNotifiUpgradeTime) {
		putLong(lastNotifiUpgradeTimeKey, lastNotifiUpgradeTime);
	}

	/**
	 * 获取标志不同更新返回来判断用的公共版本号
	 */
	public String getUpgradeForVersion() {
		return getString(upgradeForVersionKey);
	}

	/**
	 * 记录公共的更新版本号
	 */
	public void setUpgradeForVersion(String UpgradeForVersion) {
		putString(upgradeForVersionKey, UpgradeForVersion);
	}

	/**
	 * 记录应用更新检查的时间间隔
	 * 
	 * @param time
	 */
	public void setCheckUpdateInterval(long time) {
		// Replaces any earlier interval stored under checkUpdateIntervalKey.
		putLong(checkUpdateIntervalKey, time);
	}

	public String getFrontAppVersion() {
		// Prefers the string version and falls back to the int under appVersionKey only when it is
		// empty. Example: no front version with app_version = 57 gives "57", and neither key
		// stored gives "".
		String version = getString(frontAppVersionKey);
		// TextUtils.isEmpty is true for both null and "", and getString already turns an absent
		// key into "".
		if (TextUtils.isEmpty(version)) {
			// Throws ClassCastException if appVersionKey holds a value that is not an int.
			int iVersion = getInt(appVersionKey, -1);
			// A stored -1 cannot be told apart from no value, and it also produces "".
			version = iVersion == -1 ? "" : String.valueOf(iVersion);
		}
		return version;
	}

	private static final boolean featureEnabled = false;

	/******* 开屏 **********/
	public static final String acScreenSerialKey = "ac_screen_serial"; // 开屏编号
	public static final String acScreenNameKey = "ac_screen_name"; // 开屏名称
	public static final String acScreenStartTimeKey = "ac_screen_start_time"; // 开屏上线时间
	public static final String acScreenEndTimeKey = "ac_screen_end_time"; // 开屏下线时间
	public static final String acScreenHasClickKey = "ac_screen_has_click"; // 开屏是否已点击
	public static final String acScreenUrlKey = "ac_screen_url"; // 开屏地址
	public static final String acScreenTypeKey = "ac_screen_type"; // 开屏类型
	public static final String acScreenJoinDescKey = "ac_screen_join_desc"; // 开屏介绍地址
	public static final String acScreenJumpParamsKey = "ac_screen_jump_params"; // 开屏跳转参数
	public static final String acScreenShowTimeKey = "ac_screen_show_time"; // 开屏显示时间

	public boolean getAcScreenHasClick() {
		// Defaults to true, so with nothing stored the screen reads as already clicked.
		return getBoolean(acScreenHasClickKey, true);
	}

	public void setAcScreenHasClick(boolean hasClick) {
		putBoolean(acScreenHasClickKey, hasClick);
	}

	/**
	 * Both constants are 0; readIntKeyZero passes the first one as its default.
	 */
	public static final int defaultIntZero = 0;
	public static final int defaultIntZeroAlt = 0;

	// ********************** str1 *******************************
	public String readString1(String key) {
		// Reads any caller-named key as a string, with "" when absent. readString1 through
		// readString7 all delegate to the same getString, so the number picks nothing, and a key
		// read through any of them returns the same value.
		return getString(key);
	}

	public void writeString1(String key, String value) {
		// Commits at once like putString; a key written here can be read back through any of the
		// numbered string readers.
		putString(key, value);
	}

	// ********************** str2 *******************************
	public String readString2(String key) {
		return getString(key);
	}

	public void writeString2(String key, String value) {
		putString(key, value);
	}

	// ********************** int key *******************************
	public int readIntKey(String key) {
		// Returns -1 for an absent key, whereas readIntKeyZero returns 0 for the same key.
		return getInt(key);
	}
	public void writeIntKey(String key, int value) {
		putInt(key, value);
	}

	// ********************** str3 *******************************
	public String readString3(String key) {
		return getString(key);
	}
	public void writeString3(String key, String value) {
		putString(key, value);
	}

	// ********************** int key 0 *******************************
	public int readIntKeyZero(String key) {
		// Example: for a key never written this returns 0, while readIntKey returns -1.
		return getInt(key, defaultIntZero);
	}
	public void writeIntKeyZero(String key, int value) {
		// Stores exactly like writeIntKey; only the read default differs between the two pairs.
		putInt(key, value);
	}

	// ********************** str4 *******************************
	public String readString4(String key) {
		return getString(key);
	}
	public void writeString4(String key, String value) {
		putString(key, value);
	}

	// ********************** str5 *******************************
	public String readString5(String key) {
		return getString(key);
	}
	public void writeString5(String key, String value) {
		putString(key, value);
	}

	// ********************** str6 *******************************
	public String readString6(String key) {
		return getString(key);
	}
	public void writeString6(String key, String value) {
		putString(key, value);
	}

	// ********************** str7 *******************************
	public String readString7(String key) {
		return getString(key);
	}
	public void writeString7(String key, String value) {
		putString(key, value);
	}

	/******** 更新提示信息 **********************/
	public String getUpdateString() {
		// Passes null as the default, so unlike most string getters here it returns null, not "",
		// when nothing is stored.
		return getString(updateStringKey, null);
	}

	public void setUpdateString(String updateString) {
		putString(updateStringKey, updateString);
	}

	/******** 是否需要检查应用是否为成人应用 **********************/
	public Boolean getCheckAdult() {
		// The primitive result is boxed into a Boolean, so the returned value is never null.
		return getBoolean(checkAdultKey, false);
	}

	public void setCheckAdult(Boolean checkAdult) {
		// A null checkAdult is unboxed for putBoolean and throws NullPointerException.
		putBoolean(checkAdultKey, checkAdult);
	}

	public static final String useForceClearCacheKey = "use_force_clear_cache";

	public boolean getUseForceClearCache() {
		// Uses the one-argument getBoolean, so an absent key reads as false.
		return getBoolean(useForceClearCacheKey);
	}

	public void setUseForceClearCache(boolean value) {
		putBoolean(useForceClearCacheKey, value);
	}

	/******** 选择的国家信息 **********************/
	public String getSelectedCountryIos() {
		return getString(selectedCountryIosKey);
	}

	public void setSelectedCountryIos(String countryIos) {
		putString(selectedCountryIosKey, countryIos);
	}

	/******** 是否上报了已安装应用入库操作 **********************/
	public boolean getHasStatInstalledApps() {
		return getBoolean(hasStatInstalledAppsKey);
	}

	public void setHasStatInstalledApps(boolean has) {
		putBoolean(hasStatInstalledAppsKey, has);
	}

	/******** 某个套餐是否显示过对话框 **********************/
	public boolean getShowMustHavePopup(int id) {
		// Builds the key by appending the id in decimal; for example, id 12 reads
		// show_must_have_popup12. Each id has its own flag, which is false until set.
		return getBoolean(showMustHavePopupKey + id, false);
	}

	public void setShowMustHavePopup(int id) {
		// Stores true only; clearing one id's flag needs BasePrefs.remove with the same composed
		// key.
		putBoolean(showMustHavePopupKey + id, true);
	}

	/******** 某个套餐下次是否显示对话框 **********************/
	public boolean getShowMustHavePopupAgain(int id) {
		// Composed as showMustHavePopupAgainKey plus the id, for example
		// show_must_have_popup_again12, so it stays separate from the flag set by
		// setShowMustHavePopup.
		return getBoolean(showMustHavePopupAgainKey + id, false);
	}

	public void setShowMustHavePopupAgain(int id, boolean popup) {
		putBoolean(showMustHavePopupAgainKey + id, popup);
	}

	/******** 主渠道号 **********************/
	public String getOriginChannel() {
		return getString(originChannelKey);
	}

	public void setOriginChannel(String originChannel) {
		putString(originChannelKey, originChannel);
	}

	/******** 子渠道号 **********************/
	public String getSubChannel() {
		return getString(subChannelKey);
	}

	public void setSubChannel(String channel) {
		putString(subChannelKey, channel);
	}

	/******** 当前环境 **********************/
	public int getStoreEnvir() {
		// Returns 0 when no environment value has been stored.
		return getInt(storeEnvirKey, 0);
	}

	public void setStoreEnvir(int envir) {
		putInt(storeEnvirKey, envir);
	}

	/******** 自定义域名 **********************/
	public String getCustomDomainName() {
		return getString(customDomainNameKey);
	}

	public void setCustomDomainName(String domain) {
		putString(customDomainNameKey, domain);
	}

	/******** 免流量下载完成标志 **********************/
	public boolean getFreeFlowDownloadFinish() {
		return getBoolean(freeFlowDownloadFinishKey, false);
	}

	public void setFreeFlowDownloadFinish(boolean finish) {
		putBoolean(freeFlowDownloadFinishKey, finish);
	}

	/******** 是否允许静默下载 **********************/
	public boolean getSilentDownloadEnable() {
		return getBoolean(silentDownloadEnableKey, false);
	}

	public void setSilentDownloadEnable(boolean enable) {
		putBoolean(silentDownloadEnableKey, enable);
	}

	/******** 免流量活动id **********************/
	public String getFreeFlowActId() {
		// The explicit "" default gives the same result as the one-argument getString.
		return getString(freeFlowActIdKey, "");
	}

	public void setFreeFlowActId(String id) {
		putString(freeFlowActIdKey, id);
	}
	/******** 免流量活动名称 **********************/
	public String getFreeFlowActName() {
		return getString(freeFlowActNameKey, "");
	}

	public void setFreeFlowActName(String name) {
		putString(freeFlowActNameKey, name);
	}
	/******** 是否显示免流量活动 **********************/
	public boolean getFreeFlowShow() {
		return getBoolean(freeFlowShowKey, false);
	}

	public void setFreeFlowShow(boolean show) {
		putBoolean(freeFlowShowKey, show);
	}

	/******** 引导的版本 **********************/
	public void setGuideVersion(int version) {
		putInt(guideVersionKey, version);
	}

	public int getGuideVersion() {
		// Returns 0 when no guide version has been stored.
		return getInt(guideVersionKey, 0);
	}

	/******** 首页介绍页版本 **********************/
	public void setHomeIntroCoverVersion(int version) {
		putInt(homeIntroCoverVersionKey, version);
	}

	public int getHomeIntroCoverVersion() {
		// Returns 0 when no intro cover version has been stored.
		return getInt(homeIntroCoverVersionKey, 0);
	}

	/******** 启动次数 **********************/
	public void setHomeIntroCoverAppStartupTimes(int times) {
		// Overwrites the stored count; incrementing it takes a read from
		// getHomeIntroCoverAppStartupTimes first.
		putInt(homeIntroCoverAppStartupTimesKey, times);
	}

	public int getHomeIntroCoverAppStartupTimes() {
		return getInt(homeIntroCoverAppStartupTimesKey, 0);
	}

	/******** 是否已绑定推送 **********************/
	public boolean getHasBindPush() {
		return getBoolean(hasBindPushKey, false);
	}

	public void setHasBindPush(boolean has) {
		putBoolean(hasBindPushKey, has);
	}

	public String getBindPushApiKey() {
		// Returns "" when nothing is bound; the other push strings behave the same way and are
		// stored exactly as given.
		return getString(bindPushApiKeyKey);
	}

	public void setBindPushApiKey(String apiKey) {
		putString(bindPushApiKeyKey, apiKey);
	}

	public String getBindPushTagVer() {
		return getString(bindPushTagVerKey);
	}

	public void setBindPushTagVer(String version) {
		putString(bindPushTagVerKey, version);
	}

	public String getBindPushTagChn() {
		return getString(bindPushTagChnKey);
	}

	public void setBindPushTagChn(String channel) {
		putString(bindPushTagChnKey, channel);
	}

	public String getBindPushApiCty() {
		return getString(bindPushApiCtyKey);
	}

	public void setBindPushApiCty(String city) {
		putString(bindPushApiCtyKey, city);
	}

	public boolean getHasPostPushInfo() {
		// Defaults to false until setHasPostPushInfo stores true.
		return getBoolean(hasPostPushInfoKey, false);
	}

	public void setHasPostPushInfo(boolean has) {
		putBoolean(hasPostPushInfoKey, has);
	}

	public String getBindPushAppId() {
		return getString(bindPushAppIdKey);
	}

	public void setBindPushAppId(String appId) {
		putString(bindPushAppIdKey, appId);
	}

	public String getBindPushChannelId() {
		return getString(bindPushChannelIdKey);
	}

	public void setBindPushChannelId(String channelId) {
		putString(bindPushChannelIdKey, channelId);
	}

	public String getBindPushUserId() {
		return getString(bindPushUserIdKey);
	}

	public void setBindPushUserId(String userId) {
		putString(bindPushUserIdKey, userId);
	}

	public void setAppShortcutCreated(boolean created) {
		putBoolean(appShortcutCreatedKey, created);
	}

	public boolean getAppShortcutCreated() {
		return getBoolean(appShortcutCreatedKey, false);
	}

	public boolean getAutoWifiDownloadBak() {
		// Separate key from getAutoWifiDownload, with the same false default.
		return getBoolean(isAutoWifiDownloadBakKey, false);
	}

	public void setAutoWifiDownloadBak(boolean autoWifi) {
		putBoolean(isAutoWifiDownloadBakKey, autoWifi);
	}

	/**
	 * 升级通知时间
	 */
	public long getLastUpdateNotifTime() {
		// Returns -1 when no notification time is stored.
		return getLong(lastUpdateNotifTimeKey, -1);
	}

	public void setLastUpdateNotifTime(long time) {
		putLong(lastUpdateNotifTimeKey, time);
	}

	public static final String isRootGainedKey = "is_root_gained"; // 是否获取过root权限
	public static final String cancelRequestRootCountKey = "cancel_request_root_count"; // root权限中取消点击时的请求次数
	public static final String isRootAutoInstallKey = "is_root_auto_install"; // 是否root静默安装
	public static final String isRootAutoInstallRemindKey = "is_root_auto_install_remind"; // 是否root静默安装提醒
	public static final String isDeviceRootedKey = "is_device_rooted"; // 手机是否rooted
	public static final String updateNotifCancelCountKey = "update_notif_cancel_count";// 升级通知被取消的次数
	public static final String usbNotifDeleteCountKey = "usb_notif_delete_count";// usb通知被删除的次数
	public static final String bannerLastUpdateKey = "banner_last_update";// 广告内容上次的更新时间
	public static final String lastDisplayedRecommondAppKey = "last_displayed_recommond_app";
	public static final String enterMainTimesKey = "enter_main_times";
	public static final String logCpuInfoKey = "log_cpu_info";
	public static final String lastUserFetchTimeKey = "last_user_fetch_time";
	public static final String upgradeTaskVersionKey = "upgrade_task_version";
	public static final String upgradeTaskOldVersionKey = "upgrade_task_old_version";
	public static final String logFramworkNameKey = "log_framwork_name";
	public static final String silentUpdateNotifTimeKey = "silent_update_notif_time";
	public static final String silentUpdateSnapshotKey = "silent_update_snapshot";
	public static final String trashCleanListTipLastDisplayKey = "trash_clean_list_tip_last_display";
	public static final String ignoreUpdateHasShowKey = "ignore_update_HAS_SHOW";
	public static final String updatedNotifyKey = "updated_notify";
	public static final String nextCheckInternalStorageKey = "next_check_internal_storage";
	public static final String trashNextScanTimeKey = "trash_next_scan_time";
	public static final String trashCleanCleanTimeKey = "trash_clean_clean_time";
	public static final String useMonitorKey = "use_monitor";
	public static final String useSimcodeKey = "use_simcode";
	public static final String unopenedWarnbarShowTimeKey = "unopened_warnbar_show_time";
	public static final String netWorkEngineKey = "net_work_engine"; // 网络引擎类型
	// 进程启动次数
	public static final String processStartupCountKey = "process_startup_count";
	public static final String updateAppsWhenClickedKey = "update_apps_when_clicked";
	public static final String keyDelInstalledPackageDialogShowedKey = "key_del_installed_package_dialog_showed";
	public static final String keyUserHasUpdateKey = "key_user_has_update";
	public static final String keyUserHasUpdateTimeKey = "key_user_has_update_time";
	public static final String keySilentUpdateByTypeKey = "key_silent_update_by_type";
	public static final String keySilentUpdateByTopKey = "key_silent_update_by_top";
	public static final String keySilentUpdateByFrequentKey = "key_silent_update_by_frequent";
	public static final String keyAutoDownloadUpdateDialogShowedKey = "key_auto_download_update_dialog_showed";
	public static final String keyWallpaperAllTypeKey = "key_wallpaper_all_type";
	public static final String keyDiscoverRingKey = "key_discover_ring ";
	public static final String keyDiscoverRingVisibleKey = "key_discover_ring_visible";
	public static final String keyTabMoubleTimeKey = "key_tab_mouble_time";
	public static final String keyWifiLaterDownloadWarnbarsShowKey = "key_wifi_later_download_warnbars_show";
	public static final String upgradeInstallTypeKey = "upgrade_install_type";
	public static final String showSupriseKey = "show_suprise";
	public static final String sexSearchSwitchFilterKey = "sex_search_switch_filter";

	public boolean getRootGained() {
		return getBoolean(isRootGainedKey, false);
	}

	public void setRootGained(boolean gained) {
		putBoolean(isRootGainedKey, gained);
	}

	public int getCancelRequestRootCount() {
		// Returns 0 until a count is stored; the setter overwrites and does not add.
		return getInt(cancelRequestRootCountKey, 0);
	}

	public void setCancelRequestRootCount(int count) {
		putInt(cancelRequestRootCountKey, count);
	}

	public boolean getRootAutoInstall() {
		return getBoolean(isRootAutoInstallKey, false);
	}

	public void setRootAutoInstall(boolean autoInstall) {
		putBoolean(isRootAutoInstallKey, autoInstall);
	}

	public boolean getRootAutoInstallRemind() {
		return getBoolean(isRootAutoInstallRemindKey, false);
	}

	public void setRootAutoInstallRemind(boolean remind) {
		putBoolean(isRootAutoInstallRemindKey, remind);
	}

	public int getDeviceRooted() {
		// Stored as an int, not a boolean, even though the key starts with "is"; -1 means nothing
		// stored yet, and reading this key with getBoolean would throw ClassCastException.
		return getInt(isDeviceRootedKey, -1);
	}

	public void setDeviceRooted(int rooted) {
		putInt(isDeviceRootedKey, rooted);
	}

	public int getUpdateNotifCancelCount() {
		// Returns 0 when no cancel count exists; getUsbNotifDeleteCount follows the same rule.
		return getInt(updateNotifCancelCountKey, 0);
	}

	public void setUpdateNotifCancelCount(int count) {
		putInt(updateNotifCancelCountKey, count);
	}

	public int getUsbNotifDeleteCount() {
		return getInt(usbNotifDeleteCountKey, 0);
	}

	public void setUsbNotifDeleteCount(int count) {
		putInt(usbNotifDeleteCountKey, count);
	}

	public long getBannerLastUpdate(String type) {
		// The key is bannerLastUpdateKey followed by type; for example, type "home" reads
		// banner_last_updatehome. Each type keeps its own time and returns -1 until set. A null
		// type is joined in as the text "null".
		return getLong(bannerLastUpdateKey + type, -1);
	}

	public void setBannerLastUpdate(String type, long time) {
		putLong(bannerLastUpdateKey + type, time);
	}

	public void setLastDisplayedRecommondApp(String type, String app) {
		// Keys are composed the same way as for the banner time; getLastDisplayedRecommondApp
		// returns "" for a type never written.
		putString(lastDisplayedRecommondAppKey + type, app);
	}

	public String getLastDisplayedRecommondApp(String type) {
		return getString(lastDisplayedRecommondAppKey + type, "");
	}

	public void setEnterMainTimes(int times) {
		putInt(enterMainTimesKey, times);
	}

	public int getEnterMainTimes() {
		// Returns 0 when nothing is stored; setEnterMainTimes replaces the value instead of adding
		// to it.
		return getInt(enterMainTimesKey, 0);
	}

	public void setLogCpuInfo(String info) {
		putString(logCpuInfoKey, info);
	}

	public String getLogCpuInfo() {
		return getString(logCpuInfoKey);
	}

	public void setLogFramworkName(String name) {
		putString(logFramworkNameKey, name);
	}

	public String getLogFramworkName() {
		return getString(logFramworkNameKey);
	}

	public long getLastUserFetchTime() {
		// The one-argument getLong makes an absent time read as 0.
		return getLong(lastUserFetchTimeKey);
	}

	public void setLastUserFetchTime(long time) {
		putLong(lastUserFetchTimeKey, time);
	}

	public String getUpgradeTaskVersion() {
		// Returns "" when no version is stored, the same as getUpgradeTaskOldVersion.
		return getString(upgradeTaskVersionKey);
	}

	public void setUpgradeTaskVersion(String version) {
		putString(upgradeTaskVersionKey, version);
	}

	public String getUpgradeTaskOldVersion() {
		return getString(upgradeTaskOldVersionKey);
	}

	public void setUpgradeTaskOldVersion(String version) {
		putString(upgradeTaskOldVersionKey, version);
	}

	public long getSilentUpdateNotifTime() {
		// Reads 0 when no notification time has been stored.
		return getLong(silentUpdateNotifTimeKey);
	}

	public void setSilentUpdateNotifTime(long time) {
		putLong(silentUpdateNotifTimeKey, time);
	}

	public String getSilentUpdateSnapshot() {
		return getString(silentUpdateSnapshotKey);
	}

	public void setSilentUpdateSnapshot(String snapshot) {
		putString(silentUpdateSnapshotKey, snapshot);
	}

	public void setUpdatedNotify(boolean notify) {
		putBoolean(updatedNotifyKey, notify);
	}

	public boolean getUpdatedNotify() {
		// The one-argument getBoolean makes an absent flag read as false.
		return getBoolean(updatedNotifyKey);
	}

	public void setIgnoreUpdateHasShow(boolean show) {
		putBoolean(ignoreUpdateHasShowKey, show);
	}

	public boolean getIgnoreUpdateHasShow() {
		// The key text mixes upper and lower case, and SharedPreferences keys are case-sensitive,
		// so only this exact constant finds the value.
		return getBoolean(ignoreUpdateHasShowKey);
	}

	public long getTrashCleanListTipLastDisplay() {
		// Returns 0 when the tip has never been displayed.
		return getLong(trashCleanListTipLastDisplayKey, 0);
	}

	public void setTrashCleanListTipLastDisplay(long time) {
		putLong(trashCleanListTipLastDisplayKey, time);
	}

	public long getNextCheckInternalStorage() {
		// Returns 0 when no next check time is stored.
		return getLong(nextCheckInternalStorageKey, 0);
	}

	public void setNextCheckInternalStorage(long time) {
		putLong(nextCheckInternalStorageKey, time);
	}

	public void setTrashCleanCleanTime(long time) {
		putLong(trashCleanCleanTimeKey, time);
	}

	public void setTrashNextScanTime(long time) {
		putLong(trashNextScanTimeKey, time);
	}

	public long getTrashNextScanTime() {
		// Returns 0 when no scan time is stored; getTrashCleanCleanTime uses the same default.
		return getLong(trashNextScanTimeKey, 0);
	}

	public long getTrashCleanCleanTime() {
		return getLong(trashCleanCleanTimeKey, 0);
	}

	public boolean getUseMonitor() {
		return getBoolean(useMonitorKey, false);
	}

	public void setUseMonitor(boolean use) {
		putBoolean(useMonitorKey, use);
	}

	public boolean getUseSimcode() {
		return getBoolean(useSimcodeKey, false);
	}

	public void setUseSimcode(boolean use) {
		putBoolean(useSimcodeKey, use);
	}

	public boolean getPassortSmsCountry() {
		// The key is written inline rather than as a constant, so the setter and any other reader
		// must spell it the same way.
		return getBoolean("passort_sms_country", false);
	}

	public void setPassortSmsCountry(boolean value) {
		putBoolean("passort_sms_country", value);
	}

	public void setUnopenedWarnbarShowTime(long time) {
		putLong(unopenedWarnbarShowTimeKey, time);
	}

	public long getUnopenedWarnbarShowTime() {
		// The one-argument getLong makes an absent time read as 0.
		return getLong(unopenedWarnbarShowTimeKey);
	}

	public int getNetWorkEngine() {
		// Returns -1 when no engine type has been stored.
		return getInt(netWorkEngineKey, -1);
	}

	public void setNetWorkEngine(int type){
		putInt(netWorkEngineKey, type);
	}

	public int getProcessStartupCount() {
		// Returns 0 before anything is stored; setProcessStartupCount overwrites the value rather
		// than adding to it.
		return getInt(processStartupCountKey, 0);
	}

	public void setProcessStartupCount(int count) {
		putInt(processStartupCountKey, count);
	}

	public boolean getUpdateAppsWhenClicked() {
		return getBoolean(updateAppsWhenClickedKey, false);
	}
	public void setUpdateAppsWhenClicked(boolean updated) {
		putBoolean(updateAppsWhenClickedKey, updated);
	}

	public boolean getKeyDelInstalledPackageDialogShowed() {
		return getBoolean(keyDelInstalledPackageDialogShowedKey, false);
	}

	public void setKeyDelInstalledPackageDialogShowed(boolean update) {
		putBoolean(keyDelInstalledPackageDialogShowedKey, update);
	}

	public void setKeyUserHasUpdate(boolean update) {
		putBoolean(keyUserHasUpdateKey, update);
	}

	public boolean getKeyUserHasUpdate() {
		// Defaults to false, and getKeyUserHasUpdateTime returns 0 when its time is absent.
		return getBoolean(keyUserHasUpdateKey, false);
	}

	public void setKeyUserHasUpdateTime(long time) {
		putLong(keyUserHasUpdateTimeKey, time);
	}

	public long getKeyUserHasUpdateTime() {
		return getLong(keyUserHasUpdateTimeKey, 0);
	}

	public void setKeySilentUpdateByType(int all) {
		putInt(keySilentUpdateByTypeKey, all);
	}
	public int getKeySilentUpdateByType() {
		// Returns 0 when absent, the same as getKeySilentUpdateByFrequent.
		return getInt(keySilentUpdateByTypeKey, 0);
	}

	public void setKeySilentUpdateByTop(int top) {
		putInt(keySilentUpdateByTopKey, top);
	}
	public int getKeySilentUpdateByTop() {
		// Defaults to 1, unlike the 0 default of the by-type and by-frequent settings next to it.
		return getInt(keySilentUpdateByTopKey, 1);
	}

	public void setKeySilentUpdateByFrequent(int frequent) {
		putInt(keySilentUpdateByFrequentKey, frequent);
	}
	public int getKeySilentUpdateByFrequent() {
		return getInt(keySilentUpdateByFrequentKey, 0);
	}

	public void setKeyAutoDownloadUpdateDialogShowed(boolean showed) {
		putBoolean(keyAutoDownloadUpdateDialogShowedKey, showed);
	}
	public boolean getKeyAutoDownloadUpdateDialogShowed() {
		return getBoolean(keyAutoDownloadUpdateDialogShowedKey, false);
	}

	public String getKeyWallpaperAllType() {
		// Returns "" when no wallpaper type is stored.
		return getString(keyWallpaperAllTypeKey);
	}

	public void setKeyWallpaperAllType(String type) {
		putString(keyWallpaperAllTypeKey, type);
	}

	public void setKeyDiscoverRing( boolean showed) {
		// The stored key text of keyDiscoverRingKey ends with a space, and that space is part of
		// the key.
		putBoolean(keyDiscoverRingKey, showed);
	}
	public boolean getKeyDiscoverRing() {
		return getBoolean(keyDiscoverRingKey, false);
	}

	public void setKeyDiscoverRingVisible( boolean showed) {
		putBoolean(keyDiscoverRingVisibleKey, showed);
	}
	public boolean getKeyDiscoverRingVisible() {
		return getBoolean(keyDiscoverRingVisibleKey, false);
	}

	public void setKeyTabMoubleTime( long time) {
		putLong(keyTabMoubleTimeKey, time);
	}
	public long getKeyTabMoubleTime() {
		// Returns 0 when no time is stored.
		return getLong(keyTabMoubleTimeKey, 0);
	}

	public void setKeyWifiLaterDownloadWarnbarsShow( boolean showed) {
		putBoolean(keyWifiLaterDownloadWarnbarsShowKey, showed);
	}
	public boolean getKeyWifiLaterDownloadWarnbarsShow() {
		return getBoolean(keyWifiLaterDownloadWarnbarsShowKey, false);
	}

	public void setUpgradeInstallType(int upgradeInstallType){
		putInt(upgradeInstallTypeKey, upgradeInstallType);
	}

	public int getUpgradeInstallType(){
		// Uses the one-argument getInt, so an absent value reads as -1.
		return getInt(upgradeInstallTypeKey);
	}

	public void setShowSuprise(boolean showSuprise){
		putBoolean(showSupriseKey, showSuprise);
	}

	public boolean getShowSuprise(){
		// Defaults to true, so the value reads as enabled until false is stored.
		return getBoolean(showSupriseKey, true);
	}

	public void setSexSearchSwitchFilter(boolean filter){
		putBoolean(sexSearchSwitchFilterKey, filter);
	}

	public boolean getSexSearchSwitchFilter(){
		// Defaults to false until setSexSearchSwitchFilter stores true.
		return getBoolean(sexSearchSwitchFilterKey, false);
	}

}

/*
 * Holds the settings the statistics module runs with, filled in through the nested Builder and
 * copied into a StatisticConfig by build(). The Builder's String setters for base URL, user ID,
 * app key, version, channel, session key and extra info ignore null or empty input, so each of
 * those fields keeps its EMPTY_VALUE default until it gets real text. The constructor is where
 * validation happens: it checks userId with SystemUtils.checkNotEmpty and throws
 * IllegalArgumentException when SystemUtils.isHttpUrl rejects baseUrl. After construction only
 * extraInfo can change, through setExtraInfo.
 */
package app.statistic.control;

import android.content.Context;
import android.text.TextUtils;

import com.taldatec.statistic.encrypt.EncryptType;

import stats.SystemUtils;

/**
 * 统计配置
 */
public class StatisticConfig {

    /**
     * Encryption-mode codes: StatisticManager.getEncryptMode yields TYPE_FOUR for AES and
     * TYPE_FIVE for XOR when encryption is enabled, and StatUploader gzips the request body for
     * TYPE_ONE, TYPE_FOUR and TYPE_FIVE and sends it plain for any other mode.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;

    private Context context;
    private String userId = StatConstants.EMPTY_VALUE;          // 用户ID
    private String appKey = StatConstants.EMPTY_VALUE;               // 应用密钥
    private String appVersion = StatConstants.EMPTY_VALUE;           // 应用版本
    private String channel = StatConstants.EMPTY_VALUE;              // 渠道
    private String sessionKey = StatConstants.EMPTY_VALUE;           // 会话密钥
    private String extraInfo = StatConstants.EMPTY_VALUE;            // 扩展信息
    private EncryptType encryptType = EncryptType.NONE;             // 加密类型
    private boolean encryptEnabled = false;                         // 加密 默认关闭
    private boolean networkEnabled = true;                          // 上传网络开关 默认打开
    private boolean autoUpload = true;                              // 定时上传开关 默认打开
    /**
     * StatStorage, StatUploader and ThrottledWriter read this flag through
     * StatisticManager.isLocationEnabled and use it as their debug-logging switch.
     */
    private boolean locationEnabled = true;                         // 日志打印开关 默认打开
    private String deviceKey = StatConstants.EMPTY_VALUE;            // 设备密钥
    private String baseUrl = StatConstants.EMPTY_VALUE;              // 基础URL

    /**
     * 构造者模式：用于构建StatisticConfig对象
     */
    public static class Builder {
        /**
         * Mirrors every StatisticConfig field with the same defaults; the config constructor
         * copies them across one for one.
         */
        private Context context;
        private String userId = StatConstants.EMPTY_VALUE;
        private String appKey = StatConstants.EMPTY_VALUE;
        private String appVersion = StatConstants.EMPTY_VALUE;
        private String channel = StatConstants.EMPTY_VALUE;
        private String sessionKey = StatConstants.EMPTY_VALUE;
        private String extraInfo = StatConstants.EMPTY_VALUE;
        private EncryptType encryptType = EncryptType.NONE;
        private boolean encryptEnabled = false;                         // 加密 默认关闭
        private boolean networkEnabled = true;                          // 上传网络开关 默认打开
        private boolean autoUpload = true;                              // 定时上传开关 默认打开
        private boolean locationEnabled = true;                         // 日志打印开关 默认打开
        private String deviceKey = StatConstants.EMPTY_VALUE;
        private String baseUrl = StatConstants.EMPTY_VALUE;

        /**
         * The context is stored as given, with no null check, and passed unchanged into the built
         * config.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置基础URL
         */
        public Builder setBaseUrl(String baseUrl) {
            // Null or empty input is ignored and keeps the current value, so setBaseUrl("") after
            // setBaseUrl(url) still leaves url in place; the same rule holds for the other String
            // setters down to setExtraInfo.
            if (!TextUtils.isEmpty(baseUrl)) {
                this.baseUrl = baseUrl;
            }
            return this;
        }

        /**
         * 设置用户ID
         */
        public Builder setUserId(String userId) {
            if (!TextUtils.isEmpty(userId)) {
                this.userId = userId;
            }
            return this;
        }

        public Builder setAppKey(String appKey) {
            if (!TextUtils.isEmpty(appKey)) {
                this.appKey = appKey;
            }
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            if (!TextUtils.isEmpty(appVersion)) {
                this.appVersion = appVersion;
            }
            return this;
        }

        public Builder setChannel(String channel) {
            if (!TextUtils.isEmpty(channel)) {
                this.channel = channel;
            }
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            if (!TextUtils.isEmpty(sessionKey)) {
                this.sessionKey = sessionKey;
            }
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            if (!TextUtils.isEmpty(extraInfo)) {
                this.extraInfo = extraInfo;
            }
            return this;
        }

        public Builder setEncryptType(EncryptType encryptType) {
            // Stored without any check, so null replaces the NONE default; setDeviceKey below
            // behaves the same way and, unlike the other String setters, also accepts null or
            // empty.
            this.encryptType = encryptType;
            return this;
        }

        public Builder setEncryptEnabled(boolean encryptEnabled) {
            this.encryptEnabled = encryptEnabled;
            return this;
        }

        public Builder setLocationEnabled(boolean locationEnabled) {
            this.locationEnabled = locationEnabled;
            return this;
        }

        public Builder setNetworkEnabled(boolean networkEnabled) {
            this.networkEnabled = networkEnabled;
            return this;
        }

        public Builder setAutoUpload(boolean autoUpload) {
            this.autoUpload = autoUpload;
            return this;
        }

        public Builder setDeviceKey(String deviceKey) {
            this.deviceKey = deviceKey;
            return this;
        }

        /**
         * 构建StatisticConfig对象
         */
        public StatisticConfig build() {
            // Validation runs inside the constructor, so build() is the call where a rejected
            // userId or baseUrl surfaces as an exception.
            return new StatisticConfig(this);
        }
    }

    /**
     * Later calls on the same Builder reassign the builder's own fields and leave a config that is
     * already built unchanged; only the Context reference is shared between the two.
     */
    public StatisticConfig(Builder builder) {
        this.context = builder.context;
        this.appVersion = builder.appVersion;
        this.encryptType = builder.encryptType;
        this.encryptEnabled = builder.encryptEnabled;
        this.networkEnabled = builder.networkEnabled;
        this.autoUpload = builder.autoUpload;
        this.locationEnabled = builder.locationEnabled;
        this.baseUrl = builder.baseUrl;
        this.channel = builder.channel;
        this.sessionKey = builder.sessionKey;
        this.extraInfo = builder.extraInfo;
        this.appKey = builder.appKey;
        this.deviceKey = builder.deviceKey;
        this.userId = builder.userId;
        // The checks run after all fields are assigned and cover only userId and baseUrl; every
        // other field may stay empty.
        SystemUtils.checkNotEmpty(userId, "userId");
        if (!SystemUtils.isHttpUrl(baseUrl))
            throw new IllegalArgumentException("baseRequestUrl is not a valid Http URL: " + baseUrl);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the appKey that was set through Builder.setAppKey.
     */
    public String getAppId() {
        return appKey;
    }

    public String getAppVersionName() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public EncryptType getEncryptType() {
        return encryptType;
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public boolean isAutoUpload() {
        return autoUpload;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public Context getContext() {
        return context;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Unlike Builder.setExtraInfo, this accepts null or empty and overwrites the value directly;
     * it is the only setter on a built config.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}

/*
 * Base for every report type. collect stamps the time and fills app, channel, network and device
 * fields from StatisticManager, SystemUtils and the platform, and toJson writes them, together
 * with getType(), into a new JSONObject. Subclasses call super.collect and super.toJson before
 * adding their own fields. StatManager calls the empty onReported hook after a report has been
 * added to the data file.
 */
package stats.report;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.statistic.control.StatisticManager;
import stats.SystemUtils;

/**
 * 统计数据的基类
 */
public abstract class BaseReport {

    /**
     * Values returned by the subclasses' getType(), written under the "type" key.
     */
    public static final String TYPE_ACTIVATION = "activation";//激活
    public static final String TYPE_ALIVE = "alive";//存活
    public static final String TYPE_ACTIVE = "active";//活跃
    public static final String TYPE_UPDATE = "update";//升级

    public long createTime;//创建时间
    public String uid;//UID
    public String channel;//渠道
    public String originalChannel;//原始渠道
    public String subChannel;//子渠道
    public String appVersionName;//版本名称
    public int appVersionCode;//版本号
    public String appBuildNumber;//渠道编号
    public String netCountryIso;//网络所在国家
    public String netType;//网络类型
    public String countryIso;//国家ISO
    public String model;//手机型号
    public String releaseVersion;//android版本号

    /**
     * 获取报表类型信息
     * @return 报表类型
     */
    public abstract String getType();

    /**
     * 报表数据上报 后的回调
     */
    public void onReported() {

    }

    /**
     * 获取数据信息
     */
    public void collect(Context context) {
        // The time of collection in wall-clock milliseconds, not the time of upload.
        createTime = System.currentTimeMillis();
        uid = StatisticManager.getUserId();
        channel = StatisticManager.getAppVersion();
        subChannel = StatisticManager.getExtraInfo();
        originalChannel = StatisticManager.getDeviceKey();
        appVersionName = SystemUtils.getVersionName(context);
        appVersionCode = SystemUtils.getVersionCode(context);
        appBuildNumber = StatisticManager.getChannel();
        // netCountryIso is set only when the permission is granted and a TelephonyManager is
        // returned; otherwise it stays null.
        if (SystemUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                netCountryIso = tm.getNetworkCountryIso();
            }
        }
        netType = SystemUtils.getNetworkType(context);
        countryIso = StatisticManager.getSessionKey();
        model = Build.MODEL;
        releaseVersion = Build.VERSION.RELEASE;
    }

    /**
     * 生成要上传的json数据
     */
    public JSONObject toJson() {
        // A new object is built on each call. If a JSONException occurs, the later keys are
        // skipped and the partial object is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("c_time", createTime);
            json.put("type", getType());
            json.put("uid", uid);
            json.put("chn", channel);
            json.put("subChn", subChannel);
            json.put("oriChn", originalChannel);
            json.put("appVerN", appVersionName);
            json.put("appVer", appVersionCode);
            json.put("appBN", appBuildNumber);
            json.put("netType", netType);
            json.put("netCI", netCountryIso);
            json.put("model", model);
            json.put("verRel", releaseVersion);
            // The key is written only when the value is non-empty, so a null or "" countryIso
            // leaves it out.
            if (!TextUtils.isEmpty(countryIso)) {
                json.put("countryIso", countryIso);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}

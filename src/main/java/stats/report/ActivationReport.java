/*
 * Adds build, device and telephony details to the shared report fields for the one-time activation
 * event, then writes them under short JSON keys. collect must run before toJson, because toJson
 * only reads the fields that collect fills. The telephony fields are read only when
 * READ_PHONE_STATE is granted. The signature step sits in its own protected method, so a subclass
 * can change how sign is obtained.
 */
package stats.report;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import stats.SystemUtils;

/**
 * 激活数据内容
 */
public class ActivationReport extends BaseReport{

    public String brand;//品牌
    public String device;//设备
    public String verName;//系统版本号
    public int verInt;//系统api版本
    public String verSdk;//系统SDK版本号
    public String manufacturer;//生产商
    public String softwareVersion;//基带版本号
    public String netOperator;//网络运营商
    public String netOperatorName;//网络运营商名称
    public int phoneType;//手机类型
    public String simCountryIso;//SIM卡所在国家
    public String simOperator;//SIM运营商
    public String simOperatorName;//SIM运营商名称
    public String cpuAbi;//cpu abi
    public String language;//设备使用的语言
    public String sign;//应用签名md5

    @Override
    public final String getType() {
        return TYPE_ACTIVATION;
    }

    @Override
    public void collect(Context context) {
        // Fills the base fields first. Without the phone-state permission, the seven telephony
        // fields stay null and phoneType stays 0.
        super.collect(context);
        brand = Build.BRAND;
        device = Build.DEVICE;
        verName = Build.VERSION.CODENAME;
        verInt = Build.VERSION.SDK_INT;
        verSdk = Build.VERSION.SDK;
        manufacturer = Build.MANUFACTURER;
        if (SystemUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            softwareVersion = tm.getDeviceSoftwareVersion();
            netOperator = tm.getNetworkOperator();
            netOperatorName = tm.getNetworkOperatorName();
            phoneType = tm.getPhoneType();
            simCountryIso = tm.getSimCountryIso();
            simOperator = tm.getSimOperator();
            simOperatorName = tm.getSimOperatorName();
        }
        // A failure here is logged and leaves cpuAbi or language unset, but collectSign still
        // runs. cpuAbi holds both ABIs joined by "|", for example "arm64-v8a|armeabi".
        try {
            cpuAbi = Build.CPU_ABI + "|" + Build.CPU_ABI2;
            language = context.getResources().getConfiguration().locale.getLanguage();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        collectSign(context);
    }

    /**
     * Called last by collect; subclasses may override it to fill sign another way.
     */
    protected void collectSign(Context context) {
        sign = SystemUtils.getMyselfSignMd5(context, null);
    }

    @Override
    public JSONObject toJson() {
        // Adds keys to the object built by BaseReport. With Android's JSONObject, a null field
        // removes the key instead of writing it. If a JSONException occurs, the remaining keys are
        // skipped, but the partly filled object is still returned.
        JSONObject json = super.toJson();
        try {
            json.put("brand", brand);
            json.put("device", device);
            json.put("verName", verName);
            json.put("verInt", verInt);
            json.put("verSdk", verSdk);
            json.put("manuft", manufacturer);
            json.put("dSwVer", softwareVersion);
            json.put("netOp", netOperator);
            json.put("netOpN", netOperatorName);
            json.put("pType", phoneType);
            json.put("simCy", simCountryIso);
            json.put("simOp", simOperator);
            json.put("simOpN", simOperatorName);
            json.put("cpuAbi", cpuAbi);
            json.put("lang", language);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

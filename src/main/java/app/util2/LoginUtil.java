/*
 * Gathers device details and sends the full login request through PokerRequests, logging each
 * value first.
 */
package app.util2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.melsaro.net.PokerRequests;
import app.util.CommonUtil;
import com.evsavel.starpoker.ui.base.AppHelper;

public class LoginUtil {

    private static final String TAG = "LoginUtil";
    public static final int LOGIN_TYPE_RESUME = 10;

    /**
     * Returns the current Wi-Fi connection's MAC address, or an empty string when the platform
     * reports none.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        return mac == null ? "" : mac;
    }


    public static void sendLoginRequest(Context context, int loginType, String loginToken, String preferNick)
    {
        // Stored globally before sending; LoginProgressHandler replaces it with the token from the
        // login server's reply.
        AppHelper.loginToken = loginToken;

        // Resume logins (type 10) are not saved as the last login type, so a resume keeps the type
        // of the earlier login.
        if (loginType != LOGIN_TYPE_RESUME)
        {
            AppPrefs.setLastLoginType(context, loginType);
        }

        Log.d(TAG, "type=" + loginType);
        // Only whether a token exists is logged, never its value.
        Log.d(TAG, "loginToken=" + (loginToken == null ? "null" : "***"));
        Log.d(TAG, "mac=" + LoginUtil.getMacAddress(context));
        Log.d(TAG, "imsi=" + CommonUtil.getSubscriberId(context));
        Log.d(TAG, "dip=" + AppHelper.getPosY() + "*" + AppHelper.getPosX());
        Log.d(TAG, "model=" + Build.BRAND + "_" + Build.MODEL);
        Log.d(TAG, "system_version=" + android.os.Build.VERSION.RELEASE);
        Log.d(TAG, "preferNick=" + preferNick);

        // The position pair is sent as Y then X joined by a star, so 1920 and 1080 give 1920*1080;
        // brand and model are joined by an underscore.
        PokerRequests.sendLoginFull(loginType,
                loginToken,
                LoginUtil.getMacAddress(context),
                CommonUtil.getSubscriberId(context),
                AppHelper.getPosY() + "*" + AppHelper.getPosX(),
                Build.BRAND + "_" + Build.MODEL,
                android.os.Build.VERSION.RELEASE,
                AppHelper.deviceId,
                preferNick
        );

    }

}

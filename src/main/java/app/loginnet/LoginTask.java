/*
 * Keeps the login inputs and builds the packet on demand: toBytes reads device, location and app
 * values at call time and hands them to PacketEncoder with the fixed arguments.
 */
package app.loginnet;

import android.content.Context;
import android.os.Build;

import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PacketEncoder;

import app.util.CommonUtil;
import app.util2.LoginUtil;

/**
 * One login request to the login server: command 1 with the same fields as
 * PokerRequests.sendLoginFull (login type, token, device data, preferred nickname).
 */
public class LoginTask {
    final Context context;
    final int loginType;
    final String token;
    final String preferNick;

    public LoginTask(Context context, int loginType, String token, String preferNick, String extra) {
        this.context = context;
        this.loginType = loginType;
        this.token = token;
        this.preferNick = preferNick;
    }

    public byte[] toBytes() {
        // Each row holds a field number, its value and a code: 0 for the login type, 2 for every
        // string. The location joins Y then X with '*', e.g. Y 3.5 and X 7 give "3.5*7"; a null
        // preferNick is sent as an empty string.
        return PacketEncoder.encode(new Object[][]{
                {60, loginType, 0},
                {131, token, 2},
                {132, LoginUtil.getMacAddress(context), 2},
                {133, CommonUtil.getSubscriberId(context), 2},
                {134, AppHelper.getPosY() + "*" + AppHelper.getPosX(), 2},
                {135, Build.BRAND + "_" + Build.MODEL, 2},
                {136, Build.VERSION.RELEASE, 2},
                {137, AppHelper.deviceId, 2},
                {138, preferNick == null ? "" : preferNick, 2}
        }, 1, AppHelper.getLastStatus());
    }
}

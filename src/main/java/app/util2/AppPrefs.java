/*
 * Reads and writes settings in one private SharedPreferences file named by PREF_NAME. There is a
 * getter and setter per key, plus a generic string getter and putter. A missing key gives a fixed
 * default: 0 for ids, -1 for the last login type, "" for strings and null for pending sync info.
 * Most setters use apply, which updates memory at once and writes to disk later; putPref uses
 * commit, which writes before returning. SyncUserInfo packs five strings into one stored value.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AppPrefs {
    /**
     * Every method opens this same file, so all keys share one namespace. A String written with
     * putPref under a key that a getter reads with getInt makes that getter throw
     * ClassCastException.
     */
    public static final String PREF_NAME = "DZPK";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_VISITOR_ID = "visitorId";

    public static final String KEY_SOUND_SET = "soundSet";
    public static final String KEY_SITDOWN_SET = "sitdownSet";
    public static final String KEY_VERSION_SET = "versionSet";

    public static final String KEY_SMS_CENTER_NUMBER = "smsCenterNumber";
    public static final String KEY_LAST_SEND_SMS_TIME = "lastSendSMSTime";
    public static final String KEY_APP_UUID = "AppUUID";

    public static final String KEY_LAST_LOGIN_TYPE = "lastLoginType";

    public static final String KEY_REGISTER_NICK = "registerNick";

    public static final String KEY_SYSTEM_INFO = "SystemInfo";
    public static final String KEY_SYSTEM_INFO_URL = "SystemInfoUrl";
    public static final String KEY_SYSTEM_INFO_TIME = "SystemInfoTime";

    public static final String KEY_QUICK_LOGIN_TOKEN = "QuickLoginToken";

    public static final String KEY_PENDING_SYNC_USER_INFO = "PendingSyncUserInfo";
    public static final String KEY_LAST_PHONE_NUMBER = "LastPhoneNumberSuccessLogin";
    public static final String KEY_LAST_COUNTRY_CODE = "LastCountryCodeSuccessLogin";

    public static int getUserId(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_USER_ID, 0);
    }

    /**
     * apply updates the in-memory map before the background disk write, so a getUserId right after
     * this already sees the new value.
     */
    public static void setUserId(Context ctx, int userId) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(KEY_USER_ID, userId);
        e.apply();
    }

    public static int getVisitorId(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_VISITOR_ID, 0);
    }

    public static void setVisitorId(Context ctx, int visitorId) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(KEY_VISITOR_ID, visitorId);
        e.apply();
    }

    /**
     * Returns {sound, sitdown, version} in that order, defaulting to 7, 1 and 1 when nothing is
     * stored.
     */
    public static int[] getSoundSettings(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int ss = sp.getInt(KEY_SOUND_SET, 7);
        int ts = sp.getInt(KEY_SITDOWN_SET, 1);
        int vs = sp.getInt(KEY_VERSION_SET, 1);
        return new int[]{ss, ts, vs};
    }

    /**
     * settings needs at least three entries in the order getSoundSettings returns. A shorter array
     * throws ArrayIndexOutOfBoundsException before apply, so nothing is saved.
     */
    public static void setSoundSettings(Context ctx, int[] settings) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(KEY_SOUND_SET, settings[0]);
        e.putInt(KEY_SITDOWN_SET, settings[1]);
        e.putInt(KEY_VERSION_SET, settings[2]);
        e.apply();
    }

    /**
     * Works for any key stored as a string. A missing key and a stored empty string both return
     * "".
     */
    public static String getPref(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Note the argument order: value comes before key. commit writes synchronously and blocks the
     * calling thread until the file is written.
     */
    public static void putPref(Context ctx, String value, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.commit();
    }

    public static String getAppUuid(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_APP_UUID, "");
    }

    public static void setAppUuid(Context ctx, String val) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(KEY_APP_UUID, val);
        et.apply();
    }

    /**
     * Stored as a long; getLastSendSmsTime returns 0 when no value was ever set.
     */
    public static void setLastSendSmsTime(Context ctx, long value) {
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_SEND_SMS_TIME, value).apply();
    }

    public static long getLastSendSmsTime(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_LAST_SEND_SMS_TIME, 0);
    }

    public static void setLastLoginType(Context ctx, int value) {
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_LAST_LOGIN_TYPE, value).apply();
    }

    /**
     * -1 marks that no login type was saved, so it stays distinct from a stored 0.
     */
    public static int getLastLoginType(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_LAST_LOGIN_TYPE, -1);
    }

    public static void setRegisterNick(Context ctx, String value) {
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_REGISTER_NICK, value).apply();
    }

    public static String getRegisterNick(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_REGISTER_NICK, "");
    }

    /**
     * SystemInfo, its url and its time are three separate keys written by separate calls. Nothing
     * keeps them in step.
     */
    public static String getSystemInfo(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SYSTEM_INFO, "");
    }

    public static void setSystemInfo(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(KEY_SYSTEM_INFO, value);
        et.apply();
    }

    public static String getSystemInfoUrl(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SYSTEM_INFO_URL, "");
    }

    public static void setSystemInfoUrl(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(KEY_SYSTEM_INFO_URL, value);
        et.apply();
    }

    public static String getSystemInfoTime(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SYSTEM_INFO_TIME, "");
    }

    public static void setSystemInfoTime(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(KEY_SYSTEM_INFO_TIME, value);
        et.apply();
    }

    public static void setQuickLoginToken(Context ctx, String value) {
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_QUICK_LOGIN_TOKEN, value).apply();
    }

    public static String getQuickLoginToken(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_QUICK_LOGIN_TOKEN, "");
    }

    public static void setLastPhoneNumber(Context ctx, String value) {
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LAST_PHONE_NUMBER, value).apply();
    }

    /**
     * NonNull holds even after setLastPhoneNumber(null): putString with null removes the key, so
     * the "" default comes back.
     */
    @NonNull
    public static String getLastPhoneNumber(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LAST_PHONE_NUMBER, "");
    }

    public static void setLastCountryCode(Context ctx, String value) {
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LAST_COUNTRY_CODE, value).apply();
    }

    @NonNull
    public static String getLastCountryCode(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LAST_COUNTRY_CODE, "");
    }

    /**
     * A null value removes the key, because putString with null acts as remove. Otherwise the
     * record is stored in its toString form.
     */
    public static void setPendingSyncUserInfo(Context ctx, @Nullable SyncUserInfo value) {
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_PENDING_SYNC_USER_INFO, value == null ? null : value.toString())
                .apply();
    }

    @Nullable
    public static SyncUserInfo getPendingSyncUserInfo(Context ctx) {
        // Returns null both when nothing is stored and when the stored text splits into fewer than
        // five parts.
        return SyncUserInfo.parse(ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_PENDING_SYNC_USER_INFO, null));
    }

    /**
     * Five string fields kept as one text value. toString writes the format and parse reads it, so
     * any change to field order or count must be made in both.
     */
    public static class SyncUserInfo {

        /**
         * No field may contain this text, because it adds a split point and shifts later fields: a
         * nick of "a;;@;;b" moves "b" into sex.
         */
        public static String SEPARATOR = ";;@;;";

        public String photoPath;
        public String nick;
        public String sex;
        public String accountType;
        public String sign;

        // 不足5段时返回null
        public static SyncUserInfo parse(String input) {
            if (input == null || input.isEmpty()) return null;
            // Limit -1 keeps trailing empty parts. toString ends every field with SEPARATOR, so
            // "1;;@;;e;;@;;p;;@;;2;;@;;h;;@;;" yields six parts, the last one empty. Without -1, a
            // record with an empty sign would drop to four parts and return null.
            String[] parts = input.split(SEPARATOR, -1);
            if (parts.length < 5) return null;
            SyncUserInfo ret = new SyncUserInfo();
            // Parts beyond the fifth, such as the trailing empty one, are ignored. A null field
            // written by toString comes back as an empty string.
            ret.photoPath = parts[0];
            ret.nick = parts[1];
            ret.sex = parts[2];
            ret.accountType = parts[3];
            ret.sign = parts[4];
            return ret;
        }

        @Override
        public String toString() {
            // Each field is followed by SEPARATOR, and a null field writes nothing. So {p, n,
            // null, t, s} becomes "p;;@;;n;;@;;;;@;;t;;@;;s;;@;;".
            StringBuilder sb = new StringBuilder();
            String[] stringValues = new String[]{
                    photoPath,
                    nick,
                    sex,
                    accountType,
                    sign,
            };
            for (String part : stringValues) {
                if (part != null) sb.append(part);
                sb.append(SEPARATOR);
            }
            return sb.toString();
        }
    }
}

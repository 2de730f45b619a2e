/*
 * Holds process-wide session state in static fields and provides small helpers used around the UI.
 * Callers share data by writing and reading these fields directly or through the getters and
 * setters, so a value stays until it is overwritten or the process ends. The status setter and the
 * user info setter also push the user id, nickname and avatar into ImChatManager. logout undoes
 * the login state in a fixed order: an optional server logout on a background thread, then chat
 * logout, then cleared stored token and id, then the login screen. The other helpers keep no
 * state: bitmap downsampling, fee and count formatting, MD5 hex digests and query-string building.
 */
package com.evsavel.starpoker.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.login.AccountLoginActivity;

import app.resources.ImChatManager;
import app.loginnet.LoginManager;
import app.events2.PacketFormats;
import app.util2.AppPrefs;
import app.util2.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import stats.IoUtils;

/**
 * Every member is static, so callers on any thread read and write the same values and no instance
 * is ever needed.
 */
public class AppHelper
{
    /**
     * Each constant's name repeats its own value, so the name carries no meaning beyond the
     * number; changing a value without renaming it would make the name state a wrong number.
     */
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;
    public static final int CODE_67 = 67;
    public static final int CODE_68 = 68;
    public static final int CODE_69 = 69;
    public static final int CODE_70 = 70;
    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
    public static final int CODE_90 = 90;
    public static final int CODE_91 = 91;
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_NEG_1 = -1;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_92 = 92;
    public static final int CODE_94 = 94;
    public static final int CODE_95 = 95;
    public static final int CODE_96 = 96;
    public static final int CODE_97 = 97;
    public static final int CODE_98 = 98;
    public static final int CODE_99 = 99;
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;
    public static final int CODE_111 = 111;
    public static final int CODE_112 = 112;
    public static final int CODE_113 = 113;
    public static final int CODE_145 = 145;
    public static final int CODE_144 = 144;
    public static final int CODE_156 = 156;
    public static final int CODE_157 = 157;
    public static final int CODE_158 = 158;
    public static final int CODE_159 = 159;
    public static final int CODE_300 = 300;
    public static final int CODE_180 = 180;
    public static final int CODE_181 = 181;
    public static final int CODE_182 = 182;
    public static final int CODE_183 = 183;
    public static final int CODE_184 = 184;
    public static final int CODE_185 = 185;
    public static final int CODE_186 = 186;
    public static final int CODE_187 = 187;
    public static final int CODE_188 = 188;
    public static final int CODE_189 = 189;
    public static final int CODE_190 = 190;
    public static final int CODE_191 = 191;
    public static final int CODE_192 = 192;
    public static final int CODE_193 = 193;
    public static final int CODE_194 = 194;
    public static final int CODE_195 = 195;
    public static final int CODE_196 = 196;
    public static final int CODE_197 = 197;
    public static final int CODE_200 = 200;
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;
    public static final int CODE_206 = 206;
    public static final int CODE_207 = 207;
    public static final int CODE_208 = 208;
    public static final int CODE_209 = 209;
    public static final int CODE_210 = 210;
    public static final int CODE_211 = 211;
    public static final int CODE_212 = 212;
    public static final int CODE_213 = 213;
    public static final int CODE_214 = 214;
    public static final int CODE_215 = 215;
    public static final int CODE_216 = 216;
    public static final int CODE_217 = 217;
    public static final int CODE_220 = 220;
    public static final int CODE_221 = 221;
    public static final int CODE_222 = 222;
    public static final int CODE_223 = 223;
    public static final int CODE_230 = 230;
    public static final int CODE_231 = 231;
    public static final int CODE_232 = 232;
    public static final int CODE_233 = 233;
    public static final int CODE_234 = 234;
    public static final int CODE_235 = 235;
    public static final int CODE_236 = 236;
    public static final int CODE_400 = 400;
    public static final int CODE_401 = 401;
    public static final int CODE_402 = 402;
    public static final int CODE_403 = 403;
    public static final int CODE_404 = 404;
    public static final int CODE_410 = 410;
    public static final int CODE_411 = 411;
    public static final int CODE_412 = 412;
    public static final int CODE_413 = 413;
    public static final int CODE_501 = 501;
    public static final int CODE_503 = 503;
    public static final int CODE_504 = 504;
    public static final int CODE_505 = 505;
    public static final int CODE_506 = 506;
    public static final int CODE_507 = 507;
    public static final int CODE_508 = 508;
    public static final int CODE_509 = 509;
    public static final int CODE_510 = 510;
    public static final int CODE_511 = 511;
    public static final int CODE_512 = 512;
    public static final int CODE_513 = 513;
    public static final int CODE_514 = 514;
    public static final int CODE_544 = 544;
    public static final int CODE_556 = 556;
    public static final int CODE_567 = 567;
    public static final int CODE_588 = 588;
    public static final int CODE_589 = 589;
    public static final int CODE_590 = 590;
    public static final int CODE_521 = 521;
    public static final int CODE_522 = 522;
    public static final int CODE_600 = 600;
    public static final int CODE_601 = 601;
    public static final int CODE_602 = 602;
    public static final int CODE_622 = 622;
    public static final int CODE_623 = 623;
    public static final int CODE_624 = 624;
    public static final int CODE_701 = 701;
    public static final int CODE_702 = 702;
    public static final int CODE_703 = 703;
    public static final int CODE_704 = 704;
    public static final int CODE_705 = 705;
    public static final int CODE_706 = 706;
    public static final int CODE_707 = 707;
    public static final int CODE_710 = 710;
    public static final int CODE_711 = 711;
    public static final int CODE_744 = 744;
    public static final int CODE_758 = 758;
    public static final int CODE_768 = 768;
    public static final int CODE_786 = 786;
    public static final int CODE_801 = 801;
    public static final int CODE_802 = 802;
    public static final int CODE_844 = 844;
    public static final int CODE_853 = 853;
    public static final int CODE_856 = 856;
    public static final int CODE_872 = 872;
    public static final int CODE_873 = 873;
    public static final int CODE_901 = 901;
    public static final int CODE_902 = 902;
    public static final int CODE_944 = 944;
    public static final int CODE_956 = 956;
    public static final int CODE_957 = 957;
    public static final int CODE_958 = 958;
    public static final int CODE_959 = 959;
    public static final int CODE_960 = 960;
    public static final int CODE_962 = 962;
    public static final int CODE_963 = 963;
    public static final int CODE_968 = 968;
    public static final int CODE_30000 = 30000;
    public static final int CODE_30001 = 30001;
    public static final int CODE_30002 = 30002;
    public static final int CODE_30003 = 30003;
    public static final int CODE_30004 = 30004;
    public static final int CODE_30005 = 30005;
    public static final int CODE_30006 = 30006;
    public static final int CODE_40000 = 40000;
    /**
     * ONE to FOUR hold the same values as CODE_1 to CODE_4, so either name gives the same int.
     */
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static boolean launchFlag = false;
    public static int launchCounter;
    public static int counterB = 0;
    public static HashMap<String, Object> globalParams;
    private static PacketFormats.GameListener dummyA = null;
    private static int posX = 0;
    private static int posY = 0;
    private static Object[] cacheObjects;
    private static Object[] cacheExtras;
    /**
     * Holds the id that logout reads as the user id; 0 means no user, and setLastStatus forwards
     * only non-zero values to the chat manager.
     */
    private static int lastStatus = 0;
    private static int sessionState;
    private static HashMap<String, Object> pendingParams = null;
    private static HashMap<Integer, Object> cachedMap;
    private static HashMap<Integer, Object> callbackMap;
    private static PacketFormats.GameEventListener dataManagerA;
    private static PacketFormats.GameCallback dataManagerB;
    private static PacketFormats.GameDataListener dataManagerC;
    private static int levelA = 0;
    private static int levelB = 0;
    /**
     * The 52 drawables are ordered by suit (diamond, club, heart, spade), each suit running 2 to
     * 10, J, Q, K and then the _1 image, so index = suit * 13 + rank position; for example index
     * 13 is club_2 and index 51 is spade_1.
     */
    public static final int[] CARD_IMAGES = {R.drawable.diamond_2, R.drawable.diamond_3, R.drawable.diamond_4,
            R.drawable.diamond_5, R.drawable.diamond_6, R.drawable.diamond_7, R.drawable.diamond_8,
            R.drawable.diamond_9, R.drawable.diamond_10, R.drawable.diamond_j, R.drawable.diamond_q,
            R.drawable.diamond_k, R.drawable.diamond_1,

            R.drawable.club_2, R.drawable.club_3, R.drawable.club_4, R.drawable.club_5, R.drawable.club_6,
            R.drawable.club_7, R.drawable.club_8, R.drawable.club_9, R.drawable.club_10, R.drawable.club_j,
            R.drawable.club_q, R.drawable.club_k, R.drawable.club_1,

            R.drawable.heart_2, R.drawable.heart_3, R.drawable.heart_4, R.drawable.heart_5, R.drawable.heart_6,
            R.drawable.heart_7, R.drawable.heart_8, R.drawable.heart_9, R.drawable.heart_10, R.drawable.heart_j,
            R.drawable.heart_q, R.drawable.heart_k, R.drawable.heart_1,

            R.drawable.spade_2, R.drawable.spade_3, R.drawable.spade_4, R.drawable.spade_5, R.drawable.spade_6,
            R.drawable.spade_7, R.drawable.spade_8, R.drawable.spade_9, R.drawable.spade_10,
            R.drawable.spade_j, R.drawable.spade_q, R.drawable.spade_k, R.drawable.spade_1};
    /**
     * Runs parallel to CARD_IMAGES: the same index gives that card's rank label, and the 13 rank
     * strings repeat once per suit, so CARD_NAMES[i] always equals CARD_NAMES[i % 13].
     */
    public static final int[] CARD_NAMES = {R.string.cardnumber_2, R.string.cardnumber_3, R.string.cardnumber_4,
            R.string.cardnumber_5, R.string.cardnumber_6, R.string.cardnumber_7, R.string.cardnumber_8,
            R.string.cardnumber_9, R.string.cardnumber_10, R.string.cardnumber_j, R.string.cardnumber_q,
            R.string.cardnumber_k, R.string.cardnumber_1,

            R.string.cardnumber_2, R.string.cardnumber_3, R.string.cardnumber_4, R.string.cardnumber_5,
            R.string.cardnumber_6, R.string.cardnumber_7, R.string.cardnumber_8, R.string.cardnumber_9,
            R.string.cardnumber_10, R.string.cardnumber_j, R.string.cardnumber_q, R.string.cardnumber_k,
            R.string.cardnumber_1,

            R.string.cardnumber_2, R.string.cardnumber_3, R.string.cardnumber_4, R.string.cardnumber_5,
            R.string.cardnumber_6, R.string.cardnumber_7, R.string.cardnumber_8, R.string.cardnumber_9,
            R.string.cardnumber_10, R.string.cardnumber_j, R.string.cardnumber_q, R.string.cardnumber_k,
            R.string.cardnumber_1,

            R.string.cardnumber_2, R.string.cardnumber_3, R.string.cardnumber_4, R.string.cardnumber_5,
            R.string.cardnumber_6, R.string.cardnumber_7, R.string.cardnumber_8, R.string.cardnumber_9,
            R.string.cardnumber_10, R.string.cardnumber_j, R.string.cardnumber_q, R.string.cardnumber_k,
            R.string.cardnumber_1};
    /**
     * Index 0 holds win_type_1, so each entry sits one position below the number in its resource
     * name; index 9 holds win_type_10.
     */
    public static final int[] WIN_TYPE_NAMES = {R.string.win_type_1, R.string.win_type_2, R.string.win_type_3,
            R.string.win_type_4, R.string.win_type_5, R.string.win_type_6, R.string.win_type_7,
            R.string.win_type_8, R.string.win_type_9, R.string.win_type_10};
    public static final int[] CHOICES_4 = {1, 2, 3, 4};
    public static final int[] CHOICES_8 = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Five values from 0 to 120 in steps of 30.
     */
    public static final int[] INTERVALS_SEC = {0, 30, 60, 90, 120};
    public static String placeholderA = "";
    public static String placeholderB = "";
    /**
     * Mutable thresholds starting at 61, 71, 81, 91 and 51; thresholdE holds the lowest value even
     * though its letter comes last.
     */
    public static int thresholdA = 61;
    public static int thresholdB = 71;
    public static int thresholdC = 81;
    public static int thresholdD = 91;
    public static int thresholdE = 51;
    public static int flagCount = 0;
    public static int stepCount = 1;
    /**
     * logout sets this back to 0.
     */
    public static int resetCount = 0;
    public static boolean pendingFlag = false;
    public static boolean readyFlag = false;
    public static boolean activeFlag = false;
    public static int counterC;
    public static int counterD;
    public static int counterE;
    /**
     * Starts at 9 and is changed only through setRetryLimit.
     */
    private static int retryLimit = 9;
    public static int state = 0;
    public static String label = "";
    /**
     * Starts as an empty map, so getNickname and getUserInfo work before setUserInfo is called;
     * setUserInfo replaces the map by reference, and later changes a caller makes to its map show
     * through getUserInfo.
     */
    private static HashMap<String, Object> userInfo = new HashMap<>();
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String CHANNEL_ID = "YOUR_PARTNER_ID";
    public static String WECHAT_SCOPE = "snsapi_userinfo";
    /** Quick-login token of the running session, as the login server returned it. */
    public static String loginToken;
    public static int loginSessionId;
    public static byte serverZone;
    /** Id of the SNG match the sign-up requests name. */
    public static int sngId;
    /** Sound settings of the table: volume level 0..7, mute flag, music and effect levels. */
    public static int soundVolume = 7;
    public static int muteStatus = 0;
    public static int musicVolume = 7;
    public static int effectVolume = 7;
    /** The settings screen's sound switch (0 off, 7 on) and the two values kept beside it (AppPrefs.getSoundSettings). */
    public static int soundSetting = 7;
    public static int secondSoundSetting = 1;
    public static int thirdSoundSetting = 1;
    /** Where the store returns to: 0 = main, 1 = a table given by storeReturnParams. */
    public static int storeEntryType = 0;
    public static HashMap<String, Object> storeReturnParams;
    /** MTT table: room path default, hand-result flag, seat count, own chips, players by user id. */
    public static int defaultRoomPath = 0;

    /** Room kind sent last in an owner's room control (197): cash, SNG, Omaha, pineapple. */
    public static final int ROOM_KIND_NORMAL = 0;
    public static final int ROOM_KIND_FOUR = 1;
    public static final int ROOM_KIND_SIX = 2;
    public static final int ROOM_KIND_EIGHT = 3;
    /** The sit type a table opened from a waiting room is given ("sittype"). */
    public static int sitType;
    public static boolean handResultFlag = false;
    private static int mttType;
    private static int tableChips;
    /** This install's device id (MyApplication.initUserId), sent with every login. */
    public static String deviceId = "";
    private static ArrayList<HashMap<String, Object>> historyList;
    /**
     * Fully qualified name of an activity to open later; setPendingClassName sets it and
     * startPendingActivity uses it once and clears it.
     */
    private static String pendingClassName = null;

    /**
     * The array getters and setters pass references, so a caller changing an element changes what
     * every other caller sees.
     */
    public static Object[] getCacheObjects() { return cacheObjects; }
    public static void setCacheObjects(Object[] objects) { cacheObjects = objects; }
    public static Object[] getCacheExtras() { return cacheExtras; }
    public static void setCacheExtras(Object[] extras) { cacheExtras = extras; }
    public static void setCallbackMap(HashMap<Integer, Object> map) { callbackMap = map; }
    public static HashMap<Integer, Object> getCallbackMap() { return callbackMap; }
    public static int getLastStatus() { return lastStatus; }
    /**
     * Zero is stored but not forwarded, so clearing the status leaves the chat manager's user id
     * as it was; for example setLastStatus(1234) stores 1234 and sets the chat user id to "1234".
     */
    public static void setLastStatus(int status) {
        lastStatus = status;
        if (lastStatus != 0) {
            ImChatManager.getInstance().setUserId(String.valueOf(status));
        }
    }
    public static PacketFormats.GameListener getListener() { return dummyA; }
    public static void setListener(PacketFormats.GameListener listener) { dummyA = listener; }

    /**
     * Stores the name rather than the Class object; a null cls throws NullPointerException before
     * anything is stored.
     */
    public static void setPendingClassName(Class<?> cls) {
        pendingClassName = cls.getName();
    }

    /**
     * Does nothing when no class is pending; otherwise it starts that activity from the given
     * context and then forgets the name, so each setPendingClassName leads to at most one launch.
     */
    public static void startPendingActivity(Activity context) {
        if (pendingClassName == null) return;
        Intent intent = new Intent();
        // setClassName(Context, String) looks the class up in the context's own package.
        intent.setClassName(context, pendingClassName);
        context.startActivity(intent);
        pendingClassName = null;
    }

    public static void setMttType(int type) { mttType = type; }
    public static void setTableChips(int chips) { tableChips = chips; }
    /** Seats of the table being entered (the pineapple table sets it). */
    private static int playerCount;
    public static void setPlayerCount(int count) { playerCount = count; }
    public static int getRetryLimit() { return retryLimit; }
    public static void setRetryLimit(int limit) { retryLimit = limit; }
    public static int getSessionState() { return sessionState; }
    public static void setSessionState(int state) { sessionState = state; }
    /**
     * Always 60, the same value as INTERVALS_SEC[2]; it reads no field.
     */
    public static int getDefaultInterval() { return 60; }
    public static PacketFormats.GameEventListener getDataManagerA() { return dataManagerA; }
    public static void setDataManagerA(PacketFormats.GameEventListener manager) { dataManagerA = manager; }
    public static PacketFormats.GameCallback getDataManagerB() { return dataManagerB; }
    public static void setDataManagerB(PacketFormats.GameCallback callback) { dataManagerB = callback; }
    public static PacketFormats.GameDataListener getDataManagerC() { return dataManagerC; }
    public static void setDataManagerC(PacketFormats.GameDataListener listener) { dataManagerC = listener; }

    /**
     * The map is stored before the chat updates, so it is kept even if one of them fails; each
     * chat field has its own try block, so a missing or null "nick" (NullPointerException on
     * toString) still lets the avatar from "head_pic_name" be set.
     */
    public static void setUserInfo(HashMap<String, Object> info) {
        userInfo = info;
        try {
            String nick = info.get("nick").toString();
            ImChatManager.getInstance().setNickname(nick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ImChatManager.getInstance().setAvatar(info.get("head_pic_name").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HashMap<String, Object> getUserInfo() { return userInfo; }

    public static void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /**
     * Returns "" when the map has no "nick" key or it maps to null, since the toString call throws
     * and the exception is only printed.
     */
    public static String getNickname() {
        String nick = "";
        try {
            nick = userInfo.get("nick").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nick;
    }

    public static int getPosX() { return posX; }
    public static int getPosY() { return posY; }
    public static int getLevelA() { return levelA; }
    public static void setLevelA(int v) { levelA = v; }
    public static int getLevelB() { return levelB; }
    public static void setLevelB(int v) { levelB = v; }
    public static ArrayList<HashMap<String, Object>> getHistoryList() { return historyList; }
    public static HashMap<String, Object> getPendingParams() { return pendingParams; }
    public static void setPendingParams(HashMap<String, Object> params) { pendingParams = params; }

    /**
     * Returns the smaller of the two rounded height and width ratios, or 1 when the image already
     * fits; for example a 1000 by 2000 (height by width) image with a requested 300 by 400 gives
     * round(3.33) = 3 and round(5.0) = 5, so 3. Because of rounding, one side can end up slightly
     * below the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // A zero requested size makes this float division give Infinity, which Math.round
            // turns into Integer.MAX_VALUE, so the other ratio decides through Math.min.
            inSampleSize = Math.round((float) height / (float) reqHeight);
            int ratio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(inSampleSize, ratio);
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and
     * outHeight, so the sample size can be chosen before any pixels are allocated.
     */
    public static Bitmap decodeSampledBitmap(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // The flag must be cleared again, or the second decode would also return only bounds and
        // no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Takes 7% for amounts of 5000 or more and 10% below that, with integer division truncating:
     * 5000 gives 350 and 4999 gives 499. The multiplication happens before the division, so
     * amounts above Integer.MAX_VALUE / 7 (about 306 million) wrap around.
     */
    public static int calcFee(int amount) {
        return amount >= 5000 ? amount * 7 / 100 : amount * 10 / 100;
    }

    /**
     * Only values above 10000 are shortened: the thousands are shown with one truncated decimal,
     * and the decimal is dropped when it is zero. For example 12345 gives "12.3k", 12045 gives
     * "12k", and 10000 and any negative number stay as plain digits.
     */
    public static String formatCount(int n) {
        String result;
        if (n > 10000) {
            int a = n % 1000 / 100;
            if (a > 0) {
                result = n / 1000 + "." + a + "k";
            } else {
                result = n / 1000 + "k";
            }
        } else {
            result = "" + n;
        }
        return result;
    }

    /**
     * Returns "" when the path is not a regular file or reading fails; otherwise it reads in
     * 1024-byte chunks and returns the digest as 32 lowercase hex digits.
     */
    public static String fileMd5(File file) {
        String result = "";
        if (!file.isFile()) return result;
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Only the failure path needs this close, since the success path has already closed
            // the stream in the try block.
            IoUtils.closeAndLog(in);
            return "";
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // BigInteger drops leading zero bytes, so a digest starting with 0x0a prints 31 digits;
        // padding to width 32 and swapping the spaces for '0' restores the leading zero.
        result = String.format(Locale.US, "%32s", bigInt.toString(16)).replace(' ', '0');
        return result;
    }

    /**
     * Hashes the UTF-8 bytes of the input and returns lowercase hex, two digits per byte, or null
     * when the digest or encoding is unavailable; a null input throws NullPointerException.
     */
    public static String md5Hex(String input) {
        byte[] bytes = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            bytes = digest.digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            // value & 0xFF reads the byte as unsigned (byte -1 becomes 255, "ff"), and values
            // below 0x10 get a leading "0", so 0x0F prints "0f" rather than "f".
            if ((value & 0xFF) < 0x10) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(value & 0xFF));
        }
        return builder.toString();
    }

    /**
     * The user id is read first because setLastStatus(0) clears it later in this method and the
     * background logout request needs it. Local state is cleared whether or not the server is
     * called, and the login screen opens in both cases.
     */
    public static void logout(Context context, boolean callServer) {
        int userId = getLastStatus();
        if (callServer) {
            LoginManager.getInstance().stopLogin();
            // Runs the server logout on a cached-pool thread with the id captured above, so the
            // calling thread does not wait for it.
            ThreadUtil.executeCached(new NetCallTask(userId));
        }
        ImChatManager.getInstance().logout();
        // Emptying the stored quick-login token and setting the stored user id to 0 keeps the next
        // start from logging in again with this account.
        AppPrefs.setQuickLoginToken(context, "");
        AppPrefs.setUserId(context, 0);
        setLastStatus(0);
        resetCount = 0;
        Intent intent = new Intent(context, AccountLoginActivity.class);
        // The login screen gets "offline" = true only when the server was not told about the
        // logout.
        if (!callServer) {
            intent.putExtra("offline", true);
        }
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static StringBuilder buildUrl(String url, Map<String, String> params) {
        StringBuilder result = new StringBuilder(url);
        try {
            String separator = "?";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                result.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                // Only the first pair gets "?", because the separator switches to "&" after it.
                separator = "&";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new InvalidParameterException("Unrecognized character");
        }
        return result;
    }
}

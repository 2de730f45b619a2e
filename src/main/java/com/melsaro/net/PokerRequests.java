/*
 * Builds and sends the client's poker requests over two channels: binary socket packets and HTTP
 * tasks. Socket requests pack {key, value, type} rows with PacketEncoder.encode, together with a
 * request code and a status value, and write the bytes to a SocketRegistration. Login and version
 * check open a fresh registration to ServerConfig.serverAddress, table requests use the
 * game-server connection keyed by AppHelper.getCacheExtras(), and room-control, message and
 * sign-up requests use the resource-server connection keyed by AppHelper.getCacheObjects().
 * Lookup, replacement and closing of those keyed connections happen under the SocketRegistration
 * class lock. HTTP requests are built from their arguments, given a status code, a listener and a
 * callback handler, and submitted to the HttpTaskManager singleton.
 */
package com.melsaro.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.evsavel.starpoker.ui.base.AppHelper;

import app.util.LogUtil;
import app.util2.ServerConfig;
import app.request.AddPineappleRequest;
import app.request.AddRoomRequest;
import app.request.AddSngRequest;
import app.request.AllInDataResponse;
import request.ChatListFragment;
import app.request.CollectSpectrumRequest;
import app.request.ConvertChipsRequest;
import app.request.CreateMttRequest;
import app.request.CreateOmahaRequest;
import app.request.CreatePineappleRequest;
import app.request.CreateRoomRequest;
import app.request.CreateSngRequest;
import request.DataRequest;
import app.request.EnterOmahaRequest;
import app.request.GameSpectrumRequest;
import app.request.HandListRequest;
import app.request.HttpTaskListener;
import app.request.ModifyPersonRequest;
import app.request.MttBlindInfoRequest;
import app.request.MttDetailRequest;
import app.request.MttListRequest;
import app.request.MttPlayerListRequest;
import app.request.MttRewardInfoRequest;
import app.request.MttRoomInfoRequest;
import app.request.PersonProfitRequest;
import app.request.PicNameRequest;
import app.request.ReportDetailRequest;
import app.request.ReportListRequest;
import app.request.RoomListRequest;
import app.request.UserMttListRequest;
import app.request.RoomTypeRequest;
import app.request.SetSpectrumNameRequest;
import app.request.SetSpectrumTypeRequest;
import app.request.SngListRequest;
import app.request.SngMatchPeopleRequest;
import app.request.SpectrumRequest;
import app.request.SystemInfoRequest;
import request.TableController;
import app.request.TaskLoginRequest;
import app.request.UnreadMsgRequest;
import app.request.UploadHeadRequest;
import app.request.UseExpressionRequest;
import app.http2.HttpListener;
import app.http2.HttpTaskManager;
import util.PokerGameUtils;

/**
 * 扑克游戏网络请求封装类
 * 每个字段以 {键, 值, 类型} 打包，类型：0 短整数，1 整数，2 字符串，5 整数数组，6 字节数组
 */
public class PokerRequests {
    private static final String TAG = "PokerReq";
    /**
     * Built on Looper.getMainLooper(), so work posted to it runs on the main thread; most HTTP
     * wrappers below pass it to setCallbackHandler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 游戏登录
     */
    public static void sendLogin(
            int uid, int userType,
            String appId, String siteId,
            int isOfficialChannel, String versionOtp, String userToken) {
        // Closes and unregisters the resource-server connection under AppHelper.getCacheObjects()
        // before a new login starts.
        closeResourceServer();
        // A fresh registration is used rather than a cached one, and reconnect goes to
        // ServerConfig.serverAddress; the isSocketOpen test below catches a reconnect that failed.
        SocketRegistration s = new SocketRegistration();
        s.reconnect(ServerConfig.serverAddress);
        if (s.isSocketOpen()) {
            Log.d(TAG, "login socketIsConnect");
            // Request code 1. Unlike sendLoginFull, the third encode argument is isOfficialChannel
            // rather than AppHelper.getLastStatus(). siteId lands in 130 before appId in 131,
            // which is the reverse of the parameter order.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, uid, 0},
                    {61, userType, 0},
                    {130, siteId, 2},
                    {131, appId, 2},
                    {132, versionOtp, 2},
                    {133, userToken, 2},
            }, 1, isOfficialChannel));
        } else {
            // On failure nothing is queued or retried here; the login packet is simply not sent.
            Log.e(TAG, "login socket is not Connect");
        }
    }

    /**
     * 游戏登录，最后一个字段为空
     */
    public static void sendLoginWithDefault(int zzId, String password, String imei, String channelType, String clientTypeModel,
                                            String clientTypeSystem, String sessionId, String versoinOtp) {
        // Passes an empty string as versoinType, so field 138 still goes out, just with no
        // characters.
        sendLoginFull(zzId, password, imei, channelType, clientTypeModel, clientTypeSystem, sessionId,
                versoinOtp, "");
    }

    /**
     * 游戏登录
     */
    public static void sendLoginFull(int zzId, String password, String imei, String channelType, String clientTypeModel,
                                     String clientTypeSystem,
                                     String sessionId, String versoinOtp, String versoinType) {
        // A null versoinType becomes "" so field 138 is always built from a String value and never
        // from null.
        if (versoinType == null) {
            versoinType = "";
        }

        // Same order as sendLogin: the cached resource connection is dropped before the login
        // socket is reconnected.
        closeResourceServer();
        SocketRegistration s = new SocketRegistration();
        s.reconnect(ServerConfig.serverAddress);
        if (s.isSocketOpen()) {
            Log.d(TAG, "login socketIsConnect");
            // zzId is the only short field (60); the eight strings fill 131 to 138 in parameter
            // order, with no field 130, under request code 1 and the current
            // AppHelper.getLastStatus() value.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, zzId, 0},
                    {131, password, 2},
                    {132, imei, 2},
                    {133, channelType, 2},
                    {134, clientTypeModel, 2},
                    {135, clientTypeSystem, 2},
                    {136, sessionId, 2},
                    {137, versoinOtp, 2},
                    {138, versoinType, 2}
            }, 1, AppHelper.getLastStatus()));
        } else {
            Log.e(TAG, "login socket is not Connect");
        }
    }

    /**
     * Returns the bytes of an empty field list under request code 3; because it needs no socket,
     * the packet can be built apart from sendVersionCheck.
     */
    public static byte[] buildVersionCheckPacket() {
        return PacketEncoder.encode(new Object[][]{},
                3,
                AppHelper.getLastStatus());
    }

    /**
     * 发送版本检查
     */
    public static void sendVersionCheck() {
        // Unlike the login methods, this reconnect does not close the resource-server connection
        // first.
        SocketRegistration s = new SocketRegistration();
        s.reconnect(ServerConfig.serverAddress);
        if (s.isSocketOpen()) {
            Log.d(TAG, "check version socketIsConnect");
            // Sends the same bytes buildVersionCheckPacket returns, so the status value is read at
            // send time.
            s.send(buildVersionCheckPacket());
        } else {
            Log.e(TAG, "check version socket is not Connect");
        }
    }

    /**
     * 取得游戏服务器连接，已关闭的连接会被移除并重新创建
     */
    @NonNull
    public static SocketRegistration getGameServerSocket() {
        // Takes the same class lock as closeGameServer, closeResourceServer and
        // getResourceServerSocket, so lookup, close and remove in these methods don't interleave
        // with each other.
        synchronized (SocketRegistration.class) {
            SocketRegistration reg;
            // With no AppHelper.getCacheExtras() value, no connection is made and the method
            // returns null; callers that test getCacheExtras() first rely on the other branch,
            // which always yields a registration.
            if (AppHelper.getCacheExtras() == null) {
                reg = null;
                Log.e(TAG, "prepareGameServer: getGame is null");
            } else {
                reg = SocketRegistration.getRegistration(AppHelper.getCacheExtras());
                if (reg != null) {
                    // A cached registration that is still open is handed back without any
                    // reconnect.
                    if (reg.isSocketOpen()) {
                        return reg;
                    } else {
                        Log.i(TAG, "Game Server Socket closed, Remove!");
                        // A closed registration is closed again and removed from the registry
                        // before a new one is made, so a dead socket is not handed back on the
                        // next call.
                        reg.close();
                        SocketRegistration.remove(AppHelper.getCacheExtras());
                    }
                }
                Log.i(TAG, "Create Game Server Socket!");
                // The new registration connects with getCacheExtras() and mode 2 (the resource
                // server uses 1); it is returned even if the connect failed, which is why callers
                // still test isSocketOpen.
                reg = new SocketRegistration();
                reg.connect(AppHelper.getCacheExtras(), 2);
            }
            return reg;
        }
    }

    /**
     * 关闭游戏主服务器
     */
    public static void closeGameServer() {
        // Does nothing beyond logging when AppHelper.getCacheExtras() is null or nothing is
        // registered under it.
        Log.i(TAG, "Close Game Server.");
        synchronized (SocketRegistration.class) {
            if (AppHelper.getCacheExtras() != null) {
                SocketRegistration register = SocketRegistration.getRegistration(AppHelper.getCacheExtras());
                if (register != null) {
                    Log.i(TAG, "Game Server Closing.");
                    // Closes before removing, the same order getGameServerSocket uses for a dead
                    // connection.
                    register.close();
                    SocketRegistration.remove(AppHelper.getCacheExtras());
                }
            }
        }
    }

    /**
     * 关闭资源服务器
     */
    public static void closeResourceServer() {
        // Mirrors closeGameServer but for the AppHelper.getCacheObjects() key; called by both
        // login methods before they reconnect.
        Log.i(TAG, "Close Resource Server");
        synchronized (SocketRegistration.class) {
            if (AppHelper.getCacheObjects() != null) {
                SocketRegistration register = SocketRegistration.getRegistration(AppHelper.getCacheObjects());
                if (register != null) {
                    register.close();
                    SocketRegistration.remove(AppHelper.getCacheObjects());
                }
            }
        }
    }

    /**
     * 登录资源服务器
     */
    public static void loginResource(String sessionId) {
        // Connects a new registration with getCacheObjects() and mode 1, without the class lock
        // and without looking up an existing registration; session id goes as the only field (130)
        // under request code 2.
        SocketRegistration s = new SocketRegistration();
        s.connect(AppHelper.getCacheObjects(), 1);
        if (s.isSocketOpen()) {
            Log.d(TAG, "loginResource socketIsConnect");
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, sessionId, 2}
            }, 2, AppHelper.getLastStatus()));
        } else {
            Log.e(TAG, "loginResource socket is not Connect");
        }
    }

    /**
     * 请求下线并关闭全部连接
     */
    public static void sendLogoutRequest(int playerId) {
        // Sends request code 99 with playerId as the third encode argument instead of the status
        // value, and only when a resource registration exists; its open state is not tested before
        // send.
        Object[] ob = AppHelper.getCacheObjects();
        if (ob != null) {
            SocketRegistration r = SocketRegistration.getRegistration(ob);
            if (r != null) {
                r.send(
                        PacketEncoder.encode(
                                new Object[][]{},
                                99,
                                playerId
                        )
                );
            }
        }
        // Runs whether or not the logout packet went out, so every registration is closed even
        // when no resource connection was cached.
        SocketRegistration.closeAll();
    }

    /**
     * 取得资源服务器连接；force 为 true 时在没有连接时创建，连接已关闭时移除并返回 null
     */
    @NonNull
    private static SocketRegistration getResourceServerSocket(boolean force) {
        // Same class lock as getGameServerSocket, so a caller here cannot see a registration that
        // a concurrent close in this class is removing.
        synchronized (SocketRegistration.class) {
            SocketRegistration s;
            if (AppHelper.getCacheObjects() == null) {
                s = null;
                Log.d(TAG, "prepareResourceServer: getResourceServer is null");
            } else {
                s = SocketRegistration.getRegistration(AppHelper.getCacheObjects());
                // A missing registration is only created when force is true; every call in this
                // class passes false, so from here a missing connection yields null.
                if (force && s == null) {
                    Log.d(TAG, "create && reg == null");
                    s = new SocketRegistration();
                    s.connect(AppHelper.getCacheObjects(), 1);
                }
                if (s == null) {
                    Log.d(TAG, "prepareResourceServer: getYetReg is null");
                } else if (!s.isSocketOpen()) {
                    Log.d(TAG, "!reg.socketIsConnect()");
                    SocketRegistration.remove(AppHelper.getCacheObjects());
                    s.close();
                    s = null;
                }
            }
            return s;
        }
    }

    /**
     * 牌桌控制
     */
    public static void reqRoomControl(int bindNum, int timeStop, int limit, int operator, int roomId, int tableId, int status, int isRandomChangeTable) {
        // getResourceServerSocket(false) returns null for both a missing and a closed connection,
        // so the null test alone covers both cases.
        SocketRegistration s = getResourceServerSocket(false);
        if (s == null) {
            Log.d(TAG, "reqRoomReqControl: prepareResourceServer is null");
        } else {
            // Request code 197: tableId goes as a short in 60, the remaining seven values as ints
            // in 130 to 136, with isRandomChangeTable in 131 ahead of bindNum.
            s.send(
                    PacketEncoder.encode(new Object[][]{
                            {60, tableId, 0},
                            {130, roomId, 1},
                            {131, isRandomChangeTable, 1},
                            {132, bindNum, 1},
                            {133, timeStop, 1},
                            {134, limit, 1},
                            {135, operator, 1},
                            {136, status, 1}
                    }, 197, AppHelper.getLastStatus()));
        }
    }

    /**
     * HTTP wrappers follow one pattern: build the request, set its status code, attach the
     * listener, set the main-thread callback handler, then submit to the HttpTaskManager
     * singleton. Here a ChatListFragment object is submitted under status code 32.
     */
    public static void sendSimpleRequest32(Context context, HttpTaskListener l) {
        ChatListFragment r = new ChatListFragment(context);
        r.setStatusCode(32);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * 获取临时头像文件名
     */
    public static void sendSimpleRequest31(Context context, HttpTaskListener l) {
        // Status code 31 with no arguments beyond the context.
        PicNameRequest r = new PicNameRequest(context);
        r.setStatusCode(31);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * Status code 190; siteId, userName, pic and keyCode go to the ModifyPersonRequest constructor
     * in parameter order.
     */
    public static void sendModifyPerson(Context context, HttpTaskListener l, int siteId, String userName, String pic, String keyCode) {
        ModifyPersonRequest r = new ModifyPersonRequest(context, siteId, userName, pic, keyCode);
        r.setStatusCode(190);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * 上传头像
     */
    public static void sendUploadHead(Context context, HttpTaskListener l, String fname) {
        // Status code 74; fname is handed to UploadHeadRequest unchanged.
        UploadHeadRequest r = new UploadHeadRequest(context, fname);
        r.setStatusCode(74);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * Status code 180; all nineteen room settings pass straight through to CreateRoomRequest in
     * parameter order, with no range checks here.
     */
    public static void sendCreateRoom(Context context, HttpTaskListener l, String roomName, int gameRuleType, int sb, int bb, int carryMin, int carryMax, int carryDef, int rebuyTime, int seatNum, int rebuy, int addon, String code, int muck, int winningArrangement, int permissionAdd, int standupFee, int showTime, int sngBlindTime, int timebank) {
        CreateRoomRequest r = new CreateRoomRequest(context, roomName, gameRuleType, sb, bb, carryMin, carryMax, carryDef, rebuyTime, seatNum, rebuy, addon, code, muck,
                winningArrangement, permissionAdd, standupFee, showTime, sngBlindTime, timebank);
        r.setStatusCode(180);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * Status code 181 with roomPassword and siteId as ints.
     */
    public static void sendAddRoom(Context context, HttpTaskListener l, int roomPassword, int siteId) {
        AddRoomRequest r = new AddRoomRequest(context, roomPassword, siteId);
        r.setStatusCode(181);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * 查询未读信息数量
     */
    public static void sendUnreadMsg(Context context, HttpTaskListener l) {
        // Status code 223 with no arguments beyond the context.
        UnreadMsgRequest r = new UnreadMsgRequest(context);
        r.setStatusCode(223);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * Status code 221; type passes through unchanged.
     */
    public static void sendRoomType(Context context, HttpTaskListener l, int type) {
        RoomTypeRequest r = new RoomTypeRequest(context, type);
        r.setStatusCode(221);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * Status code 622 with a PersonProfitRequest.
     */
    public static void sendSimpleRequest622(Context context, HttpTaskListener l) {
        PersonProfitRequest r = new PersonProfitRequest(context);
        r.setStatusCode(622);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * Status code 623; an AllInDataResponse instance is what gets submitted as the request.
     */
    public static void sendSimpleRequest623(Context context, HttpTaskListener l) {
        AllInDataResponse r = new AllInDataResponse(context);
        r.setStatusCode(623);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * Status code 183. Unlike the other wrappers it returns the submitted request, so the caller
     * can keep a handle on it after submission.
     */
    public static RoomListRequest sendRoomList(Context context, String keyword, boolean isRefresh, HttpTaskListener listener) {
        RoomListRequest request = new RoomListRequest(context, keyword, isRefresh);
        request.setStatusCode(183);
        request.setState(listener);
        request.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(request);
        return request;
    }

    public static void sendDefaultRequest183(Context context, HttpTaskListener l) {
        // Shorthand for sendRoomList with an empty keyword and isRefresh true; the returned
        // request is discarded.
        sendRoomList(context, "", true, l);
    }

    public static void sendRoomList2(Context context, String keyword, HttpTaskListener l) {
        // Despite the method name this submits a UserMttListRequest under status code 600, not a
        // RoomListRequest.
        UserMttListRequest request2 = new UserMttListRequest(context, keyword);

        request2.setStatusCode(600);
        request2.setState(l);
        request2.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(request2);
    }

    public static void sendSimpleRequest184(Context context, HttpTaskListener l) {
        // Status code 184 with a SystemInfoRequest.
        SystemInfoRequest r = new SystemInfoRequest(context);
        r.setStatusCode(184);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendReportList(Context context, HttpTaskListener l, String startDate, String endDate, int page) {
        // Status code 188; the dates are passed as strings unchanged, together with the page
        // number.
        ReportListRequest r = new ReportListRequest(context, startDate, endDate, page);
        r.setStatusCode(188);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendMttList(Context context, HttpTaskListener l, String startDate, String endDate, int page) {
        // Status code 113; takes the same date range and page arguments as sendReportList.
        MttListRequest r = new MttListRequest(context, startDate, endDate, page);
        r.setStatusCode(113);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendReportDetail(Context context, HttpTaskListener l, String reportId) {
        // Status code 189 with reportId as a string.
        ReportDetailRequest r = new ReportDetailRequest(context, reportId);
        r.setStatusCode(189);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendMttDetail(Context context, HttpTaskListener l, String mttIdWithZone) {
        // Status code 602 with mttIdWithZone as a string.
        MttDetailRequest r = new MttDetailRequest(context, mttIdWithZone);
        r.setStatusCode(602);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendConvertChips(Context context, HttpTaskListener l, int roomId, int chips, int points) {
        // Status code 98; roomId, chips and points pass through unchanged.
        ConvertChipsRequest r = new ConvertChipsRequest(context, roomId, chips, points);
        r.setStatusCode(98);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendGameSpectrum2(Context context, HttpTaskListener listener, String data) {
        // Status code 192 with a HandListRequest; sendSimpleRequest192 submits a
        // CollectSpectrumRequest under the same code 192.
        HandListRequest r = new HandListRequest(context, data);
        r.setStatusCode(192);
        r.setState(listener);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendSimpleRequest192(Context context, HttpTaskListener l) {
        // Shares status code 192 with sendGameSpectrum2 but sends a CollectSpectrumRequest with no
        // extra arguments.
        CollectSpectrumRequest r = new CollectSpectrumRequest(context);
        r.setStatusCode(192);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendSetSpectrumType(Context context, HttpTaskListener l, String type, int gameId) {
        // Status code 209; type is a string and gameId an int here.
        SetSpectrumTypeRequest r = new SetSpectrumTypeRequest(context, type, gameId);
        r.setStatusCode(209);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendSetSpectrumName(Context context, HttpTaskListener l, String name, String gameId) {
        // Status code 210; the constructor takes gameId before name, the reverse of this method's
        // parameter order, and gameId is a string here.
        SetSpectrumNameRequest r = new SetSpectrumNameRequest(context, gameId, name);
        r.setStatusCode(210);
        r.setState(l);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendSpectrum(Context context, HttpTaskListener listener, int type, int bindNumber) {
        // Status code 193 with type and bindNumber as ints.
        SpectrumRequest r = new SpectrumRequest(context, type, bindNumber);
        r.setStatusCode(193);
        r.setState(listener);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendTableController(Context context, HttpTaskListener listener, int roomId) {
        // Status code 624; a TableController object from the request package is submitted with
        // roomId.
        TableController r = new TableController(context, roomId);
        r.setStatusCode(624);
        r.setState(listener);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendGameSpectrum(Context context, HttpTaskListener listener, String data) {
        // Status code 194 with a GameSpectrumRequest built from data.
        GameSpectrumRequest r = new GameSpectrumRequest(context, data);
        r.setStatusCode(194);
        r.setState(listener);
        r.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendUseExpression(Context context, int expression, int isOfficialChannel) {
        // Status code 195; sets neither a listener nor a callback handler before submitting.
        UseExpressionRequest r = new UseExpressionRequest(context, expression, isOfficialChannel);
        r.setStatusCode(195);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendTaskLogin(Context context, Handler mainHandler, HttpListener httpListener) {
        // The Handler parameter shares the name of the static field and hides it, so the callback
        // handler is the one the caller passes, not the class's main-thread handler. Status code
        // 196.
        TaskLoginRequest r = new TaskLoginRequest(context);
        r.setStatusCode(196);
        r.setCallbackHandler(mainHandler);
        r.setState(httpListener);
        HttpTaskManager.getInstance().submit(r);
    }

    public static void sendData(Context context, HttpListener httpListener, int clubid, int requestType) {
        // Status code 503; takes an HttpListener rather than an HttpTaskListener, and sets the
        // handler before the listener.
        DataRequest r = new DataRequest(context, clubid, requestType);
        r.setStatusCode(503);
        r.setCallbackHandler(mainHandler);
        r.setState(httpListener);
        HttpTaskManager.getInstance().submit(r);
    }

    /**
     * Checks both null and isSocketOpen, so it also covers the case where getGameServerSocket
     * returns null for missing cache extras.
     */
    public static void reqGameAction44(int roomId, int tableId, int enterType, int buyIn) {
        SocketRegistration s = getGameServerSocket();
        if (s != null && s.isSocketOpen()) {
            Log.d(TAG, "gameserver socketIsConnect");
            // Request code 44: tableId in 131 and roomId in 132 as ints, enterType as a short in
            // 60, and field 61 fixed at 1.
            s.send(PacketEncoder.encode(new Object[][]{
                    {131, tableId, 1},
                    {132, roomId, 1},
                    {60, enterType, 0},
                    {61, 1, 0},
            }, 44, AppHelper.getLastStatus()));
        } else {
            Log.d(TAG, "gameserver is not socketIsConnect");
        }
    }

    /**
     * Request code 45; the two strings go in 62 and 63, action and option as shorts in 60 and 61.
     */
    public static void reqGameAction45(int action, int option, int tableId, int roomId, String firstText, String secondText, boolean closeAfterSend) {
        SocketRegistration s = getGameServerSocket();
        if (s != null && s.isSocketOpen()) {
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, action, 0},
                    {61, option, 0},
                    {62, firstText, 2},
                    {63, secondText, 2},
                    {130, roomId, 1},
                    {131, tableId, 1},
            }, 45, AppHelper.getLastStatus()));
            // Runs only after a successful send; when the socket was not open nothing is sent and
            // the game connection is left as it is.
            if (closeAfterSend) {
                closeGameServer();
            }
        }
    }

    /**
     * Request code 47; nothing is logged when the socket is missing or closed.
     */
    public static void reqGameAction47(int action, int tableId, int roomId, int seatId) {
        SocketRegistration s = getGameServerSocket();
        if (s != null && s.isSocketOpen()) {
            // roomId goes to 132 and tableId to 131 even though roomId is listed first; seatId
            // takes 133.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, action, 0},
                    {132, roomId, 1},
                    {131, tableId, 1},
                    {133, seatId, 1},
            }, 47, AppHelper.getLastStatus()));
        }
    }

    /**
     * Request code 57 with action as a short in 60, both strings in 62 and 63, and four ints in
     * 130 to 133.
     */
    public static void reqGameAction57(int tableId, int roomId, int action, int clubId, int seatId, String firstText, String secondText) {
        SocketRegistration s = getGameServerSocket();
        if (s != null && s.isSocketOpen()) {
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, action, 0},
                    {62, firstText, 2},
                    {63, secondText, 2},
                    {130, clubId, 1},
                    {131, tableId, 1},
                    {132, roomId, 1},
                    {133, seatId, 1},
            }, 57, AppHelper.getLastStatus()));
        }
    }

    /**
     * 拉取房间信息
     */
    public static void reqRoomStatus62(int uid, int roomId) {
        // Testing getCacheExtras() first means getGameServerSocket goes down its non-null branch,
        // so s can be used without a null check.
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            // Request code 62: uid as a short in 60, roomId as an int in 130.
            s.send(
                    PacketEncoder.encode(new Object[][]{
                            {60, uid, 0},
                            {130, roomId, 1}
                    }, 62, AppHelper.getLastStatus()));
        }
    }

    /**
     * Like most game-server requests below: guard on getCacheExtras(), fetch the game socket, log
     * and return when it is not open, otherwise send.
     */
    public static void reqGroupRoomStatus(int uid, int serverId, int gayType) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "getGroupRoomStatus is not socketIsConnect");
                return;
            }
            // Request code 182; uid and gayType go as shorts in 60 and 61, serverId as an int in
            // 130.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, uid, 0},
                    {61, gayType, 0},
                    {130, serverId, 1}
            }, 182, AppHelper.getLastStatus()));
        }
    }

    /**
     * 获取玩家数据
     */
    public static void reqPeopleData(int uid, int serverId) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "getPeopleData is not socketIsConnect");
                return;
            }
            // Request code 66 with uid as a short and serverId as an int.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, uid, 0},
                    {130, serverId, 1}
            }, 66, AppHelper.getLastStatus()));
        }
    }

    /**
     * 房间开局
     */
    public static void reqRoomStartGame(int bindNum, int limit) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomStartGame is not socketIsConnect");
                return;
            }
            // Request code 67; bindNum and limit as ints in 130 and 131.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, bindNum, 1},
                    {131, limit, 1},
            }, 67, AppHelper.getLastStatus()));
        }
    }

    public static void reqRoomTakeInControl(int bindNum, int limit, boolean switchStop) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomEnableTakeInControl is not socketIsConnect");
                return;
            }

            // Request code 69; switchStop becomes 1 for true and 0 for false, sent as a short in
            // 60.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, switchStop ? 1 : 0, 0},
                    {130, bindNum, 1},
                    {131, limit, 1},
            }, 69, AppHelper.getLastStatus()));
        }
    }

    public static void reqRoomTakeInControl70(int bindNum, int limit, int timeStop, int code) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomEnableTakeInControl is not socketIsConnect");
                return;
            }
            // Request code 70 with four ints in 130 to 133 in parameter order.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, bindNum, 1},
                    {131, limit, 1},
                    {132, timeStop, 1},
                    {133, code, 1},
            }, 70, AppHelper.getLastStatus()));
        }
    }

    public static void reqRoomTakeInControl185(int bindNum, int limit) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomEnableTakeInControl is not socketIsConnect");
                return;
            }
            // Request code 185; same two fields as request 67.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, bindNum, 1},
                    {131, limit, 1},
            }, 185, AppHelper.getLastStatus()));
        }
    }

    public static void reqRoomTakeInControl191(int bindNum, int limit, int timeStop) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomEnableTakeInControl is not socketIsConnect");
                return;
            }
            // Request code 191; adds timeStop in 132 to the 185 layout.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, bindNum, 1},
                    {131, limit, 1},
                    {132, timeStop, 1},
            }, 191, AppHelper.getLastStatus()));
        }
    }

    public static void reqRoomTakeInControl217(int bindNum, int limit, int timeStop, boolean enable) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomEnableTakeInControl is not socketIsConnect");
                return;
            }
            // Request code 217; enable becomes 1 or 0 as a short in field 61, not 60.
            s.send(PacketEncoder.encode(new Object[][]{
                    {61, enable ? 1 : 0, 0},
                    {130, bindNum, 1},
                    {131, limit, 1},
                    {132, timeStop, 1},
            }, 217, AppHelper.getLastStatus()));
        }
    }

    public static void reqRoomTakeInControl71(int limit, int timeStop, int bindNum, int serverId) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomEnableTakeInControl is not socketIsConnect");
                return;
            }
            // Request code 71; the parameter order differs from the other variants, so limit lands
            // in 130 and bindNum in 132.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, limit, 1},
                    {131, timeStop, 1},
                    {132, bindNum, 1},
                    {133, serverId, 1},
            }, 71, AppHelper.getLastStatus()));
        }
    }

    /**
     * isRandomChange 为 true 时发送 403，否则发送 186
     */
    public static void reqRoomTakeInControl186(int bindNum, int playId, int limit, int operator, int timeStop, boolean isRandomChange) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            // Redundant with the getCacheExtras() guard above, but it keeps a null from reaching
            // isSocketOpen.
            if (s == null) {
                return;
            }
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomEnableTakeInControl is not socketIsConnect");
                return;
            }
            // Field 133 is not sent: timeStop goes in 134 and operator in 135, while limit sits in
            // 132.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, bindNum, 1},
                    {131, playId, 1},
                    {132, limit, 1},
                    {134, timeStop, 1},
                    {135, operator, 1},
            }, isRandomChange ? 403 : 186, AppHelper.getLastStatus()));
        }
    }

    public static void reqRoomTakeInControl187(int bindNum, int limit, int playId) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomEnableTakeInControl is not socketIsConnect");
                return;
            }
            // Request code 187 with playId as a short in 60 ahead of the two int fields.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, playId, 0},
                    {130, bindNum, 1},
                    {131, limit, 1},
            }, 187, AppHelper.getLastStatus()));
        }
    }

    public static void reqRoomTakeInControl73(int playId, int bindNum, int timeStop) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomEnableTakeInControl is not socketIsConnect");
                return;
            }
            // Request code 73; the int fields start at 131, with no field 130.
            s.send(PacketEncoder.encode(new Object[][]{
                    {131, playId, 1},
                    {132, bindNum, 1},
                    {133, timeStop, 1},
            }, 73, AppHelper.getLastStatus()));
        }
    }

    /**
     * permit 为 true 时发送 0，否则发送 1
     */
    public static void permitAddInRequest(boolean permit, String error) {
        if (AppHelper.getCacheExtras() != null) {
            // No null check is needed because getCacheExtras() was tested first; the socket's open
            // state is the only condition left.
            SocketRegistration s = getGameServerSocket();
            if (s.isSocketOpen()) {
                // Request code 204; the error string goes in 130 next to the permit flag.
                s.send(PacketEncoder.encode(new Object[][]{
                        {60, permit ? 0 : 1, 0},
                        {130, error, 2},
                }, 204, AppHelper.getLastStatus()));
            } else {
                Log.e(TAG, "permitAddInRequest is not socketIsConnect");
            }
        }
    }

    /**
     * Returns true whether or not a resource connection was found, so the result does not report
     * delivery; reqProcessCtrlMessage is the variant that returns false.
     */
    public static boolean reqResourceAction231(int roomId, int tableId) {
        SocketRegistration s = getResourceServerSocket(false);
        // Request code 231 with roomId in 130 and tableId in 131, both ints.
        if (s != null)
            s.send(
                    PacketEncoder.encode(new Object[][]{
                            {130, roomId, 1},
                            {131, tableId, 1}
                    }, 231, AppHelper.getLastStatus()));
        return true;
    }

    public static void reportReadedRecord(int recordCount) {
        // Request code 233; recordCount is the only field.
        SocketRegistration s = getResourceServerSocket(false);
        if (s == null) {
            Log.d(TAG, "reportReadedRecord: prepareResourceServer is null");
        } else
            s.send(
                    PacketEncoder.encode(new Object[][]{
                            {130, recordCount, 1}
                    }, 233, AppHelper.getLastStatus()));
    }

    public static boolean reqResourceAction236(int roomId, int tableId, boolean mine) {
        SocketRegistration s = getResourceServerSocket(false);
        if (s != null) {
            // mine true gives 0 and false gives 1, sent as an int in 131 between roomId and
            // tableId; request code 236.
            int agreeFlag = mine ? 0 : 1;
            s.send(
                    PacketEncoder.encode(new Object[][]{
                            {130, roomId, 1},
                            {131, agreeFlag, 1},
                            {132, tableId, 1}
                    }, 236, AppHelper.getLastStatus()));
        }
        return true;
    }

    /**
     * Returns true only when a resource connection was found and the packet was handed to send,
     * false otherwise.
     */
    public static boolean reqProcessCtrlMessage(int uid, String itemId) {
        SocketRegistration s = getResourceServerSocket(false);
        if (s != null) {
            // Request code 234 with uid as a short and itemId as a string.
            s.send(
                    PacketEncoder.encode(new Object[][]{
                            {60, uid, 0},
                            {130, itemId, 2},
                    }, 234, AppHelper.getLastStatus()));
            return true;
        }
        Log.d(TAG, "reqProcessCtrlMessage: prepareResourceServer is null");
        return false;
    }

    /**
     * 空的 clubId 按 "0" 发送
     */
    public static void queryPendingAddInRequest(String clubId) {
        if (TextUtils.isEmpty(clubId)) {
            clubId = "0";
        }
        // The "0" default is applied before the connection check, so it holds whichever path
        // follows.
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "queryPendingAddInRequest is not socketIsConnect");
                return;
            }
            // Request code 201 with clubId as a string in 130.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, clubId, 2}
            }, 201, AppHelper.getLastStatus()));
        }
    }

    public static void setMessageRead(String clubId) {
        // An empty or null clubId is rejected before any connection lookup, unlike
        // queryPendingAddInRequest, which substitutes "0".
        if (TextUtils.isEmpty(clubId)) {
            Log.e(TAG, "setMessageRead: empty string!");
            return;
        }
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "queryPendingAddInRequest is not socketIsConnect");
                return;
            }
            // Request code 203 with the same single string field as request 201.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, clubId, 2}
            }, 203, AppHelper.getLastStatus()));
        }
    }

    /**
     * 保险购买；serverId 为 0 时只发送前四个字段
     */
    public static void buyInsurance(int isBuy, int bindNum, int timeStop, int serverId, byte[] limit, int[] det,
                                    int[][] arrThreeInt) {
        // Validation runs before the socket lookup, so bad arrays never touch the connection; with
        // serverId 0 the arrays are not checked and may be null. Example: serverId 5, limit of 3
        // bytes and det of 2 ints is rejected.
        if (serverId != 0 && (limit == null || limit.length != det.length)) {
            Log.e(TAG, "buyInsurance: invalid parameter");
            return;
        }

        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "buyInsurance: buyInsurance is not socketIsConnect");
                return;
            }
            byte[] bytes;

            // With serverId 0 the packet has four int fields, 130 to 133, under request code 401,
            // and no arrays are read.
            if (serverId == 0) {
                bytes = PacketEncoder.encode(new Object[][]{
                        {130, bindNum, 1},
                        {131, isBuy, 1},
                        {132, timeStop, 1},
                        {133, serverId, 1}
                }, 401, AppHelper.getLastStatus());
            } else {
                // arrThreeInt is turned into one int[] by PokerGameUtils.joinArrayWith with -1
                // before encoding, since the packet carries a flat int array in field 136.
                int[] ints = PokerGameUtils.joinArrayWith(arrThreeInt, -1);
                // Same code 401 and first four fields; limit goes as a byte array (type 6), det
                // and the joined ints as int arrays (type 5).
                bytes = PacketEncoder.encode(new Object[][]{
                        {130, bindNum, 1},
                        {131, isBuy, 1},
                        {132, timeStop, 1},
                        {133, serverId, 1},
                        {134, limit, 6},
                        {135, det, 5},
                        {136, ints, 5},
                }, 401, AppHelper.getLastStatus());
            }
            // Both branches fill bytes, so exactly one packet is sent per call once the socket is
            // open.
            s.send(bytes);
        }
    }

    public static void reqWaitOrPost(int bindNum, int timeStop, int limit) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "reqWaitOrPost is not socketIsConnect");
                return;
            }
            // Request code 222; limit goes as a short (type 0) in 132 while the other two are
            // ints.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, bindNum, 1},
                    {131, timeStop, 1},
                    {132, limit, 0}
            }, 222, AppHelper.getLastStatus()));
        }
    }

    public static void reqStraddleOption(int serverId, int bindNum, int isOpen) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "reqStraddleOption is not socketIsConnect");
                return;
            }
            // Request code 157 with isOpen as a short in 132.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, serverId, 1},
                    {131, bindNum, 1},
                    {132, isOpen, 0}
            }, 157, AppHelper.getLastStatus()));
        }
    }

    /**
     * 发送用户托管操作
     */
    public static void reqTrustOption(int serverId, int bindNum, int isAuto) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "reqTrustOption is not socketIsConnect");
                return;
            }
            // Request code 158; reqSngTrustOption sends the same layout under code 758.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, serverId, 1},
                    {131, bindNum, 1},
                    {132, isAuto, 0}
            }, 158, AppHelper.getLastStatus()));
        }
    }

    public static void reqDismissMessage159(int bindNum, int limit) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "reqDismissMessage is not socketIsConnect");
                return;
            }
            // Request code 159 with bindNum and limit as ints.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, bindNum, 1},
                    {131, limit, 1}
            }, 159, AppHelper.getLastStatus()));
        }
    }

    public static void reqDismissMessage410(int serverId, int timeStop, byte limit) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "reqDismissMessage is not socketIsConnect");
                return;
            }
            // Request code 410; limit is a byte but is sent as a short in 60, then timeStop in 131
            // and serverId in 132.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, limit, 0},
                    {131, timeStop, 1},
                    {132, serverId, 1}
            }, 410, AppHelper.getLastStatus()));
        }
    }

    public static void reqDismissMessage412(int serverId, int timeStop, byte limit) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "reqDismissMessage is not socketIsConnect");
                return;
            }
            // Same layout as request 410, under code 412.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, limit, 0},
                    {131, timeStop, 1},
                    {132, serverId, 1}
            }, 412, AppHelper.getLastStatus()));
        }
    }

    public static void reqDismissMessage413(int id, int tableId, int loginType) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "reqDismissMessage is not socketIsConnect");
                return;
            }
            // Request code 413 with three ints in 131 to 133.
            s.send(PacketEncoder.encode(new Object[][]{
                    {131, id, 1},
                    {132, tableId, 1},
                    {133, loginType, 1}
            }, 413, AppHelper.getLastStatus()));
        }
    }

    public static void sendCreateMtt(Context context, HttpTaskListener listener, String name,
                                     int signupType, int roomId, int picId, int startTime,
                                     int bounsTime, int seatNumber, int matchTime,
                                     int cardType, int creatorHead, int keyCode,
                                     int matchType, int delayTime) {
        // Status code 501; the thirteen match settings pass through to CreateMttRequest in
        // parameter order.
        CreateMttRequest request = new CreateMttRequest(context, name, signupType, roomId,
                picId, startTime, bounsTime, seatNumber, matchTime, cardType, creatorHead,
                keyCode, matchType, delayTime);

        request.setStatusCode(501);
        request.setState(listener);
        request.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(request);
    }

    /**
     * 进入比赛房间
     */
    public static void reqMttEnterRoom(int roomId, int tableId) {
        SocketRegistration s = getGameServerSocket();

        if (s != null && s.isSocketOpen()) {
            Log.d(TAG, "reqMttEnterRoom socketIsConnect");

            // Request code 544; unlike request 44, only tableId in 131 and roomId in 132 are sent,
            // with no short fields.
            s.send(PacketEncoder.encode(new Object[][]{
                    {131, tableId, 1},
                    {132, roomId, 1}
            }, 544, AppHelper.getLastStatus()));
        } else {
            Log.d(TAG, "reqMttEnterRoom is not socketIsConnect");
        }
    }

    public static void sendMttRoomInfo(Context context, HttpTaskListener listener, int holdRoomId, int roleType) {
        // Status code 588 with holdRoomId and roleType.
        MttRoomInfoRequest request = new MttRoomInfoRequest(context,
                holdRoomId, roleType);

        request.setStatusCode(588);
        request.setState(listener);
        request.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(request);
    }

    public static void sendMttBlindInfo(Context context, HttpTaskListener listener, int roomId, int flag) {
        // Status code 589 with roomId and flag.
        MttBlindInfoRequest request = new MttBlindInfoRequest(context, roomId, flag);

        request.setStatusCode(589);
        request.setState(listener);
        request.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(request);
    }

    public static void sendMttRewardInfo(Context context, HttpTaskListener listener, int gameType, int rewardType) {
        // Status code 590 with gameType and rewardType.
        MttRewardInfoRequest request = new MttRewardInfoRequest(context, gameType, rewardType);

        request.setStatusCode(590);
        request.setState(listener);
        request.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(request);
    }

    /**
     * 比赛申请加入
     */
    public static void requestMttApplyJoin(int siteId, int roleType) {
        if (AppHelper.getCacheObjects() != null) {
            SocketRegistration s = getResourceServerSocket(false);
            // The open test duplicates what getResourceServerSocket already does, since that
            // method returns null for a closed connection.
            if (s == null || (!s.isSocketOpen())) {
                Log.e(TAG, "requestMttApplyJoin is not socketIsConnect");
                return;
            }
            // Request code 521 with siteId and roleType as ints.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, siteId, 1},
                    {131, roleType, 1}
            }, 521, AppHelper.getLastStatus()));
        }
    }

    public static void sendMttPlayerList(Context context, HttpTaskListener listener, int uid, int allianceID) {
        // HTTP status code 522; requestMttManagePlayer uses the same number as a socket request
        // code.
        MttPlayerListRequest request = new MttPlayerListRequest(
                context,
                uid,
                allianceID
        );

        request.setStatusCode(522);
        request.setState(listener);
        request.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(request);
    }

    /**
     * 管理参赛玩家
     */
    public static void requestMttManagePlayer(int siteId, int flag) {
        if (AppHelper.getCacheObjects() != null) {
            // Same pattern as requestMttApplyJoin: the getCacheObjects() guard, then the resource
            // socket.
            SocketRegistration s = getResourceServerSocket(false);
            if (s == null || (!s.isSocketOpen())) {
                Log.e(TAG, "requestMttManagePlayer is not socketIsConnect");
                return;
            }
            // Request code 522 with siteId and flag as ints.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, siteId, 1},
                    {131, flag, 1}
            }, 522, AppHelper.getLastStatus()));
        }
    }

    public static void getMttAllPeople(int siteId, int roleType) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "getMttAllPeople is not socketIsConnect");
                return;
            }
            // Request code 509; the three methods after this one send the same two-field layout
            // under 506, 507 and 508.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, siteId, 1},
                    {131, roleType, 1}
            }, 509, AppHelper.getLastStatus()));
        }
    }

    public static void getMttRankingSituation(int siteId, int roleType) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "getMttRankingSituation is not socketIsConnect");
                return;
            }
            // Request code 506 with siteId and roleType as ints.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, siteId, 1},
                    {131, roleType, 1}
            }, 506, AppHelper.getLastStatus()));
        }
    }

    public static void getMttBlindSituation(int siteId, int roleType) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "getMttBlindSituation is not socketIsConnect");
                return;
            }
            // Request code 507 with the same fields as 506.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, siteId, 1},
                    {131, roleType, 1}
            }, 507, AppHelper.getLastStatus()));
        }
    }

    public static void getMttRewardSituation(int siteId, int roleType) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "getMttRewardSituation is not socketIsConnect");
                return;
            }
            // Request code 508 with the same fields as 506.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, siteId, 1},
                    {131, roleType, 1}
            }, 508, AppHelper.getLastStatus()));
        }
    }

    /**
     * 请求获取消息数量
     */
    public static void reqMessageCount() {
        SocketRegistration s = getResourceServerSocket(false);
        if (s == null) {
            Log.d(TAG, "reqRoomReqControl: prepareResourceServer is null");
        } else {
            // Request code 205 with no fields; the debug log runs only after the packet was handed
            // to send.
            s.send(
                    PacketEncoder.encode(new Object[][]{}, 205,
                            AppHelper.getLastStatus()));
            LogUtil.debug(TAG, "获取消息数量");
        }
    }

    /**
     * 请求获取消息列表
     */
    public static void reqMessageList() {
        SocketRegistration s = getResourceServerSocket(false);
        if (s == null) {
            Log.d(TAG, "reqRoomReqControl: prepareResourceServer is null");
        } else {
            // Request code 206 with no fields, on the same resource connection as 205.
            s.send(
                    PacketEncoder.encode(new Object[][]{}, 206,
                            AppHelper.getLastStatus()));
            LogUtil.debug(TAG, "获取消息列表");
        }
    }

    /**
     * 发送已读消息回应
     *
     * @param id 消息ID
     */
    public static void reqReadMessageResponse(String id) {
        SocketRegistration s = getResourceServerSocket(false);
        if (s == null) {
            Log.d(TAG, "reqRoomReqControl: prepareResourceServer is null");
        } else {
            // Request code 207 with the message id as a string in 130.
            s.send(
                    PacketEncoder.encode(new Object[][]{
                            {130, id, 2}
                    }, 207,
                            AppHelper.getLastStatus()));
            LogUtil.debug(TAG, "已读消息响应,id=" + id);
        }
    }

    public static void requestMttRebuyCoin(int roomId, int roleType) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "requestMttRebuyCoin is not socketIsConnect");
                return;
            }
            // Request code 511 with roomId and roleType as ints.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, roomId, 1},
                    {131, roleType, 1}
            }, 511, AppHelper.getLastStatus()));
        }
    }

    /**
     * 请求用宝石兑换积分
     */
    public static void requestMttJewelConvertScore(int siteId,
                                                   int roleType) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG,
                        "requestMttJewelConvertScore is not socketIsConnect");
                return;
            }
            // Request code 512 with siteId and roleType as ints.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, siteId, 1},
                    {131, roleType, 1}
            }, 512, AppHelper.getLastStatus()));
        }
    }

    public static void requestMttAppendScore(int roomId, int roleType) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG,
                        "requestMttAppendScore is not socketIsConnect");
                return;
            }
            // Request code 513 with the same two-int layout as 511 and 512.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, roomId, 1},
                    {131, roleType, 1}
            }, 513, AppHelper.getLastStatus()));
        }
    }

    public static void sendCreateSng(Context context, HttpTaskListener listener, String roomName, int gameType, int smallBlind,
                                     int bigBlind, int minCarry, int maxCarry, int carryType, int rebuy,
                                     int seatNumber, String code, int followTime) {
        // Status code 701; the room settings pass through to CreateSngRequest unchanged.
        CreateSngRequest request = new CreateSngRequest(context, roomName, gameType, smallBlind,
                bigBlind, minCarry, maxCarry, carryType, rebuy, seatNumber, code, followTime);
        request.setStatusCode(701);
        request.setState(listener);
        request.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(request);
    }

    public static void sendAddSng(Context context, HttpTaskListener listener, int roomPath, int roomId) {
        // Status code 702 with roomPath and roomId.
        AddSngRequest sngRequest = new AddSngRequest(context, roomPath, roomId);

        sngRequest.setStatusCode(702);
        sngRequest.setState(listener);
        sngRequest.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(sngRequest);
    }

    public static void sendSngMatchPeople(Context context, HttpTaskListener listener, int siteId, int roleType) {
        // Status code 703 with siteId and roleType.
        SngMatchPeopleRequest sngRequest = new SngMatchPeopleRequest(context, siteId, roleType);

        sngRequest.setStatusCode(703);
        sngRequest.setState(listener);
        sngRequest.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(sngRequest);
    }

    public static void requestSngApply(int siteId, int playerTypeId, String name, String code) {
        SocketRegistration s = getResourceServerSocket(false);
        if (s == null) {
            Log.d(TAG, "requestSngApply: prepareResourceServer is null");
        } else {
            // Request code 704 on the resource connection: name and code as strings in 62 and 63,
            // then playerTypeId in 130 and siteId in 131.
            s.send(PacketEncoder.encode(new Object[][]{
                    {62, name, 2},
                    {63, code, 2},
                    {130, playerTypeId, 1},
                    {131, siteId, 1},
            }, 704, AppHelper.getLastStatus()));
        }
    }

    public static void sendSngList(Context context, HttpTaskListener listener, String extraInfo, String key, int page) {
        // Status code 710 with extraInfo, key and page passed in order.
        SngListRequest sngListRequest = new SngListRequest(context, extraInfo, key, page);

        sngListRequest.setStatusCode(710);
        sngListRequest.setState(listener);
        sngListRequest.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(sngListRequest);
    }

    public static void getSngRankingSituation(int siteId) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "getSngRankingSituation is not socketIsConnect");
                return;
            }
            // Request code 705; field 131 takes the static AppHelper.sngId as it stands at send
            // time, not a parameter.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, siteId, 1},
                    {131, AppHelper.sngId, 1}
            }, 705, AppHelper.getLastStatus()));
        }
    }

    /**
     * 进入SNG房间
     */
    public static void reqSngEnterRoom(int roomId, int roleType) {
        SocketRegistration s = getGameServerSocket();

        if (s != null && s.isSocketOpen()) {
            Log.d(TAG, "reqSngEnterRoom socketIsConnect");

            // Request code 744: roleType in 131 and roomId in 132, both ints.
            s.send(PacketEncoder.encode(new Object[][]{
                    {131, roleType, 1},
                    {132, roomId, 1}
            }, 744, AppHelper.getLastStatus()));
        } else {
            Log.d(TAG, "reqSngEnterRoom is not socketIsConnect");
        }
    }

    /**
     * 发送用户托管操作
     */
    public static void reqSngTrustOption(int serverId, int bindNum, int isAuto) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "reqSngTrustOption is not socketIsConnect");
                return;
            }
            // Request code 758; same layout as request 158, with isAuto as a short.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, serverId, 1},
                    {131, bindNum, 1},
                    {132, isAuto, 0}
            }, 758, AppHelper.getLastStatus()));
        }
    }

    /**
     * 添加SNG时间
     */
    public static void addSngTime(int serverId, int bindNum, int timeStop, int limit, int operator) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            // Redundant with the getCacheExtras() guard, but it keeps a null away from
            // isSocketOpen.
            if (s == null) {
                return;
            }
            if (!s.isSocketOpen()) {
                Log.e(TAG, "addSngTime is not socketIsConnect");
                return;
            }
            // Request code 786; field 133 is skipped, operator goes in 134 and limit in 135, so
            // limit's key differs from the take-in requests.
            s.send(PacketEncoder.encode(new Object[][]{
                    {130, serverId, 1},
                    {131, bindNum, 1},
                    {132, timeStop, 1},
                    {134, operator, 1},
                    {135, limit, 1}
            }, 786, AppHelper.getLastStatus()));
        }
    }

    public static void sendCreateOmaha(Context context, HttpTaskListener listener, String roomName, int ante, int sbChip,
                                       int inChip, int control, int insurance, int charge, int maxPlayTime,
                                       int minTakeInRate, int maxTakeInRate, int payType, String source,
                                       int sourceType, int ip, int gps, int playerCount, int commission,
                                       int straddle, int shortestTime) {
        // Status code 801; the table settings pass through to CreateOmahaRequest in parameter
        // order.
        CreateOmahaRequest request = new CreateOmahaRequest(context, roomName, ante, sbChip, inChip, control,
                insurance, charge, maxPlayTime, minTakeInRate, maxTakeInRate, payType, source, sourceType, ip, gps,
                playerCount, commission, straddle, shortestTime);
        request.setStatusCode(801);
        request.setState(listener);
        request.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(request);
    }

    public static void sendEnterOmaha(Context context, HttpTaskListener listener, int roomPath, int roomId) {
        // Status code 802 with roomPath and roomId.
        EnterOmahaRequest enterOmahaRequest = new EnterOmahaRequest(context, roomPath, roomId);

        enterOmahaRequest.setStatusCode(802);
        enterOmahaRequest.setState(listener);
        enterOmahaRequest.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(enterOmahaRequest);
    }

    public static void reqEnterRoomOmaha(int roomId, int userId, int enterType) {
        // The null test covers missing cache extras, since this method does not check
        // getCacheExtras() first.
        SocketRegistration s = getGameServerSocket();

        if (s != null && s.isSocketOpen()) {
            Log.d(TAG, "reqEnterRoomOmaha socketIsConnect");

            // Field 61 is fixed at 1, as in reqGameAction44, and enterType goes as a short in
            // field 60.
            s.send(PacketEncoder.encode(new Object[][]{
                    {131, userId, 1},
                    {132, roomId, 1},
                    {60, enterType, 0},
                    {61, 1, 0},
            }, 844, AppHelper.getLastStatus()));
        } else {
            Log.d(TAG, "reqEnterRoomOmaha is not socketIsConnect");
        }
    }

    /**
     * Request code 873 on the game connection; roomId goes in 131 and roomPath in 132 as ints.
     */
    public static void roomShowCards873(int roomId, int roomPath, byte[] shownCards) {
        if (AppHelper.getCacheExtras() != null) {
            SocketRegistration s = getGameServerSocket();
            if (!s.isSocketOpen()) {
                Log.e(TAG, "roomEnableTakeInControl is not socketIsConnect");
                return;
            }

            // shownCards goes as a byte array, type 6.
            s.send(PacketEncoder.encode(new Object[][]{
                    {131, roomId, 1},
                    {132, roomPath, 1},
                    {133, shownCards, 6},
            }, 873, AppHelper.getLastStatus()));
        }
    }

    public static void sendCreatePineapple(Context context, HttpTaskListener listener, String name, int signupType, int roomId, int picId, int startTime, int bounsTime, int seatNumber, int matchTime, int cardType, int creatorHead, String keyCode, int followTime, int customDate, int muck, int showdown, int allIn) {
        // Status code 901; all seventeen settings pass through to CreatePineappleRequest in
        // parameter order.
        CreatePineappleRequest request = new CreatePineappleRequest(context, name, signupType, roomId, picId, startTime, bounsTime, seatNumber, matchTime, cardType, creatorHead, keyCode, followTime, customDate, muck, showdown, allIn);
        request.setStatusCode(901);
        request.setState(listener);
        request.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(request);
    }

    public static void sendAddPineapple(Context context, HttpTaskListener listener, int roomPath, int roomId) {
        // Status code 902 with roomPath and roomId.
        AddPineappleRequest addPineappleRequest = new AddPineappleRequest(context, roomPath, roomId);

        addPineappleRequest.setStatusCode(902);
        addPineappleRequest.setState(listener);
        addPineappleRequest.setCallbackHandler(mainHandler);
        HttpTaskManager.getInstance().submit(addPineappleRequest);
    }

    public static void reqEnterRoomPineapple(int roomId, int userId, int enterType) {
        SocketRegistration s = getGameServerSocket();

        if (s != null && s.isSocketOpen()) {
            Log.d(TAG, "reqEnterRoomPineapple socketIsConnect");

            // Request code 944 with the same field layout as request 844: userId in 131, roomId in
            // 132, enterType in 60 and a fixed 1 in 61.
            s.send(PacketEncoder.encode(new Object[][]{
                    {131, userId, 1},
                    {132, roomId, 1},
                    {60, enterType, 0},
                    {61, 1, 0},
            }, 944, AppHelper.getLastStatus()));
        } else {
            Log.d(TAG, "reqEnterRoomOmaha is not socketIsConnect");
        }
    }

    /**
     * Both arrays are encoded as given; their lengths are not checked here, unlike buyInsurance.
     */
    public static void reqConfirmFinishPineapple(int roomId, int roomPath, int flag, int cards[], int confirmed[]) {
        SocketRegistration s = getGameServerSocket();

        if (s != null && s.isSocketOpen()) {
            Log.d(TAG, "reqConfirmFinishPineapple socketIsConnect");

            // Parameters map out of order: flag goes to field 60 as a short, roomPath to 131 and roomId
            // to 132. Both arrays go as int arrays.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, flag, 0},
                    {131, roomPath, 1},
                    {132, roomId, 1},
                    {133, cards, 5},
                    {134, confirmed, 5}
            }, 958, AppHelper.getLastStatus()));
        } else {
            Log.d(TAG, "reqConfirmFinishPineapple is not socketIsConnect");
        }
    }

    public static void reqStartNextHandPineapple(int roomId, int tableId, int seatId) {
        SocketRegistration s = getGameServerSocket();

        if (s != null && s.isSocketOpen()) {
            Log.d(TAG, "reqStartNextHandPineapple socketIsConnect");

            // Request code 962; seatId goes as a short in 60, tableId in 130 and roomId in 131.
            s.send(PacketEncoder.encode(new Object[][]{
                    {60, seatId, 0},
                    {130, tableId, 1},
                    {131, roomId, 1},
            }, 962, AppHelper.getLastStatus()));
        } else {
            Log.d(TAG, "reqStartNextHandPineapple is not socketIsConnect");
        }
    }
}

/*
 * Turns table actions for one room and user into outgoing requests. Most methods take a packet
 * from the TcpSendThread singleton, fill its type and parameters, stamp roomId into tableId and
 * userId into seatId, and enqueue it; the send thread later maps the type to a PokerRequests call,
 * one packet at a time in enqueue order. A few methods instead hand a small Runnable to
 * ThreadUtil.executeCached, skipping the packet queue, and the connection methods call
 * PokerRequests or SocketRegistration directly. The later methods forward to the earlier senders
 * under other names.
 */
package com.melsaro.net;

import app.util2.ThreadUtil;

import com.evsavel.starpoker.ui.base.AppHelper;

public class TableActionSender {
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    /**
     * Stored in every packet's seatId; the send thread reads it back as the user id.
     */
    int userId;
    /**
     * Stored in every packet's tableId; the send thread reads it back as the room id.
     */
    int roomId;

    public TableActionSender(int roomId, int userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public void sendLogin(int seat, int action, String longitude, String latitude) {
        // obtainPacket returns a recycled packet or a new one; once enqueued, the send thread owns
        // it and returns it to the pool.
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        // Type 8 becomes reqGameAction45 with action (param2) before seat (param1), then room,
        // user, the two strings and false.
        obtain.type = 8;
        obtain.param1 = seat;
        obtain.param2 = action;
        obtain.text1 = longitude;
        obtain.text2 = latitude;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    public void sendLoginDefault(int seat, String longitude, String latitude) {
        // The action is fixed at 1.
        sendLogin(seat, 1, longitude, latitude);
    }

    public void sendSeatRequest(int seat) {
        // Fixed action 2, with "0" for both strings.
        sendLogin(seat, 2, "0", "0");
    }

    public void sendLeaveRequest(int seat) {
        // Fixed action 3, with "0" for both strings.
        sendLogin(seat, 3, "0", "0");
    }

    /**
     * Types 16 and 17 both become reqRoomTakeInControl186 with money, coin and isAutoBuy; only its
     * final flag differs, true for 17.
     */
    public void sendBuyIn(int money, int coin, int isAutoBuy, boolean isJoin) {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = isJoin ? 17 : 16;
        obtain.param1 = money;
        obtain.param2 = coin;
        obtain.param3 = isAutoBuy;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * The caller picks the type. For types 1, 2 and 4 the send thread treats param1 (the chips
     * argument) as the chip amount and caches it for resend. Types 0 and 3 cache zero.
     */
    public void sendTypedAction(int type, int chips) {
        // Types 0 to 5 become reqGameAction47 with action ids 6, 3, 2, 5, 4 and 7; type 5 is
        // neither cached nor given chips. Any other type is handled by its own case in the send
        // thread with only param1 set.
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = type;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        obtain.param1 = chips;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 10 becomes reqGameAction44(room, user, param1, param2), so the seatId argument goes
     * first and type second.
     */
    public void sendBet(int type, int seatId) {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 10;
        obtain.param2 = type;
        obtain.param1 = seatId;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 11 carries no parameters; the send thread calls reqRoomStartGame with user before room.
     */
    public void sendCheck() {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 11;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 6 becomes reqRoomTakeInControl187, given 1 when pausing and 0 otherwise.
     */
    public void sendSitOut(boolean pause) {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 6;
        obtain.param1 = pause ? 1 : 0;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 7 becomes reqRoomTakeInControl73 with seatId as its only parameter.
     */
    public void sendSeatChoice(int seatId) {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.param1 = seatId;
        obtain.type = 7;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 14 becomes reqRoomTakeInControl70 with user and room first, then confirm and cardValue.
     */
    public void sendConfirm(int confirm, int cardValue) {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 14;
        obtain.param1 = confirm;
        obtain.param2 = cardValue;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 12 uses the packet's boolean flag, which the send thread passes to
     * reqRoomTakeInControl.
     */
    public void sendAutoRebuy(boolean isRebuy) {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 12;
        obtain.flag = isRebuy;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 13 becomes reqRoomTakeInControl71 with isDiscard and cardValue.
     */
    public void sendDiscard(int isDiscard, int cardValue) {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 13;
        obtain.param1 = isDiscard;
        obtain.param2 = cardValue;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 15 becomes reqGameAction57 with seat, chips, auto-buy as 1 or 0, and the two strings.
     */
    public void sendJoinTable(int seat, int chips, boolean isAutoBuy, String longitude, String latitude) {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 15;
        obtain.param1 = seat;
        obtain.param2 = chips;
        obtain.param3 = isAutoBuy ? 1 : 0;
        obtain.text1 = longitude;
        obtain.text2 = latitude;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 101 carries no parameters; the send thread calls reqMttEnterRoom.
     */
    public void sendHeartbeatAck() {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 101;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 102 carries no parameters; the send thread calls getMttAllPeople.
     */
    public void sendPing() {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 102;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    public void sendSignalAsync(byte reverse) {
        // Goes through ThreadUtil.executeCached instead of TcpSendThread, so it never enters the
        // packet queue.
        ThreadUtil.executeCached(new ActionOneTask(this, reverse));
    }

    /**
     * Type 301 becomes reqSngEnterRoom.
     */
    public void sendRebind() {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 301;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 302 becomes addSngTime with the three ints in the same order.
     */
    public void sendTransfer(int needtime, int timecount, int controltime) {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 302;
        obtain.param1 = needtime;
        obtain.param2 = timecount;
        obtain.param3 = controltime;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    public void sendKeepSeatRequest() {
        // Same reqDismissMessage412 request as sendDeferredTwo, but with byte 1 instead of 2;
        // neither uses the packet queue.
        ThreadUtil.executeCached(new KeepSeatTask(this));
    }

    public void sendDeferredTwo() {
        ThreadUtil.executeCached(new ActionThreeTask(this));
    }

    /**
     * delaySeconds is forwarded unchanged to reqDismissMessage413.
     */
    public void sendDelay(int delaySeconds) {
        ThreadUtil.executeCached(new DelayTask(this, delaySeconds));
    }

    /**
     * Type 401 becomes reqEnterRoomOmaha with a fixed last argument of 1.
     */
    public void sendQuit() {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 401;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    /**
     * Type 402 becomes reqEnterRoomPineapple with a fixed last argument of 1.
     */
    public void sendExit() {
        TcpSendThread.Packet obtain = TcpSendThread.getInstance().obtainPacket();
        obtain.type = 402;
        obtain.tableId = this.roomId;
        obtain.seatId = this.userId;
        TcpSendThread.getInstance().enqueue(obtain);
    }

    // ---- The senders above under the names their callers use.

    /** Opens (or reuses) the game-server connection. */
    public void connect() {
        // Called directly, not through the send queue, so it does not wait behind enqueued
        // packets.
        PokerRequests.getGameServerSocket();
    }

    public void disconnect() {
        // Makes the same call as closeAll.
        PokerRequests.closeGameServer();
    }

    public void closeAll() {
        PokerRequests.closeGameServer();
    }

    /** Stops the game-server connection's online check, so a closed connection reports no more offline events. */
    public void stopTimer() {
        // The registration is looked up from AppHelper.getCacheExtras(); when none is found,
        // nothing happens.
        SocketRegistration reg = SocketRegistration.getRegistration(AppHelper.getCacheExtras());
        if (reg != null) {
            reg.stopSyncTimer();
        }
    }

    /** Enters the MTT room (cmd 544); = sendHeartbeatAck. */
    public void enterRoom() {
        sendHeartbeatAck();
    }

    public void sitDown(int seat) {
        // Sits with "0" for both location strings, which becomes a type 8 packet with action 1.
        sendLoginDefault(seat, "0", "0");
    }

    public void sitDown(int seat, String longitude, String latitude) {
        sendLoginDefault(seat, longitude, latitude);
    }

    public void standUp(int seat) {
        // A type 8 packet with action 2.
        sendSeatRequest(seat);
    }

    public void leaveRoom(int seat) {
        // A type 8 packet with action 3.
        sendLeaveRequest(seat);
    }

    /** A bet action of the given send type with its chips; = sendTypedAction. */
    public void sendAction(int type, int chips) {
        sendTypedAction(type, chips);
    }

    /** Sits with a take-in (cmd 57); = sendJoinTable. */
    public void requestTakeIn(int seat, int amount, boolean auto, String longitude, String latitude) {
        sendJoinTable(seat, amount, auto, longitude, latitude);
    }

    /** The pineapple's keep-seat switch, sent as the table's pause switch (cmd 187); = sendSitOut. */
    public void setKeepSeat(boolean keep) {
        sendSitOut(keep);
    }

    /** The answer to a server dialog on the table: button index and result (cmd 70's two ints); = sendConfirm. */
    public void sendDialogResult(int buttonIndex, int result) {
        sendConfirm(buttonIndex, result);
    }

    /** The owner starts the game (cmd 67); = sendCheck. */
    public void sendStart() {
        sendCheck();
    }

    public void onStartClicked() {
        // Sends the same type 11 packet as sendStart.
        sendCheck();
    }
}

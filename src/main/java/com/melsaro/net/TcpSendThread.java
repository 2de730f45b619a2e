/*
 * Sends game requests one at a time on a single background looper. Callers borrow a Packet from a
 * small pool, fill it and enqueue it; SendHandler delivers each packet in order to
 * dispatchMessage, which maps its type to one PokerRequests call and then returns the packet to
 * the pool. Betting types 0 to 4 also record the action in ActionCash, a single-slot cache that
 * can be replayed as a type 9 packet or cleared. The thread is a lazily created singleton;
 * release() quits and forgets it, so the next getInstance starts a fresh one.
 */
package com.melsaro.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Stack;

/**
 * 发送消息的HandlerThread
 */
public class TcpSendThread extends HandlerThread {
    private static final String TAG = "TcpSendThread";
    /**
     * The only message what value dispatchMessage acts on; other values are ignored.
     */
    public static final int MSG_ACTION = 1;
    /**
     * The most packets the pool keeps; any beyond that are not kept after dispatch.
     */
    public static final int maxpool = 10;
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_101 = 101;
    public static final int TYPE_102 = 102;
    public static final int TYPE_301 = 301;
    public static final int TYPE_302 = 302;
    public static final int TYPE_401 = 401;
    public static final int TYPE_402 = 402;
    private static final boolean DEBUG = false;
    /**
     * Guarded by the class lock that getInstance and release both hold.
     */
    private static TcpSendThread instance;
    /**
     * Created on the first enqueue and bound to this thread's looper.
     */
    private Handler handler;
    /**
     * Used from caller threads by obtainPacket and from this thread by recyclePacket, which is why
     * both are synchronized.
     */
    private Stack<Packet> packetPool = new Stack<>();
    /**
     * Belongs to this instance, so release discards any pending action along with the thread.
     */
    private TcpSendThread.ActionCash actionCash = new TcpSendThread.ActionCash();

    private TcpSendThread() {
        super("TcpSendThread");
        start();
    }

    public static synchronized TcpSendThread getInstance() {
        if (instance == null) {
            instance = new TcpSendThread();
        }

        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            // quit ends the looper without handling messages still queued, so those packets are
            // never sent.
            instance.quit();
            instance = null;
        }
    }

    private void dispatchMessage(Message message) {
        switch (message.what) {
            case MSG_ACTION:
                TcpSendThread.Packet p = (TcpSendThread.Packet) message.obj;
                // seatId and tableId carry the user and room ids that TableActionSender stamped on
                // the packet.
                int userid = p.seatId;
                int roomid = p.tableId;
                switch (p.type) {
                    case TYPE_0:
                        // The action is cached before it is sent, so a later resendPending replays
                        // it with the same ids and amount.
                        actionCash.save(userid, roomid, 6, 0);
                        PokerRequests.reqGameAction47(6, userid, roomid, 0);
                        break;
                    case TYPE_1: {
                        int amount = p.param1;
                        actionCash.save(userid, roomid, 3, amount);
                        PokerRequests.reqGameAction47(3, userid, roomid, amount);
                        break;
                    }
                    case TYPE_2: {
                        int amount = p.param1;
                        actionCash.save(userid, roomid, 2, amount);
                        PokerRequests.reqGameAction47(2, userid, roomid, amount);
                        break;
                    }
                    case TYPE_3:
                        actionCash.save(userid, roomid, 5, 0);
                        PokerRequests.reqGameAction47(5, userid, roomid, 0);
                        break;
                    case TYPE_4: {
                        int amount = p.param1;
                        actionCash.save(userid, roomid, 4, amount);
                        PokerRequests.reqGameAction47(4, userid, roomid, amount);
                        break;
                    }
                    // Type 5 sends action 7 and leaves the cache alone.
                    case TYPE_5:
                        PokerRequests.reqGameAction47(7, userid, roomid, 0);
                        break;
                    case TYPE_6:
                        PokerRequests.reqRoomTakeInControl187(roomid, userid, p.param1);
                        break;
                    case TYPE_7:
                        PokerRequests.reqRoomTakeInControl73(roomid, userid, p.param1);
                        break;
                    case TYPE_8:
                        Log.d("sit down ", "chooseSeatId=======" + p.param1 + " longitude: " + p.param3 + "latitude: " + p.text1);
                        // Action (param2) comes before seat (param1) in this call.
                        PokerRequests.reqGameAction45(p.param2, p.param1, roomid, userid, p.text1, p.text2, false);
                        break;
                    case TYPE_9:
                        // Type 9 is the replay built by ActionCash.resendPending: param1 is the
                        // action id and param2 the chips, and it is sent without being cached
                        // again.
                        Log.i("TcpSendThread","UserActionCash__checkResend__actionID: " + p.param1 + "__chips:" + p.param2 + "__needResend:" + 1);
                        PokerRequests.reqGameAction47(p.param1, userid, roomid, p.param2);
                        break;
                    case TYPE_10:
                        PokerRequests.reqGameAction44(roomid, userid, p.param1, p.param2);
                        break;
                    case TYPE_11:
                        PokerRequests.reqRoomStartGame(userid, roomid);
                        break;
                    case TYPE_12:
                        PokerRequests.reqRoomTakeInControl(userid, roomid, p.flag);
                        break;
                    case TYPE_13:
                        PokerRequests.reqRoomTakeInControl71(roomid, userid, p.param1, p.param2);
                        break;
                    case TYPE_14:
                        PokerRequests.reqRoomTakeInControl70(userid, roomid, p.param1, p.param2);
                        break;
                    case TYPE_15:
                        PokerRequests.reqGameAction57(userid, roomid, p.param1, p.param2, p.param3, p.text1, p.text2);
                        break;
                    case TYPE_16:
                        PokerRequests.reqRoomTakeInControl186(roomid, userid, p.param1, p.param2, p.param3, false);
                        break;
                    case TYPE_17:
                        PokerRequests.reqRoomTakeInControl186(roomid, userid, p.param1, p.param2, p.param3, true);
                        break;
                    case TYPE_101:
                        PokerRequests.reqMttEnterRoom(roomid, userid);
                        break;
                    case TYPE_102:
                        PokerRequests.getMttAllPeople(roomid, userid);
                        break;
                    case TYPE_301:
                        PokerRequests.reqSngEnterRoom(roomid, userid);
                        break;
                    case TYPE_302:
                        PokerRequests.addSngTime(roomid, userid, p.param1, p.param2, p.param3);
                        break;
                    case TYPE_401:
                        PokerRequests.reqEnterRoomOmaha(roomid, userid, 1);
                        break;
                    case TYPE_402:
                        PokerRequests.reqEnterRoomPineapple(roomid, userid, 1);
                        break;
                    default:
                        break;
                }
                // The packet is reset here and may be handed out again, so no caller may keep
                // using it after enqueue.
                this.recyclePacket(p);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLooperPrepared() {
    }

    public void enqueue(Packet packet) {
        // After quit this instance cannot run again; Thread.start throws
        // IllegalThreadStateException to the caller.
        if (!this.isAlive()) {
            try {
                this.start();
            } catch (IllegalThreadStateException exception) {
                throw exception;
            }
        }

        if (this.handler == null) {
            // getLooper waits until this thread's looper is prepared.
            this.handler = new SendHandler(this.getLooper());
        }

        // The handler delivers messages one at a time in the order they were enqueued.
        this.handler.obtainMessage(MSG_ACTION, packet).sendToTarget();
    }

    public synchronized Packet obtainPacket() {
        // A pooled packet had its ints and flag zeroed when it was recycled.
        return packetPool.isEmpty() ? new Packet() : packetPool.pop();
    }

    public synchronized void recyclePacket(Packet p) {
        // With 10 packets already pooled, this packet is not kept.
        if (packetPool.size() < maxpool) {
            p.reset();
            packetPool.push(p);
        }

    }

    public void flushCash() {
        // Enqueues a type 9 replay of the cached action, if one is pending; the action stays
        // pending afterwards.
        actionCash.resendPending();
    }

    public void resendCash() {
        // Clears the cached action, so the next betting action will be cached.
        actionCash.clearPending();
    }

    class SendHandler extends Handler {
        SendHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            TcpSendThread.this.dispatchMessage(message);
        }
    }

    /**
     * Holds at most one betting action, with its ids and chips, until clearPending runs.
     */
    public static class ActionCash {
        int tableId;
        int seatId;
        int actionId = 0;
        int chips = 0;
        boolean needResend = false;

        public ActionCash() {
        }

        public synchronized void save(int userid, int roomid, int actionid, int amount) {
            Log.i("TcpSendThread","UserActionCash__actionID: " + actionid + "__chips:" + amount + "__needResend:" + needResend);
            // Only the first action is kept: after saving action 3 with 200 chips, saving action 2
            // with 50 leaves 3 and 200 in place.
            if (!needResend) {
                seatId = userid;
                tableId = roomid;
                actionId = actionid;
                chips = amount;
                needResend = true;
            }

        }

        public synchronized void clearPending() {
            Log.i("TcpSendThread","UserActionCash__sendActionSuccess");
            actionId = 0;
            chips = 0;
            needResend = false;
        }

        public synchronized void resendPending() {
            // needResend stays true, so every call replays the same action again until
            // clearPending runs.
            if (needResend) {
                TcpSendThread.Packet p = TcpSendThread.getInstance().obtainPacket();
                p.type = TYPE_9;
                p.param1 = actionId;
                p.tableId = tableId;
                p.seatId = seatId;
                p.param2 = chips;
                TcpSendThread.getInstance().enqueue(p);
            }

        }
    }

    /**
     * What param1 to param3, flag and the two texts mean depends on type, as dispatchMessage reads
     * them.
     */
    public static class Packet {
        public int type;
        public int param1;
        public int param2;
        public int param3;
        public int tableId;
        public int seatId;
        public boolean flag;
        public String text1;
        public String text2;

        public Packet() {
        }

        public void reset() {
            this.type = 0;
            this.param1 = 0;
            this.param2 = 0;
            this.param3 = 0;
            this.tableId = 0;
            this.seatId = 0;
            this.flag = false;
        }
    }
}

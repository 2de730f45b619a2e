package com.evsavel.starpoker.ui.pineapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PacketEncoder;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.TableActionSender;
import com.melsaro.net.TcpSendThread;

import app.events2.PacketFormats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInFrames;
import standin.StandInServer;
import standin.StandInState;

/**
 * The pineapple table's commands through the app's own senders (TableActionSender, PokerRequests) and its
 * network core (frames decoded to PacketFormats events on the EventBus), against the stand-in: the owner enters
 * (944), takes in and sits, a second player joins over a plain socket, the owner starts, both place a full hand
 * of 13 cards turn by turn (958, deals 956/957, placements 959) and the result (960) carries the server's scores
 * and moved chips. The table screen itself is not in the build yet.
 */
@RunWith(RobolectricTestRunner.class)
public class PineappleTableTest {

    private StandInServer server;
    private StandInState.User alice;
    private StandInState.User bob;
    private StandInState.Room room;
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
    private Socket bobSocket;
    private final BlockingQueue<Object[]> bobFrames = new LinkedBlockingQueue<Object[]>();

    /** Collects what the app's network core posts. */
    public class Listener {
        @Subscribe
        public void on(PacketFormats.EnterRoomResult e) { events.add(e); }
        @Subscribe
        public void on(PacketFormats.Packet57 e) { events.add(e); }
        @Subscribe
        public void on(PacketFormats.SeatStatusEvent e) { events.add(e); }
        @Subscribe
        public void on(PacketFormats.GameStartNotice e) { events.add(e); }
        @Subscribe
        public void on(PacketFormats.DealCardsNotice e) { events.add(e); }
        @Subscribe
        public void on(PacketFormats.SubmitCardsResult e) { events.add(e); }
        @Subscribe
        public void on(PacketFormats.RecvCardsResult e) { events.add(e); }
        @Subscribe
        public void on(PacketFormats.GameWinResult e) { events.add(e); }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startOnFreePorts();
        alice = server.state.createUser("alice");
        bob = server.state.createUser("bob");
        AppHelper.setLastStatus(alice.userId);
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
        room = server.state.createRoom(alice.userId, 2);
        room.info.put("player_count", "2");
        room.info.put("small_blind", "10");
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(listener);
        if (bobSocket != null) {
            bobSocket.close();
        }
        TcpSendThread.release();
        PokerRequests.closeGameServer();
        server.stop();
        AppHelper.setLastStatus(0);
        AppHelper.setCacheExtras(null);
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @SuppressWarnings("unchecked")
    private <T> T next(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Object e = events.poll(100, TimeUnit.MILLISECONDS);
            if (type.isInstance(e)) {
                return (T) e;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // ---- the second player: a plain client with the app's frame encoder

    private void bobSend(int cmd, Object[][] fields) throws Exception {
        OutputStream out = bobSocket.getOutputStream();
        out.write(PacketEncoder.encode(fields, cmd, bob.userId));
        out.flush();
    }

    private Map<Integer, Object> bobNext(int cmd) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object[] f = bobFrames.poll(200, TimeUnit.MILLISECONDS);
            if (f != null && ((Integer) f[0]).intValue() == cmd) {
                @SuppressWarnings("unchecked")
                Map<Integer, Object> m = (Map<Integer, Object>) f[1];
                return m;
            }
        }
        throw new AssertionError("bob got no " + cmd);
    }

    private void bobJoins() throws Exception {
        bobSocket = new Socket(StandInServer.HOST, server.getGamePort());
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(bobSocket.getInputStream());
                    while (true) {
                        byte[] header = new byte[PacketEncoder.HEADER_LENGTH];
                        in.readFully(header);
                        int length = ((header[7] & 0xFF) << 8) | (header[8] & 0xFF);
                        byte[] frame = Arrays.copyOf(header, length);
                        in.readFully(frame, header.length, length - header.length);
                        bobFrames.add(new Object[]{StandInFrames.readCommand(frame), StandInFrames.readFields(frame)});
                    }
                } catch (Exception e) {
                    // socket closed
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        int roomId = Integer.parseInt(room.roomId);
        bobSend(944, new Object[][]{{131, 1, 1}, {132, roomId, 1}, {60, 1, 0}, {61, 1, 0}});
        bobNext(944);
        bobSend(57, new Object[][]{{60, -1, 0}, {130, 1000, 1}, {131, 1, 1}, {132, roomId, 1}, {133, 0, 1}});
        bobNext(57);
        bobSend(45, new Object[][]{{60, 1, 0}, {61, 1, 0}, {62, "0", 2}, {63, "0", 2}, {130, 1, 1}, {131, roomId, 1}});
        assertEquals(0, ((Number) bobNext(45).get(60)).intValue());
    }

    /** The next free slots (front 0-2, middle 3-7, back 8-12) take the first {@code count} of the dealt cards. */
    private static int[] placeInto(int[] slots, String dealt, int count) {
        String[] cards = dealt.split("@%");
        int[] next = slots.clone();
        int k = 0;
        for (int i = 0; i < 13 && k < count; i++) {
            if (next[i] == -1) {
                next[i] = Integer.parseInt(cards[k++]);
            }
        }
        return next;
    }

    private static int[] emptySlots() {
        int[] s = new int[13];
        Arrays.fill(s, -1);
        return s;
    }

    private static int[] marks(int[] before, int[] after) {
        int[] m = new int[13];
        for (int i = 0; i < 13; i++) {
            m[i] = before[i] == -1 && after[i] != -1 ? 1 : 0;
        }
        return m;
    }

    @Test
    public void enterSitPlaceAFullHandAndSeeTheServersScores() throws Exception {
        int roomId = Integer.parseInt(room.roomId);
        TableActionSender sender = new TableActionSender(roomId, 1);
        sender.sendExit();
        PacketFormats.EnterRoomResult entered = next(PacketFormats.EnterRoomResult.class);
        assertEquals(0, entered.status);
        assertEquals(-1, entered.seatIndex);
        assertEquals(alice.userId, entered.ownerId);

        sender.requestTakeIn(-1, 1000, false, "0", "0");
        assertEquals(0, next(PacketFormats.Packet57.class).status);
        sender.sitDown(0, "0", "0");
        PacketFormats.SeatStatusEvent sat = next(PacketFormats.SeatStatusEvent.class);
        assertEquals(0, sat.status);
        assertEquals(1000, sat.seatChips);

        bobJoins();
        sender.sendStart();
        PacketFormats.GameStartNotice start = next(PacketFormats.GameStartNotice.class);
        Map<Integer, Object> bobStart = bobNext(956);
        String aliceDealt = start.cards;
        String bobDealt = (String) bobStart.get(130);
        assertEquals(5, aliceDealt.split("@%").length);
        int turn = start.currentTurn;
        int[] aliceSlots = emptySlots();
        int[] bobSlots = emptySlots();
        boolean mistakeTried = false;
        PacketFormats.GameWinResult win = null;
        while (win == null) {
            if (turn == 0) {
                if (aliceDealt == null) {
                    aliceDealt = next(PacketFormats.DealCardsNotice.class).cards;
                }
                int count = aliceDealt.split("@%").length == 5 ? 5 : 2;
                int[] after = placeInto(aliceSlots, aliceDealt, count);
                if (!mistakeTried) {
                    // The harmless mistake: one card too few; the server refuses it and waits for the whole set.
                    int[] short1 = placeInto(aliceSlots, aliceDealt, count - 1);
                    PokerRequests.reqConfirmFinishPineapple(roomId, 1, 0, short1, marks(aliceSlots, short1));
                    assertNotEquals(0, next(PacketFormats.SubmitCardsResult.class).status);
                    mistakeTried = true;
                }
                PokerRequests.reqConfirmFinishPineapple(roomId, 1, 0, after, marks(aliceSlots, after));
                assertEquals(0, next(PacketFormats.SubmitCardsResult.class).status);
                aliceSlots = after;
                aliceDealt = null;
            } else {
                if (bobDealt == null) {
                    bobDealt = (String) bobNext(957).get(131);
                }
                int count = bobDealt.split("@%").length == 5 ? 5 : 2;
                int[] after = placeInto(bobSlots, bobDealt, count);
                bobSend(958, new Object[][]{{60, 0, 0}, {131, 1, 1}, {132, roomId, 1},
                        {133, after, 5}, {134, marks(bobSlots, after), 5}});
                assertEquals(0, ((Number) bobNext(958).get(60)).intValue());
                bobSlots = after;
                bobDealt = null;
            }
            PacketFormats.RecvCardsResult placed = next(PacketFormats.RecvCardsResult.class);
            turn = placed.nextTurn;
            if (turn == -1) {
                win = next(PacketFormats.GameWinResult.class);
            }
        }
        assertTrue(mistakeTried);
        assertEquals(0, win.totalScores[0] + win.totalScores[1]);
        assertEquals(win.totalScores[0] * 10, win.totalChips[0]);
        assertEquals(win.detailScores[3], win.totalScores[0]);
        assertNotNull(win.cardTypes);
        // The chips the result announced are the chips the server moved.
        Map<Integer, Object> bobEnter;
        bobSend(944, new Object[][]{{131, 1, 1}, {132, roomId, 1}, {60, 1, 0}, {61, 1, 0}});
        bobEnter = bobNext(944);
        int[] seatChips = (int[]) bobEnter.get(133);
        assertEquals(1000 + win.totalChips[0], seatChips[0]);
        assertEquals(1000 + win.totalChips[1], seatChips[1]);
    }
}

package com.evsavel.starpoker.ui.pokertable.omaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PacketEncoder;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.TcpSendThread;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;

import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpGameServer;

/**
 * An Omaha room whose owner approves take-ins: a second player's take-in waits for the owner with a countdown,
 * the owner permits it (204), the player sits and is dealt four hole cards; the owner's pause (187) shows; the
 * owner's take-in range (71) reaches the player's take-in dialog; the owner's delay (413) extends the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class OmahaTakeInControlTest {

    private StandInServer server;
    private Socket ownerSocket;
    private OmahaGameActivity activity;
    private ActivityController<OmahaGameActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (ownerSocket != null) {
            ownerSocket.close();
        }
        activity.finish();
        controller.pause().stop().destroy();
        TcpSendThread.release();
        PokerRequests.closeGameServer();
        server.stop();
        AppHelper.setLastStatus(0);
        AppHelper.getUserInfo().clear();
        AppHelper.setCacheExtras(null);
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    interface Check {
        boolean done();
    }

    private void await(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!check.done()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Opens the Omaha room as the user; shortest: the table's clock in minutes once the owner starts. */
    private void open(StandInState.User user, StandInState.Room room, int shortest) throws Exception {
        AppHelper.setLastStatus(user.userId);
        AppHelper.getUserInfo().put("chips", String.valueOf(user.chips));
        AppHelper.getUserInfo().put("idou", String.valueOf(user.idou));
        AppHelper.getUserInfo().put("nick", user.nick);
        AppHelper.getUserInfo().put("sex", "0");
        AppHelper.getUserInfo().put("head_pic_name", "-1");
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OmahaGameActivity.class);
        intent.putExtra("roomID", room.roomId);
        intent.putExtra("roomPath", "1");
        intent.putExtra("carrySmall", "100");
        intent.putExtra("carryBig", "200");
        intent.putExtra("player_count", 6);
        intent.putExtra("gameTime", String.valueOf(shortest));
        intent.putExtra("shortest_time", shortest);
        controller = Robolectric.buildActivity(OmahaGameActivity.class, intent).setup();
        activity = controller.get();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.inRoom;
            }
        });
    }

    @Test
    public void theOwnersPermitSeatsTheWaitingPlayer() throws Exception {
        server = StandInServer.startOnFreePorts();
        StandInState.User owner = server.state.createUser("alice");
        final StandInState.User bob = server.state.createUser("bob");
        StandInState.Room room = server.state.createRoom(owner.userId, 5);
        room.info.put("player_count", "6");
        room.info.put("control", "1");
        open(bob, room, 0);
        assertTrue(activity.gameLogic.takeInSwitchOn);
        TableModel table = null;
        Field f = server.getClass().getDeclaredField("parts");
        f.setAccessible(true);
        for (Object part : (Iterable<?>) f.get(server)) {
            if (part instanceof TcpGameServer) {
                table = ((TcpGameServer) part).tables.table(Integer.parseInt(room.roomId));
            }
        }

        // Bob is given seat 0 (45) and takes in (57): the take-in waits for the owner with a countdown.
        activity.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.omaha_player_sit_down).performClick();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.mySeat == 0 && ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.takeInPendingUntil > 0;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.count_down).getVisibility());
        assertNull(table.seats[0]);

        // The owner allows bob's take-in (204, 60: 0 allow, 130 the uids).
        ownerSocket = new Socket(StandInServer.HOST, server.getGamePort());
        OutputStream out = ownerSocket.getOutputStream();
        out.write(PacketEncoder.encode(new Object[][]{{60, 0, 0}, {130, String.valueOf(bob.userId), 2}}, 204, owner.userId));
        out.flush();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.takeInPendingUntil == 0 && activity.gameLogic.seats.get(0) != null
                        && activity.gameLogic.seats.get(0).playerId == bob.userId;
            }
        });
        assertEquals(bob.userId, table.seats[0].uid);
        assertTrue(activity.gameLogic.seats.get(0).chips > 0);

        // The owner sits at seat 1 (45, 57) and starts (67): bob is dealt four hole cards.
        int roomId = Integer.parseInt(room.roomId);
        out.write(PacketEncoder.encode(new Object[][]{{60, 1, 0}, {61, 1, 0}, {131, roomId, 1}}, 45, owner.userId));
        out.write(PacketEncoder.encode(new Object[][]{{60, 1, 0}, {62, "0", 2}, {63, "0", 2}, {130, 100, 1},
                {131, owner.userId, 1}, {132, roomId, 1}, {133, 0, 1}}, 57, owner.userId));
        out.write(PacketEncoder.encode(new Object[][]{{131, roomId, 1}}, 67, owner.userId));
        out.flush();
        await(new Check() {
            public boolean done() {
                int[] cards = activity.gameLogic.players[0].getHandCards();
                return cards.length == 4 && cards[0] >= 0 && cards[3] >= 0;
            }
        });

        // The owner pauses the table (187): bob sees the pause, without the owner's resume.
        out.write(PacketEncoder.encode(new Object[][]{{60, 1, 0}, {130, roomId, 1}}, 187, owner.userId));
        out.flush();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.paused;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_pause).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.resume_game).getVisibility());

        // The owner sets the take-in range to 2-6 (71): bob's take-in dialog offers 200 to 600 big blinds.
        out.write(PacketEncoder.encode(new Object[][]{{130, roomId, 1}, {132, 2, 1}, {133, 6, 1}}, 71, owner.userId));
        out.flush();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.carryBig == 600;
            }
        });
        activity.findViewById(R.id.menu).performClick();
        activity.findViewById(R.id.textViewMenuReBuyIn).performClick();
        Dialog takeIn = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(200 * activity.gameLogic.smallBlind),
                ((TextView) takeIn.findViewById(R.id.textViewChips)).getText().toString());
        assertEquals(2, ((SeekBar) takeIn.findViewById(R.id.progressChips)).getMax());
    }

    @Test
    public void theOwnersDelayExtendsTheClock() throws Exception {
        server = StandInServer.startOnFreePorts();
        StandInState.User owner = server.state.createUser("alice");
        owner.idou = 1000;
        StandInState.Room room = server.state.createRoom(owner.userId, 5);
        room.info.put("player_count", "6");
        room.info.put("game_time", "60");
        open(owner, room, 60);

        // The owner starts (67): the table's clock runs for 60 minutes; the owner adds 30 (413) from the options.
        activity.findViewById(R.id.imageViewStart).performClick();
        assertEquals(3600, activity.gameLogic.tableLayer.getSeconds());
        activity.findViewById(R.id.menu).performClick();
        activity.findViewById(R.id.textViewOwnerOption).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ((SeekBar) options.findViewById(R.id.game_delay_seekbar)).setProgress(1);
        options.findViewById(R.id.owner_option_set).performClick();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.tableLayer.getSeconds() > 3600;
            }
        });
        assertTrue(activity.gameLogic.tableLayer.getSeconds() > 5000);
        assertEquals(String.valueOf(1000 - 10 * activity.gameLogic.smallBlind), AppHelper.getUserInfo().get("idou").toString());
    }
}

package com.evsavel.starpoker.ui.pokertable.omaha;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.findTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.logInWithTextValues;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.openOmahaTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tableIntent;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tapOmahaSeat0ForTakeIn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tearDownTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PacketEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.Socket;

import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;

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
        tearDownTable(controller, server);
    }

    /** Opens the Omaha room as the user; shortest: the table's clock in minutes once the owner starts. */
    private void open(StandInState.User user, StandInState.Room room, int shortest) throws Exception {
        logInWithTextValues(server, user);
        AppHelper.getUserInfo().put("idou", String.valueOf(user.idou));
        Intent intent = tableIntent(OmahaGameActivity.class, room.roomId);
        intent.putExtra("gameTime", String.valueOf(shortest));
        intent.putExtra("shortest_time", shortest);
        controller = openOmahaTable(intent);
        activity = controller.get();
    }

    @Test
    public void theOwnersPermitSeatsTheWaitingPlayer() throws Exception {
        server = startLocalServer();
        StandInState.User owner = server.state.createUser("alice");
        final StandInState.User bob = server.state.createUser("bob");
        StandInState.Room room = server.state.createRoom(owner.userId, 5);
        room.info.put("player_count", "6");
        room.info.put("control", "1");
        open(bob, room, 0);
        assertTrue(activity.gameLogic.takeInSwitchOn);
        TableModel table = findTable(server, room.roomId);

        // Bob is given seat 0 (45) and takes in (57): the take-in waits for the owner with a countdown.
        tapOmahaSeat0ForTakeIn(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitUntil(() -> activity.gameLogic.takeInPendingUntil > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.count_down).getVisibility());
        assertNull(table.seats[0]);

        // The owner allows bob's take-in (204, 60: 0 allow, 130 the uids).
        ownerSocket = new Socket(StandInServer.HOST, server.getGamePort());
        OutputStream out = ownerSocket.getOutputStream();
        out.write(PacketEncoder.encode(new Object[][]{{60, 0, 0}, {130, String.valueOf(bob.userId), 2}}, 204, owner.userId));
        out.flush();
        waitUntil(() -> activity.gameLogic.takeInPendingUntil == 0 && activity.gameLogic.seats.get(0) != null
                && activity.gameLogic.seats.get(0).playerId == bob.userId && activity.gameLogic.seats.get(0).chips > 0);
        assertEquals(bob.userId, table.seats[0].uid);

        // The owner sits at seat 1 (45, 57) and starts (67): bob is dealt four hole cards.
        int roomId = Integer.parseInt(room.roomId);
        out.write(PacketEncoder.encode(new Object[][]{{60, 1, 0}, {61, 1, 0}, {131, roomId, 1}}, 45, owner.userId));
        out.write(PacketEncoder.encode(new Object[][]{{60, 1, 0}, {62, "0", 2}, {63, "0", 2}, {130, 100, 1},
                {131, owner.userId, 1}, {132, roomId, 1}, {133, 0, 1}}, 57, owner.userId));
        out.write(PacketEncoder.encode(new Object[][]{{131, roomId, 1}}, 67, owner.userId));
        out.flush();
        waitUntil(() -> {
            int[] cards = activity.gameLogic.players[0].getHandCards();
            return cards.length == 4 && cards[0] >= 0 && cards[3] >= 0;
        });

        // The owner pauses the table (187): bob sees the pause, without the owner's resume.
        out.write(PacketEncoder.encode(new Object[][]{{60, 1, 0}, {130, roomId, 1}}, 187, owner.userId));
        out.flush();
        waitUntil(() -> activity.gameLogic.paused);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_pause).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.resume_game).getVisibility());

        // The owner sets the take-in range to 2-6 (71): bob's take-in dialog offers 200 to 600 big blinds.
        out.write(PacketEncoder.encode(new Object[][]{{130, roomId, 1}, {132, 2, 1}, {133, 6, 1}}, 71, owner.userId));
        out.flush();
        waitUntil(() -> activity.gameLogic.carryBig == 600);
        activity.findViewById(R.id.menu).performClick();
        activity.findViewById(R.id.textViewMenuReBuyIn).performClick();
        Dialog takeIn = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(200 * activity.gameLogic.smallBlind),
                ((TextView) takeIn.findViewById(R.id.textViewChips)).getText().toString());
        assertEquals(2, ((SeekBar) takeIn.findViewById(R.id.progressChips)).getMax());
    }

    @Test
    public void theOwnersDelayExtendsTheClock() throws Exception {
        server = startLocalServer();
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
        waitUntil(() -> activity.gameLogic.tableLayer.getSeconds() > 3600);
        assertTrue(activity.gameLogic.tableLayer.getSeconds() > 5000);
        assertEquals(String.valueOf(1000 - 10 * activity.gameLogic.smallBlind), AppHelper.getUserInfo().get("idou").toString());
    }
}

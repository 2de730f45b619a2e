package com.evsavel.starpoker.ui.pokertable;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.findTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.idle;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.logIn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.openCashTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tapSeat0AndTakeIn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tearDownTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.melsaro.net.PacketEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.Socket;

import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;

/**
 * The owner's controls on the cash table: the owner turns take-in control on in the owner options, a second
 * player's take-in then waits in the owner's request list until the owner allows it and the player sits; the owner
 * pauses the table.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerControlTest {

    private StandInServer server;
    /**
     * Alice is the room's owner in both tests, even when bob is the one who opens the screen.
     */
    private StandInState.User owner;
    private StandInState.User bob;
    /**
     * Set by otherSends and closed in tearDown; it stays null if a test fails before sending.
     */
    private Socket bobSocket;
    private TableModel table;
    private GameActivity activity;
    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = startLocalServer();
        owner = server.state.createUser("alice");
        bob = server.state.createUser("bob");
    }

    /** The table of alice's room as the given user sees it; control: the room starts with take-in control. */
    private void open(StandInState.User user, boolean control) throws Exception {
        // Must come before the screen opens, because the app takes its user id and game port from
        // the statics that logIn fills.
        logIn(server, user);
        StandInState.Room room = server.state.createRoom(owner.userId, 0);
        room.info.put("player_count", "6");
        // The room starts with take-in control on when this is "1", and off when it is "0".
        room.info.put("control", control ? "1" : "0");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra("roomID", room.roomId);
        intent.putExtra("roomPath", "1");
        intent.putExtra("player_count", 6);
        intent.putExtra("advSetting", "1");
        controller = openCashTable(intent);
        activity = controller.get();
        table = findTable(server, room.roomId);
    }

    @After
    public void tearDown() throws Exception {
        // Null when no second client connected.
        if (bobSocket != null) {
            bobSocket.close();
        }
        tearDownTable(controller, server);
    }

    private void click(View v) {
        v.performClick();
        // Runs the tasks that the click posted to the main looper, so its effects are visible to
        // the next step.
        idle();
    }

    /** The owner options from the menu. */
    private Dialog ownerOptions() {
        click(activity.findViewById(R.id.textViewOwnerOption));
        // Relies on idle() in click having shown the dialog, so the latest dialog is the owner
        // options.
        return ShadowDialog.getLatestDialog();
    }

    /** The other user, a plain client with the app's frames: enters the room and sends one more command. */
    private void otherSends(StandInState.User user, int cmd, Object[][] fields) throws Exception {
        // Each call opens a new connection and replaces the one kept in bobSocket.
        bobSocket = new Socket(StandInServer.HOST, server.getGamePort());
        OutputStream out = bobSocket.getOutputStream();
        int roomId = Integer.parseInt(table.room.roomId);
        // Both frames go out on one connection, in this order: command 44 with these fields enters
        // the room as the user, then the given command follows.
        out.write(PacketEncoder.encode(new Object[][]{{131, 1, 1}, {132, roomId, 1}, {60, 0, 0}, {61, 1, 0}}, 44, user.userId));
        out.write(PacketEncoder.encode(fields, cmd, user.userId));
        out.flush();
    }

    /** Bob asks for a take-in of 200 (100 big blinds, the least the room takes) at seat 1. */
    private void bobTakesIn() throws Exception {
        otherSends(bob, 57, new Object[][]{{60, 1, 0}, {62, "0", 2}, {63, "0", 2}, {130, 200, 1},
                {131, bob.userId, 1}, {132, Integer.parseInt(table.room.roomId), 1}, {133, 0, 1}});
    }

    @Test
    public void takeInWaitsForTheOwnerAndTheOwnerPauses() throws Exception {
        // Control starts off, so one tap on the switch turns it on.
        open(owner, false);
        Dialog options = ownerOptions();
        click(options.findViewById(R.id.owner_option_control_switch));
        // The switch change takes effect only through the set button; the wait below checks both
        // the server model and the manager label.
        click(options.findViewById(R.id.owner_option_set));
        waitUntil(() -> table.takeInControl && activity.findViewById(R.id.textViewManager).getVisibility() == View.VISIBLE);

        bobTakesIn();
        waitUntil(() -> activity.findViewById(R.id.table_new_msg).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) activity.findViewById(R.id.table_new_msg_count)).getText().toString());
        assertNull(table.seats[1]);

        click(activity.findViewById(R.id.table_new_msg));
        View list = activity.findViewById(R.id.list_requests);
        // The allow button and the select-all box are looked up in the list's parent panel.
        View panel = (View) list.getParent();
        // With nothing selected the owner cannot answer.
        click(panel.findViewById(R.id.checkBoxSelectAll));
        assertFalse(panel.findViewById(R.id.allow).isEnabled());
        // The second tap selects the single request again, so allow sends it.
        click(panel.findViewById(R.id.checkBoxSelectAll));
        click(panel.findViewById(R.id.allow));
        // The client's own seat view must name bob before the server model is checked.
        waitUntil(() -> activity.controller.seats[1].getUserId() == bob.userId);
        assertEquals(bob.userId, table.seats[1].uid);
        assertEquals(200, table.seats[1].stack);

        options = ownerOptions();
        // Unlike take-in control, pause needs no set button: the switch alone pauses the table.
        click(options.findViewById(R.id.owner_option_pause_switch));
        waitUntil(() -> activity.controller.paused);
        assertTrue(table.paused);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_pause).getVisibility());
        // The pause panel's resume runs the table again.
        click(activity.findViewById(R.id.resume_game));
        waitUntil(() -> !activity.controller.paused);
        assertFalse(table.paused);
    }

    @Test
    public void theOwnersPermitSeatsThePlayer() throws Exception {
        // Bob is not the owner, and the room starts with take-in control on.
        open(bob, true);
        // Uses the tap alone rather than sitAtSeat0, because the seat is not granted until the
        // owner answers.
        tapSeat0AndTakeIn(activity);
        // The take-in waits for the owner with a countdown.
        waitUntil(() -> activity.controller.takeInPendingUntil > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.count_down).getVisibility());
        // No seat yet, because the take-in is still waiting.
        assertEquals(-1, activity.controller.mySeat);
        // Alice answers as a raw client with command 204, carrying bob's id as text.
        otherSends(owner, 204, new Object[][]{{60, 0, 0}, {130, String.valueOf(bob.userId), 2}});
        waitUntil(() -> activity.controller.mySeat == 0);
        // The countdown deadline goes back to 0 once bob is seated.
        assertEquals(0, activity.controller.takeInPendingUntil);
        assertEquals(bob.userId, table.seats[0].uid);
    }
}

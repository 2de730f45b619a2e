/*
 * Runs an Omaha table under Robolectric against a local game server: it logs a user in, creates a
 * straddle room, opens the table and seats the owner at seat 0. After the start it taps the
 * straddle button in the tip dialog, then checks the straddle bet on both the client's seat and
 * the server's seat. The test sets the static NEXT_HAND_DELAY_MS, and the @After method tears down
 * the table and server that the test creates.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.createRoom;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.findTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.logInWithTextValues;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.openOmahaTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.sitAtOmahaSeat0;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tableIntent;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tearDownTable;
import static org.junit.Assert.assertEquals;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.content.Intent;
import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pokertable.StraddleTipDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpTableCommands;

/**
 * Straddle (157) on the Omaha table, whose controller has its own tip and hand start: in a room with straddle on, the
 * owner at seat 0 (after the big blind in the first hand of three) straddles and acts last with 2x the big blind bet.
 */
@RunWith(RobolectricTestRunner.class)
public class OmahaStraddleTest {

    private StandInServer server;
    private OmahaGameActivity activity;
    private ActivityController<OmahaGameActivity> controller;

    @After
    public void tearDown() throws Exception {
        tearDownTable(controller, server);
    }

    @Test
    public void choosingStraddlePostsTwiceTheBigBlindAndActsLast() throws Exception {
        server = startLocalServer();
        // A long delay keeps the server from dealing another hand on its own while the straddle
        // hand is checked.
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        StandInState.User user = server.state.createUser("alice");
        logInWithTextValues(server, user);
        StandInState.Room room = createRoom(server, user, 5);
        // This room flag is what brings up the straddle tip dialog once the hand starts.
        room.info.put("straddle", "1");
        Intent intent = tableIntent(OmahaGameActivity.class, room.roomId);
        intent.putExtra("roomName", "Omaha straddle");
        controller = openOmahaTable(intent);
        activity = controller.get();
        TableModel table = findTable(server, room.roomId);

        // The seat is given (45), then taken in (57); the owner starts.
        sitAtOmahaSeat0(activity, table);
        activity.findViewById(R.id.imageViewStart).performClick();
        // The dialog appears only after the start's replies are handled, so the test waits until
        // it is showing before tapping its button.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof StraddleTipDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.straddle_button).performClick();
        // Together these mean the turn has come round to seat 0 and its action controls are up.
        waitUntil(() -> activity.gameLogic.nextSeat == 0
                && activity.findViewById(R.id.layout_all_in).getVisibility() == View.VISIBLE);
        // Twice the big blind bet: a big blind of 2 gives a straddle of 4, seen on both the client
        // seat and the server's seat total.
        assertEquals(4, activity.gameLogic.players[0].getBetChips());
        assertEquals(4, table.seats[0].total);
        // Seat 0 acts last holding the highest bet, so nothing is left to call.
        assertEquals(0, activity.gameLogic.controlActions.getCallAmount());
    }
}

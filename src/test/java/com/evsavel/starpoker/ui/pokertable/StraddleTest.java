package com.evsavel.starpoker.ui.pokertable;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.createRoom;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.findTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.logIn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.myTurnShown;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.openCashTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.sitAtSeat0;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tableIntent;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tearDownTable;
import static org.junit.Assert.assertEquals;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpTableCommands;
import standin.TcpTableStraddle;

/**
 * Straddle (157) on the cash table of a room made with straddle on: the owner sits at seat 0, which is the seat after
 * the big blind in the first hand of three; the tip asks before the cards, and the straddle puts 2x the big blind in
 * front of the seat, which then acts last before the flop. The tip left to run out declines.
 */
@RunWith(RobolectricTestRunner.class)
public class StraddleTest {

    private StandInServer server;
    private TableModel table;
    private GameActivity activity;
    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = startLocalServer();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        // The table waits for the client's own answer.
        TcpTableStraddle.ASK_MS = 600000;
        StandInState.User user = server.state.createUser("alice");
        logIn(server, user);
        StandInState.Room room = createRoom(server, user, 0);
        room.info.put("straddle", "1");
        Intent intent = tableIntent(GameActivity.class, room.roomId);
        intent.putExtra("roomName", "Straddle");
        controller = openCashTable(intent);
        activity = controller.get();
        table = findTable(server, room.roomId);
    }

    @After
    public void tearDown() throws Exception {
        tearDownTable(controller, server);
    }

    /** Sits at seat 0 with the offered take-in, starts as the owner and waits for the straddle tip. */
    private Dialog sitStartAndGetTheTip() throws InterruptedException {
        sitAtSeat0(activity);
        activity.findViewById(R.id.imageViewStart).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof StraddleTipDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        // The choice with its chips: twice the big blind of 2.
        assertEquals("4", ((TextView) tip.findViewById(R.id.straddle_chip_count)).getText().toString());
        return tip;
    }

    @Test
    public void choosingStraddlePostsTwiceTheBigBlindAndActsLast() throws Exception {
        Dialog tip = sitStartAndGetTheTip();
        tip.findViewById(R.id.straddle_button).performClick();
        // The seats after the straddle call it; the straddle's turn comes last with nothing to call.
        waitUntil(() -> activity.controller.actingSeat == 0 && myTurnShown(activity));
        assertEquals(4, activity.controller.seats[0].getBetChips());
        assertEquals(4, table.seats[0].total);
        assertEquals(0, activity.controller.controlActions.getCallAmount());
        assertEquals(12, table.pot);
    }

    @Test
    public void theTipLeftToRunOutDeclines() throws Exception {
        final Dialog tip = sitStartAndGetTheTip();
        waitUntil(() -> !tip.isShowing() && activity.controller.actingSeat == 0 && myTurnShown(activity));
        // No straddle: the seat after the big blind opens and has the big blind to call.
        assertEquals(0, table.seats[0].total);
        assertEquals(2, activity.controller.controlActions.getCallAmount());
    }
}

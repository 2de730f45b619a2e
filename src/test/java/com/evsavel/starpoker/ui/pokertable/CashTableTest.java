package com.evsavel.starpoker.ui.pokertable;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.createRoom;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.findTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.foldAndAwaitHandEnd;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.handEnded;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.leaveInTrust;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.logIn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.openCashTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.sitAtSeat0;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startAndAwaitOwnTurn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tableIntent;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tearDownTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.winPanelShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpTableCommands;

/**
 * The hold'em cash table against the stand-in: the owner enters a room, sits down with a take-in, starts and
 * plays one hand with check/call to its showdown; folding ends the hand for the user; fold when a check is free
 * only asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class CashTableTest {

    private StandInServer server;
    private StandInState.User user;
    private TableModel table;
    private GameActivity activity;
    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = startLocalServer();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        user = server.state.createUser("alice");
        logIn(server, user);
        app.http2.HttpRequestTask.baseHost = server.getBaseUrl();
        StandInState.Room room = createRoom(server, user, 0);
        Intent intent = tableIntent(GameActivity.class, room.roomId);
        intent.putExtra("roomName", "Friday");
        controller = openCashTable(intent);
        activity = controller.get();
        table = findTable(server, room.roomId);
    }

    @After
    public void tearDown() throws Exception {
        TableModel.shuffle = new java.security.SecureRandom();
        tearDownTable(controller, server);
        AppHelper.setDataManagerA(null);
    }

    private boolean myTurnShown() {
        return TableTestSupport.myTurnShown(activity);
    }

    private void click(int id) {
        TableTestSupport.click(activity, id);
    }

    /** Taps the empty seat 0 and takes in the offered chips. */
    private void sit() throws InterruptedException {
        sitAtSeat0(activity);
        assertTrue(table.seats[0].stack > 0);
    }

    /** Sits down, then starts the game as the room's owner and waits for the own first turn. */
    private void sitAndStart() throws InterruptedException {
        sit();
        startAndAwaitOwnTurn(activity);
    }

    /** Checks or calls on each own turn until a hand's result other than the last one has come. */
    private void playToShowdown(Object lastResult) {
        waitUntil(() -> {
            boolean ended = handEnded(activity) && activity.controller.winResult != lastResult;
            if (!ended && myTurnShown()) {
                // Each street's cards are on the board when the user acts on it, the river's five too.
                assertEquals(table.boardCount, activity.controller.tableLayer.getCardCount());
                int call = activity.controller.controlActions.getCallAmount();
                click(call == 0 ? R.id.btnCheck : R.id.btnCall);
            }
            return ended;
        });
    }

    @Test
    public void enterSitAndPlayOneHandToShowdown() throws Exception {
        // Known deals: the user wins the first hand with a full house, the board's 5 5 5 and its own 8 8.
        TableModel.shuffle = new java.util.Random(3);
        assertEquals(0, table.watchers.size() - 1);
        sitAndStart();
        playToShowdown(null);
        assertEquals(5, table.boardCount);
        assertEquals(5, activity.controller.tableLayer.getCardCount());
        assertTrue(activity.controller.winResult.winnerSeats.length > 0);
        assertTrue(table.seats[0].card1 >= 0);
        // The win panel opens with the winner's five cards.
        waitUntil(() -> winPanelShows(activity, 3, 42, 16, 6, 45));
        // The second hand, won with a flush, is followed at once by the next: its win panel shows in none of it.
        table.startHand();
        playToShowdown(activity.controller.winResult);
        table.startHand();
        waitUntil(() -> activity.controller.roomState == TableController.RoomState.PLAYING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.findViewById(R.id.textViewWinCardType).isShown());
    }

    /**
     * Raising is open on the own first turn: the keypad raises to 10. On the flop the slider's thumb, pushed to the
     * end, goes all in first; the opponents call and the turn and river run out before the result.
     */
    @Test
    public void raiseByKeypadThenAllInBySliderAndTheBoardRunsOut() throws Exception {
        sitAndStart();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tv_raise).getVisibility());
        click(R.id.btn_rate_acc_raise);
        click(R.id.key_1);
        click(R.id.key_0);
        click(R.id.key_raise_ok);
        waitUntil(() -> activity.controller.tableLayer.getCardCount() == 3 && myTurnShown());
        assertEquals(10, table.seats[0].total);
        click(R.id.tv_raise);
        ChipsRaiseHorizBar bar = (ChipsRaiseHorizBar) activity.findViewById(R.id.chips_seek_bar);
        assertTrue(bar.getWidth() > activity.getWindow().getDecorView().getWidth() / 2);
        bar.setProgress(bar.getMax());
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        float x = bar.getScreenXForProgress(bar.getMax());
        float y = at[1] + bar.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> handEnded(activity) && activity.controller.tableLayer.getCardCount() == 5);
        assertTrue(table.seats[0].allIn);
        assertEquals(200, table.seats[0].total);
        // Off turn the action layer hides the buttons and the slider in it.
        assertFalse(activity.findViewById(R.id.btnFold).isShown());
        assertFalse(activity.findViewById(R.id.btnCall).isShown());
        assertFalse(bar.isShown());
    }

    /**
     * The user goes all in against two opponents with 50 chips left each: the part of the bet that no one could
     * call comes back to the user (win type 1), and the pot shown is what the hand's winners take, no less.
     */
    @Test
    public void chipsHandedBackLeaveThePotOnce() throws Exception {
        sitAndStart();
        synchronized (table) {
            table.seats[1].stack = 50;
            table.seats[2].stack = 50;
        }
        TableTestSupport.allInAtSeat0(activity, table);
        waitUntil(() -> handEnded(activity) && activity.controller.tableLayer.getPot() == potWon());
        int handedBack = 0;
        for (int i = 0; i < activity.controller.winResult.winTypes.length; i++) {
            if (activity.controller.winResult.winTypes[i] == 1) {
                handedBack += activity.controller.winResult.winChips[i];
            }
        }
        assertTrue(handedBack > 0);
    }

    /** The chips the hand's result gives as pot wins (win type 0). */
    private int potWon() {
        int won = 0;
        for (int i = 0; i < activity.controller.winResult.winTypes.length; i++) {
            if (activity.controller.winResult.winTypes[i] == 0) {
                won += activity.controller.winResult.winChips[i];
            }
        }
        return won;
    }

    @Test
    public void foldEndsTheHandForTheUser() throws Exception {
        sitAndStart();
        if (activity.controller.controlActions.getCallAmount() == 0) {
            click(R.id.btnFold);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        } else {
            click(R.id.btnFold);
        }
        waitUntil(() -> handEnded(activity));
        assertFalse(table.seats[0].inHand);
        for (byte seat : activity.controller.winResult.winnerSeats) {
            assertTrue(seat != 0);
        }
        assertFalse(myTurnShown());
    }

    @Test
    public void foldWhenCheckIsFreeOnlyAsks() throws Exception {
        sitAndStart();
        // Call until a turn where nothing is to call (the big blind or the flop).
        while (activity.controller.controlActions.getCallAmount() != 0) {
            click(R.id.btnCall);
            waitUntil(() -> myTurnShown());
        }
        click(R.id.btnFold);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(table.seats[0].inHand);
        assertEquals(0, table.acting);
    }

    @Test
    public void standUpThenLeave() throws Exception {
        sit();
        final long before = user.chips;
        click(R.id.textViewMenuStandUp);
        waitUntil(() -> activity.controller.mySeat == -1);
        assertEquals(null, table.seats[0]);
        assertEquals(StandInState.START_CHIPS, user.chips);
        assertTrue(user.chips > before);
        click(R.id.textViewMenuLeave);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitUntil(activity::isFinishing);
        assertFalse(table.watchers.size() > 0);
    }

    @Test
    public void roomEndShowsTheSummary() throws Exception {
        // The room's game time is already up: the first hand is its last.
        table.endsAt = 1;
        sitAndStart();
        click(R.id.btnFold);
        if (ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        }
        waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameEndActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.userId, AppHelper.getDataManagerA().field132[0]);
        // The seat is cashed out: the user keeps the start chips plus the table's profit.
        assertEquals(StandInState.START_CHIPS + AppHelper.getDataManagerA().field133[0], user.chips);
        GameEndActivity end = Robolectric.buildActivity(GameEndActivity.class, next).setup().get();
        assertFalse(end.isFinishing());
    }

    @Test
    public void standingsListThePlayers() throws Exception {
        sit();
        click(R.id.situation_btn);
        waitUntil(() -> {
            android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.player_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.player_list);
        PlayerSeat me = (PlayerSeat) list.getAdapter().getItem(0);
        assertEquals(user.userId, me.getUid());
        assertEquals(table.seats[0].stack, me.getBuyIn());
        assertEquals(0, me.getChips());
    }
    @Test
    public void addTimeOnTheOwnTurnPaysFromTheAccount() throws Exception {
        sitAndStart();
        final long before = user.chips;
        // The first +20 s costs 1% of the pot, at least 100.
        click(R.id.add_time_unit);
        waitUntil(() -> user.chips == before - 100
                && AppHelper.getUserInfo().get("chips").equals((int) (before - 100)));
        assertEquals(1, activity.controller.controlActions.getTimeBankExponent());
        // Short of the doubled cost the table refuses and the account keeps its chips.
        user.chips = 150;
        click(R.id.add_time_unit);
        waitUntil(() -> activity.controller.controlActions.getTimeBankExponent() == 1);
        assertEquals(150, user.chips);
    }

    @Test
    public void trustLetsTheTablePlayTheSeatAfterLeaving() throws Exception {
        // A timed table: leaving early asks whether the table should play the seat.
        activity.controller.shortestTime = 60;
        sitAndStart();
        leaveInTrust(activity);
        assertTrue(table.seats[0].trusted);
        assertTrue(table.acting != 0);
    }
    @Test
    public void seatCardShowsThePlayersNumbers() throws Exception {
        sitAndStart();
        foldAndAwaitHandEnd(activity);
        // A stand-in opponent's card: one hand played at one table.
        int bot = table.seats[1] != null ? 1 : 2;
        activity.getFragmentManager().findFragmentByTag(String.valueOf(bot)).getView()
                .findViewById(R.id.player_head_pic).performClick();
        waitUntil(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof RecordDataDialog && d.isShowing()
                    && "1".equals(((android.widget.TextView) d.findViewById(R.id.total_hands)).getText().toString());
        });
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("1", ((android.widget.TextView) card.findViewById(R.id.total_series)).getText().toString());
    }

    /** A lost game socket: ReconnectTask closes it, connects again and enters the room anew (44). */
    @Test
    public void lostConnectionEntersTheRoomAgain() throws Exception {
        final java.util.Set<Object> before = new java.util.HashSet<Object>(table.watchers);
        EventBus.getDefault().post(new app.events2.NetworkCodes.NetworkStatus(
                app.events2.NetworkCodes.NetworkStatus.ErrorType.ReadSocketDisconnected, 0, 0));
        waitUntil(() -> {
            for (Object session : table.watchers) {
                if (!before.contains(session)) {
                    return !activity.controller.reconnecting;
                }
            }
            return false;
        });
        assertTrue(activity.controller.inRoom);
    }
}

package com.evsavel.starpoker.ui.pokertable.sng;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.logIn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tearDownTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.TableTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.SngTournament;
import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpGameServer;
import standin.TcpTableCommands;

import app.http2.HttpRequestTask;

/**
 * The SNG table against the stand-in: a full heads-up SNG (the user and a stand-in opponent that goes all-in) is
 * entered as DefaultMessageHandler.openSngGame opens it after 702, played hand by hand (a split pot beside a returned
 * bet, a straight won alone that the win panel shows, then higher blinds) until one player has all the chips, and its
 * end screen shows the places and the prize.
 */
@RunWith(RobolectricTestRunner.class)
public class SngTableTest {

    private StandInServer server;
    private StandInState.User user;
    private StandInState.Room room;
    private SngGameActivity activity;
    private ActivityController<SngGameActivity> controller;
    private final long dealPause = TableModel.DEAL_PAUSE_MS;

    @Before
    public void setUp() throws Exception {
        server = startLocalServer();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 300;
        user = server.state.createUser("alice");
        logIn(server, user);
        HttpRequestTask.baseHost = server.getBaseUrl();
        // A heads-up SNG that the sign-up (704) has filled: the entry is paid, the room has started (4).
        room = server.state.createRoom(user.userId, 3);
        room.info.put("player_count", "2");
        room.info.put("in_chip", "100");
        room.players.add(user.userId);
        user.chips -= 100;
        room.status = 4;
    }

    /** Opens the table with the extras DefaultMessageHandler.openSngGame gives it. */
    private void open(StandInState.Room r, int seats) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SngGameActivity.class);
        intent.putExtra("room_id", Integer.parseInt(r.roomId));
        intent.putExtra("room_name", "Sunday");
        intent.putExtra("player_count", seats);
        intent.putExtra("match_type", 0);
        intent.putExtra("room_type", 0);
        intent.putExtra("in_chip", 100);
        controller = Robolectric.buildActivity(SngGameActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        tearDownTable(controller, server);
        AppHelper.setDataManagerB(null);
        SngTournament.LEVEL_SECONDS = 180;
        TableModel.DEAL_PAUSE_MS = dealPause;
        TableModel.shuffle = new java.security.SecureRandom();
    }

    private boolean myTurnShown() {
        return TableTestSupport.myTurnShown(activity);
    }

    /** Gives the user and the opponent their two cards each and puts the board's five on top of the deck. */
    @SuppressWarnings("unchecked")
    private static void deal(TableModel t, Field deck, int user1, int user2, int other1, int other2, Integer... board)
            throws IllegalAccessException {
        t.seats[0].card1 = user1;
        t.seats[0].card2 = user2;
        t.seats[1].card1 = other1;
        t.seats[1].card2 = other2;
        java.util.List<Integer> cards = (java.util.List<Integer>) deck.get(t);
        cards.clear();
        cards.addAll(java.util.Arrays.asList(board));
    }

    @Test
    public void anSngRunsToItsEndScreen() throws Exception {
        // The opponent opens the first hand only after the changes below.
        TableModel.DEAL_PAUSE_MS = 3000;
        open(room, 2);
        long end = System.currentTimeMillis() + 120000;
        // Enter (744): both seats hold the fixed starting stack and the first hand is dealt.
        waitUntil(() -> activity.controller.inRoom);
        assertEquals(0, activity.controller.mySeat);
        assertTrue(activity.controller.players.get(1).playerId < 0);
        assertTrue(activity.controller.players.get(0).chips > SngTournament.START_STACK - 2 * SngTournament.SMALL_BLINDS[0] - 1);
        assertEquals(SngTournament.SMALL_BLINDS[0], activity.controller.smallBlindAnte);
        // The first hand: the opponent holds 1000 chips more than the user, both hold a deuce and a trey, and the
        // board (A K Q J 7, no flush), run out after the all-in, plays for both: the called pot is split and the rest
        // goes back to the opponent, three winner entries for two seats. The test deals the next hand.
        TableModel t = server.part(TcpGameServer.class).sng.tables.get(room.roomId);
        Field deck = TableModel.class.getDeclaredField("deck");
        deck.setAccessible(true);
        synchronized (t) {
            t.seats[1].stack += 1000;
            deal(t, deck, 0, 1, 26, 40, 12, 24, 36, 48, 5);
        }
        TcpTableCommands.NEXT_HAND_DELAY_MS = 60000;
        // Levels of a second from here on, and the first hand ends a second after the start at the earliest: the next
        // hands are played at higher blinds.
        SngTournament.LEVEL_SECONDS = 1;
        Thread.sleep(1100);
        TextView notice = (TextView) activity.findViewById(R.id.sng_table_notify1);
        boolean splitShown = false;
        boolean panelShown = false;
        String clockAtRise = null;
        // Call each bet (the opponent is all-in on its turn) until the match is over and the end screen opens.
        Boolean raiseEntry = null;
        while (!activity.isFinishing()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (myTurnShown()) {
                int call = activity.controller.controlActions.getCallAmount();
                if (raiseEntry == null && call < activity.controller.controlActions.getStackChips()) {
                    // The first turn that leaves chips to raise with shows the raise entry.
                    raiseEntry = activity.findViewById(R.id.tv_raise).getVisibility() == android.view.View.VISIBLE;
                }
                if (panelShown && activity.controller.players.get(1).chips == 0) {
                    // Equal stacks: the opponent's all-in asks for the user's whole stack.
                    assertEquals(activity.controller.players.get(0).chips, call);
                }
                activity.findViewById(call == 0 ? R.id.btnCheck : R.id.btnCall).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
            if (!splitShown && activity.controller.winCount > 0) {
                // The turn and river dealt after the all-in are shown before the result.
                assertEquals(5, activity.controller.sngTableLayer.getCardCount());
                assertEquals(3, activity.controller.winData.winnerSeats.length);
                assertEquals(3, activity.controller.winData.netChips.length);
                splitShown = true;
                // The next hand: the user's 8 9 and the board's 5 6 7 beat the opponent's three kings; the
                // opponent's chips above the user's stack go back to it, and the user wins alone. The stand-in deals
                // the hand after it.
                TcpTableCommands.NEXT_HAND_DELAY_MS = 300;
                synchronized (t) {
                    t.startHand();
                    deal(t, deck, 6, 20, 11, 24, 3, 17, 31, 38, 50);
                }
            }
            if (splitShown && !panelShown && TableTestSupport.winPanelShows(activity, 3, 17, 31, 6, 20)) {
                // The win panel shows the straight before the next deal. Equal stacks again for it.
                panelShown = true;
                synchronized (t) {
                    t.seats[1].stack = t.seats[0].stack;
                }
            }
            if (clockAtRise == null && notice.getVisibility() == android.view.View.VISIBLE
                    && activity.getString(R.string.sng_notify_text2, activity.controller.smallBlindAnte + "/"
                            + activity.controller.bigBlindAnte).equals(notice.getText().toString())) {
                // A rise of the blinds is told on the table and restarts the level clock (180 s, from the entry).
                clockAtRise = ((TextView) activity.findViewById(R.id.sng_textViewRaiseTime)).getText().toString();
            }
        }
        assertTrue(panelShown);
        assertEquals(Boolean.TRUE, raiseEntry);
        assertTrue(clockAtRise, "03:00".equals(clockAtRise) || "02:59".equals(clockAtRise));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SngGameEndActivity.class.getName(), next.getComponent().getClassName());
        // The end screen follows the deciding hand's run-out.
        assertEquals(5, activity.controller.sngTableLayer.getCardCount());
        int place = AppHelper.getDataManagerB().field135;
        // The places are recorded winner first; the winner of two seats takes the pool (2 x 100).
        java.util.List<Integer> ranking = server.state.records.played(room).ranking;
        assertEquals(2, ranking.size());
        assertEquals(user.userId, (int) ranking.get(place));
        assertEquals(place == 0 ? "200" : "0", AppHelper.getDataManagerB().field136);
        assertEquals(StandInState.START_CHIPS - 100 + (place == 0 ? 200 : 0), user.chips);

        SngGameEndActivity endScreen = Robolectric.buildActivity(SngGameEndActivity.class, next).setup().get();
        ListView places = (ListView) endScreen.findViewById(R.id.sng_game_end_list);
        assertEquals(2, places.getAdapter().getCount());
        assertTrue(((TextView) endScreen.findViewById(R.id.sng_end_master)).getText().toString()
                .contains(AppHelper.getDataManagerB().field136));
        assertNotNull(((TextView) endScreen.findViewById(R.id.sng_game_end_ranking_name_1)).getText());
    }

    @Test
    public void leavingInPlayOffersTrust() throws Exception {
        SngTournament.LEVEL_SECONDS = 5;
        open(room, 2);
        waitUntil(() -> activity.controller.inRoom);
        // The header names the seats and the kind of the SNG.
        assertTrue(((TextView) activity.findViewById(R.id.sng_textViewRoom)).getText().toString().startsWith("2-player quick"));
        // Leave asks: the table plays the seat (trust) or the user leaves.
        activity.findViewById(R.id.textViewMenuLeave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.trust_ok).performClick();
        assertTrue(activity.controller.trusted);
        // The level's end (its clock at 00:00) leaves trust on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.sng_textViewRaiseTime)).getText().toString());
        assertTrue(activity.controller.trusted);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.sng_table_trust_cancel).getVisibility());
        // The trust-cancel bar turns it off.
        activity.findViewById(R.id.sng_table_trust_cancel).performClick();
        assertTrue(!activity.controller.trusted);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.sng_table_trust_cancel).getVisibility());
        // The owner's options: the control switch turns trust on again.
        activity.findViewById(R.id.textViewOwnerOption).performClick();
        android.app.Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.owner_option_control_switch).performClick();
        options.findViewById(R.id.owner_option_set).performClick();
        assertTrue(activity.controller.trusted);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.sng_table_trust_cancel).getVisibility());
        // Back at the user's turn asks to leave and fold: yes takes the user off the table.
        waitUntil(this::myTurnShown);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        android.app.Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.playing_out_room), ((TextView) leave.findViewById(R.id.content)).getText().toString());
        leave.findViewById(R.id.yes).performClick();
        waitUntil(activity::isFinishing);
        // The match goes on: the left seat folds on its turns until a blind puts it all in. From here every deck
        // comes out the same (each pick of Collections.shuffle is place 7, or the last place below it): the left
        // seat's 2 and 3 lose to the opponent's 4 and 5 on 6 7 8 10 J, all of one suit, so that hand knocks it out.
        TableModel.shuffle = new java.util.Random() {
            @Override
            public int nextInt(int bound) {
                return Math.min(7, bound - 1);
            }
        };
        SngTournament.LEVEL_SECONDS = 1;
        TableModel.DEAL_PAUSE_MS = 10;
        waitUntil(() -> room.status == 2);
        assertEquals(user.userId, (int) server.state.records.played(room).ranking.get(1));
        // The hand that the user left was folded, not played on.
        assertTrue(!server.state.records.handsOf(user.userId, room.roomId).get(0).allIn);
    }

    @Test
    public void anSngThatHasNotFilledIsNotEntered() throws Exception {
        // Not signed up to it: its table waits for those who are.
        StandInState.Room waiting = server.state.createRoom(user.userId, 3);
        waiting.info.put("player_count", "6");
        open(waiting, 6);
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.group_exit_tip), ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void standingsListThePlayersByChips() throws Exception {
        open(room, 2);
        waitUntil(() -> activity.controller.inRoom);
        // The user folds the first hand and leaves the table between two hands of the match, a minute into its
        // first level, then opens it again: the level clock shows the level's time left.
        TcpTableCommands.NEXT_HAND_DELAY_MS = 60000;
        TableModel t = server.part(TcpGameServer.class).sng.tables.get(room.roomId);
        waitUntil(this::myTurnShown);
        activity.findViewById(R.id.btnFold).performClick();
        waitUntil(() -> t.gameStatus != TableModel.STATUS_PLAYING);
        TableTestSupport.closeTable(controller);
        Field startedAt = SngTournament.SngTable.class.getDeclaredField("startedAt");
        startedAt.setAccessible(true);
        startedAt.setLong(t, System.currentTimeMillis() - 60000);
        open(room, 2);
        waitUntil(() -> activity.controller.inRoom);
        String clock = ((TextView) activity.findViewById(R.id.sng_textViewRaiseTime)).getText().toString();
        assertTrue(clock, "02:00".equals(clock) || clock.startsWith("01:5"));
        activity.findViewById(R.id.situation_btn).performClick();
        waitUntil(() -> {
            ListView list = (ListView) activity.findViewById(R.id.sng_ranking_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
    }

    @Test
    public void standingsOpenAgainAfterTheScreenIsRebuilt() throws Exception {
        open(room, 2);
        waitUntil(() -> activity.controller.inRoom);
        activity.findViewById(R.id.situation_btn).performClick();
        // The screen is rebuilt from its saved state (as on a rotation): the pane takes back its own tabs, not the seats.
        controller.recreate();
        activity = controller.get();
        waitUntil(() -> activity.controller.inRoom);
        activity.findViewById(R.id.situation_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.sng_ranking_list).isShown());
    }
}

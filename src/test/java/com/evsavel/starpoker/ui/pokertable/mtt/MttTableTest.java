package com.evsavel.starpoker.ui.pokertable.mtt;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.logIn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tearDownTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.content.Intent;
import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.GameEndActivity;
import com.evsavel.starpoker.ui.pokertable.TableTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.MttTournament;
import standin.StandInServer;
import standin.StandInState;
import standin.TcpGameServer;
import standin.TcpTableCommands;

/**
 * The MTT table against the stand-in: a signed-up player enters the MTT (544; the tournament starts with two
 * stand-in players), is seated and plays a hand to its end (a player knocked out in it leaves an empty seat with no
 * action); the situation pane shows the server's ranking; a rebuy
 * adds the starting chips to a short stack; the blinds rise by the level's time and the next hand is played at them; the end of the MTT opens the end screen
 * with the user's prize less fees and the pool; an MTT not running is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MttTableTest {

    private StandInServer server;
    private StandInState.User user;
    private StandInState.Room room;
    private MttGameActivity activity;
    private ActivityController<MttGameActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = startLocalServer();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        user = server.state.createUser("alice");
        logIn(server, user);
        room = server.state.createRoom(user.userId, 2);
        room.info.put("name", "Sunday");
        room.info.put("type", "6");
        room.info.put("initialChip", "1000");
        room.info.put("allowRebuy", "1");
        room.info.put("rebuyTimes", "2");
        room.players.add(user.userId);
    }

    @After
    public void tearDown() throws Exception {
        standin.TableModel.shuffle = new java.security.SecureRandom();
        tearDownTable(controller, server);
        AppHelper.setDataManagerA(null);
    }

    private MttTournament tournament() {
        return server.part(TcpGameServer.class).mtt.mtt(Integer.parseInt(room.roomId));
    }

    private void click(int id) {
        TableTestSupport.click(activity, id);
    }

    private boolean myTurnShown() {
        return TableTestSupport.myTurnShown(activity);
    }

    /** Opens the table as the MTT details screen does and waits until the player is seated. */
    private void enter() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MttGameActivity.class);
        intent.putExtra("roomPath", AppHelper.defaultRoomPath);
        intent.putExtra("roomID", room.roomId);
        intent.putExtra("mttName", "Sunday");
        intent.putExtra("mttType", 6);
        controller = Robolectric.buildActivity(MttGameActivity.class, intent).setup();
        activity = controller.get();
        waitUntil(() -> activity.controller.mySeat != -1);
    }

    @Test
    public void enterAndPlayAHand() throws Exception {
        // The create screen's rebuy level (maxLevel 1) does not hold the blinds: the level's time is up at the hand's end.
        room.info.put("maxLevel", "1");
        // A known deal that seat 1 (the small blind), left 5 chips to call all in with, loses: it is knocked out.
        standin.TableModel.shuffle = new java.util.Random(0);
        server.part(TcpGameServer.class).mtt.start(room);
        tournament().startedAt -= tournament().cycleMinutes * 60000L;
        tournament().entry(user.userId).table.seats[1].stack = 5;
        enter();
        assertEquals(3, tournament().players.size());
        final Boolean[] raiseEntry = {null};
        waitUntil(() -> {
            if (activity.controller.winResult != null && activity.controller.winResult.winnerSeats != null) {
                return true;
            }
            if (myTurnShown()) {
                int call = activity.controller.controlActions.getCallAmount();
                if (raiseEntry[0] == null && call < activity.controller.controlActions.getStackChips()) {
                    // The first turn that leaves chips to raise with shows the raise entry.
                    raiseEntry[0] = activity.findViewById(R.id.tv_raise).getVisibility() == android.view.View.VISIBLE;
                }
                if (activity.controller.tableLayer.getCardCount() >= 3) {
                    // The opponents only check or call: from the flop on nobody has bet.
                    assertEquals(0, call);
                }
                click(call == 0 ? R.id.btnCheck : R.id.btnCall);
            }
            return false;
        });
        assertEquals(5, tournament().players.get(0).table.boardCount);
        assertTrue(activity.controller.winResult.winnerSeats.length > 0);
        assertEquals(Boolean.TRUE, raiseEntry[0]);
        // The blind-up notice (510) names the second level of the structure the MTT's blind screen shows.
        final android.widget.TextView notice = (android.widget.TextView) activity.findViewById(R.id.textViewRoomExpire);
        waitUntil(() -> notice.getVisibility() == View.VISIBLE && notice.getText().toString().contains("15/30"));
        assertEquals(2, tournament().level);
        // The next hand is played at level 2's blinds.
        final MttTournament.Entry me = tournament().entry(user.userId);
        me.table.startHand();
        waitUntil(() -> myTurnShown());
        // The knocked-out seat is empty and shows no action.
        assertEquals(null, me.table.seats[1]);
        assertEquals(View.INVISIBLE, activity.getFragmentManager().findFragmentByTag("1").getView()
                .findViewById(R.id.player_talking).getVisibility());
        assertEquals(activity.getString(R.string.table_blinds, 15, 30),
                ((android.widget.TextView) activity.findViewById(R.id.textViewBlinds)).getText().toString());
        // The others only call the big blind.
        assertEquals(30 - me.table.seats[me.table.seatOf(user.userId)].bet, activity.controller.controlActions.getCallAmount());
        assertEquals(30, activity.controller.controlActions.getMinRaise());
    }

    @Test
    public void standingsShowTheServersRanking() throws Exception {
        enter();
        click(R.id.situation_mtt_btn);
        // The pane asks again from its ranking tab (the first reply may come before its list exists).
        click(R.id.situation_mtt_tab_ranking);
        waitUntil(() -> {
            android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.ranking_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.ranking_list);
        MttTournament.Entry leader = tournament().ranking().get(0);
        RankingFragment.RankingEntry first = (RankingFragment.RankingEntry) list.getAdapter().getItem(0);
        assertEquals(leader.uid, first.playerId);
        assertEquals(tournament().chipsOf(leader), first.chips);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(leader.nick, ((android.widget.TextView) row.findViewById(R.id.ranking_name)).getText().toString());
    }

    @Test
    public void standingsOpenAgainAfterTheScreenIsRebuilt() throws Exception {
        enter();
        click(R.id.situation_mtt_btn);
        click(R.id.situation_mtt_tab_blind);
        // The screen is rebuilt from its saved state (as on a rotation): the pane takes back its own tabs, not the seats.
        controller.recreate();
        activity = controller.get();
        waitUntil(() -> activity.controller.mySeat != -1);
        click(R.id.situation_mtt_btn);
        assertTrue(activity.findViewById(R.id.ranking_list).isShown());
        assertEquals(false, activity.findViewById(R.id.blind_list).isShown());
    }

    @Test
    public void rebuyAddsToTheStack() throws Exception {
        server.part(TcpGameServer.class).mtt.start(room);
        final MttTournament.Entry me = tournament().entry(user.userId);
        final standin.TableModel.Seat seat = me.table.seats[me.table.seatOf(user.userId)];
        seat.stack = 300;
        enter();
        final long chipsBefore = user.chips;
        click(R.id.situation_mtt_re_buy);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.re_buy_answer).getVisibility());
        click(R.id.re_buy_yes);
        waitUntil(() -> activity.findViewById(R.id.re_buy_result_success).getVisibility() == View.VISIBLE);
        assertEquals(1300, seat.stack);
        assertEquals(chipsBefore - tournament().fee, user.chips);
        assertEquals(1, me.rebuysLeft);
    }

    @Test
    public void gameOverShowsTheEndScreen() throws Exception {
        // Starting chips of one small blind: the stand-in players are all in from their blinds on.
        room.info.put("initialChip", "10");
        TcpTableCommands.NEXT_HAND_DELAY_MS = 300;
        // A known deal: seat 2 wins the first hand's run-out alone with a straight, and the MTT goes on.
        standin.TableModel.shuffle = new java.util.Random(18);
        server.part(TcpGameServer.class).mtt.start(room);
        // The user's fees (an entry and nine rebuys, 1 chip each) are the pool; the stand-in players pay none.
        tournament().entry(user.userId).rebuys = 9;
        // The user (the dealer) has a raise behind the call; both blinds are all in: nobody can answer it.
        MttTournament.Entry me = tournament().entry(user.userId);
        me.table.seats[me.table.seatOf(user.userId)].stack = 40;
        enter();
        final boolean[] first = {true};
        final boolean[] panel = {false};
        waitUntil(() -> {
            panel[0] |= TableTestSupport.winPanelShows(activity, 34, 9, 10, 33, 50);
            if (!activity.isFinishing() && myTurnShown()) {
                if (first[0]) {
                    assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_raise).getVisibility());
                    assertEquals(View.VISIBLE, activity.findViewById(R.id.btnFold).getVisibility());
                    first[0] = false;
                }
                click(R.id.btnCall);
            }
            return activity.isFinishing();
        });
        // The run-out's win panel showed before the next hand was dealt (its deal drops the panel).
        assertTrue(panel[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameEndActivity.class.getName(), next.getComponent().getClassName());
        // The end screen follows the run-out of the user's last hand.
        assertEquals(5, activity.controller.tableLayer.getCardCount());
        final int place = tournament().entry(user.userId).place;
        assertEquals(user.userId, AppHelper.getDataManagerA().field132[place - 1]);
        // The end screen shows the place's share of the pool (50/30/20 of 10) less the user's ten fees, and the pool.
        GameEndActivity screen = Robolectric.buildActivity(GameEndActivity.class, next).setup().get();
        assertEquals(new String[]{"-5", "-7", "-8"}[place - 1],
                ((android.widget.TextView) screen.findViewById(R.id.game_end_profit_loss)).getText().toString());
        assertEquals("10", ((android.widget.TextView) screen.findViewById(R.id.game_end_total_pot_count)).getText().toString());
    }

    @Test
    public void enteringAnMttNotRunningClosesTheTable() throws Exception {
        // Not signed up, and nobody started it: the server refuses (status 3).
        room.players.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MttGameActivity.class);
        intent.putExtra("roomID", room.roomId);
        intent.putExtra("mttName", "Sunday");
        controller = Robolectric.buildActivity(MttGameActivity.class, intent).setup();
        activity = controller.get();
        waitUntil(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.group_create_error6), ShadowToast.getTextOfLatestToast());
    }
}

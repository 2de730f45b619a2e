package com.evsavel.starpoker.ui.pokertable.omaha;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.createRoom;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.leaveInTrust;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.logInWithTextValues;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.openOmahaTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.sitAtOmahaSeat0;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tableIntent;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tearDownTable;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.pokertable.LastCardItem;
import com.evsavel.starpoker.ui.pokertable.PlayerSeat;
import com.evsavel.starpoker.ui.pokertable.SeatInfo;
import com.evsavel.starpoker.ui.pokertable.TableTestSupport;
import com.melsaro.net.PacketEncoder;

import app.http2.HttpRequestTask;
import app.model2.TaggedValue;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;

import standin.OmahaTableModel;
import standin.RecordStore;
import standin.StandInServer;
import standin.StandInState;
import standin.TcpGameServer;
import standin.TcpOmahaCommands;
import standin.TableModel;
import standin.TcpTableCommands;

/**
 * The Omaha table against the stand-in, opened as the waiting room opens it (an Omaha room): the owner enters,
 * is given a seat and takes in, starts, and plays one hand with four hole cards to its showdown, in which another
 * player folds and stands up (his empty seat shows no action in the next hand); leaves a timed
 * table in trust; opens a player's seat card and throws an emoji; shows chosen hole cards after the hand (873);
 * opens the menu's panels (standings 185, card types, the last hand 191 with four hole cards a row, collected
 * 217); joins the room by its code on the Play tab. A seat at a GPS-restricted table with location off is refused
 * by the client itself. Keep seat: the menu's keep seat (412) sits the seat out of the next hand with its countdown;
 * back to the seat (45) deals it in again.
 */
@RunWith(RobolectricTestRunner.class)
public class OmahaTableTest {

    private StandInServer server;
    private StandInState.Room room;
    private OmahaGameActivity activity;
    private ActivityController<OmahaGameActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = startLocalServer();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        StandInState.User user = server.state.createUser("alice");
        logInWithTextValues(server, user);
        room = createRoom(server, user, 5);
    }

    private void open(int gpsRestrict) throws Exception {
        open(gpsRestrict, 0);
    }

    private void open(int gpsRestrict, int shortestTime) throws Exception {
        Intent intent = tableIntent(OmahaGameActivity.class, room.roomId);
        intent.putExtra("roomName", "Omaha night");
        intent.putExtra("gps_restrict", gpsRestrict);
        intent.putExtra("shortest_time", shortestTime);
        controller = openOmahaTable(intent);
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        TableModel.shuffle = new java.security.SecureRandom();
        tearDownTable(controller, server);
    }

    private OmahaTableModel table() throws Exception {
        return (OmahaTableModel) commands().table(Integer.parseInt(room.roomId));
    }

    private TcpOmahaCommands commands() throws Exception {
        return (TcpOmahaCommands) server.part(TcpGameServer.class).tables;
    }

    private boolean myTurnShown() {
        return TableTestSupport.myTurnShown(activity);
    }

    private void click(int id) {
        TableTestSupport.click(activity, id);
    }

    private void tapSeat0() {
        activity.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.omaha_player_sit_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps seat 0, takes in the offered chips, starts as the owner and waits for the own first turn. */
    private void sitAndStart(final OmahaTableModel table) throws Exception {
        sit(table);
        click(R.id.imageViewStart);
        waitUntil(() -> activity.gameLogic.nextSeat == 0 && myTurnShown());
    }

    /** Taps seat 0 and takes in the offered chips. */
    private void sit(final OmahaTableModel table) throws Exception {
        sitAtOmahaSeat0(activity, table);
    }

    /** Checks or calls at each own turn until the hand's result. */
    private void playToShowdown() {
        waitUntil(() -> {
            if (activity.gameLogic.winData != null && activity.gameLogic.winData.winnerSeats != null) {
                return true;
            }
            if (myTurnShown()) {
                click(activity.gameLogic.controlActions.getCallAmount() == 0 ? R.id.btnCheck : R.id.btnCall);
            }
            return false;
        });
    }

    @Test
    public void enterSitAndPlayOneHandToShowdown() throws Exception {
        // A known deal: seat 2 wins with a flush that uses its fourth hole card.
        TableModel.shuffle = new Random(2);
        open(0);
        final OmahaTableModel table = table();
        // Another player, bob, takes seat 1 over his own connection (45, 57).
        StandInState.User bob = server.state.createUser("bob");
        int roomId = Integer.parseInt(room.roomId);
        Socket bobSocket = new Socket(StandInServer.HOST, server.getGamePort());
        OutputStream out = bobSocket.getOutputStream();
        out.write(PacketEncoder.encode(new Object[][]{{60, 1, 0}, {61, 1, 0}, {131, roomId, 1}}, 45, bob.userId));
        out.write(PacketEncoder.encode(new Object[][]{{60, 1, 0}, {130, 200, 1}, {132, roomId, 1}}, 57, bob.userId));
        out.flush();
        waitUntil(() -> table.seats[1] != null);
        sitAndStart(table);
        // The take-in dialog showed the user's chips; raising is open on the first turn.
        assertEquals(app.util.CommonUtil.formatCount((int) StandInState.START_CHIPS), ((android.widget.TextView)
                ShadowDialog.getLatestDialog().findViewById(R.id.textViewWealth)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_raise).getVisibility());
        // Four hole cards on the own seat, as dealt.
        int[] mine = activity.gameLogic.players[0].getHandCards();
        int[] dealt = table.holeCards(table.seats[0]);
        for (int i = 0; i < 4; i++) {
            assertEquals(dealt[i], mine[i]);
        }
        // Bob folds at his turn (47) and stands up (45): his seat shows the fold, then empties.
        click(R.id.btnCall);
        waitUntil(() -> activity.gameLogic.nextSeat == 1);
        out.write(PacketEncoder.encode(new Object[][]{{60, 6, 0}, {132, roomId, 1}}, 47, bob.userId));
        out.write(PacketEncoder.encode(new Object[][]{{60, 2, 0}, {131, roomId, 1}}, 45, bob.userId));
        out.flush();
        waitUntil(() -> !activity.gameLogic.players[1].isSeated());
        bobSocket.close();
        playToShowdown();
        assertEquals(5, activity.gameLogic.tableLayer.getCardCount());
        // The winning hand: three board cards and exactly two of the winner's four hole cards.
        int hole = 0;
        for (byte index : activity.gameLogic.winData.winCardIndexes) {
            if (index >= 5) {
                hole++;
            }
        }
        assertEquals(2, hole);
        assertEquals(5, activity.gameLogic.winData.winCardIndexes.length);
        // The win panel flies the winning five, the fourth hole card among them, from their places to its cards.
        assertEquals(8, activity.gameLogic.winData.winCardIndexes[4]);
        waitUntil(() -> {
            View first = activity.findViewById(R.id.imageViewCard1);
            View last = activity.findViewById(R.id.imageViewCard5);
            return first != null && first.isShown() && last.isShown();
        });
        // The next hand is dealt (as the stand-in's timer deals it): the last hand's win panel is gone.
        table.startHand();
        final int[] next = table.holeCards(table.seats[0]);
        waitUntil(() -> java.util.Arrays.equals(next, activity.gameLogic.players[0].getHandCards()));
        assertFalse(activity.findViewById(R.id.imageViewCard1).isShown());
        // Bob's empty seat shows no action.
        assertEquals(View.INVISIBLE, activity.getFragmentManager().findFragmentByTag("1").getView()
                .findViewById(R.id.omaha_player_talking).getVisibility());
    }

    @Test
    public void leavingATimedTableInTrustKeepsTheSeatPlaying() throws Exception {
        open(0, 60);
        final OmahaTableModel table = table();
        sitAndStart(table);
        // The table's shortest time is not over: leaving asks for trust first (158).
        leaveInTrust(activity);
        assertTrue(table.seats[0].trusted);
        assertTrue(table.acting != 0);
    }

    @Test
    public void tappingAPlayerOpensTheSeatCard() throws Exception {
        HttpRequestTask.baseHost = server.getBaseUrl();
        open(0);
        sitAndStart(table());
        playToShowdown();
        // A stand-in opponent's seat (user id -1 stands for an empty seat, so not that one).
        int seat = activity.gameLogic.players[1].getUserId() != -1 ? 1 : 2;
        activity.getFragmentManager().findFragmentByTag(String.valueOf(seat)).getView()
                .findViewById(R.id.omaha_player_head_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.evsavel.starpoker.ui.pokertable.RecordDataDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The player's numbers (the stats reply, 193) fill the card: the hand played.
        waitUntil(() -> "1".equals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.total_hands)).getText().toString()));
        // An emoji thrown from the card at that player.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedOwnCardsAreShownToTheTableAfterTheHand() throws Exception {
        // A known deal: seat 2 wins; seat 1 (the small blind), left a chip, calls all in, loses and is busted.
        TableModel.shuffle = new Random(2);
        open(0);
        final OmahaTableModel table = table();
        sitAndStart(table);
        synchronized (table) {
            table.seats[1].stack = 1;
        }
        View seat = activity.getFragmentManager().findFragmentByTag("0").getView();
        seat.findViewById(R.id.omaha_player_poker_1).performClick();
        seat.findViewById(R.id.omaha_player_poker_2).performClick();
        final int[] hole = table.holeCards(table.seats[0]);
        // The flags go to the table (873): the first and third cards are shown, the others stay hidden.
        waitUntil(() -> {
            try {
                int[] shown = commands().showCards.shown(table, table.seats[0]);
                return shown[0] == hole[0] && shown[1] == -1 && shown[2] == hole[2] && shown[3] == -1;
            } catch (Exception e) {
                return false;
            }
        });
        // Folded with cards marked: the next hand starts with none marked, and the busted seat is not all in.
        click(R.id.btnFold);
        waitUntil(() -> activity.gameLogic.winData != null && activity.gameLogic.winData.winnerSeats != null);
        table.startHand();
        final int[] next = table.holeCards(table.seats[0]);
        waitUntil(() -> java.util.Arrays.equals(next, activity.gameLogic.players[0].getHandCards()));
        assertArrayEquals(new byte[4], activity.gameLogic.players[0].getShowCards());
        assertTrue(activity.gameLogic.players[1].getStatus() != SeatInfo.PlayerStatus.PLAYER_STATUS_ALL_IN);
    }

    @Test
    public void menuPanelsOpenStandingsAndCardTypes() throws Exception {
        open(0);
        OmahaTableModel table = table();
        sit(table);
        click(R.id.situation_btn);
        waitUntil(() -> {
            android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.player_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        PlayerSeat me = (PlayerSeat) ((android.widget.ListView) activity.findViewById(R.id.player_list)).getAdapter().getItem(0);
        assertEquals(table.seats[0].uid, me.getUid());
        click(R.id.menu);
        click(R.id.textCardType);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_cardtype).isAdded());
    }

    @Test
    public void lastHandShowsTheFourHoleCardsAndCollectsIt() throws Exception {
        open(0);
        final OmahaTableModel table = table();
        sitAndStart(table);
        int[] dealt = table.holeCards(table.seats[0]);
        playToShowdown();
        click(R.id.lastCard);
        final ListView list = (ListView) activity.findViewById(R.id.last_card_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        int mine = 0;
        while (((LastCardItem) list.getAdapter().getItem(mine)).getSeatId() != table.seats[0].uid) {
            mine++;
        }
        // The Omaha row: the user's four hole cards, as dealt.
        View row = list.getAdapter().getView(mine, null, list);
        int[] ids = {R.id.last_card_hand_1, R.id.last_card_hand_2, R.id.last_card_hand_3, R.id.last_card_hand_4};
        for (int i = 0; i < 4; i++) {
            ImageView card = (ImageView) row.findViewById(ids[i]);
            assertEquals(AppHelper.CARD_IMAGES[dealt[i]], shadowOf(card.getDrawable()).getCreatedFromResId());
        }
        // Collected (217): the hand is among the user's collected hands.
        activity.findViewById(R.id.last_card_favorite).performClick();
        waitUntil(() -> {
            for (RecordStore.Hand h : server.state.records.handsOf(table.seats[0].uid, room.roomId)) {
                if (h.collected) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void keptSeatSitsOutAndComesBackForTheNextHand() throws Exception {
        open(0);
        final OmahaTableModel table = table();
        sit(table);
        waitUntil(() -> activity.findViewById(R.id.textViewMenuKeepSeat).getVisibility() == View.VISIBLE);
        click(R.id.textViewMenuKeepSeat);
        waitUntil(() -> activity.gameLogic.players[0].getStatus() == SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT);
        View seat = activity.getFragmentManager().findFragmentByTag("0").getView();
        assertEquals(View.VISIBLE, seat.findViewById(R.id.omaha_player_back_seat_layout).getVisibility());
        // The owner starts: the stand-in opponents play a hand without the kept seat; the next one follows soon.
        TcpTableCommands.NEXT_HAND_DELAY_MS = 2000;
        click(R.id.imageViewStart);
        waitUntil(() -> table.totalPot > 0);
        assertEquals(-1, table.seats[0].card1);
        seat.findViewById(R.id.omaha_player_back_seat).performClick();
        waitUntil(() -> activity.gameLogic.players[0].getHandCards()[0] >= 0);
        assertEquals(table.holeCards(table.seats[0])[0], activity.gameLogic.players[0].getHandCards()[0]);
    }

    @Test
    public void joiningAnOmahaRoomByItsCodeOrGameCardOpensTheOmahaTable() throws Exception {
        HttpRequestTask.baseHost = server.getBaseUrl();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.create_group_edit)).setText(room.roomId);
        main.findViewById(R.id.create_group_add).performClick();
        final Intent[] next = new Intent[1];
        waitUntil(() -> {
            next[0] = shadowOf(main).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(OmahaGameActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(room.roomId, next[0].getStringExtra("roomID"));
        // The chat's Omaha game card (and a group's quick play) names the room with its type: the Omaha enter (802).
        EventBus.getDefault().post(new TaggedValue(room.roomId, 6));
        waitUntil(() -> {
            next[0] = shadowOf(main).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(OmahaGameActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void gpsTableWithLocationOffGivesNoSeat() throws Exception {
        open(1);
        tapSeat0();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.gps_not_open), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, activity.gameLogic.mySeat);
        assertNull(table().seats[0]);
    }
}

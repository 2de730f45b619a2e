/*
 * Runs the cash table's GameActivity under Robolectric, with a new StandInServer, user and room
 * for every test; tearDownTable closes the table and the server afterwards. setUp leaves the user
 * with only 50 chips, so the take-in test fails on purpose. The tests that play hands first raise
 * both the server's balance and the client's own chips to 1000. The game tests drive the views,
 * idle the main looper for the posted work and poll with waitUntil, comparing the client's seats
 * against the server's TableModel. The raise bar and SNG reminder tests use the activity only as a
 * context.
 */
package com.evsavel.starpoker.ui.pokertable;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.createRoom;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.findTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.logIn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.openCashTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.sitAtSeat0;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startAndAwaitOwnTurn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tableIntent;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tapSeat0AndTakeIn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tearDownTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.events2.PacketFormats;
import app.notify.SngNotifier;
import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpTableCommands;

/**
 * The cash table's remaining helpers: a take-in beyond the player's chips is refused and the store is offered
 * (SeatListener, DialogClickListener; no keeps the seat free), and an SNG that starts is told at the table
 * (SngStartNotifyListener), and the next hand deals the own cards again (TableMessageHandler). Keep seat: the menu's
 * keep seat (412) sits the seat out of the owner's first hand with its countdown; back to the seat (45) deals it in again.
 */
@RunWith(RobolectricTestRunner.class)
public class CashTableHelpersTest {

    private StandInServer server;
    private TableModel table;
    private GameActivity activity;
    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = startLocalServer();
        StandInState.User user = server.state.createUser("alice");
        // Less than the smallest take-in (100 big blinds of 2).
        user.chips = 50;
        logIn(server, user);
        StandInState.Room room = createRoom(server, user, 0);
        Intent intent = tableIntent(GameActivity.class, room.roomId);
        intent.putExtra("roomName", "Helpers");
        controller = openCashTable(intent);
        activity = controller.get();
        // The server's model of the same room, read to check the cards and pot that the client
        // shows.
        table = findTable(server, room.roomId);
    }

    @After
    public void tearDown() throws Exception {
        tearDownTable(controller, server);
    }

    @Test
    public void takeInBeyondTheChipsOffersTheStore() throws Exception {
        // The seat fragment tagged "2" is seat 2. Clicking its sit-down button opens the take-in
        // dialog and marks seat 2 as pending.
        activity.getFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.player_sit_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.controller.pendingTakeInSeat);
        final Dialog takeIn = ShadowDialog.getLatestDialog();
        takeIn.findViewById(R.id.yes).performClick();
        // Waits for a dialog other than the take-in one to be showing, which is the store offer
        // sent after the server refuses the take-in.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != takeIn && d.isShowing();
        });
        Dialog store = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.take_in_failed), ((TextView) store.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.room_to_store), ((TextView) store.findViewById(R.id.content)).getText().toString());

        // No: the seat is dropped and stays free.
        store.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.isShowing());
        // Declining the store resets both the pending seat and the own seat to -1, so the user
        // holds no seat.
        assertEquals(-1, activity.controller.pendingTakeInSeat);
        assertEquals(-1, activity.controller.mySeat);
    }

    @Test
    public void theNextHandDealsTheOwnCardsAgain() throws Exception {
        // The user's own result is seen (the table resets its seats) before the next hand comes.
        TcpTableCommands.NEXT_HAND_DELAY_MS = 8000;
        // Raises the chips on the server and in the client to 1000, so the take-in is no longer
        // refused as it was in setUp.
        server.state.users.get(AppHelper.getLastStatus()).chips = 1000;
        activity.controller.setMyChips(1000);
        sitAtSeat0(activity);
        startAndAwaitOwnTurn(activity);
        assertTrue(activity.controller.seats[0].getHandCards()[0] >= 0);
        // Folds; the hand ends without the user and the seats are reset for the next one.
        activity.findViewById(R.id.btnFold).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // A fold may or may not ask for a confirmation. The confirm is clicked only if such a
        // dialog is showing.
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.confirm) != null) {
            confirm.findViewById(R.id.confirm).performClick();
        }
        // The first card going to -1 shows that the seats were reset after the hand. Its going
        // back to 0 or above shows that the next hand dealt the user in again.
        waitUntil(() -> activity.controller.seats[0].getHandCards()[0] == -1);
        waitUntil(() -> activity.controller.seats[0].getHandCards()[0] >= 0);
        // The card dealt to seat 0 on the client matches the server's card for that seat.
        assertEquals(table.seats[0].card1, activity.controller.seats[0].getHandCards()[0]);
    }

    @Test
    public void keptSeatSitsOutAndComesBackForTheNextHand() throws Exception {
        server.state.users.get(AppHelper.getLastStatus()).chips = 1000;
        activity.controller.setMyChips(1000);
        tapSeat0AndTakeIn(activity);
        // The keep-seat menu entry is usable only once the user holds seat 0 and the entry is
        // visible.
        waitUntil(() -> activity.controller.mySeat == 0 && activity.findViewById(R.id.textViewMenuKeepSeat).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.textViewMenuKeepSeat).performClick();
        waitUntil(() -> activity.controller.seats[0].getStatus() == SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT);
        View seatView = activity.getFragmentManager().findFragmentByTag("0").getView();
        assertEquals(View.VISIBLE, seatView.findViewById(R.id.player_back_seat_layout).getVisibility());
        // The countdown has started and is still large, so it does not run out while the test
        // plays a hand.
        assertTrue(activity.controller.seats[0].getKeepSeatRemaining() > 100000);

        // The owner starts: the stand-in opponents play a hand without the kept seat.
        activity.findViewById(R.id.imageViewStart).performClick();
        // A pot above 0 means the hand is under way. Seat 0 holds no card (-1), so the kept seat
        // was left out of it.
        waitUntil(() -> table.totalPot > 0);
        assertEquals(-1, table.seats[0].card1);

        // Back to the seat takes seat 0 into the next hand, whose dealt card must match the
        // server's.
        seatView.findViewById(R.id.player_back_seat).performClick();
        waitUntil(() -> activity.controller.seats[0].getHandCards()[0] >= 0);
        assertEquals(table.seats[0].card1, activity.controller.seats[0].getHandCards()[0]);
    }
    @Test
    public void aCancelledThumbGestureIsNoRaise() {
        ChipsRaiseBar bar = new ChipsRaiseBar(activity, null);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(bar);
        bar.setViews(new View(activity), new View(activity));
        // The bar is laid out 100 wide and 400 tall, so y 399 lies at its bottom edge, where the
        // thumb is placed.
        bar.layout(0, 0, 100, 400);
        // Starts as null so the test can tell a missing callback from one that reported false.
        final Boolean[] cancelled = {null};
        bar.setOnSeekBarChangeListener(new ChipsRaiseBar.RaiseSeekListener() {
            public void onStartTrackingTouch(ChipsRaiseBar b) {}
            public void onProgressChanged(ChipsRaiseBar b, int progress, boolean fromUser) {}
            public void onCancelStateChanged(boolean c) { cancelled[0] = c; }
            public void onStopTrackingTouch(ChipsRaiseBar b) {}
        });
        // Pressed on the thumb (at the bottom of the bar), then the parent takes the gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 399, 0));
        // A press at the bottom lands on the thumb and puts the bar in the OK touch area.
        assertEquals(ChipsRaiseBar.TouchArea.OK, bar.touchArea);
        // ACTION_CANCEL is what a view receives when its parent takes over the gesture. The bar
        // must report it as cancelled rather than as a finished raise.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 50, 399, 0));
        assertEquals(Boolean.TRUE, cancelled[0]);
    }

    @Test
    public void anSngThatStartsIsToldAtTheTable() throws Exception {
        // A club event carrying only an id and a name is enough for the reminder, which is shown
        // as a toast containing the SNG's name.
        PacketFormats.ClubEvent event = new PacketFormats.ClubEvent();
        event.clubId = 7;
        event.name = "Friday SNG";
        SngNotifier.getInstance(activity).remind(event);
        // remind posts its work to the main looper, so the looper has to be idled before the toast
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.remind_sng_msg, "Friday SNG"), ShadowToast.getTextOfLatestToast());
    }
}

package com.evsavel.starpoker.ui.pokertable;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.createRoom;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.findTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.logIn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.openCashTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.sitAtSeat0;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tableIntent;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tearDownTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.evsavel.starpoker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpTableCommands;

/**
 * Insurance at an all-in on the cash table: the user goes all-in with aces against kings and a small hand; on the
 * flop he is ahead, is offered insurance on the two kings left (the panel shows them), buys the full cover, and the
 * king that comes pays him out at the showdown. Unchecking every out keeps the last one (the panel checks it).
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    private StandInServer server;
    private GameActivity activity;
    private ActivityController<GameActivity> controller;

    @After
    public void tearDown() throws Exception {
        tearDownTable(controller, server);
    }

    @Test
    public void allInAheadBuysInsuranceAndIsPaidOut() throws Exception {
        server = startLocalServer();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        final StandInState.User user = server.state.createUser("alice");
        logIn(server, user);
        app.http2.HttpRequestTask.baseHost = server.getBaseUrl();
        StandInState.Room room = createRoom(server, user, 0);
        room.info.put("insurance", "1");
        controller = openCashTable(tableIntent(GameActivity.class, room.roomId));
        activity = controller.get();
        final TableModel t = findTable(server, room.roomId);

        // Sit at seat 0, start: two stand-in opponents fill seats 1 and 2; wait for the own turn.
        sitAtSeat0(activity);
        activity.findViewById(R.id.imageViewStart).performClick();
        waitUntil(() -> t.acting == 0 && activity.controller.actingSeat == 0);

        // A known deal (cards 0-51: rank = card % 13, 12 = ace; suit = card / 13): aces against kings and 3-4;
        // the flop 2-7-9 leaves the user ahead with the two other kings as outs; the turn is a king.
        synchronized (t) {
            t.seats[0].card1 = 12;
            t.seats[0].card2 = 25;
            t.seats[1].card1 = 37;
            t.seats[1].card2 = 50;
            t.seats[2].card1 = 27;
            t.seats[2].card2 = 41;
            Field deckField = TableModel.class.getDeclaredField("deck");
            deckField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<Integer> deck = (List<Integer>) deckField.get(t);
            deck.clear();
            deck.addAll(Arrays.asList(0, 18, 33, 11, 8, 45, 46, 47));
        }
        final int stack = t.seats[0].stack;
        activity.controller.controlActions.sendAction(4, stack);

        // The offer: the banner, then the panel with the own aces and the two outs.
        waitUntil(() -> {
            RecyclerView outs = (RecyclerView) activity.findViewById(R.id.grid_outs);
            return activity.controller.insuranceLayer.getView().getVisibility() == View.VISIBLE
                    && outs.getAdapter() != null && outs.getAdapter().getItemCount() == 2;
        });
        assertEquals(3, t.boardCount);
        assertEquals(0, activity.controller.seats[0].getInsuranceState());
        RecyclerView outs = (RecyclerView) activity.findViewById(R.id.grid_outs);
        outs.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        outs.layout(0, 0, 800, 400);
        assertEquals(2, outs.getChildCount());
        // Unchecking both outs: the last one stays insured.
        ((CheckBox) outs.getChildAt(0).findViewById(R.id.chk_btn)).performClick();
        ((CheckBox) outs.getChildAt(1).findViewById(R.id.chk_btn)).performClick();
        assertTrue(((CheckBox) outs.getChildAt(1).findViewById(R.id.chk_btn)).isChecked());
        ((CheckBox) outs.getChildAt(0).findViewById(R.id.chk_btn)).performClick();

        // +20 s for the offer, paid from the account (1% of the pot, at least 100).
        final long chips = user.chips;
        activity.controller.insuranceLayer.getView().findViewById(R.id.add_time_unit).performClick();
        waitUntil(() -> user.chips == chips - 100);

        // Full cover on both outs (odds 16), then buy: 401 goes out, the table takes it and deals on.
        activity.findViewById(R.id.btn_full_pool).performClick();
        final int premium = Integer.parseInt(((android.widget.TextView) activity.findViewById(R.id.tv_insure_cost)).getText().toString());
        assertTrue(premium > 1);
        activity.findViewById(R.id.btn_free_buy).performClick();
        waitUntil(() -> activity.controller.seats[0].getInsuranceState() == 9
                && activity.controller.winResult != null && activity.controller.winResult.winnerSeats != null);
        assertEquals(premium * 16, activity.controller.seats[0].getInsuranceOuts());
        assertFalse(activity.controller.insuranceLayer.getView().getVisibility() == View.VISIBLE);
        assertEquals(11, t.board[3]);
        // Kings beat aces (each opponent had 200 in): the user keeps what they could not cover, and the
        // payout less the premium.
        assertEquals(Math.max(0, stack - 200) + premium * 15, t.seats[0].stack);
    }
}

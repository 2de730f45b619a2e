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
import static org.junit.Assert.assertTrue;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsavel.starpoker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.OmahaTableModel;
import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpTableCommands;

/**
 * Insurance on the Omaha table: all-in with aces (two of four hole cards) against kings; on the flop the offer
 * shows the own four cards and the two kings left as outs; buying the least cover goes out through the Omaha
 * controller, and the king that comes pays it sixteen times.
 */
@RunWith(RobolectricTestRunner.class)
public class OmahaInsuranceTest {

    private StandInServer server;
    private OmahaGameActivity activity;
    private ActivityController<OmahaGameActivity> controller;

    @After
    public void tearDown() throws Exception {
        tearDownTable(controller, server);
    }

    @Test
    public void allInAheadBuysInsurance() throws Exception {
        server = startLocalServer();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        StandInState.User user = server.state.createUser("alice");
        logInWithTextValues(server, user);
        StandInState.Room room = createRoom(server, user, 5);
        room.info.put("insurance", "1");
        controller = openOmahaTable(tableIntent(OmahaGameActivity.class, room.roomId));
        activity = controller.get();
        final OmahaTableModel t = (OmahaTableModel) findTable(server, room.roomId);

        // Seat 0 with a take-in, start, the own first turn.
        sitAtOmahaSeat0(activity, t);
        activity.findViewById(R.id.imageViewStart).performClick();
        waitUntil(() -> t.acting == 0 && activity.gameLogic.nextSeat == 0);

        // A known deal (rank = card % 13, 12 = ace; suit = card / 13): A A J Q against K K 3 4 and 3 4 J Q, a
        // rainbow flop 2-7-9: the aces lead and only the two other kings beat them on the turn; a king comes.
        synchronized (t) {
            Field more = OmahaTableModel.class.getDeclaredField("moreCards");
            more.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<TableModel.Seat, int[]> moreCards = (Map<TableModel.Seat, int[]>) more.get(t);
            int[][] hands = {{12, 25, 9, 23}, {37, 50, 27, 41}, {14, 28, 48, 36}};
            for (int i = 0; i < 3; i++) {
                t.seats[i].card1 = hands[i][0];
                t.seats[i].card2 = hands[i][1];
                moreCards.put(t.seats[i], new int[]{hands[i][2], hands[i][3]});
            }
            Field deckField = TableModel.class.getDeclaredField("deck");
            deckField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<Integer> deck = (List<Integer>) deckField.get(t);
            deck.clear();
            deck.addAll(Arrays.asList(0, 18, 33, 11, 46));
        }
        activity.gameLogic.controlActions.sendAction(4, t.seats[0].stack);

        waitUntil(() -> {
            RecyclerView outs = (RecyclerView) activity.findViewById(R.id.grid_outs);
            return activity.gameLogic.insuranceLayer.getView().getVisibility() == View.VISIBLE
                    && outs.getAdapter() != null && outs.getAdapter().getItemCount() > 0;
        });
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.grid_outs)).getAdapter().getItemCount());
        // The own four hole cards.
        assertEquals(View.VISIBLE, activity.gameLogic.insuranceLayer.getView().findViewById(R.id.user_info_0)
                .findViewById(R.id.layout_4_cards).getVisibility());

        activity.findViewById(R.id.btn_free_buy).performClick();
        waitUntil(() -> activity.gameLogic.players[0].getInsuranceState() == 9);
        assertEquals(16, activity.gameLogic.players[0].getInsuranceValue());
        assertTrue(activity.gameLogic.insuranceLayer.getView().getVisibility() != View.VISIBLE);
    }
}

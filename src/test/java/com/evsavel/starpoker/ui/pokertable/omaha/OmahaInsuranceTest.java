package com.evsavel.starpoker.ui.pokertable.omaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.TcpSendThread;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.OmahaTableModel;
import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpGameServer;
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
        if (controller != null) {
            activity.finish();
            controller.pause().stop().destroy();
        }
        TcpSendThread.release();
        PokerRequests.closeGameServer();
        server.stop();
        AppHelper.setLastStatus(0);
        AppHelper.getUserInfo().clear();
        AppHelper.setCacheExtras(null);
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    interface Check {
        boolean done();
    }

    private void await(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!check.done()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    @Test
    public void allInAheadBuysInsurance() throws Exception {
        server = StandInServer.startOnFreePorts();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        StandInState.User user = server.state.createUser("alice");
        AppHelper.setLastStatus(user.userId);
        AppHelper.getUserInfo().put("chips", String.valueOf(user.chips));
        AppHelper.getUserInfo().put("nick", "alice");
        AppHelper.getUserInfo().put("sex", "0");
        AppHelper.getUserInfo().put("head_pic_name", "-1");
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
        StandInState.Room room = server.state.createRoom(user.userId, 5);
        room.info.put("small_blind", "1");
        room.info.put("player_count", "6");
        room.info.put("insurance", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OmahaGameActivity.class);
        intent.putExtra("roomID", room.roomId);
        intent.putExtra("roomPath", "1");
        intent.putExtra("carrySmall", "100");
        intent.putExtra("carryBig", "200");
        intent.putExtra("player_count", 6);
        controller = Robolectric.buildActivity(OmahaGameActivity.class, intent).setup();
        activity = controller.get();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.inRoom;
            }
        });
        OmahaTableModel table = null;
        Field parts = server.getClass().getDeclaredField("parts");
        parts.setAccessible(true);
        for (Object part : (Iterable<?>) parts.get(server)) {
            if (part instanceof TcpGameServer) {
                table = (OmahaTableModel) ((TcpGameServer) part).tables.table(Integer.parseInt(room.roomId));
            }
        }
        final OmahaTableModel t = table;

        // Seat 0 with a take-in, start, the own first turn.
        activity.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.omaha_player_sit_down).performClick();
        await(new Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(new Check() {
            public boolean done() {
                return t.seats[0] != null && activity.gameLogic.seats.get(0).chips > 0;
            }
        });
        activity.findViewById(R.id.imageViewStart).performClick();
        await(new Check() {
            public boolean done() {
                return t.acting == 0 && activity.gameLogic.nextSeat == 0;
            }
        });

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

        await(new Check() {
            public boolean done() {
                RecyclerView outs = (RecyclerView) activity.findViewById(R.id.grid_outs);
                return activity.gameLogic.insuranceLayer.getView().getVisibility() == View.VISIBLE
                        && outs.getAdapter() != null && outs.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.grid_outs)).getAdapter().getItemCount());
        // The own four hole cards.
        assertEquals(View.VISIBLE, activity.gameLogic.insuranceLayer.getView().findViewById(R.id.user_info_0)
                .findViewById(R.id.layout_4_cards).getVisibility());

        activity.findViewById(R.id.btn_free_buy).performClick();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.players[0].getInsuranceState() == 9;
            }
        });
        assertEquals(16, activity.gameLogic.players[0].getInsuranceValue());
        assertTrue(activity.gameLogic.insuranceLayer.getView().getVisibility() != View.VISIBLE);
    }
}

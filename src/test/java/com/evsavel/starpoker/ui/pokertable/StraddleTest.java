package com.evsavel.starpoker.ui.pokertable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.TcpSendThread;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpGameServer;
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
        server = StandInServer.startOnFreePorts();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        // The table waits for the client's own answer.
        TcpTableStraddle.ASK_MS = 600000;
        StandInState.User user = server.state.createUser("alice");
        AppHelper.setLastStatus(user.userId);
        AppHelper.getUserInfo().put("chips", (int) user.chips);
        AppHelper.getUserInfo().put("nick", "alice");
        AppHelper.getUserInfo().put("sex", 0);
        AppHelper.getUserInfo().put("head_pic_name", "-1");
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
        StandInState.Room room = server.state.createRoom(user.userId, 0);
        room.info.put("small_blind", "1");
        room.info.put("player_count", "6");
        room.info.put("straddle", "1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra("roomID", room.roomId);
        intent.putExtra("roomPath", "1");
        intent.putExtra("roomName", "Straddle");
        intent.putExtra("carrySmall", "100");
        intent.putExtra("carryBig", "200");
        intent.putExtra("player_count", 6);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        await(new Check() {
            public boolean done() {
                return activity.controller.inRoom;
            }
        });
        Field f = server.getClass().getDeclaredField("parts");
        f.setAccessible(true);
        for (Object part : (Iterable<?>) f.get(server)) {
            if (part instanceof TcpGameServer) {
                table = ((TcpGameServer) part).tables.table(Integer.parseInt(room.roomId));
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        activity.finish();
        controller.pause().stop().destroy();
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

    private boolean myTurnShown() {
        return activity.findViewById(R.id.layout_all_in).getVisibility() == View.VISIBLE;
    }

    /** Sits at seat 0 with the offered take-in, starts as the owner and waits for the straddle tip. */
    private Dialog sitStartAndGetTheTip() throws InterruptedException {
        activity.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_sit_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(new Check() {
            public boolean done() {
                return activity.controller.mySeat == 0;
            }
        });
        activity.findViewById(R.id.imageViewStart).performClick();
        await(new Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() instanceof StraddleTipDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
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
        await(new Check() {
            public boolean done() {
                return activity.controller.actingSeat == 0 && myTurnShown();
            }
        });
        assertEquals(4, activity.controller.seats[0].getBetChips());
        assertEquals(4, table.seats[0].total);
        assertEquals(0, activity.controller.controlActions.getCallAmount());
        assertEquals(12, table.pot);
    }

    @Test
    public void theTipLeftToRunOutDeclines() throws Exception {
        final Dialog tip = sitStartAndGetTheTip();
        await(new Check() {
            public boolean done() {
                return !tip.isShowing() && activity.controller.actingSeat == 0 && myTurnShown();
            }
        });
        // No straddle: the seat after the big blind opens and has the big blind to call.
        assertEquals(0, table.seats[0].total);
        assertEquals(2, activity.controller.controlActions.getCallAmount());
    }
}

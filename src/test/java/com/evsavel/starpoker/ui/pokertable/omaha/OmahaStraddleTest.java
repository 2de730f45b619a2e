package com.evsavel.starpoker.ui.pokertable.omaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.StraddleTipDialog;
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

import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpGameServer;
import standin.TcpTableCommands;

/**
 * Straddle (157) on the Omaha table, whose controller has its own tip and hand start: in a room with straddle on, the
 * owner at seat 0 (after the big blind in the first hand of three) straddles and acts last with 2x the big blind bet.
 */
@RunWith(RobolectricTestRunner.class)
public class OmahaStraddleTest {

    private StandInServer server;
    private OmahaGameActivity activity;
    private ActivityController<OmahaGameActivity> controller;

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

    @Test
    public void choosingStraddlePostsTwiceTheBigBlindAndActsLast() throws Exception {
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
        room.info.put("straddle", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OmahaGameActivity.class);
        intent.putExtra("roomID", room.roomId);
        intent.putExtra("roomPath", "1");
        intent.putExtra("roomName", "Omaha straddle");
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
        TableModel table = null;
        Field f = server.getClass().getDeclaredField("parts");
        f.setAccessible(true);
        for (Object part : (Iterable<?>) f.get(server)) {
            if (part instanceof TcpGameServer) {
                table = ((TcpGameServer) part).tables.table(Integer.parseInt(room.roomId));
            }
        }

        // The seat is given (45), then taken in (57); the owner starts.
        activity.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.omaha_player_sit_down).performClick();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.mySeat == 0 && ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        final TableModel t = table;
        await(new Check() {
            public boolean done() {
                return t.seats[0] != null && activity.gameLogic.seats.get(0).chips > 0;
            }
        });
        activity.findViewById(R.id.imageViewStart).performClick();
        await(new Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() instanceof StraddleTipDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.straddle_button).performClick();
        await(new Check() {
            public boolean done() {
                return activity.gameLogic.nextSeat == 0
                        && activity.findViewById(R.id.layout_all_in).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(4, activity.gameLogic.players[0].getBetChips());
        assertEquals(4, table.seats[0].total);
        assertEquals(0, activity.gameLogic.controlActions.getCallAmount());
    }
}

package com.evsavel.starpoker.ui.pokertable.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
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
 * The hall table against the stand-in: the owner enters a room on HallGameActivity, sits down with a take-in,
 * starts, plays one hand with check/call to its showdown, opens the standings, stands up and leaves from the menu. Logged out, the
 * table closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class HallTableTest {

    private StandInServer server;
    private HallGameActivity activity;
    private ActivityController<HallGameActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            activity.finish();
            controller.pause().stop().destroy();
        }
        TcpSendThread.release();
        PokerRequests.closeGameServer();
        if (server != null) {
            server.stop();
        }
        AppHelper.setLastStatus(0);
        AppHelper.getUserInfo().clear();
        AppHelper.setCacheExtras(null);
        AppHelper.setDataManagerA(null);
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private Intent tableIntent(String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HallGameActivity.class);
        intent.putExtra("roomID", roomId);
        intent.putExtra("roomPath", "1");
        intent.putExtra("roomName", "Hall");
        intent.putExtra("carrySmall", "100");
        intent.putExtra("carryBig", "200");
        intent.putExtra("player_count", 6);
        return intent;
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

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enterSitPlayOneHandAndLeave() throws Exception {
        server = StandInServer.startOnFreePorts();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        final StandInState.User user = server.state.createUser("alice");
        AppHelper.setLastStatus(user.userId);
        AppHelper.getUserInfo().put("chips", (int) user.chips);
        AppHelper.getUserInfo().put("nick", "alice");
        AppHelper.getUserInfo().put("sex", 0);
        AppHelper.getUserInfo().put("head_pic_name", "-1");
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
        StandInState.Room room = server.state.createRoom(user.userId, 0);
        room.info.put("small_blind", "1");

        controller = Robolectric.buildActivity(HallGameActivity.class, tableIntent(room.roomId)).setup();
        activity = controller.get();
        final String roomId = room.roomId;
        await(new Check() {
            public boolean done() {
                try {
                    TableModel t = findTable(roomId);
                    return t != null && t.watchers.size() == 1;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        final TableModel table = findTable(roomId);

        // Sit on seat 0 with the offered take-in.
        View sit = activity.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_sit_down);
        sit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(new Check() {
            public boolean done() {
                return table.seats[0] != null && table.seats[0].uid == user.userId && visible(R.id.imageViewStart);
            }
        });

        // Start as the owner; check or call on each own turn until the hand is over.
        click(R.id.imageViewStart);
        long end = System.currentTimeMillis() + 30000;
        while (!table.started || table.gameStatus != TableModel.STATUS_WAITING) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (visible(R.id.layout_all_in)) {
                click(visible(R.id.btnCheck) ? R.id.btnCheck : R.id.btnCall);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
        assertEquals(5, table.boardCount);
        final TableLayer board = (TableLayer) activity.getFragmentManager().findFragmentById(R.id.fragment_table_layer);
        await(new Check() {
            public boolean done() {
                return board.getCardCount() == 5;
            }
        });
        assertEquals(1, table.records.get(user.userId).hands);

        // The menu's standings panel lists the seated players.
        click(R.id.situation_btn);
        await(new Check() {
            public boolean done() {
                ListView list = (ListView) activity.findViewById(R.id.player_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });

        // Stand up, then leave the room from the menu.
        click(R.id.textViewMenuStandUp);
        await(new Check() {
            public boolean done() {
                return table.seats[0] == null;
            }
        });
        click(R.id.textViewMenuLeave);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(new Check() {
            public boolean done() {
                return activity.isFinishing();
            }
        });
        assertEquals(0, table.watchers.size());
    }

    @Test
    public void loggedOutClosesTheTable() throws Exception {
        controller = Robolectric.buildActivity(HallGameActivity.class, tableIntent("1")).create();
        activity = controller.get();
        assertTrue(activity.isFinishing());
        controller = null;
    }

    private TableModel findTable(String roomId) throws Exception {
        Field f = server.getClass().getDeclaredField("parts");
        f.setAccessible(true);
        for (Object part : (Iterable<?>) f.get(server)) {
            if (part instanceof TcpGameServer) {
                return ((TcpGameServer) part).tables.table(Integer.parseInt(roomId));
            }
        }
        return null;
    }
}

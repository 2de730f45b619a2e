package com.evsavel.starpoker.ui.pokertable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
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

import standin.RecordStore;
import standin.StandInServer;
import standin.StandInState;
import standin.TcpTableCommands;

/**
 * The cash table's menu against the stand-in: the last hand (191) shows the hand just played, and collecting
 * it (217) puts it among the user's collected hands; before any hand the panel says it is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class CashTableMenuTest {

    private StandInServer server;
    private StandInState.User user;
    private StandInState.Room room;
    private GameActivity activity;
    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startOnFreePorts();
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        user = server.state.createUser("alice");
        AppHelper.setLastStatus(user.userId);
        AppHelper.getUserInfo().put("chips", (int) user.chips);
        AppHelper.getUserInfo().put("nick", "alice");
        AppHelper.getUserInfo().put("sex", 0);
        AppHelper.getUserInfo().put("head_pic_name", "-1");
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
        app.http2.HttpRequestTask.baseHost = server.getBaseUrl();
        room = server.state.createRoom(user.userId, 0);
        room.info.put("small_blind", "1");
        room.info.put("player_count", "6");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra("roomID", room.roomId);
        intent.putExtra("roomPath", "1");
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
    }

    @After
    public void tearDown() throws Exception {
        if (activity != null) {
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

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sits at seat 0, starts as the owner and folds the first own turn; waits for the hand's end. */
    private void playOneHandFolding() throws InterruptedException {
        activity.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_sit_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(new Check() {
            public boolean done() {
                return activity.controller.mySeat == 0;
            }
        });
        click(R.id.imageViewStart);
        await(new Check() {
            public boolean done() {
                return activity.controller.actingSeat == 0
                        && activity.findViewById(R.id.layout_all_in).getVisibility() == View.VISIBLE;
            }
        });
        click(R.id.btnFold);
        if (ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        }
        await(new Check() {
            public boolean done() {
                return activity.controller.winResult != null && activity.controller.winResult.winnerSeats != null;
            }
        });
    }

    private ListView lastHandList() {
        return (ListView) activity.findViewById(R.id.last_card_list);
    }

    @Test
    public void lastHandShowsTheHandJustPlayedAndCollectsIt() throws Exception {
        // No hand yet: the panel says it is empty and nothing can be collected.
        click(R.id.lastCard);
        await(new Check() {
            public boolean done() {
                View empty = activity.findViewById(R.id.tv_empty_list);
                return empty != null && empty.getVisibility() == View.VISIBLE;
            }
        });
        assertFalse(activity.findViewById(R.id.last_card_favorite).isEnabled());

        playOneHandFolding();
        Thread.sleep(1100);
        click(R.id.lastCard);
        await(new Check() {
            public boolean done() {
                return lastHandList().getAdapter() != null && lastHandList().getAdapter().getCount() >= 2;
            }
        });
        assertEquals("1 / 1", ((TextView) activity.findViewById(R.id.last_card_current_page)).getText().toString());
        LastCardItem mine = null;
        for (int i = 0; i < lastHandList().getAdapter().getCount(); i++) {
            LastCardItem item = (LastCardItem) lastHandList().getAdapter().getItem(i);
            if (item.getSeatId() == user.userId) {
                mine = item;
            }
        }
        // The user's row: the own cards, folded, the blind or nothing lost.
        assertEquals("alice", mine.getCardsText());
        assertEquals(activity.getString(R.string.game_fold), mine.getPlayerName());
        assertTrue(mine.getChips() <= 0);
        assertTrue(mine.getStateA() >= 0);

        CheckBox favorite = (CheckBox) activity.findViewById(R.id.last_card_favorite);
        assertTrue(favorite.isEnabled());
        favorite.performClick();
        await(new Check() {
            public boolean done() {
                for (RecordStore.Hand h : server.state.records.handsOf(user.userId, room.roomId)) {
                    if (h.collected) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}

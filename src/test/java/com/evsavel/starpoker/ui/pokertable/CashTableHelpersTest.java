package com.evsavel.starpoker.ui.pokertable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import app.events2.PacketFormats;
import app.notify.SngNotifier;
import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpGameServer;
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
        server = StandInServer.startOnFreePorts();
        StandInState.User user = server.state.createUser("alice");
        // Less than the smallest take-in (100 big blinds of 2).
        user.chips = 50;
        AppHelper.setLastStatus(user.userId);
        AppHelper.getUserInfo().put("chips", (int) user.chips);
        AppHelper.getUserInfo().put("nick", "alice");
        AppHelper.getUserInfo().put("sex", 0);
        AppHelper.getUserInfo().put("head_pic_name", "-1");
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
        StandInState.Room room = server.state.createRoom(user.userId, 0);
        room.info.put("small_blind", "1");
        room.info.put("player_count", "6");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra("roomID", room.roomId);
        intent.putExtra("roomPath", "1");
        intent.putExtra("roomName", "Helpers");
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

    @Test
    public void takeInBeyondTheChipsOffersTheStore() throws Exception {
        activity.getFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.player_sit_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.controller.pendingTakeInSeat);
        final Dialog takeIn = ShadowDialog.getLatestDialog();
        takeIn.findViewById(R.id.yes).performClick();
        await(new Check() {
            public boolean done() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != takeIn && d.isShowing();
            }
        });
        Dialog store = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.take_in_failed), ((TextView) store.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.room_to_store), ((TextView) store.findViewById(R.id.content)).getText().toString());

        // No: the seat is dropped and stays free.
        store.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.isShowing());
        assertEquals(-1, activity.controller.pendingTakeInSeat);
        assertEquals(-1, activity.controller.mySeat);
    }

    @Test
    public void theNextHandDealsTheOwnCardsAgain() throws Exception {
        // The user's own result is seen (the table resets its seats) before the next hand comes.
        TcpTableCommands.NEXT_HAND_DELAY_MS = 8000;
        server.state.users.get(AppHelper.getLastStatus()).chips = 1000;
        activity.controller.setMyChips(1000);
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
                return activity.controller.actingSeat == 0 && activity.findViewById(R.id.layout_all_in).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(activity.controller.seats[0].getHandCards()[0] >= 0);
        // Folds; the hand ends without the user and the seats are reset for the next one.
        activity.findViewById(R.id.btnFold).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.confirm) != null) {
            confirm.findViewById(R.id.confirm).performClick();
        }
        await(new Check() {
            public boolean done() {
                return activity.controller.seats[0].getHandCards()[0] == -1;
            }
        });
        await(new Check() {
            public boolean done() {
                return activity.controller.seats[0].getHandCards()[0] >= 0;
            }
        });
        assertEquals(table.seats[0].card1, activity.controller.seats[0].getHandCards()[0]);
    }

    @Test
    public void keptSeatSitsOutAndComesBackForTheNextHand() throws Exception {
        server.state.users.get(AppHelper.getLastStatus()).chips = 1000;
        activity.controller.setMyChips(1000);
        activity.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_sit_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(new Check() {
            public boolean done() {
                return activity.controller.mySeat == 0 && activity.findViewById(R.id.textViewMenuKeepSeat).getVisibility() == View.VISIBLE;
            }
        });
        activity.findViewById(R.id.textViewMenuKeepSeat).performClick();
        await(new Check() {
            public boolean done() {
                return activity.controller.seats[0].getStatus() == SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT;
            }
        });
        View seatView = activity.getFragmentManager().findFragmentByTag("0").getView();
        assertEquals(View.VISIBLE, seatView.findViewById(R.id.player_back_seat_layout).getVisibility());
        assertTrue(activity.controller.seats[0].getKeepSeatRemaining() > 100000);

        // The owner starts: the stand-in opponents play a hand without the kept seat.
        activity.findViewById(R.id.imageViewStart).performClick();
        await(new Check() {
            public boolean done() {
                return table.totalPot > 0;
            }
        });
        assertEquals(-1, table.seats[0].card1);

        seatView.findViewById(R.id.player_back_seat).performClick();
        await(new Check() {
            public boolean done() {
                return activity.controller.seats[0].getHandCards()[0] >= 0;
            }
        });
        assertEquals(table.seats[0].card1, activity.controller.seats[0].getHandCards()[0]);
    }
    @Test
    public void anSngThatStartsIsToldAtTheTable() throws Exception {
        PacketFormats.ClubEvent event = new PacketFormats.ClubEvent();
        event.clubId = 7;
        event.name = "Friday SNG";
        SngNotifier.getInstance(activity).remind(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.remind_sng_msg, "Friday SNG"), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Walks the app from the splash screen through login, registration, each main tab and the screens
 * those tabs open, checking at each step that the named controls are visible, non-empty and inside
 * the window. Navigation uses tap, which works out the view a real touch at the control's centre
 * would reach and requires it to be the control or lie inside it, then sends down and up events
 * through the decor view. After a tap, nextScreen polls the started-activity queues, and open
 * checks the intent's target before building that activity. One local server serves the whole
 * class, and each test first points the app at the local environment.
 */
package com.evsavel.starpoker.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.idle;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bd.mobogame.im.ui.club.ClubListActivity;
import com.bd.mobogame.im.ui.contacts.IMFriendsContactsActivity;
import com.bd.mobogame.im.ui.contacts.IMGroupContactsActivity;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.login.AccountLoginActivity;
import com.evsavel.starpoker.ui.login.PhoneNumberRegister;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.person.SettingActivity;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.play.CreateGroupSetActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.loginnet.LoginManager;
import app.util2.ServerConfig;
import com.melsaro.net.SocketRegistration;
import standin.StandInServer;

/**
 * The screens within three touches of the start on a phone of 360 x 740 dp, drawn natively: from
 * the first screen each way in is followed by touches at the controls' centres, and every control
 * the walk uses must have a size, lie on the screen (scrolled to, where it scrolls) and be the view
 * that the touch reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    /**
     * Shared by every test in the class; started once before any test runs and stopped after all
     * of them.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned instance is kept so stopServer can hand the same server back to
        // stopLocalServer.
        server = startLocalServer();
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void setUp() {
        // Runs before each test, so the logins and sockets the screens start go to the local
        // environment.
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
    }

    @After
    public void tearDown() {
        // Ends the login the walk started and closes the registered sockets before the class-level
        // server is stopped.
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
    }

    @Test
    public void controlsWithinThreeTouchesAreOnScreenAndReachedByTouch() {
        // Only the splash screen is built directly; every later screen comes from an intent that
        // an earlier screen started.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity login = open(nextScreen(splash), AccountLoginActivity.class);
        showsAll(login, R.id.country_select_layout, R.id.editPhone, R.id.editPassword, R.id.login,
                R.id.textViewForgetPassword, R.id.twitter, R.id.wechatlogin);

        // The login activity is never finished, so after checking registration the walk goes back
        // to it for the Facebook sign-in.
        tap(login, R.id.textViewRegisterNew);
        Activity register = open(nextScreen(login), PhoneNumberRegister.class);
        showsAll(register, R.id.editTextPhoneNumber, R.id.editTextCaptcha, R.id.textViewSendCode,
                R.id.editTextPassword, R.id.imageViewShowPassword, R.id.buttonEnter);

        // This sign-in goes to the local server, and the next started intent must name
        // MainActivity.
        tap(login, R.id.facebook);
        MainActivity main = (MainActivity) open(nextScreen(login), MainActivity.class);
        showsAll(main, R.id.discover_tab_rooms, R.id.bn_create_group);
        // Nothing is checked after this tap; tapping already proves the MTT tab is on screen and
        // not covered.
        tap(main, R.id.discover_tab_mtt);

        tap(main, R.id.tab_play);
        // The tabs count from 0 in the order discover, play, chat, records, mine, as the
        // assertions through to the end show.
        assertEquals(1, main.getCurrentTab());
        showsAll(main, R.id.create_group_edit, R.id.create_group_add);
        tap(main, R.id.create_group_create_title);
        Activity create = open(nextScreen(main), CreateGroupSetActivity.class);
        showsAll(create, R.id.group_set_tab_common, R.id.group_set_tab_sng, R.id.group_set_tab_omaha,
                R.id.group_set_tab_pineapple, R.id.group_set_tab_mtt, R.id.group_set_start, R.id.group_set_edit,
                R.id.group_set_bet_seekbar, R.id.group_set_chip_seekBar, R.id.group_set_control_switch,
                R.id.group_set_gps_switch, R.id.group_set_advanced_switch, R.id.group_set_shortest_seekBar,
                R.id.create_group_create);

        tap(main, R.id.tab_chat);
        assertEquals(2, main.getCurrentTab());
        showsAll(main, R.id.btn_contacts, R.id.btn_group);
        // The chat tab must hide the main title bar.
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_title).getVisibility());
        tap(main, R.id.im_tab_club);
        // Each of these taps is followed by nextScreen on main, which takes the next intent from
        // main's queue or the application's.
        showsAll(open(nextScreen(main), ClubListActivity.class), R.id.right_btn);
        tap(main, R.id.btn_contacts);
        showsAll(open(nextScreen(main), IMFriendsContactsActivity.class), R.id.tv_title, R.id.right_btn);
        tap(main, R.id.btn_group);
        showsAll(open(nextScreen(main), IMGroupContactsActivity.class), R.id.tv_title, R.id.right_btn);

        tap(main, R.id.tab_records);
        assertEquals(3, main.getCurrentTab());
        showsAll(main, R.id.ll_allin_data, R.id.ll_incoming_data);
        tap(main, R.id.rb_record_statistics);
        showsAll(main, R.id.rb_common_poker, R.id.rb_match_record);

        tap(main, R.id.tab_mine);
        assertEquals(4, main.getCurrentTab());
        showsAll(main, R.id.user_name, R.id.mine_chip, R.id.mine_gold, R.id.free_chip, R.id.feedback, R.id.edit_profile);
        tap(main, R.id.app_setting);
        showsAll(open(nextScreen(main), SettingActivity.class), R.id.tv_sound_switch, R.id.tv_about,
                R.id.tv_disclaimer, R.id.tv_version, R.id.tv_account);
        tap(main, R.id.shop_store);
        showsAll(open(nextScreen(main), StoreActivity.class), R.id.store_charge_enter);
        tap(main, R.id.app_server_switch);
        // The server switch opens a dialog, not an activity, so the check takes the latest dialog
        // Robolectric recorded and looks for the list in its window.
        Dialog servers = ShadowDialog.getLatestDialog();
        assertTrue("no server list", servers != null && servers.isShowing());
        showsAll(servers.getWindow(), R.id.list_view);

        tap(main, R.id.tab_discover);
        assertEquals(0, main.getCurrentTab());
    }

    private static Intent nextScreen(Activity from) {
        // A one-element array lets the lambda keep the intent it took, because
        // getNextStartedActivity removes the intent from the queue as it returns it.
        final Intent[] next = new Intent[1];
        // The activity's queue is polled first and the application's second, so intents started
        // through either context are found.
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        // The component is checked before building, so a wrong target fails on the compared class
        // names rather than by starting the wrong activity.
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        // setup takes the activity through create, start and resume; idle then runs the
        // main-looper work posted during those steps.
        idle();
        return screen;
    }

    private static void showsAll(Activity screen, int... ids) {
        showsAll(screen.getWindow(), ids);
    }

    private static void showsAll(Window window, int... ids) {
        for (int id : ids) {
            // A window's findViewById searches its decor view, so dialogs and activities get the
            // same checks; a missing id fails in onScreen with "no such view".
            onScreen(window, window.findViewById(id));
        }
    }

    /** Scrolls the view into sight where it scrolls; it must show, have a size and lie on the screen. */
    private static View onScreen(Window window, View view) {
        assertNotNull("no such view", view);
        String name = name(view);
        assertTrue(name + " does not show", view.isShown());
        // With immediate set to true, a scrolling parent jumps the view into sight instead of
        // animating; idle lets the layout settle before size and position are read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        assertTrue(name + " is 0 px: " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0);
        View root = window.getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, at 360 dp and xhdpi a full-screen decor view is 720 px wide, so a 200 px
        // wide view at x = 600 fails because 600 + 200 > 720.
        assertTrue(name + " is off the screen at " + at[0] + "," + at[1],
                at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                        && at[1] + view.getHeight() <= root.getHeight());
        return view;
    }

    /** A touch at the control's centre, after checking that the touch goes to it and not to a view over it. */
    private static void tap(Activity screen, int id) {
        View root = screen.getWindow().getDecorView();
        View view = onScreen(screen.getWindow(), screen.findViewById(id));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a 200 x 80 px view at (40, 300), the touch lands at (140, 340).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View reached = touchTarget(root, x, y);
        View up = reached;
        // Climbing from the reached view through its parents ends at view only if the reached view
        // is the control or a descendant of it, so a clickable child counts and an overlay does
        // not.
        while (up != null && up != view) {
            up = up.getParent() instanceof View ? (View) up.getParent() : null;
        }
        assertTrue(name(view) + " is covered by " + (reached == null ? "nothing that takes touches" : name(reached)),
                up == view);
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and one point, with the up event 50 ms later, so the
        // framework reads them as a single click; idle then runs the click handlers.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The view that a touch at (x, y) in the window reaches: the topmost drawn one that takes clicks. */
    private static View touchTarget(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view that is not VISIBLE, or whose window bounds miss the point, returns null and so
        // cuts off its whole subtree; the right and bottom edges are excluded.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
                || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children draw above earlier
            // ones, and the first child that reaches the point wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View reached = touchTarget(group.getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        // If no child takes the touch, a group counts as the target only when it is clickable
        // itself; otherwise the search goes on in its siblings below.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static String name(View view) {
        // Failure messages show the resource entry name, or the class's simple name for views that
        // have no id.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }
}

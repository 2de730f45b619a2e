/*
 * Tests the Mine tab and the screens it opens under Robolectric against one StandInServer per
 * class, where PayHandler serves "/" and ProfileHandler serves the customer API and head uploads.
 * Before each test, ServerConfig and HttpRequestTask's static hosts are pointed at that server,
 * and a new user holding 700 idou is created and set as logged in. After each test, the status and
 * cached user info are cleared. Tests drive screens by clicks, wait with waitUntil for
 * asynchronous replies, and check both the views and the server's user record, using loadUserInfo
 * and alertShows as shared waits.
 */
package com.evsavel.starpoker.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.debug.DebugPrefs;
import com.evsavel.starpoker.ui.login.AccountLoginActivity;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.RechargeClient;
import com.zennebex.push.StoreMessage;
import com.zennebex.push.StoreNotification;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.http2.HttpRequestTask;
import app.request.HttpTaskListener;
import app.util2.AppPrefs;
import app.util2.ServerConfig;
import standin.PayHandler;
import standin.ProfileHandler;
import standin.StandInServer;
import standin.StandInState;

/**
 * The Mine tab and the screens it opens, against the in-process stand-in server: the tab with the user info and
 * the free chips, the profile editor (avatar, sex, sign; a taken nick refused), the nick price rule, settings, the
 * store's exchange (also opened from a push), recharge (unpaid adds nothing; a paid order is credited once), the
 * Google Play variant and the server switch.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Shared by all tests; every setUp adds one more user to its state.
     */
    private static StandInServer server;
    /**
     * Its orders map outlives single tests, which is why the recharge tests clear it when they
     * finish.
     */
    private static PayHandler pay;
    /**
     * Keeps uploaded pictures, looked up by head picture name.
     */
    private static ProfileHandler profiles;
    /**
     * A fresh user per test from createUser(null); the taken-nick test expects its nick to be
     * "player" followed by its id.
     */
    private StandInState.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        // freePorts and installAll set up the server before the handlers are added; each handle
        // call returns the server, so the calls chain into startLocalServer.
        StandInServer s = new StandInServer().freePorts().installAll();
        pay = new PayHandler(s.state);
        profiles = new ProfileHandler(s.state);
        // Routes three paths: "/" to pay, "/api/customer/" and "/upload/head" to profiles.
        server = startLocalServer(s.handle("/", pay).handle("/api/customer/", profiles).handle("/upload/head", profiles));
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void setUp() {
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
        // An earlier test class may have loaded the request classes with other ports.
        HttpRequestTask.baseHost = server.getBaseUrl();
        // Read after switchEnv, so it reflects the local environment just selected.
        HttpRequestTask.backupHost = ServerConfig.getUploadHeadUrl();
        HttpRequestTask.serverUrl = "http://" + ServerConfig.getServerHost() + ":" + ServerConfig.getPayPort();
        user = server.state.createUser(null);
        // 700 is the balance the store and recharge tests count from: 700 − 300 = 400 after the
        // exchange, 700 + 60 = 760 after the paid recharge.
        user.idou = 700;
        // With the user's id as last status the app treats this user as logged in; the session
        // state is set alongside it.
        AppHelper.setLastStatus(user.userId);
        AppHelper.setSessionState(1);
    }

    @After
    public void tearDown() {
        // Reset so the next test's setUp starts without this user's status or cached info.
        AppHelper.setLastStatus(0);
        AppHelper.getUserInfo().clear();
    }

    @Test
    public void mineTabShowsUserInfoAndGivesTheDailyFreeChips() {
        user.nick = "alice";
        user.personalSign = "all in";
        user.spectrumCount = 3;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Idling runs the fragment change posted by the tab click; the chip label is then awaited
        // because it comes from a request.
        shadowOf(Looper.getMainLooper()).idle();
        TextView chips = main.findViewById(R.id.mine_chip);
        // "10000" is the new user's chip count; after the free chips the record holds 11000 and
        // the label shows it shortened to "11k".
        waitUntil(() -> "10000".equals(chips.getText().toString()));
        assertEquals("alice", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("all in", ((TextView) main.findViewById(R.id.personal_sign)).getText().toString());
        assertEquals("700", ((TextView) main.findViewById(R.id.mine_gold)).getText().toString());
        assertEquals(main.getString(R.string.mine_collect_spectrum, 3),
                ((TextView) main.findViewById(R.id.show_all_spectrum)).getText().toString());

        // The free chips add 1000 here (10000 to 11000); afterwards the flag reads
        // already-rewarded and the button is disabled.
        main.findViewById(R.id.free_chip).performClick();
        waitUntil(() -> "11k".equals(chips.getText().toString()));
        assertEquals(11000, user.chips);
        assertEquals(main.getString(R.string.rewards_already),
                ((TextView) main.findViewById(R.id.rewards_flag)).getText().toString());
        assertFalse(main.findViewById(R.id.free_chip).isEnabled());
    }

    @Test
    public void editProfileSavesAvatarSexAndSignAndTheTabShowsThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Waits for the tab's user-info request to fill the cache before the editor is opened.
        waitUntil(() -> AppHelper.getUserInfo().size() != 0);
        main.findViewById(R.id.edit_profile).performClick();
        // The editor is started for a result, so its intent comes from the for-result queue and is
        // used to build it separately.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class, edit).setup().get();

        // A 160×160 bitmap under "data", handed in as a successful crop result, gives the save
        // step a picture to upload.
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888));
        profile.onActivityResult(PersonalDataActivity.REQUEST_CROP_IMAGE, Activity.RESULT_OK, crop);
        profile.genderSwitch.performClick();
        profile.signEdit.setText("lucky river");
        profile.findViewById(R.id.save).performClick();
        // The editor finishing marks a completed save.
        waitUntil(profile::isFinishing);

        assertEquals("lucky river", user.personalSign);
        assertEquals(1, user.sex);
        assertNotNull("picture not uploaded", profiles.picture(user.headPicName));
        assertEquals(user.headPicName, AppHelper.getUserInfo().get("head_pic_name"));
        MineFragment mine = (MineFragment) main.getFragmentManager().findFragmentById(R.id.main_content);
        // The fragment's result handler is called directly with the editor's result intent,
        // because the separately built editor does not deliver its result back.
        mine.onActivityResult(MineFragment.REQUEST_EDIT_PROFILE, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        assertEquals("lucky river", ((TextView) main.findViewById(R.id.personal_sign)).getText().toString());
    }

    @Test
    public void aTakenNickIsRefusedAndNothingIsSaved() {
        // Another user already holds the nick "bob", so the save must be refused.
        server.state.createUser("bob");
        loadUserInfo();
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        profile.setNick("bob");
        profile.checkChanged();
        profile.findViewById(R.id.save).performClick();

        // The wait also requires a content view, since a dialog without one may be the latest
        // while the request runs.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals(profile.getString(R.string.register_nick_name_exits), content.getText().toString());
        assertFalse(profile.isFinishing());
        // The server still has the default nick "player" plus the id, so nothing was saved.
        assertEquals("player" + user.userId, user.nick);
    }

    @Test
    public void aSecondNickChangeWithoutJewelsOffersTheStore() {
        user.nick = "carol";
        // One change already used and 100 idou shown as left: the change is expected to open the
        // buy dialog instead of going through.
        user.modifyNickNum = 1;
        user.idou = 100;
        loadUserInfo();
        Intent intent = new Intent().putExtra("nick", "carol");
        ModifyNickActivity nick = Robolectric.buildActivity(ModifyNickActivity.class, intent).setup().get();
        assertEquals("100", ((TextView) nick.findViewById(R.id.mine_left)).getText().toString());
        ((EditText) nick.findViewById(R.id.et_nick)).setText("caroline");
        nick.findViewById(R.id.change_nick).performClick();

        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        // Confirming opens StoreActivity, and the nick screen sets no result.
        buy.findViewById(R.id.confirm).performClick();
        assertEquals(StoreActivity.class.getName(),
                shadowOf(nick).getNextStartedActivity().getComponent().getClassName());
        assertNull("no nick is returned", shadowOf(nick).getResultIntent());
    }

    @Test
    public void settingsSwitchSoundOpenTextsAndLogOutOnlyOnConfirm() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // One click turns the sound off: both the static soundSetting and the first stored sound
        // value become 0.
        settings.findViewById(R.id.tv_sound_switch).performClick();
        assertEquals(0, AppHelper.soundSetting);
        assertEquals(0, AppPrefs.getSoundSettings(settings)[0]);

        settings.findViewById(R.id.tv_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        CommonHtmlTextActivity text = Robolectric.buildActivity(CommonHtmlTextActivity.class, about).setup().get();
        assertTrue(((TextView) text.findViewById(R.id.tv_content)).getText().toString().contains("card game"));
        settings.findViewById(R.id.tv_version).performClick();
        assertEquals(CurrentVersionActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Logout asks first: cancel keeps the status and starts nothing, while yes sets the status
        // to 0 and opens the login screen.
        settings.findViewById(R.id.tv_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(user.userId, AppHelper.getLastStatus());
        assertNull(shadowOf(settings).getNextStartedActivity());
        settings.findViewById(R.id.tv_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, AppHelper.getLastStatus());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storeFromAPushClosesItsLoadingAndExchangesJewelsForChips() {
        StoreMessage push = new StoreMessage();
        // getSavedIntent unwraps the notification's PendingIntent, so the store is built from the
        // same intent a tap on the push would send.
        PendingIntent open = new StoreNotification(RuntimeEnvironment.getApplication(), push).getContentIntent();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, shadowOf(open).getSavedIntent())
                .setup().get();
        // Even when opened from a push, the store must close its loading dialog once its data
        // arrives.
        waitUntil(() -> !store.loadingDialog.isShowing());
        assertEquals("700", ((TextView) store.findViewById(R.id.store_charge_enter)).getText().toString());

        ListView list = store.findViewById(R.id.store_list);
        // Item 1 exchanges 300 idou for 3000 chips: 700 − 300 = 400 idou and 10000 + 3000 = 13000
        // chips.
        shadowOf(list).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitUntil(() -> "400".equals(((TextView) store.findViewById(R.id.store_charge_enter)).getText().toString()));
        assertEquals(400, user.idou);
        assertEquals(13000, user.chips);
    }

    @Test
    public void anUnpaidPurchaseAddsNothingAndAPaidOneIsCreditedOnce() {
        loadUserInfo();
        StoreRechargeActivity recharge = Robolectric.buildActivity(StoreRechargeActivity.class).setup().get();
        // The first item's price in the default build; the Google Play variant shows "$0.99" for
        // the same item.
        assertEquals("¥6.00", ((TextView) recharge.findViewById(R.id.rmb1)).getText().toString());
        recharge.findViewById(R.id.recharge_item_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alipay).performClick();
        // Paying through alipay records one unpaid order on the server, so the failure alert shows
        // and idou stays at 700.
        waitUntil(() -> pay.orders.size() == 1 && alertShows(recharge.getString(R.string.buyipeafailed)));
        assertEquals(700, user.idou);

        // The test's own call: the order is paid, and the pay SDK reports it.
        String orderId = pay.orders.keySet().iterator().next();
        // The order is marked paid before the handler message is sent, so the app's follow-up
        // finds it paid and credits 60 idou (700 to 760), both on the server and in the cached
        // info.
        pay.markPaid(orderId);
        RechargeClient.handler.obtainMessage(214, 9000, 0).sendToTarget();
        waitUntil(() -> alertShows(recharge.getString(R.string.pay_buy_success)));
        assertEquals(760, user.idou);
        assertEquals("760", AppHelper.getUserInfo().get("idou"));
        // Cleared so later tests that wait for exactly one order start from an empty map.
        pay.orders.clear();
    }

    @Test
    public void theGooglePlayVariantOffersGooglePlayWhichAnswersUnpaid() throws Exception {
        // These three properties select the overseas Google Play global build; the finally block
        // clears them so later tests see the default build.
        System.setProperty(ServerConfig.PROP_OVERSEAS, "true");
        System.setProperty(ServerConfig.PROP_GOOGLE_PLAY, "true");
        System.setProperty(ServerConfig.PROP_GLOBAL_BUILD, "true");
        try {
            // The global build's SDK, made again (as its start-up makes it) by the recharge screen below.
            app.store.MainTaskInitializer.getInstance().await();
            java.lang.reflect.Field sdk = com.evsavel.starpoker.ui.base.BaseActivity.class.getDeclaredField("sdkManager");
            sdk.setAccessible(true);
            sdk.set(null, null);
            loadUserInfo();
            StoreRechargeActivity recharge = Robolectric.buildActivity(StoreRechargeActivity.class).setup().get();
            assertEquals("$0.99", ((TextView) recharge.findViewById(R.id.rmb1)).getText().toString());
            recharge.findViewById(R.id.recharge_item_1).performClick();
            Dialog modes = ShadowDialog.getLatestDialog();
            // In this build the payment choice hides alipay and offers Google Play.
            assertEquals(android.view.View.GONE, modes.findViewById(R.id.alipay).getVisibility());
            modes.findViewById(R.id.googlepay).performClick();
            // The order goes to the billing plugin, whose unpaid answer comes back through the pay observer.
            waitUntil(() -> pay.orders.size() == 1 && alertShows(recharge.getString(R.string.buyipeafailed)));
            // The recorded order's source is "gp", and the unpaid answer leaves idou at 700.
            assertEquals("gp", pay.orders.values().iterator().next().source);
            assertEquals(700, user.idou);
        } finally {
            System.clearProperty(ServerConfig.PROP_GLOBAL_BUILD);
            System.clearProperty(ServerConfig.PROP_OVERSEAS);
            System.clearProperty(ServerConfig.PROP_GOOGLE_PLAY);
            pay.orders.clear();
        }
    }

    @Test
    public void serverSwitchStoresTheChosenEnvironmentAndLogsOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = (MineFragment) main.getFragmentManager().findFragmentById(R.id.main_content);
        // Entry 3 of the server list maps to ENV_TEST, the environment the switch below must
        // store.
        String test = mine.getServerEnvName(main.getResources().getStringArray(R.array.server_list)[3]);
        assertEquals(ServerConfig.ENV_TEST, test);
        SecurityManager before = System.getSecurityManager();
        // NoExit turns System.exit into a SecurityException so the test JVM keeps running; the
        // previous manager is restored in finally.
        System.setSecurityManager(new NoExit());
        try {
            new ServerSelectListener(mine, new com.evsavel.starpoker.ui.login.CountrySelectDialog(main))
                    .onCountrySelected(main.getResources().getStringArray(R.array.server_list)[3]);
            // Reached only if the switch returns without calling System.exit.
            fail("the switch ends the process");
        } catch (SecurityException e) {
            // "exit 1" shows the switch called System.exit(1); the lines after the try check that
            // it had already stored the environment and logged out.
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(ServerConfig.ENV_TEST, DebugPrefs.getConfig(main, ServerConfig.KEY_ENV, null));
        assertEquals(0, AppHelper.getLastStatus());
    }

    /** Refuses System.exit, so the test sees the server switch end the process. */
    static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The message carries the status, e.g. "exit 1" for System.exit(1).
            throw new SecurityException("exit " + status);
        }
    }

    /** Asks for the user info (request 32) as the screens do, and waits for it. */
    private void loadUserInfo() {
        // Cleared first so the wait below ends only when the reply fills the cache again.
        AppHelper.getUserInfo().clear();
        PokerRequests.sendSimpleRequest32(RuntimeEnvironment.getApplication(),
                new HttpTaskListener(RuntimeEnvironment.getApplication()));
        waitUntil(() -> AppHelper.getUserInfo().size() != 0);
    }

    private static boolean alertShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // With no dialog, or a dialog lacking a content view, this returns false instead of
        // throwing.
        TextView content = d == null ? null : (TextView) d.findViewById(R.id.content);
        return d != null && d.isShowing() && content != null && text.equals(content.getText().toString());
    }
}

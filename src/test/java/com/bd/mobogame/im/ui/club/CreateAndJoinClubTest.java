package com.bd.mobogame.im.ui.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.MainActivity;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.club.AreaDatabase;
import app.club.ClubManager;
import app.club.AreaDatabase.AreaItem;
import app.club.model.Club;
import app.network.DataFetcher;
import im.prefs.ImPreferences;
import standin.ClubHandler;
import standin.StandInServer;
import standin.StandInState;

/**
 * The club screens against the stand-in: the Chat tab opens the club
 * list, whose "+" popup opens creation; an area is picked from area_new.db; the new club shows in
 * the list; search by key and by area, then ask to join; rename from the detail; leave; and an
 * empty name stopped by the create screen's own check.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAndJoinClubTest {

    /**
     * Shared by every test in the class; each test adds its own users and clubs instead of
     * clearing the state.
     */
    private static StandInServer server;
    private static ClubHandler clubs;
    private StandInState.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startLocalServer();
        clubs = ClubHandler.of(server);
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void logIn() throws Exception {
        // ClubManager and DataFetcher are process singletons (the application's context, the keys
        // from the assets that another test may have swapped); Robolectric makes an application
        // per test, as a new process would
        for (Class<?> singleton : new Class<?>[] {ClubManager.class, DataFetcher.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // A fresh user each test, so the checks on clubs by this creator see only this test's
        // clubs.
        user = server.state.createUser("clubber");
        // Creation is checked against this balance: 2000 before, 1500 after.
        user.idou = 2000;
        ImPreferences.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(user.userId));
        // MyApplication copies area_new.db from the assets in the background
        AreaDatabase.getInstance().init(RuntimeEnvironment.getApplication());
        // Waits until a provinces query returns a list, so the area pickers have data when a test
        // opens them.
        waitUntil(() -> AreaDatabase.getInstance().getProvinces(999) != null);
    }

    @After
    public void resetEventBus() throws Exception {
        // A null default instance makes EventBus.getDefault() create a new bus, so subscribers
        // from earlier tests get no events.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void createdClubShowsInList() throws Exception {
        // the Chat tab's club entry opens the list
        Intent mainIntent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("im", true);
        // The "im" extra makes the main screen show the Chat tab; the idle lets its startup tasks
        // finish before the tab button is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        idle();
        main.findViewById(R.id.im_tab_club).performClick();
        assertEquals(ClubListActivity.class.getName(), next(main).getComponent().getClassName());

        ClubListActivity list = Robolectric.buildActivity(ClubListActivity.class).setup().get();
        waitUntil(() -> list.contentView.getVisibility() == View.VISIBLE);
        assertEquals(0, list.adapter.getCount());

        // "+" → popup → create
        list.findViewById(R.id.right_btn).performClick();
        // The "+" shows a popup whose content is a ListView; item 0 is the create entry.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent createIntent = next(list);
        // The create screen receives the user's balance, 2000.
        assertEquals(2000, createIntent.getIntExtra("idou_rest", 0));
        CreateClubActivity create = Robolectric.buildActivity(CreateClubActivity.class, createIntent).setup().get();
        ((EditText) create.findViewById(R.id.et_nick)).setText("Aces");
        ((EditText) create.findViewById(R.id.et_describle)).setText("Friday nights");
        // "Picture" offers its sources in a dialog, which its cancel closes
        create.findViewById(R.id.tv_avatar).performClick();
        android.app.Dialog sources = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sources.isShowing());
        sources.findViewById(R.id.bn_cancel_set_picture).performClick();
        assertFalse(sources.isShowing());
        // the avatar picker's crop result (request 12) brings the picture
        Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        // The crop result carries the picture as the bitmap in the "data" extra; the screen then
        // marks the avatar as changed.
        create.onActivityResult(12, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        assertTrue(create.avatarChanged);

        // area: China → Guangdong → Shenzhen
        create.findViewById(R.id.rl_club_area).performClick();
        // Each picker starts the next one: area, then provinces, then cities.
        Intent areaIntent = next(create);
        ChooseClubAreaActivity area = Robolectric.buildActivity(ChooseClubAreaActivity.class, areaIntent).setup().get();
        area.findViewById(R.id.tv_area_china).performClick();
        Intent provinceIntent = next(area);
        ChooseClubCityActivity provinces = Robolectric.buildActivity(ChooseClubCityActivity.class, provinceIntent).setup().get();
        tap(provinces, "Guangdong");
        Intent cityIntent = next(provinces);
        ChooseClubCityActivity cities = Robolectric.buildActivity(ChooseClubCityActivity.class, cityIntent).setup().get();
        tap(cities, "Shenzhen");
        // Tapping a city finishes the city screen, which hands its choice back as a result.
        assertTrue(cities.isFinishing());
        // Results go back innermost first, each screen's result intent becoming the input of the
        // one above, until the create screen shows "Shenzhen".
        shadowOf(provinces).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        shadowOf(area).receiveResult(provinceIntent, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
        shadowOf(create).receiveResult(areaIntent, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertEquals("Shenzhen", ((TextView) create.findViewById(R.id.tv_club_area)).getText().toString());

        create.findViewById(R.id.bn_complete_create).performClick();
        waitUntil(create::isFinishing);
        Intent detail = next(create);
        assertEquals(ClubDetailActivity.class.getName(), detail.getComponent().getClassName());
        ClubHandler.Club made = clubs.clubs.get(detail.getStringExtra("club_id"));
        assertEquals("9991102", made.areaId);
        assertEquals("Friday nights", made.desc);
        assertTrue(made.header.endsWith(".png"));
        assertTrue(picture(made.header).length > 0);
        // Creating cost 500: 2000 - 500 = 1500.
        assertEquals(1500, user.idou);

        // the "created" event reloads the open list
        waitUntil(() -> list.adapter.getCount() == 1);
        Club shown = (Club) list.adapter.getItem(0);
        assertEquals("Aces", shown.name);
        assertEquals("Shenzhen", shown.areaName);
        assertEquals(1, shown.type);
    }

    @Test
    public void searchFindsClubByKeyAndByArea() {
        StandInState.User owner = server.state.createUser("owner");
        ClubHandler.Club club = clubs.newClub(owner.userId, "Queens of Hangzhou", "", "9991301");

        SearchClubActivity search = Robolectric.buildActivity(SearchClubActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("queens");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(club.id, results(next(search)).id);

        // The area search starts at the province list; tapping a city opens the results directly,
        // flagged as an area search and not a key search.
        search.findViewById(R.id.tv_area_china).performClick();
        ChooseClubCityActivity provinces = Robolectric.buildActivity(ChooseClubCityActivity.class, next(search)).setup().get();
        tap(provinces, "Zhejiang");
        ChooseClubCityActivity cities = Robolectric.buildActivity(ChooseClubCityActivity.class, next(provinces)).setup().get();
        tap(cities, "Hangzhou");
        Intent byArea = next(cities);
        assertFalse(byArea.getBooleanExtra(SearchClubActivity.EXTRA_SEARCH_BY_KEY, true));
        assertEquals(club.id, results(byArea).id);
    }

    @Test
    public void joinSendsRequestWithRemark() {
        StandInState.User owner = server.state.createUser("owner");
        ClubHandler.Club club = clubs.newClub(owner.userId, "Open table", "", "101");
        // Built straight from extras: an area search on "101", the area the club was made with.
        SearchClubResultActivity result = Robolectric.buildActivity(SearchClubResultActivity.class,
                new Intent().putExtra(SearchClubActivity.EXTRA_VALUE, "101")
                        .putExtra(SearchClubActivity.EXTRA_SEARCH_BY_KEY, false)).setup().get();
        waitUntil(() -> result.clubAdapter.getCount() == 1);
        result.onItemClick(null, null, 0, 0);
        Intent joinIntent = next(result);
        assertEquals(AddClubDetailActivity.class.getName(), joinIntent.getComponent().getClassName());

        AddClubDetailActivity join = Robolectric.buildActivity(AddClubDetailActivity.class, joinIntent).setup().get();
        View add = join.findViewById(R.id.bn_add_club);
        // The join button stays hidden until the club's details load.
        waitUntil(() -> add.getVisibility() == View.VISIBLE);
        assertEquals("owner", ((TextView) join.findViewById(R.id.tv_club_creator)).getText().toString());
        add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_club_brief)).setText("hi, I play on Fridays");
        dialog.findViewById(R.id.btn_positive).performClick();
        waitUntil(join::isFinishing);
        assertEquals(join.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        assertEquals("hi, I play on Fridays", club.requests.get(user.userId));
    }

    @Test
    public void ownerRenamesClubFromDetail() {
        ClubHandler.Club club = clubs.newClub(user.userId, "Aces", "", "99912");
        ClubDetailActivity detail = detail(club.id);
        assertEquals("Aces", ((TextView) detail.findViewById(R.id.tv_club_name)).getText().toString());
        assertEquals("Beijing", ((TextView) detail.findViewById(R.id.tv_club_area)).getText().toString());

        detail.findViewById(R.id.layout_club_name).performClick();
        Intent editIntent = next(detail);
        ClubEditNameActivity edit = Robolectric.buildActivity(ClubEditNameActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_club_name)).setText("Kings");
        edit.findViewById(R.id.right_btn).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("Kings", club.name);
        // The detail screen takes the new name from the edit screen's result and shows it without
        // reloading.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Kings", ((TextView) detail.findViewById(R.id.tv_club_name)).getText().toString());
    }

    @Test
    public void memberLeavesAndClubLeavesTheList() {
        StandInState.User owner = server.state.createUser("owner");
        ClubHandler.Club club = clubs.newClub(owner.userId, "Night owls", "", "201");
        clubs.addMember(club.id, user.userId, 2);
        ClubListActivity list = Robolectric.buildActivity(ClubListActivity.class).setup().get();
        waitUntil(() -> list.adapter.getCount() == 1);

        ClubDetailActivity detail = detail(club.id);
        detail.findViewById(R.id.bn_quit_club).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitUntil(detail::isFinishing);
        assertFalse(club.members.containsKey(user.userId));
        // After leaving, the list that was already open is empty and shows its empty view without
        // the test rebuilding it.
        assertEquals(0, list.adapter.getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty_view).getVisibility());
    }

    @Test
    public void emptyNameIsRefusedBeforeAnyRequest() {
        CreateClubActivity create = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_nick)).setText("   ");
        create.findViewById(R.id.bn_complete_create).performClick();
        assertEquals(create.getString(R.string.tips_club_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        for (ClubHandler.Club c : clubs.clubs.values()) {
            assertTrue(c.creatorId != user.userId);
        }
    }

    /** With the file-address policy Android 7+ sets for the app, the camera and then the crop get content addresses of the capture file. */
    @Test
    public void cameraAndCropGetContentAddresses() throws Exception {
        StrictMode.enableDeathOnFileUriExposure();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            CreateClubActivity create = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
            ComponentName cropper = new ComponentName("crop.app", "crop.app.Crop");
            IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(create.getPackageManager()).addActivityIfNotPresent(cropper);
            shadowOf(create.getPackageManager()).addIntentFilterForActivity(cropper, filter);
            create.findViewById(R.id.tv_avatar).performClick();
            // Source 11 is the camera; its intent's EXTRA_OUTPUT must be a content address.
            create.selectAvatarSource(11);
            assertEquals("content", ((Uri) next(create).getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
            // A camera result with code 11 leads to the crop intent, whose data must also be a
            // content address.
            create.onActivityResult(11, Activity.RESULT_OK, null);
            assertEquals("content", next(create).getData().getScheme());
        } finally {
            // Turned off in finally so later tests run without the check.
            StrictMode.disableDeathOnFileUriExposure();
        }
    }

    // ------------------------------------------------------------------ helpers

    /** A picture the stand-in keeps, as the app's image loader fetches it. */
    private static byte[] picture(String name) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL(server.getBaseUrl() + "dzfile/img/" + name).openConnection();
        try {
            assertEquals(200, c.getResponseCode());
            return c.getInputStream().readAllBytes();
        } finally {
            c.disconnect();
        }
    }

    private static ClubDetailActivity detail(String clubId) {
        ClubDetailActivity detail = Robolectric.buildActivity(ClubDetailActivity.class,
                new Intent().putExtra("club_id", clubId)).setup().get();
        View loading = detail.findViewById(R.id.rl_loading_layout);
        waitUntil(() -> loading.getVisibility() == View.GONE);
        return detail;
    }

    /** The single club a search result screen shows. */
    private static Club results(Intent intent) {
        assertEquals(SearchClubResultActivity.class.getName(), intent.getComponent().getClassName());
        SearchClubResultActivity result = Robolectric.buildActivity(SearchClubResultActivity.class, intent).setup().get();
        // Waits for either a result row or the empty view, so an empty search fails at the count
        // check instead of timing out.
        waitUntil(() -> result.clubAdapter.getCount() > 0 || result.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(1, result.clubAdapter.getCount());
        // a found club's row carries no "my clubs" header
        View row = result.clubAdapter.getView(0, null, new android.widget.FrameLayout(result));
        // A found club's row keeps its category title hidden.
        assertEquals(View.GONE, row.findViewById(R.id.tv_category_title).getVisibility());
        return (Club) result.clubAdapter.getItem(0);
    }

    /** Taps the area row with the given name. */
    private static void tap(ChooseClubCityActivity activity, String name) {
        ListView listView = (ListView) activity.findViewById(R.id.list_area);
        ListAdapter adapter = listView.getAdapter();
        // Scans the adapter's items by AreaItem name and clicks the first match, with its index as
        // both position and id; with no match the test fails with the name.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((AreaItem) adapter.getItem(i)).name)) {
                listView.performItemClick(null, i, i);
                return;
            }
        }
        fail("no area " + name);
    }

    private static Intent next(Activity from) {
        // Takes the next queued started intent; null fails the test when the last action started
        // nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.bd.mobogame.im.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;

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

import app.club.ClubManager;
import app.enums.ConnectionState;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.network.ApiUrls;
import org.json.JSONObject;
import app.friend.FriendDatabase;
import app.friend.FriendManager;
import app.friend.GroupDatabase;
import app.friend.GroupManager;
import app.model3.GroupInfo;
import app.resources.ImChatManager;
import app.resources.ImPushMessageHandler;
import app.model3.UserInfo;
import app.util2.ServerConfig;
import im.prefs.ImPreferences;
import standin.StandInServer;
import standin.StandInState;

/**
 * The contacts screens against the stand-in server, the lists opened from the main screen's chat tab: Alice
 * searches Bob and sends him a request, Bob accepts it in his request list, and each then finds the other in
 * the friends list; the phone book's players can be asked; a contact's detail screen shows the profile and
 * sends a request; a group Alice creates with Bob shows in her group list; an empty search asks for a keyword; a new
 * user accepts a request that comes while her request list is open and creates a group with its sender at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private static StandInServer server;

    private Context context;
    private StandInState.User alice;
    private StandInState.User bob;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startLocalServer();
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Robolectric makes a new application per test while statics stay: like a new process, the
        // contact managers and databases start again on this application.
        for (Class<?> c : new Class<?>[]{FriendManager.class, GroupManager.class, FriendDatabase.class,
                GroupDatabase.class, ClubManager.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        FriendManager.getInstance(context);
        GroupManager.getInstance(context);
        ServerConfig.switchEnv(context, ServerConfig.ENV_LOCAL, true);
        // names of their own: the server's users stay from test to test
        alice = server.state.createUser("Alice");
        bob = server.state.createUser("Bob" + alice.userId);
        waitUntil(() -> ImChatManager.getInstance().getUserStatus() != null);
    }

    @After
    public void tearDown() {
        AppHelper.setLastStatus(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchAddAcceptAndBothSeeTheFriend() {
        logIn(alice);
        IMSearchContactsActivity search = Robolectric.buildActivity(IMSearchContactsActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText(bob.nick.toLowerCase());
        search.findViewById(R.id.btn_search).performClick();
        final ListView results = (ListView) search.findViewById(R.id.listview_contacts);
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        row(results, 0).findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("Alice here");
        dialog.findViewById(R.id.btn_send).performClick();
        final UserInfo found = (UserInfo) results.getAdapter().getItem(0);
        waitUntil(() -> found.status == 3);

        logIn(bob);
        IMRequestContactsActivity requests = Robolectric.buildActivity(IMRequestContactsActivity.class).setup().get();
        final ListView requestList = (ListView) requests.findViewById(R.id.listview_contacts_request);
        waitUntil(() -> requestList.getAdapter().getCount() == 1);
        final UserInfo request = (UserInfo) requestList.getAdapter().getItem(0);
        assertEquals("Alice here", request.remark);
        row(requestList, 0).findViewById(R.id.btn_accept).performClick();
        waitUntil(() -> request.status == 1);
        assertFriendListed(alice.nick, new Intent(context, IMFriendsContactsActivity.class));

        logIn(alice);
        assertFriendListed(bob.nick, fromChatTab(R.id.btn_contacts));
    }

    @Test
    public void createdGroupShowsInGroupList() {
        becomeFriends(alice, bob);
        logIn(alice);
        // the create screen adds the user's own entry, which the login's profile fetch caches
        waitUntil(() -> FriendManager.getInstance(context).getFriend(String.valueOf(alice.userId)) != null);
        final IMCreateGroupActivity create = Robolectric.buildActivity(IMCreateGroupActivity.class).setup().get();
        final ListView list = create.contactsList;
        waitUntil(() -> {
            // Bob may stand twice: the pushed friend_result and the list fetch both store him (tb_friends has no unique uid).
            return list.getAdapter() != null && list.getAdapter().getCount() >= 1;
        });
        list.performItemClick(row(list, 0), 0, 0);
        create.rightButton.performClick();
        waitUntil(() -> create.isFinishing());

        IMGroupContactsActivity groups = Robolectric.buildActivity(IMGroupContactsActivity.class,
                fromChatTab(R.id.btn_group)).setup().get();
        final ListView groupList = (ListView) groups.findViewById(R.id.listview_group);
        waitUntil(() -> groupList.getAdapter().getCount() == 1);
        GroupInfo group = (GroupInfo) groupList.getAdapter().getItem(0);
        assertEquals(String.valueOf(alice.userId), group.owner);
        assertTrue(group.name, group.name.contains("Bob"));
        // its members, as the chat settings' "all members" shows them: the owner first
        IMGroupAllMemberActivity members = Robolectric.buildActivity(IMGroupAllMemberActivity.class,
                new Intent(context, IMGroupAllMemberActivity.class).putExtra("ext_group_Id", group.gid)).setup().get();
        assertEquals(2, members.memberAdapter.getCount());
        assertEquals(String.valueOf(alice.userId), members.memberAdapter.getItem(0).uid);
    }

    @Test
    public void phoneContactsShowWhoPlays() {
        StandInState.User carol = server.state.user(server.state.createAccount("86", "139" + alice.userId, "pw", "Carol").userId);
        PhoneBook.entries = new String[][]{{"Carol", "139 " + alice.userId}, {"Dave", "137" + alice.userId}};
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        logIn(alice);
        IMPhoneContactsActivity phone = Robolectric.buildActivity(IMPhoneContactsActivity.class).setup().get();
        final ListView list = phone.contactsList;
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Carol plays here (add), Dave does not (invite by SMS)
        int carolAt = "Carol".equals(((UserInfo) list.getAdapter().getItem(0)).displayName) ? 0 : 1;
        final UserInfo carolRow = (UserInfo) list.getAdapter().getItem(carolAt);
        assertEquals("Carol", carolRow.displayName);
        assertEquals(0, carolRow.status);
        assertEquals(2, ((UserInfo) list.getAdapter().getItem(1 - carolAt)).status);
        row(list, carolAt).findViewById(R.id.btn_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        waitUntil(() -> carolRow.status == 3);
        logIn(carol);
        IMRequestContactsActivity requests = Robolectric.buildActivity(IMRequestContactsActivity.class).setup().get();
        final ListView requestList = (ListView) requests.findViewById(R.id.listview_contacts_request);
        waitUntil(() -> requestList.getAdapter().getCount() == 1);
    }

    /** The device's phone book: the entries' names and numbers. */
    public static class PhoneBook extends ContentProvider {
        static String[][] entries = new String[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                int id = Integer.parseInt(selection.replaceAll("[^0-9]", ""));
                phones.addRow(new Object[]{entries[id][1]});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
            for (int i = 0; i < entries.length; i++) {
                contacts.addRow(new Object[]{String.valueOf(i), entries[i][0], 1});
            }
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactDetailShowsProfileAndSendsARequest() {
        logIn(alice);
        Intent open = new Intent(context, IMContactsDetailActivity.class)
                .putExtra("ext_contacts_uid", String.valueOf(bob.userId));
        IMContactsDetailActivity detail = Robolectric.buildActivity(IMContactsDetailActivity.class, open).setup().get();
        final TextView nick = (TextView) detail.findViewById(R.id.tv_nick_name);
        waitUntil(() -> bob.nick.equals(nick.getText().toString()));
        final TextView add = (TextView) detail.findViewById(R.id.btn_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        final String requested = detail.getString(R.string.im_requested);
        waitUntil(() -> requested.equals(add.getText().toString()));
    }

    @Test
    public void emptySearchAsksForAKeyword() {
        logIn(alice);
        IMSearchContactsActivity search = Robolectric.buildActivity(IMSearchContactsActivity.class).setup().get();
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(search.getString(R.string.toast_search_input), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newUserAcceptsBobsLiveRequestAndCreatesAGroupWithHim() throws Exception {
        final int[] listed = {0};
        FriendManager.getInstance(context).addChangeListener(() -> listed[0]++);
        logIn(alice);
        waitUntil(() -> ImChatManager.getInstance().getUserStatus() == ConnectionState.ONLINE
                && alice.nick.equals(ImPreferences.getUserName(context)));
        // new, she looks at her friends: the server's list (the login's, then the screen's) holds none but her
        Robolectric.buildActivity(IMFriendsContactsActivity.class, fromChatTab(R.id.btn_contacts)).setup();
        waitUntil(() -> listed[0] == 2);
        final IMRequestContactsActivity requests = Robolectric.buildActivity(IMRequestContactsActivity.class).setup().get();
        waitUntil(() -> requests.findViewById(R.id.rl_empty_layout).getVisibility() == View.VISIBLE);
        // Bob's app asks: the server tells Alice's app by the friend_request command
        JSONObject ask = new JSONObject().put("uid", String.valueOf(bob.userId))
                .put("fuid", String.valueOf(alice.userId)).put("phone", "").put("remark", "Bob here");
        RequestParams params = new RequestParams();
        params.setUrl(ApiUrls.friendAddUrl());
        params.setJsonBody(ask);
        params.setListener(new ResponseListener() {
            public void onSuccess(int requestCode, JSONObject json) {
            }
            public void onFailure(int requestCode, Exception e) {
            }
        });
        DataFetcher.getInstance(context).post(params);
        waitUntil(() -> requests.adapter.getCount() == 1);
        assertEquals(bob.nick, ((UserInfo) requests.adapter.getItem(0)).nick);
        final UserInfo request = (UserInfo) requests.adapter.getItem(0);
        row((ListView) requests.findViewById(R.id.listview_contacts_request), 0).findViewById(R.id.btn_accept).performClick();
        waitUntil(() -> request.status == 1);

        // she makes a group with him at the first try
        final IMCreateGroupActivity create = Robolectric.buildActivity(IMCreateGroupActivity.class).setup().get();
        waitUntil(() -> create.contactsList.getAdapter() != null && create.contactsList.getAdapter().getCount() >= 1);
        create.contactsList.performItemClick(row(create.contactsList, 0), 0, 0);
        create.rightButton.performClick();
        waitUntil(create::isFinishing);
    }

    /** The user logs in: AppHelper hands the id to the chat manager, which switches the friend data. */
    private void logIn(final StandInState.User user) {
        AppHelper.setLastStatus(user.userId);
        final String uid = String.valueOf(user.userId);
        waitUntil(() -> uid.equals(ImPreferences.getUserId(context)));
    }

    /** A asks B through the add screen's sender, B accepts through the request screen's. */
    private void becomeFriends(StandInState.User a, final StandInState.User b) {
        logIn(a);
        IMSearchContactsActivity search = Robolectric.buildActivity(IMSearchContactsActivity.class).setup().get();
        UserInfo target = new UserInfo();
        target.uid = String.valueOf(b.userId);
        search.contactsHelper.sendAddRequest(0, target);
        logIn(b);
        final IMRequestContactsActivity requests = Robolectric.buildActivity(IMRequestContactsActivity.class).setup().get();
        waitUntil(() -> requests.adapter.getCount() == 1);
        final UserInfo request = (UserInfo) requests.adapter.getItem(0);
        ListView list = (ListView) requests.findViewById(R.id.listview_contacts_request);
        row(list, 0).findViewById(R.id.btn_accept).performClick();
        waitUntil(() -> request.status == 1);
    }

    /** The screen that a button of the main screen's chat tab opens. */
    private Intent fromChatTab(int button) {
        Intent chatTab = new Intent(context, MainActivity.class).putExtra(ImPushMessageHandler.IM_TYPE, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, chatTab).setup().get();
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertFriendListed(final String nick, Intent open) {
        IMFriendsContactsActivity friends = Robolectric.buildActivity(IMFriendsContactsActivity.class, open).setup().get();
        final ListView list = friends.contactsList;
        // The friend is the only one listed, under its letter from the server's list. The accept's push may come
        // while the screen is open: the screen then adds the friend again, under "#", as its push listener does.
        waitUntil(() -> {
            boolean lettered = false;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                UserInfo friend = (UserInfo) list.getAdapter().getItem(i);
                assertEquals(nick, friend.nick);
                lettered |= nick.substring(0, 1).equals(friend.sortLetter);
            }
            return lettered;
        });
    }

    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position, row);
        return row;
    }
}

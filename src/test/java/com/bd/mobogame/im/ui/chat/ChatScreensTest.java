/*
 * Exercises the chat screens against a StandInServer shared by the class: inbox, conversation,
 * settings and group-name activities. setUp logs Alice in through AppHelper and brings Bob online
 * on a second client. It also writes Alice's id into this test's preferences. Each test builds
 * real activities with Robolectric, triggers clicks or item callbacks, and uses waitUntil to poll
 * adapters, GroupManager, FriendManager and the server. post() and createGroup() call the server's
 * API through DataFetcher. This is the same sealed path the app uses, which lets a test make the
 * server push commands and tips to Alice.
 */
package com.bd.mobogame.im.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.chatClientOnline;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.imc.IMPlusSDK;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import app.client.ImpClient;
import app.enums.ConnectionState;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.model.Conversation;
import app.model.WritableRichMessage;
import app.model3.UserInfo;
import app.resources.ImChatManager;
import app.util2.ServerConfig;
import im.prefs.ImPreferences;
import standin.StandInServer;
import standin.StandInState;
import types.AddresseeType;

/**
 * The chat screens against the stand-in server: user A is the program (logged in through AppHelper), user B a
 * second chat client. B's text shows in A's inbox on the main screen's chat tab; its row opens the
 * conversation, whose input bar sends the answer that B gets. A hears of B's new group and reads its first
 * message, is told of B's new name for it and leaves it from the chat settings, and the group name screen refuses
 * a blank name but saves a real one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    private static StandInServer server;

    private Context context;
    private StandInState.User alice;
    private StandInState.User bob;
    private ImpClient bobClient;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startLocalServer();
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The local environment is chosen before login, so both clients and the API calls reach
        // this class's server.
        ServerConfig.switchEnv(context, ServerConfig.ENV_LOCAL, true);
        // New users every test keep friends, groups and inbox rows from leaking between tests.
        alice = server.state.createUser("Alice");
        bob = server.state.createUser("Bob");
        final ImChatManager im = ImChatManager.getInstance();
        waitUntil(() -> im.getUserStatus() != null);
        AppHelper.setLastStatus(alice.userId);
        // The wait requires both ONLINE and the SDK's saved user id equal to Alice's, which ties
        // it to her session.
        waitUntil(() -> im.getUserStatus() == ConnectionState.ONLINE
                && String.valueOf(alice.userId).equals(IMPlusSDK.getImpClient().getSavedUserId()));
        // Bob's client is online before any test sends as him.
        bobClient = chatClientOnline(bob);
        // ImChatManager is a process singleton that keeps the first test's Application, and saves the user id in
        // that one's preferences; the screens of this test read this test's Application
        ImPreferences.setUserId(context, String.valueOf(alice.userId));
    }

    @After
    public void tearDown() {
        // Both sides log out and the main looper is drained, so callbacks from this test do not
        // run during the next one.
        bobClient.logout();
        ImChatManager.getInstance().logout();
        AppHelper.setLastStatus(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textShowsInInboxAndConversationAndTheAnswerReachesTheSender() {
        final String bobId = String.valueOf(bob.userId);
        // B's friend_result command makes him a friend A may write to
        bobSends("[cmd:friend_result:" + bobId + ":" + Base64.getEncoder().encodeToString("Bob".getBytes()) + ":b.png:1");
        // The conversation screen is opened only after FriendManager holds Bob with status 1.
        waitUntil(() -> {
            UserInfo f = FriendManager.getInstance(context).getFriend(bobId);
            return f != null && f.status == 1;
        });
        // The "im" extra is set to true; inbox() then finds ChatInboxFragment among the main
        // screen's fragments.
        Intent intent = new Intent(context, MainActivity.class).putExtra("im", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final ChatInboxFragment inbox = inbox(main);

        bobSends("hello Alice");
        // row() is called again inside the check because the row's position can change as the
        // adapter refills.
        waitUntil(() -> row(inbox, bobId) >= 0
                && "hello Alice".equals(inbox.adapter.getItem(row(inbox, bobId)).getContent().toString()));
        int position = row(inbox, bobId);
        assertTrue(inbox.adapter.getItem(position).unreadCount > 0);

        // The click handler is called directly with null parent and view and the row's position;
        // the activity it starts is read back from the shadow.
        inbox.onItemClick(null, null, position, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), open.getComponent().getClassName());
        // The conversation activity is built from the recorded intent, as a real start would do.
        final IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, open).setup().get();
        waitUntil(() -> last(chat) != null && "hello Alice".equals(last(chat).getRawText()));
        // The count before sending; the wait below expects exactly one more item afterwards.
        final int shown = chat.chatFragment.adapter.getCount();

        EditText input = (EditText) chat.findViewById(R.id.chat_input_txt_msg);
        input.setText("hi Bob");
        // The cursor goes to the end, so the emoji's tag is inserted after "hi Bob".
        input.setSelection(input.length());
        // the emoji panel's first image adds its tag, shown as the image
        chat.findViewById(R.id.chat_input_btn_emoji).performClick();
        // The emoji grid exists only after the emoji button has been clicked, so it is polled for.
        waitUntil(() -> chat.findViewById(R.id.im_emoji_page_grid_view) != null);
        android.widget.GridView grid = (android.widget.GridView) chat.findViewById(R.id.im_emoji_page_grid_view);
        // getView(0, null, grid) builds the first cell, and clicking its content view inserts that
        // emoji.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.im_emoji_item_content).performClick();
        assertEquals("hi Bob[wx]", input.getText().toString());
        // The tag must appear as exactly one ImageSpan over the input text.
        assertEquals(1, input.getText().getSpans(0, input.length(), android.text.style.ImageSpan.class).length);
        chat.findViewById(R.id.chat_input_btn_send).performClick();
        // Both conditions must hold together: the local list grew by one and Bob's inbox shows the
        // full text including the tag.
        waitUntil(() -> {
            Conversation c = entry(bobClient, alice.userId);
            return chat.chatFragment.adapter.getCount() == shown + 1 && c != null
                    && "hi Bob[wx]".equals(c.getLastMessage().getCompatibleText());
        });
        assertEquals("hi Bob[wx]", last(chat).getRawText());
        assertEquals(0, last(chat).state);
        chat.finish();

        // a long press on the row, confirmed, deletes the conversation from the inbox
        inbox.onItemLongClick(null, null, row(inbox, bobId), 0);
        // The long press opens a confirmation dialog, and its positive button performs the delete.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitUntil(() -> row(inbox, bobId) < 0);
    }

    @Test
    public void friendRequestCountFromTheServerShowsInTheInboxAndMarksTheChatTab() throws Exception {
        final String bobId = String.valueOf(bob.userId);
        Intent intent = new Intent(context, MainActivity.class).putExtra("im", true);
        // The main screen is built before the request, so the inbox row and tab mark have to
        // update while it is showing.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final ChatInboxFragment inbox = inbox(main);
        // B asks A to be friends; the server tells A's chat with the friend_request command
        post(app.network.ApiUrls.friendAddUrl(), new org.json.JSONObject().put("uid", bobId)
                .put("fuid", String.valueOf(alice.userId)).put("phone", "").put("remark", "hi"));
        // Colon-separated fields: Bob's id, his nickname in Base64 and an image name, with no
        // trailing status field.
        bobSends("[cmd:friend_request:" + bobId + ":" + Base64.getEncoder().encodeToString("Bob".getBytes()) + ":b.png");
        // Passes only when a friend-request row with unread count 1 exists and the chat tab's mark
        // is visible at the same time.
        waitUntil(() -> {
            for (int i = 0; i < inbox.adapter.getCount(); i++) {
                ChatInboxFragment.InboxItem item = inbox.adapter.getItem(i);
                if (item.type == ChatInboxFragment.InboxItem.TYPE_FRIEND_REQUEST && item.unreadCount == 1) {
                    return main.findViewById(R.id.tab_chat_unread).getVisibility() == android.view.View.VISIBLE;
                }
            }
            return false;
        });
    }

    @Test
    public void usersRoomAndSystemMessageShowAsRowsAndOpenTheirScreens() {
        // The room is created for Alice before the main screen is built, so it appears in the
        // inbox as a game row.
        StandInState.Room room = server.state.createRoom(alice.userId, 0);
        // The message has a title, body and link; the body "Season starts" becomes the system
        // row's content.
        standin.SystemMessageHandler.of(server).post(alice.userId, "News", "Season starts", "http://localhost/news");
        // This static host is pointed at the local server so the inbox's HttpRequestTask calls
        // reach it.
        app.http2.HttpRequestTask.baseHost = server.getBaseUrl();
        Intent intent = new Intent(context, MainActivity.class).putExtra("im", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final ChatInboxFragment inbox = inbox(main);
        // Both rows are awaited, because they can arrive in either order.
        waitUntil(() -> typeRow(inbox, ChatInboxFragment.InboxItem.TYPE_GAME) >= 0
                && typeRow(inbox, ChatInboxFragment.InboxItem.TYPE_SYSTEM) >= 0);
        int system = typeRow(inbox, ChatInboxFragment.InboxItem.TYPE_SYSTEM);
        assertEquals("Season starts", inbox.adapter.getItem(system).getContent().toString());
        // Clicking the system row must start WebViewActivity.
        inbox.onItemClick(null, null, system, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(com.evsavel.starpoker.commonview.WebViewActivity.class.getName(), page.getComponent().getClassName());

        int game = typeRow(inbox, ChatInboxFragment.InboxItem.TYPE_GAME);
        // The game row's key is the room id, and the same id travels on as the roomID extra.
        assertEquals(room.roomId, inbox.adapter.getItem(game).key);
        inbox.onItemClick(null, null, game, 0);
        final Intent[] table = new Intent[1];
        final org.robolectric.shadows.ShadowActivity shadow = shadowOf(main);
        // Polled, because getNextStartedActivity returns null until the game row's click has
        // started something.
        waitUntil(() -> {
            table[0] = shadow.getNextStartedActivity();
            return table[0] != null;
        });
        assertEquals(com.evsavel.starpoker.ui.pokertable.GameActivity.class.getName(), table[0].getComponent().getClassName());
        assertEquals(room.roomId, table[0].getStringExtra("roomID"));
    }

    /**
     * Returns the first row of the given type, or -1 when the adapter has none.
     */
    private static int typeRow(ChatInboxFragment inbox, int type) {
        for (int i = 0; i < inbox.adapter.getCount(); i++) {
            if (inbox.adapter.getItem(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void leavingAGroupFromItsSettingsRemovesIt() throws Exception {
        // A's inbox is open when B makes a group with A: A's app hears of it and shows B's first message
        Intent intent = new Intent(context, MainActivity.class).putExtra("im", true);
        // The inbox is built before the group exists, so Alice's app has to learn of the new group
        // while the screen is open.
        final ChatInboxFragment inbox = inbox(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        // Bob owns the group and Alice is its only added member.
        final String gid = createGroup(bob, alice);
        final GroupManager groups = GroupManager.getInstance(context);
        waitUntil(() -> groups.findGroup(gid) != null);
        bobSends(AddresseeType.GROUP, gid, "hello all");
        waitUntil(() -> row(inbox, gid) >= 0
                && inbox.adapter.getItem(row(inbox, gid)).getContent().toString().contains("hello all"));
        // Groups and members are fetched again, and the settings screen is opened only after both
        // are cached.
        groups.fetchGroups(null);
        groups.fetchGroupMembers(gid, 0, null);
        waitUntil(() -> groups.findGroup(gid) != null && groups.getGroupMembers(gid) != null);
        // the owner renames it: the server's change_gname tip tells A
        post(app.network.ApiUrls.groupSettingUrl(), new org.json.JSONObject().put("uid", String.valueOf(bob.userId))
                .put("gid", gid).put("name", "Late game"));
        // Bob's rename through the group API must reach Alice's GroupManager without a fetch on
        // her side.
        waitUntil(() -> "Late game".equals(groups.findGroup(gid).name));
        Intent open = new Intent(context, IMChatSettingActivity.class)
                .putExtra(IMChatSettingActivity.KEY_IS_GROUP, true)
                .putExtra(IMChatSettingActivity.KEY_ADDRESSEE_ID, gid);
        // The settings screen opens with the group flag and the group id as addressee.
        final IMChatSettingActivity settings = Robolectric.buildActivity(IMChatSettingActivity.class, open).setup().get();
        TextView button = (TextView) settings.findViewById(R.id.btn_dismiss_group);
        // For Alice, a member of a group Bob owns, the button is expected to read im_exit_group.
        assertEquals(context.getString(R.string.im_exit_group), button.getText().toString());

        button.performClick();
        // Leaving is asynchronous; the screen finishes with RESULT_GROUP_EXITED once it completes.
        waitUntil(() -> settings.isFinishing());
        assertEquals(IMChatSettingActivity.RESULT_GROUP_EXITED, shadowOf(settings).getResultCode());
        // the server no longer lists it for A
        final java.util.List<app.model3.GroupInfo> listed = new java.util.ArrayList<app.model3.GroupInfo>();
        final boolean[] answered = {false};
        // A null list counts as empty, and answered is set either way so the wait ends on any
        // reply.
        groups.fetchGroups(new app.util.ValueCallback<java.util.List<app.model3.GroupInfo>>() {
            public void accept(java.util.List<app.model3.GroupInfo> list) {
                if (list != null) {
                    listed.addAll(list);
                }
                answered[0] = true;
            }
        });
        waitUntil(() -> answered[0]);
        for (app.model3.GroupInfo g : listed) {
            assertFalse(gid.equals(g.gid));
        }
        // The group must also be gone from GroupManager's local lookup, not only from the server's
        // list.
        assertNull(groups.findGroup(gid));
    }

    @Test
    public void groupNameScreenRefusesABlankNameAndSavesARealOne() throws Exception {
        // Alice owns this group here, so the name screen acts for the owner.
        final String gid = createGroup(alice, bob);
        final GroupManager groups = GroupManager.getInstance(context);
        groups.fetchGroups(null);
        waitUntil(() -> groups.findGroup(gid) != null);
        Intent open = new Intent(context, IMChatEditFieldActivity.class).putExtra("gid", gid);
        ActivityController<IMChatEditFieldActivity> c = Robolectric.buildActivity(IMChatEditFieldActivity.class, open);
        final IMChatEditFieldActivity edit = c.setup().get();
        EditText name = (EditText) edit.findViewById(R.id.edit_text);

        // A whitespace-only name counts as blank: a toast is shown and the screen stays open.
        name.setText("   ");
        edit.findViewById(R.id.right_btn).performClick();
        assertEquals(context.getString(R.string.im_invalid_group_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        name.setText("Poker night");
        edit.findViewById(R.id.right_btn).performClick();
        waitUntil(() -> edit.isFinishing());
        // The activity's result code is checked on a successful save, and the local group takes
        // the new name at once.
        assertEquals(1000, shadowOf(edit).getResultCode());
        assertEquals("Poker night", groups.findGroup(gid).name);
        // and so does the server
        groups.clearCache();
        groups.fetchGroups(null);
        waitUntil(() -> groups.findGroup(gid) != null && "Poker night".equals(groups.findGroup(gid).name));
    }

    @Test
    public void gameTipFromAWaitingRoomShowsAsACardThatEntersTheRoom() throws Exception {
        final String gid = createGroup(alice, bob);
        final GroupManager groups = GroupManager.getInstance(context);
        groups.fetchGroups(null);
        waitUntil(() -> groups.findGroup(gid) != null);
        // The extras name the group as the addressee, give a display name and mark the chat as a
        // group chat.
        Intent open = new Intent(context, IMChatActivity.class).putExtra("addressee_id", gid)
                .putExtra("addressee_name", "Table").putExtra("is_group_chat", true);
        final IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, open).setup().get();
        waitUntil(() -> {
            // the group's first history page (the tip of its making) has come back: the conversation is open
            return chat.chatFragment.chatSession != null && last(chat) != null;
        });
        // what the SNG waiting room posts once its table is made
        IMChatActivity.dispatchChatAction(gid, "{\"room_id\":4321,\"room_name\":\"Friday SNG\",\"type\":1,"
                + "\"chip\":1000,\"player_count\":6}", 1);
        waitUntil(() -> last(chat) != null && last(chat).state == 7);
        android.widget.ListView list = chat.chatFragment.listView;
        // Builds the view for the last adapter item, the card, so its group name text and click
        // handler can be checked.
        android.view.View card = chat.chatFragment.adapter.getView(chat.chatFragment.adapter.getCount() - 1, null, list);
        assertEquals("Friday SNG", ((TextView) card.findViewById(R.id.txt_group_name)).getText().toString());
        RoomCatcher catcher = new RoomCatcher();
        // The catcher is registered only around the click, so the assertions depend on the event
        // being delivered during performClick.
        org.greenrobot.eventbus.EventBus.getDefault().register(catcher);
        card.performClick();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(catcher);
        // The room id arrives as the TaggedValue's label in string form.
        assertEquals("4321", catcher.room.label);
        assertEquals(3, catcher.room.value);
        chat.finish();
    }

    /** Takes the room a chat card asks to enter (the main screen enters it). */
    public static class RoomCatcher {
        /**
         * Set by onRoom to the last TaggedValue posted while the catcher is registered.
         */
        app.model2.TaggedValue room;

        @org.greenrobot.eventbus.Subscribe
        public void onRoom(app.model2.TaggedValue value) {
            room = value;
        }
    }

    /** The owner makes a group with the member through the group API (sealed, as the app posts); its id. */
    private String createGroup(StandInState.User owner, StandInState.User member) throws Exception {
        // The owner and one member go up in a members array; the group id is read from the reply's
        // data object.
        org.json.JSONObject reply = post(app.network.ApiUrls.groupCreateUrl(), new org.json.JSONObject()
                .put("owner", String.valueOf(owner.userId)).put("name", "Table")
                .put("members", new org.json.JSONArray().put(String.valueOf(member.userId))));
        return reply.optJSONObject("data").optString("gid");
    }

    /** A sealed POST as the app's DataFetcher makes it; the opened reply. */
    private org.json.JSONObject post(String url, org.json.JSONObject body) {
        final org.json.JSONObject[] reply = new org.json.JSONObject[1];
        app.network.RequestParams p = new app.network.RequestParams();
        p.setUrl(url);
        p.setJsonBody(body);
        p.setListener(new app.network.ResponseListener() {
            public void onSuccess(int code, org.json.JSONObject json) {
                reply[0] = json;
            }

            public void onFailure(int code, Exception e) {
                throw new AssertionError(e);
            }
        });
        app.network.DataFetcher.getInstance(context).post(p);
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * The adapter's last item, or null while the conversation is still empty.
     */
    private static ConversationItem last(IMChatActivity chat) {
        int n = chat.chatFragment.adapter.getCount();
        return n == 0 ? null : chat.chatFragment.adapter.getItem(n - 1);
    }

    /**
     * Scans the main screen's fragments and fails the test if no ChatInboxFragment is attached.
     */
    private static ChatInboxFragment inbox(MainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ChatInboxFragment) {
                return (ChatInboxFragment) f;
            }
        }
        throw new AssertionError("no inbox on the chat tab");
    }

    /**
     * Position of the row whose addresseeId matches, or -1 when there is none.
     */
    private static int row(ChatInboxFragment inbox, String addresseeId) {
        for (int i = 0; i < inbox.adapter.getCount(); i++) {
            if (addresseeId.equals(inbox.adapter.getItem(i).addresseeId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Bob's inbox row for the given peer, or null when he has none for it.
     */
    private static Conversation entry(ImpClient client, int peer) {
        for (Conversation c : client.getInbox().getEntries()) {
            if (c.getAddresseeID().equals(String.valueOf(peer))) {
                return c;
            }
        }
        return null;
    }

    private void bobSends(String text) {
        bobSends(AddresseeType.USER, String.valueOf(alice.userId), text);
    }

    /**
     * Sends as Bob to a user or group by id, filling both the compatible text and a text part.
     */
    private void bobSends(AddresseeType type, String to, String text) {
        WritableRichMessage m = bobClient.getMessageBuilder().newMessage();
        m.setAddresserName("Bob");
        m.setCompatibleText(text);
        m.addText(bobClient.getMessageBuilder().newText(text));
        bobClient.getConversation(type, to).sendMessage(m);
    }
}

package com.bd.mobogame.im.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import api.ApiConfig;
import app.client.ImpClient;
import app.enums.ConnectionState;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.model.Conversation;
import app.model.WritableRichMessage;
import app.model3.UserInfo;
import app.resources.ImChatManager;
import app.token.TokenRequest;
import app.util2.ServerConfig;
import standin.StandInServer;
import standin.StandInState;
import types.AddresseeType;

/**
 * The chat screens against the stand-in server: user A is the program (logged in through AppHelper), user B a
 * second chat client. B's text shows in A's inbox on the main screen's chat tab; its row opens the
 * conversation, whose input bar sends the answer that B gets. A leaves B's group from the chat settings, and
 * the group name screen refuses a blank name but saves a real one.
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
        server = StandInServer.startOnFreePorts();
        System.setProperty(ServerConfig.PROP_ENV, ServerConfig.ENV_LOCAL);
        System.setProperty(ServerConfig.PROP_HTTP_PORT, String.valueOf(server.getHttpPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(ServerConfig.PROP_ENV);
        System.clearProperty(ServerConfig.PROP_HTTP_PORT);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ServerConfig.switchEnv(context, ServerConfig.ENV_LOCAL, true);
        alice = server.state.createUser("Alice");
        bob = server.state.createUser("Bob");
        final ImChatManager im = ImChatManager.getInstance();
        waitFor("chat manager started", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return im.getUserStatus() != null;
            }
        });
        AppHelper.setLastStatus(alice.userId);
        waitFor("Alice online", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return im.getUserStatus() == ConnectionState.ONLINE
                        && String.valueOf(alice.userId).equals(IMPlusSDK.getImpClient().getSavedUserId());
            }
        });
        bobClient = login(bob);
    }

    @After
    public void tearDown() {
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
        waitFor("Bob a friend", new BooleanSupplier() {
            public boolean getAsBoolean() {
                UserInfo f = FriendManager.getInstance(context).getFriend(bobId);
                return f != null && f.status == 1;
            }
        });
        Intent intent = new Intent(context, MainActivity.class).putExtra("im", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final ChatInboxFragment inbox = inbox(main);

        bobSends("hello Alice");
        waitFor("inbox row", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return row(inbox, bobId) >= 0
                        && "hello Alice".equals(inbox.adapter.getItem(row(inbox, bobId)).getContent().toString());
            }
        });
        int position = row(inbox, bobId);
        assertTrue(inbox.adapter.getItem(position).unreadCount > 0);

        inbox.onItemClick(null, null, position, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), open.getComponent().getClassName());
        final IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, open).setup().get();
        waitFor("history shown", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return last(chat) != null && "hello Alice".equals(last(chat).getRawText());
            }
        });
        final int shown = chat.chatFragment.adapter.getCount();

        ((EditText) chat.findViewById(R.id.chat_input_txt_msg)).setText("hi Bob");
        chat.findViewById(R.id.chat_input_btn_send).performClick();
        waitFor("answer shown and delivered", new BooleanSupplier() {
            public boolean getAsBoolean() {
                Conversation c = entry(bobClient, alice.userId);
                return chat.chatFragment.adapter.getCount() == shown + 1 && c != null
                        && "hi Bob".equals(c.getLastMessage().getCompatibleText());
            }
        });
        assertEquals("hi Bob", last(chat).getRawText());
        assertEquals(0, last(chat).state);
        chat.finish();
    }

    @Test
    public void leavingAGroupFromItsSettingsRemovesIt() throws Exception {
        final String gid = createGroupAsBob();
        final GroupManager groups = GroupManager.getInstance(context);
        groups.fetchGroups(null);
        groups.fetchGroupMembers(gid, 0, null);
        waitFor("group and members loaded", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return groups.findGroup(gid) != null && groups.getGroupMembers(gid) != null;
            }
        });
        Intent open = new Intent(context, IMChatSettingActivity.class)
                .putExtra(IMChatSettingActivity.KEY_IS_GROUP, true)
                .putExtra(IMChatSettingActivity.KEY_ADDRESSEE_ID, gid);
        final IMChatSettingActivity settings = Robolectric.buildActivity(IMChatSettingActivity.class, open).setup().get();
        TextView button = (TextView) settings.findViewById(R.id.btn_dismiss_group);
        assertEquals(context.getString(R.string.im_exit_group), button.getText().toString());

        button.performClick();
        waitFor("left", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return settings.isFinishing();
            }
        });
        assertEquals(IMChatSettingActivity.RESULT_GROUP_EXITED, shadowOf(settings).getResultCode());
        assertNull(groups.findGroup(gid));
        String members = post("e_mlist", "{\"uid\":\"" + bob.userId + "\",\"gid\":\"" + gid + "\"}");
        assertTrue(members.contains("\"uid\":\"" + bob.userId + "\""));
        assertFalse(members.contains("\"uid\":\"" + alice.userId + "\""));
    }

    @Test
    public void groupNameScreenRefusesABlankNameAndSavesARealOne() throws Exception {
        final String gid = post("e_create", "{\"owner\":\"" + alice.userId + "\",\"name\":\"Old\",\"members\":[\""
                + bob.userId + "\"]}").replaceAll(".*\"gid\":\"(\\d+)\".*", "$1");
        final GroupManager groups = GroupManager.getInstance(context);
        groups.fetchGroups(null);
        waitFor("group loaded", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return groups.findGroup(gid) != null;
            }
        });
        Intent open = new Intent(context, IMChatEditFieldActivity.class).putExtra("gid", gid);
        ActivityController<IMChatEditFieldActivity> c = Robolectric.buildActivity(IMChatEditFieldActivity.class, open);
        final IMChatEditFieldActivity edit = c.setup().get();
        EditText name = (EditText) edit.findViewById(R.id.edit_text);

        name.setText("   ");
        edit.findViewById(R.id.right_btn).performClick();
        assertEquals(context.getString(R.string.im_invalid_group_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        name.setText("Poker night");
        edit.findViewById(R.id.right_btn).performClick();
        waitFor("saved", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return edit.isFinishing();
            }
        });
        assertEquals(1000, shadowOf(edit).getResultCode());
        assertEquals("Poker night", groups.findGroup(gid).name);
        assertTrue(post("e_glist", "{\"uid\":\"" + alice.userId + "\"}").contains("\"name\":\"Poker night\""));
    }

    /** B makes a group with A through the stand-in's group API; its id. */
    private String createGroupAsBob() throws Exception {
        String reply = post("e_create", "{\"owner\":\"" + bob.userId + "\",\"name\":\"Bob's table\",\"members\":[\""
                + alice.userId + "\"]}");
        return reply.replaceAll(".*\"gid\":\"(\\d+)\".*", "$1");
    }

    private static String post(String op, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort()
                + "/api/imgroup/" + op).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes(StandardCharsets.UTF_8));
        out.close();
        byte[] body = c.getInputStream().readAllBytes();
        return new String(body, StandardCharsets.UTF_8);
    }

    private static ConversationItem last(IMChatActivity chat) {
        int n = chat.chatFragment.adapter.getCount();
        return n == 0 ? null : chat.chatFragment.adapter.getItem(n - 1);
    }

    private static ChatInboxFragment inbox(MainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ChatInboxFragment) {
                return (ChatInboxFragment) f;
            }
        }
        throw new AssertionError("no inbox on the chat tab");
    }

    private static int row(ChatInboxFragment inbox, String addresseeId) {
        for (int i = 0; i < inbox.adapter.getCount(); i++) {
            if (addresseeId.equals(inbox.adapter.getItem(i).addresseeId)) {
                return i;
            }
        }
        return -1;
    }

    private static Conversation entry(ImpClient client, int peer) {
        for (Conversation c : client.getInbox().getEntries()) {
            if (c.getAddresseeID().equals(String.valueOf(peer))) {
                return c;
            }
        }
        return null;
    }

    private ImpClient login(StandInState.User user) {
        final String[] token = new String[1];
        ApiConfig.getInstance().requestToken(context, String.valueOf(user.userId), false,
                new TokenRequest.TokenListener() {
                    public void onTokenResult(boolean ok, String t) {
                        token[0] = t;
                    }
                });
        waitFor("token", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return token[0] != null;
            }
        });
        final ImpClient client = new ImpClient(context);
        client.connect();
        client.login(String.valueOf(user.userId), token[0]);
        waitFor("B online", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return client.getUserStatus() == ConnectionState.ONLINE;
            }
        });
        return client;
    }

    private void bobSends(String text) {
        WritableRichMessage m = bobClient.getMessageBuilder().newMessage();
        m.setAddresserName("Bob");
        m.setCompatibleText(text);
        m.addText(bobClient.getMessageBuilder().newText(text));
        bobClient.getConversation(AddresseeType.USER, String.valueOf(alice.userId)).sendMessage(m);
    }

    private static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}

/*
 * Drives the app's chat stack end to end against a StandInServer started once for the class. setUp
 * creates fresh Alice and Bob users and points ServerConfig at the local environment. It then logs
 * Alice in through AppHelper.setLastStatus, waits until ImChatManager is online under her id, and
 * brings a second ImpClient online as Bob. Each test sends as Bob through bobSends, then polls
 * with waitUntil on state the app's listeners fill in: inbox, FriendManager, GroupManager or the
 * shadow NotificationManager. tearDown logs both sides out and drains the main looper.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.chatClientOnline;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.client.ChatConversation;
import app.client.ImpClient;
import app.enums.ConnectionState;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.history.HistoryListener;
import app.history.PagedResult;
import app.listener.ResultCallback;
import app.model.Conversation;
import app.model.IMMessage;
import app.model.VoiceMessage;
import app.model.WritableRichMessage;
import app.model3.GroupInfo;
import app.model3.UserInfo;
import app.resources.ImChatManager;
import app.resources.ImPushMessageHandler;
import app.util2.ServerConfig;
import standin.StandInServer;
import standin.StandInState;
import content.VoiceContent;
import types.AddresseeType;

/**
 * Chat between two users through the stand-in chat server: user A is the program (AppHelper's login
 * starts ImChatManager), user B a second chat client. Text lands in A's inbox with its unread count,
 * history pages back 30 at a time, a change_gname tip in a group renames it, a friend_result command makes B a friend A can write (and send a
 * voice file) to, and a message while the app is in the background shows the notification that opens
 * the main screen's chat tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRelayTest {

    private static StandInServer server;

    private Context context;
    private StandInState.User alice;
    private StandInState.User bob;
    private ImpClient bobClient;
    /**
     * Replaced wholesale by the InboxListener each time ImChatManager delivers a list; it stays
     * null until the first delivery, which inboxEntry tolerates.
     */
    private List<Conversation> inbox;
    /**
     * Records every ConnectionState ImChatManager reports once the listener is added in setUp, so
     * the first test can see ONLINE arrive during login.
     */
    private final List<ConnectionState> statuses = new ArrayList<ConnectionState>();
    private final ImChatManager.UserStatusListener statusListener = new ImChatManager.UserStatusListener() {
        public void onUserStatusChanged(ConnectionState state) {
            statuses.add(state);
        }
    };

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
        // The local environment has to be selected before login starts, so the SDK connects to
        // this class's server.
        ServerConfig.switchEnv(context, ServerConfig.ENV_LOCAL, true);
        // New users every test keep ids, inboxes, friends and history from carrying over between
        // tests.
        alice = server.state.createUser("Alice");
        bob = server.state.createUser("Bob");
        final ImChatManager im = ImChatManager.getInstance();
        // Waits until ImChatManager reports any status before the listener is added and login is
        // triggered.
        waitUntil(() -> im.getUserStatus() != null);
        im.addConnectionListener(statusListener);
        // Setting the last status to Alice's id starts the app's login. The wait below needs both
        // ONLINE and the SDK's saved user id equal to Alice's, which ties it to this test's
        // session.
        AppHelper.setLastStatus(alice.userId);
        waitUntil(() -> im.getUserStatus() == ConnectionState.ONLINE
                && String.valueOf(alice.userId).equals(IMPlusSDK.getImpClient().getSavedUserId()));
        im.setInboxListener(new ImChatManager.InboxListener() {
            public void onInboxLoaded(List<Conversation> list) {
                inbox = list;
            }
        });
        // Every bobSends call goes through this client, addressed by Alice's user id.
        bobClient = chatClientOnline(bob);
    }

    @After
    public void tearDown() {
        // Both sides log out before the listener and last status are reset; idling the main looper
        // then runs callbacks posted during logout so they do not land in the next test.
        bobClient.logout();
        ImChatManager.getInstance().logout();
        ImChatManager.getInstance().removeConnectionListener(statusListener);
        AppHelper.setLastStatus(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void bobSends(String text) {
        // Alice's one-to-one conversation on Bob's client, keyed by her numeric id as a string.
        bobSends(bobClient.getConversation(AddresseeType.USER, String.valueOf(alice.userId)), text);
    }

    private void bobSends(ChatConversation conversation, String text) {
        // The message carries the text twice, as compatible text and as a text part; the checks on
        // the receiving side read getCompatibleText.
        WritableRichMessage m = bobClient.getMessageBuilder().newMessage();
        m.setAddresserName("Bob");
        m.setCompatibleText(text);
        m.addText(bobClient.getMessageBuilder().newText(text));
        conversation.sendMessage(m);
    }

    /**
     * Linear search by addressee id; returns null when the list is still null or has no row for
     * that peer.
     */
    private Conversation inboxEntry(List<Conversation> list, int peer) {
        if (list != null) {
            for (Conversation c : list) {
                if (c.getAddresseeID().equals(String.valueOf(peer))) {
                    return c;
                }
            }
        }
        return null;
    }

    @Test
    public void textReachesInboxWithUnreadCountAndReplyGoesBack() {
        // statusListener was added before login in setUp, so ONLINE must already be in the list.
        assertTrue("status fanned out", statuses.contains(ConnectionState.ONLINE));
        bobSends("hello Alice");
        waitUntil(() -> {
            Conversation c = inboxEntry(inbox, bob.userId);
            // Exactly 1 because the users are new this test and Bob has sent one message.
            return c != null && c.getUnreadCount() == 1;
        });
        Conversation row = inboxEntry(inbox, bob.userId);
        assertEquals("hello Alice", row.getLastMessage().getCompatibleText());
        assertEquals(String.valueOf(bob.userId), row.getLastMessage().getAddresserID());

        // Alice replies through ImChatManager; the check runs on Bob's own client inbox, which
        // proves delivery the other way.
        ImChatManager.getInstance().sendMessage("hi Bob", String.valueOf(bob.userId));
        waitUntil(() -> {
            Conversation c = inboxEntry(bobClient.getInbox().getEntries(), alice.userId);
            return c != null && c.getUnreadCount() == 1;
        });
        assertEquals("hi Bob", inboxEntry(bobClient.getInbox().getEntries(), alice.userId)
                .getLastMessage().getCompatibleText());
    }

    @Test
    public void historyPagesBack() {
        // 35 messages is more than one history page of 30, so a second, partial page follows.
        for (int i = 1; i <= 35; i++) {
            bobSends("m" + i);
        }
        // All 35 must be delivered before history is read, or the page boundaries would shift.
        waitUntil(() -> {
            Conversation c = inboxEntry(inbox, bob.userId);
            return c != null && c.getUnreadCount() == 35;
        });
        ChatSession chat = ImChatManager.getInstance().newSingleChat(String.valueOf(bob.userId), null);
        final List<PagedResult<IMMessage>> pages = new ArrayList<PagedResult<IMMessage>>();
        HistoryListener<IMMessage> collect = new HistoryListener<IMMessage>() {
            public void onHistoryLoaded(PagedResult<IMMessage> result, Throwable error) {
                pages.add(result);
            }
        };
        // Each loadHistory call asks for the next older page; waiting for pages.size() to reach n
        // before the next call keeps the pages in order.
        for (int page = 1; page <= 3; page++) {
            final int n = page;
            assertTrue(chat.loadHistory(collect));
            waitUntil(() -> pages.size() == n);
        }
        // Worked: the newest 30 of 35 come first, so page one runs from m6 (35 − 30 + 1) to m35,
        // oldest first. Page two holds the remaining m1 to m5, and page three is empty with
        // isHistoryEnded true.
        assertEquals(30, pages.get(0).getCount());
        assertEquals("m6", pages.get(0).getItems().get(0).getCompatibleText());
        assertEquals("m35", pages.get(0).getItems().get(29).getCompatibleText());
        assertEquals(5, pages.get(1).getCount());
        assertEquals("m1", pages.get(1).getItems().get(0).getCompatibleText());
        assertEquals(0, pages.get(2).getCount());
        assertTrue(chat.isHistoryEnded());
        chat.close();
    }

    @Test
    public void friendResultCommandMakesBobAFriendAliceCanWriteTo() {
        final String bobId = String.valueOf(bob.userId);
        ChatSession chat = ImChatManager.getInstance().newSingleChat(bobId, null);
        // The session sets conversation asynchronously after newSingleChat returns; sending before
        // that would fail for a different reason than friendship.
        waitUntil(() -> chat.conversation != null);
        // not a friend yet: the session refuses to send
        assertFalse(chat.sendText("too early"));

        // Colon-separated fields: Bob's id, his nickname in Base64, an image name and 1. The wait
        // below checks that FriendManager then holds Bob with status 1, and the next line checks
        // nick "Bob".
        bobSends("[cmd:friend_result:" + bobId + ":" + java.util.Base64.getEncoder().encodeToString("Bob".getBytes()) + ":bob.png:1");
        waitUntil(() -> {
            UserInfo f = FriendManager.getInstance(context).getFriend(bobId);
            return f != null && f.status == 1;
        });
        assertEquals("Bob", FriendManager.getInstance(context).getFriend(bobId).nick);

        // With Bob recorded as a friend, the same session that refused earlier now sends.
        assertTrue(chat.sendText("welcome"));
        waitUntil(() -> {
            Conversation c = inboxEntry(bobClient.getInbox().getEntries(), alice.userId);
            return c != null && "welcome".equals(c.getLastMessage().getCompatibleText());
        });

        // a voice message: the file goes up to the chat server and Bob fetches the same bytes
        File voice = new File(context.getCacheDir(), "hello.amr");
        // The content is arbitrary; the test only compares Bob's downloaded bytes with these.
        writeFile(voice, "#!AMR voice bytes");
        // The duration of 1500 is checked on Bob's side through getDuration.
        assertTrue(chat.sendVoice(1500, voice.getAbsolutePath(), "hello.amr", null));
        waitUntil(() -> {
            Conversation c = inboxEntry(bobClient.getInbox().getEntries(), alice.userId);
            return c != null && c.getLastMessage() instanceof VoiceMessage;
        });
        VoiceContent got = ((VoiceMessage) inboxEntry(bobClient.getInbox().getEntries(), alice.userId)
                .getLastMessage()).getVoice();
        assertEquals(1500, got.getDuration());
        final String[] path = new String[1];
        // The assertion right after reads path[0] without waiting, so it relies on onSuccess
        // having run before loadResource returns.
        got.loadResource(new ResultCallback<String>() {
            public void onSuccess(String p) {
                path[0] = p;
            }
            public void onError(int code, String message) {
            }
            public void onProgress(float progress) {
            }
        });
        assertNotNull(path[0]);
        assertEquals("#!AMR voice bytes", readFile(new File(path[0])));
        chat.close();
    }

    @Test
    public void groupTipRenamesTheGroup() {
        // Built from Alice's id, for example "g12" for id 12, so each test's fresh users give a
        // fresh group id.
        final String gid = "g" + alice.userId;
        final GroupChat group = ImChatManager.getInstance().newGroupChat(gid, null);
        waitUntil(() -> group.conversation != null);
        ChatConversation bobGroup = bobClient.getConversation(AddresseeType.GROUP, gid);
        // Bob's group conversation is started before the tip is sent on it.
        bobGroup.start();
        // The tip's payload is this JSON with the group id and the new name, Base64-encoded into
        // the message text on the next line.
        String change = "{\"gid\":\"" + gid + "\",\"name\":\"Poker night\"}";
        bobSends(bobGroup, "[tip:change_gname:" + java.util.Base64.getEncoder().encodeToString(change.getBytes()));
        // The rename shows once GroupManager holds the group under gid with the new name.
        waitUntil(() -> {
            GroupInfo g = GroupManager.getInstance(context).findGroup(gid);
            return g != null && "Poker night".equals(g.name);
        });
        group.close();
    }

    @Test
    public void messageInBackgroundNotifiesAndOpensChatTab() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Listing the app's own process at IMPORTANCE_CACHED makes it appear backgrounded to code
        // that reads the running processes.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(p));
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        bobSends("are you there?");
        // The handler posts under its fixed NOTIFICATION_ID, so the shadow can be looked up by
        // that id alone.
        waitUntil(() -> shadowOf(nm).getNotification(ImPushMessageHandler.NOTIFICATION_ID) != null);
        Notification n = shadowOf(nm).getNotification(ImPushMessageHandler.NOTIFICATION_ID);
        // The shadow exposes the Intent saved inside the notification's PendingIntent, which is
        // what a tap would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(ImPushMessageHandler.IM_TYPE, false));

        // the notification opens the main screen on its chat tab, whose mark shows unread messages
        ImChatManager.getInstance().setInboxListener(null);
        // The test's inbox listener is detached first, and the activity is built from the
        // notification's own intent; its IM_TYPE extra should land the main screen on tab index 2.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(2, main.getCurrentTab());
        bobSends("still there?");
        // A message that arrives while the chat tab is showing must still turn its unread mark
        // visible.
        waitUntil(() -> main.findViewById(R.id.tab_chat_unread).getVisibility() == View.VISIBLE);
    }

    /**
     * Any IOException becomes an AssertionError, so a file that cannot be written fails the test
     * at once.
     */
    private static void writeFile(File f, String text) {
        try {
            FileOutputStream out = new FileOutputStream(f);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the whole file as UTF-8, matching how writeFile wrote it, so the comparison is byte
     * for byte.
     */
    private static String readFile(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

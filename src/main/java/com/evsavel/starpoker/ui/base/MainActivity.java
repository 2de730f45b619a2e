package com.evsavel.starpoker.ui.base;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import com.bd.mobogame.im.ui.chat.ContainerFragment;

import com.bd.mobogame.im.ui.chat.ChatInboxFragment;
import com.bd.mobogame.im.ui.chat.ChatListItem;
import com.bd.mobogame.im.ui.message.MessageManager;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.discover.DiscoverFragment;
import com.evsavel.starpoker.ui.discover.RoomInfo;
import com.evsavel.starpoker.ui.pineapple.PineappleGameActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingMttActivity;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.ui.pokertable.PlayFragment;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.melsaro.net.PokerRequests;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model2.TaggedValue;
import app.request.HttpTaskListener;
import app.request.MttRoomInfoRequest;
import com.evsavel.starpoker.ui.record.RecordTabFragment;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.person.MineFragment;
import com.melsaro.net.SocketRegistration;
import com.zennebex.downloads.DownloadHelper;

import java.io.File;

import app.events2.PacketFormats;
import app.loginnet.LoginManager;
import app.loginnet.LoginTask;
import app.resources.ImChatManager;
import app.util2.AppPrefs;
import app.util2.HeadImgLoader;
import app.util2.LoginUtil;
import app.util2.ThreadUtil;


/**
 * The main screen: a tab bar (Discover, Play, Chat, Records, Mine) over the selected tab's
 * content. The extra "im" set to true opens the Chat tab.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** Reset to 0 by MyApplication at start. */
    public static int sCount = 0;

    /** Set while a tournament table is open (MttGameLogicController). */
    public static int inGameFlag = 0;

    static final int TAB_DISCOVER = 0;
    static final int TAB_PLAY = 1;
    static final int TAB_CHAT = 2;
    static final int TAB_RECORDS = 3;
    static final int TAB_MINE = 4;

    private static final int[] TAB_IDS = {R.id.tab_discover, R.id.tab_play, R.id.tab_chat, R.id.tab_records,
            R.id.tab_mine};

    private static final int[] TAB_TITLES = {R.string.main_tab_discover, R.string.main_tab_play,
            R.string.main_tab_chat, R.string.main_tab_records, R.string.main_tab_mine};

    Dialog downloadedDialog;
    Dialog updateDialog;
    BackKeyProgressDialog loadingDialog;
    View httpTipView;
    Bitmap avatarBitmap;
    MineFragment mineFragment;
    ChatInboxFragment chatInbox;
    private MainActivityMessageListener messageListener = new MainActivityMessageListener(this);
    WeakHandler handler = new WeakHandler(new MainMessageHandler(this));

    private int currentTab = -1;

    /** Tab fragments by tab index, made when the tab is first shown (null: the tab shows its title). */
    private final Fragment[] tabFragments = new Fragment[TAB_IDS.length];
    DiscoverFragment discoverFragment;
    PlayFragment playFragment;

    /** The room list (183) is asked again when the last one is older than this. */
    static final long ROOM_LIST_STALE_MS = 30000L;
    private long roomListTime;
    private HttpTaskListener httpListener;
    /** Set while a room entry asked here (181/802/902) or an MTT (588) waits for its answer; other screens ask too. */
    private boolean enteringRoom;
    private String enteringMttId;
    /** The Records tab, made when first shown. */
    RecordTabFragment recordTabFragment;
    /** The Chat tab's host, made when first shown. */
    ContainerFragment imContainer;
    /** The newer version the last version check offered (shown in updateDialog) and where its apk goes. */
    private PacketFormats.ChipUpdateEvent update;
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 0);
        httpTipView = findViewById(R.id.http_tip);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        ImChatManager.getInstance().setUnreadListener(new MainActivityBoolCallback(this));
        httpListener = new HttpTaskListener(this);
        registerEventBus();
        MessageManager.getInstance(this).register(messageListener);
        showTab(getIntent().getBooleanExtra("im", false) ? TAB_CHAT : TAB_DISCOVER);
        showUpdateDialog();
        ThreadUtil.post(new StartLoginRunnable(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("im", false)) {
            showTab(TAB_CHAT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshRoomListIfStale();
        // The clipboard is read once the window is shown.
        getWindow().getDecorView().post(new PasteRoomCodeRunnable(this));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /** The tab now shown, TAB_DISCOVER to TAB_MINE. */
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Marks the tab as selected and shows its content. A tab without a fragment from
     * createTabFragment shows its title instead.
     */
    final void showTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        ((TextView) findViewById(R.id.main_tab_title)).setText(TAB_TITLES[tab]);
        showTabFragment(tab);
        showImContainer(tab == TAB_CHAT);
        showMine(tab == TAB_MINE);
        showChat(tab == TAB_CHAT);
        showRecordTab(tab == TAB_RECORDS);
        if (tab == TAB_PLAY) {
            getWindow().getDecorView().post(new MainRefreshTask(this));
        }
    }

    /** Hides the other tabs' fragments and shows (first adds) this tab's. */
    private void showTabFragment(int tab) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (i != tab && tabFragments[i] != null) {
                transaction.hide(tabFragments[i]);
            }
        }
        if (tabFragments[tab] == null) {
            tabFragments[tab] = createTabFragment(tab);
            if (tabFragments[tab] != null) {
                transaction.add(R.id.main_content, tabFragments[tab]);
            }
        } else {
            transaction.show(tabFragments[tab]);
        }
        transaction.commit();
        findViewById(R.id.main_tab_title).setVisibility(tabFragments[tab] == null && tab != TAB_MINE && tab != TAB_RECORDS && tab != TAB_CHAT ? View.VISIBLE : View.GONE);
    }

    /** The fragment a tab hosts; null for a tab that hosts none. */
    private Fragment createTabFragment(int tab) {
        if (tab == TAB_DISCOVER) {
            discoverFragment = new DiscoverFragment();
            return discoverFragment;
        }
        if (tab == TAB_PLAY) {
            playFragment = new PlayFragment();
            return playFragment;
        }
        return null;
    }

    /** Asks for the room lists (183) when the last answer is older than ROOM_LIST_STALE_MS. */
    public void refreshRoomListIfStale() {
        long now = System.currentTimeMillis();
        if (now - roomListTime >= ROOM_LIST_STALE_MS) {
            roomListTime = now;
            PokerRequests.sendDefaultRequest183(this, httpListener);
        }
    }

    /** Puts a room code found on the clipboard (digits only) into the Play tab's field. */
    void pasteRoomCodeFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || playFragment == null || playFragment.getView() == null) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String code = clip.getItemAt(0).getText().toString().trim();
        if (TextUtils.isDigitsOnly(code) && code.length() == getResources().getInteger(R.integer.room_code_digits)) {
            playFragment.setRoomCode(code);
        }
    }

    /** Joins the room whose code was typed on the Play tab by the room enter (181), which enters a room of any kind. */
    public void joinRoomById(String roomCode) {
        if (roomCode.length() != getResources().getInteger(R.integer.room_code_digits)) {
            Toast.makeText(this, R.string.enter_room_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        enterRoomById(roomCode);
    }

    /** Cash table: api/room/enter (181), then GameActivity. */
    public void enterRoomById(String roomId) {
        enteringRoom = true;
        PokerRequests.sendAddRoom(this, httpListener, AppHelper.defaultRoomPath, Integer.parseInt(roomId));
    }

    /** SNG: api/sng/enter (702); DefaultMessageHandler opens the SNG table. */
    public void enterRoomByTypeFour(String roomId) {
        PokerRequests.sendAddSng(this, httpListener, AppHelper.defaultRoomPath, Integer.parseInt(roomId));
    }

    /** Omaha: api/omaha/enter (802), then OmahaGameActivity. */
    public void enterRoomByTypeSix(String roomId) {
        enteringRoom = true;
        PokerRequests.sendEnterOmaha(this, httpListener, AppHelper.defaultRoomPath, Integer.parseInt(roomId));
    }

    /** Pineapple: api/bigpineapple/enter (902), then PineappleGameActivity. */
    public void enterRoomByTypeEight(String roomId) {
        enteringRoom = true;
        PokerRequests.sendAddPineapple(this, httpListener, AppHelper.defaultRoomPath, Integer.parseInt(roomId));
    }

    /** MTT: api/mtt/view (588), then MttGameActivity (onMttRoomInfo). */
    public void enterRoomByPathDn(String mttId) {
        enteringMttId = mttId;
        PokerRequests.sendMttRoomInfo(this, httpListener, AppHelper.defaultRoomPath, Integer.parseInt(mttId));
    }

    /** A room chosen elsewhere (chat game messages, group quick play): label = room id, value = room type. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomChosen(TaggedValue room) {
        if (room.value == 3 || room.value == 4) {
            enterRoomByTypeFour(room.label);
        } else if (room.value == 5 || room.value == 6) {
            enterRoomByTypeSix(room.label);
        } else if (room.value == 7 || room.value == 8) {
            enterRoomByTypeEight(room.label);
        } else {
            enterRoomById(room.label);
        }
    }

    /** HTTP results: room lists (183, 600) to the Discover tab, room entries (181, 802, 902) to their tables. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpResult(Message msg) {
        if (msg.what == 183 && msg.arg1 == 0 && msg.obj != null && chatInbox != null) {
            chatInbox.loadItems(inboxRooms((List<RoomInfo>) ((HashMap<String, Object>) msg.obj).get("myRooms")));
        } else if (msg.what == 184 && msg.arg1 == 0 && chatInbox != null) {
            HashMap<String, Object> system = (HashMap<String, Object>) msg.obj;
            chatInbox.setSystemMessage(this, (String) system.get("message"), (String) system.get("url"), (String) system.get("time"));
        }
        if (msg.what == 183 && msg.arg1 == 0 && msg.obj != null && discoverFragment != null) {
            HashMap<String, Object> lists = (HashMap<String, Object>) msg.obj;
            discoverFragment.updateCommonLists((List) lists.get("myRooms"), (List) lists.get("rooms"));
        } else if (msg.what == 600 && discoverFragment != null) {
            discoverFragment.onMessage(msg.arg1, msg.obj);
        } else if ((msg.what == 181 || msg.what == 802 || msg.what == 902) && enteringRoom) {
            enteringRoom = false;
            if (msg.arg1 != 0) {
                Toast.makeText(this, R.string.enter_room_fail, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 181 && isRoomType("3", "4")) {
                enterRoomByTypeFour(String.valueOf(AppHelper.getPendingParams().get("room_id")));
            } else if (msg.what == 181 && isRoomType("2")) {
                // An MTT's code opens its details, as its Discover row does.
                startActivity(new Intent(this, CreateGroupPendingMttActivity.class)
                        .putExtra("group_id", (Integer) AppHelper.getPendingParams().get("room_id")));
            } else if (msg.what == 181 && !isRoomType("5", "6", "7", "8")) {
                openTable(GameActivity.class);
            } else if (msg.what == 802 || msg.what == 181 && isRoomType("5", "6")) {
                openTable(OmahaGameActivity.class);
            } else {
                openTable(PineappleGameActivity.class);
            }
        }
    }

    /** Whether the room entered by its code (181) is of one of these types (the reply's room_type): 2 MTT, 3/4 SNG, 5/6 Omaha, 7/8 pineapple. */
    private static boolean isRoomType(String... types) {
        return java.util.Arrays.asList(types).contains(String.valueOf(AppHelper.getPendingParams().get("room_type")));
    }

    /** The user's rooms as the inbox's game rows: key room id, shown name, game type, waiting or playing. */
    private static List<ChatListItem> inboxRooms(List<RoomInfo> rooms) {
        List<ChatListItem> items = new ArrayList<ChatListItem>();
        for (RoomInfo room : rooms) {
            ChatListItem item = new ChatListItem();
            item.title = room.roomId;
            item.uid = room.roomName;
            item.type = room.type;
            item.unreadCount = room.status == 0 ? ChatInboxFragment.InboxItem.STATUS_PREPARE : ChatInboxFragment.InboxItem.STATUS_PLAYING;
            items.add(item);
        }
        return items;
    }

    /** Opens a table screen with the entered room's fields (AppHelper.getPendingParams). */
    private void openTable(Class<?> tableClass) {
        HashMap<String, Object> room = AppHelper.getPendingParams();
        Intent intent = new Intent(this, tableClass);
        intent.putExtra("roomPath", String.valueOf(room.get("room_path")));
        intent.putExtra("roomID", String.valueOf(room.get("room_id")));
        intent.putExtra("carryBig", String.valueOf(room.get("carry_big")));
        intent.putExtra("carrySmall", String.valueOf(room.get("carry_small")));
        intent.putExtra("enterSmall", String.valueOf(room.get("carry_small")));
        intent.putExtra("charge", String.valueOf(room.get("charge")));
        intent.putExtra("small_blind", String.valueOf(room.get("small_blind")));
        intent.putExtra("connection", "1");
        intent.putExtra("sittype", "0");
        intent.putExtra("roomName", String.valueOf(room.get("room_name")));
        intent.putExtra("gameTime", String.valueOf(room.get("game_time")));
        intent.putExtra("roomType", String.valueOf(room.get("room_type")));
        intent.putExtra("player_count", Integer.valueOf(String.valueOf(room.get("player_count"))));
        intent.putExtra("shortest_time", room.get("shortest_time") != null ? Integer.valueOf(room.get("shortest_time").toString()) : 0);
        intent.putExtra("gps_restrict", Integer.valueOf(String.valueOf(room.get("gps_restrict"))));
        intent.putExtra("advSetting", String.valueOf(room.get("adv_setting")));
        intent.putExtra("mode", room.get("mode") != null ? Integer.valueOf(room.get("mode").toString()) : 0);
        startActivity(intent);
    }

    /** The MTT asked by enterRoomByPathDn: its table. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMttRoomInfo(MttRoomInfoRequest.RoomInfo mtt) {
        if (mtt.gameId == null || !mtt.gameId.equals(enteringMttId)) {
            return;
        }
        enteringMttId = null;
        Intent intent = new Intent(this, MttGameActivity.class);
        intent.putExtra("roomPath", AppHelper.defaultRoomPath);
        intent.putExtra("roomID", mtt.gameId);
        intent.putExtra("mttName", mtt.name);
        intent.putExtra("mttType", Integer.parseInt(mtt.mttType));
        startActivity(intent);
    }

    /** Reply to an owner's room control (197): the Discover row follows it; a dismissed room leaves the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomControl(PacketFormats.Packet197 reply) {
        if (reply.status != 0 || discoverFragment == null) {
            return;
        }
        if (reply.field61 == 4) {
            roomListTime = 0L;
            refreshRoomListIfStale();
        } else {
            discoverFragment.dispatchCommonEvent(String.valueOf(reply.field130), reply.field61, reply.field62,
                    reply.field63);
        }
    }

    @Override
    protected void onDestroy() {
        MessageManager.getInstance(this).unregister(messageListener);
        unregisterEventBus();
        super.onDestroy();
    }

    /** Adds the Mine tab's fragment when its tab is first selected; shows it only while it is. */
    private void showMine(boolean selected) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mineFragment == null) {
            if (!selected) {
                return;
            }
            mineFragment = new MineFragment();
            mineFragment.setHttpListener(new HttpTaskListener(this));
            transaction.add(R.id.main_content, mineFragment);
        } else if (selected) {
            transaction.show(mineFragment);
        } else {
            transaction.hide(mineFragment);
        }
        transaction.commit();
    }

    /**
     * Adds the Chat tab's inbox, under the club entry of ContainerFragment, when its tab is first
     * selected (system messages open in the web view, its unread total marks the tab); shows it
     * only while it is.
     */
    private void showChat(boolean selected) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (chatInbox == null) {
            if (!selected) {
                return;
            }
            chatInbox = new ChatInboxFragment();
            chatInbox.setSystemListener(new WebViewOpenCallback(this));
            chatInbox.setClickListener(new MainActivityTypeCallback(this));
            chatInbox.setUnreadCountListener(new MainActivityUnreadListener(this));
            transaction.add(R.id.fragment_inbox_list_container, chatInbox);
            roomListTime = 0L;
            refreshRoomListIfStale();
            PokerRequests.sendSimpleRequest184(this, httpListener);
        } else if (selected) {
            transaction.show(chatInbox);
        } else {
            transaction.hide(chatInbox);
        }
        transaction.commit();
    }

    /**
     * The Mine tab's results: the user info (32) refreshes it and loads the head picture; the
     * daily free chips (196) show the reward dialog and, when granted, ask for the new balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineMessage(Message msg) {
        if (mineFragment == null || !mineFragment.isAdded()) {
            return;
        }
        if (msg.what == 32 && msg.arg1 == 0) {
            mineFragment.refreshAll();
            HeadImgLoader.loadHead(String.valueOf(AppHelper.getUserInfo().get("head_pic_name")),
                    new PicLoadCallback(this));
        } else if (msg.what == 196) {
            if (msg.arg1 == 0) {
                PokerRequests.sendSimpleRequest32(this, new HttpTaskListener(this));
                mineFragment.updateRewardState(MineFragment.STATE_CLAIMED, true);
            } else {
                mineFragment.updateRewardState(MineFragment.STATE_UNAVAILABLE, true);
            }
        }
    }

    /** Shows or hides the Records tab's fragment over the content. */
    private void showRecordTab(boolean show) {
        if (recordTabFragment == null && !show) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (recordTabFragment == null) {
            recordTabFragment = new RecordTabFragment();
            ft.add(R.id.main_content, recordTabFragment, RecordTabFragment.TAG);
        } else if (show) {
            ft.show(recordTabFragment);
        } else {
            ft.hide(recordTabFragment);
        }
        ft.commit();
    }

    /**
     * Replies for the Records tab: 188 game records and 710 SNG records (arg2 the direction),
     * 624 statistics; a failed 188 closes the game list's loading state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordMessage(Message msg) {
        if (recordTabFragment == null) {
            return;
        }
        switch (msg.what) {
            case 188:
                recordTabFragment.forwardCommonData(msg.obj, msg.arg1, msg.arg2);
                break;
            case 710:
                recordTabFragment.forwardMatchData(msg.obj, msg.arg1, msg.arg2);
                break;
            case 624:
                recordTabFragment.dispatchMessage(msg);
                break;
            case 1003:
                if (msg.arg1 == 188) {
                    recordTabFragment.forwardFinishLoad();
                }
                break;
        }
    }

    /** Shows or hides the Chat tab's ContainerFragment (tag "IMContainerFragment") over the content. */
    private void showImContainer(boolean show) {
        if (imContainer == null && !show) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (imContainer == null) {
            imContainer = new ContainerFragment();
            imContainer.setActivityReadyCallback(new RechargeActivityCallback(this));
            ft.add(R.id.main_content, imContainer, "IMContainerFragment");
        } else if (show) {
            ft.show(imContainer);
        } else {
            ft.hide(imContainer);
        }
        ft.commit();
    }

    /** Shows or hides the unread mark on the Chat tab. */
    void setHasUnread(boolean hasUnread) {
        findViewById(R.id.tab_chat_unread).setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs in with the saved token when the main screen opened without a resource connection: the
     * splash moves on after 2 s whether or not its login went through (it fails on a version check,
     * login status 4). Not while a forced update stands: the server refuses the login until then.
     */
    void startLoginFlow() {
        String token = AppPrefs.getQuickLoginToken(this);
        SocketRegistration connection = SocketRegistration.getRegistration(AppHelper.getCacheObjects());
        boolean forcedUpdate = update != null && update.updateType == 2;
        if (!TextUtils.isEmpty(token) && (connection == null || !connection.isSocketOpen()) && !forcedUpdate) {
            LoginManager.getInstance().login(new LoginTask(this, LoginUtil.LOGIN_TYPE_RESUME, token, null, null));
        }
    }

    /**
     * The update dialog, when the version check of a login (cmd 3, kept by DefaultMessageHandler in
     * AppHelper) offered a newer version: download it, or later; exit when the update is forced.
     */
    private void showUpdateDialog() {
        if (!(AppHelper.getListener() instanceof PacketFormats.ChipUpdateEvent)) {
            return;
        }
        PacketFormats.ChipUpdateEvent offer = (PacketFormats.ChipUpdateEvent) AppHelper.getListener();
        if (offer.status != 0 || TextUtils.isEmpty(offer.apkName)) {
            return;
        }
        update = offer;
        apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), offer.apkName);
        updateDialog = buildUpdateDialog(R.string.update_download, offer.description);
        updateDialog.findViewById(R.id.confirm).setOnClickListener(
                new DownloadClickListener(this, apkFile, offer.apkName, offer.apkMd5));
        Button later = (Button) updateDialog.findViewById(R.id.cancel);
        later.setText(offer.updateType == 2 ? R.string.update_exit : R.string.update_later);
        later.setOnClickListener(new ExitDialogClickListener(this, offer.updateType));
        updateDialog.setCancelable(offer.updateType != 2);
        updateDialog.setOnDismissListener(new DialogDismissListener(this));
        updateDialog.show();
    }

    /** A dialog naming the offered version, with the message and the confirm button's word. */
    private Dialog buildUpdateDialog(int confirmText, String message) {
        Dialog dialog = new Dialog(this, R.style.MYdialog);
        dialog.setContentView(R.layout.dialog_normal);
        ((TextView) dialog.findViewById(R.id.title)).setText(getString(R.string.update_title, update.version));
        ((TextView) dialog.findViewById(R.id.content)).setText(message);
        ((Button) dialog.findViewById(R.id.confirm)).setText(confirmText);
        return dialog;
    }

    /**
     * Installs the apk when the file is already downloaded whole (its md5 is the one the version
     * check named), else downloads it through DownloadHelper and then offers to install it.
     */
    void installApkOrDownload(File file, String apkName, final String apkMd5) {
        apkFile = file;
        if (isWholeApk(file, apkMd5)) {
            installApk();
            return;
        }
        Toast.makeText(this, getString(R.string.update_downloading, apkName), Toast.LENGTH_SHORT).show();
        DownloadHelper.download(update.url, file, new DownloadHelper.DownloadListener() {
            @Override
            public void onDownloadFinished(File downloaded, boolean ok) {
                onApkDownloaded(downloaded, ok && isWholeApk(downloaded, apkMd5));
            }
        });
    }

    private static boolean isWholeApk(File file, String apkMd5) {
        return !TextUtils.isEmpty(apkMd5) && apkMd5.equalsIgnoreCase(AppHelper.fileMd5(file));
    }

    /** The downloaded dialog: install, or exit. A broken download is deleted. */
    final void onApkDownloaded(File file, boolean whole) {
        if (isFinishing()) {
            return;
        }
        if (!whole) {
            file.delete();
            Toast.makeText(this, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        downloadedDialog = buildUpdateDialog(R.string.update_install, getString(R.string.update_downloaded));
        downloadedDialog.findViewById(R.id.confirm).setOnClickListener(new CancelClickListener(this));
        Button exit = (Button) downloadedDialog.findViewById(R.id.cancel);
        exit.setText(R.string.update_exit);
        exit.setOnClickListener(new ExitClickListener(this));
        downloadedDialog.show();
    }

    /** Hands the downloaded apk to the package installer. */
    void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".update", apkFile),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /** Code 111: DownloadClickListener asked for storage; with it the download goes on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            installApkOrDownload(apkFile, update.apkName, update.apkMd5);
        }
    }
}

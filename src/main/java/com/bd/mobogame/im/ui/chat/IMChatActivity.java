/*
 * Hosts one conversation, with a friend or a group, as a ChatFragment under a title bar whose
 * right button opens chat settings or club details. A static pointer to the live instance does two
 * jobs: start() uses it to close a chat with another party, and dispatchChatAction() uses it to
 * route game-created tips into the open chat. onCreate reads the intent extras and builds the
 * fragment with the same values as arguments. It also registers connection, friend, group, club
 * and EventBus listeners, which onDestroy removes. Results from the settings screen may close the
 * chat or reopen it on a newly created group.
 */
package com.bd.mobogame.im.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.club.ClubManager;
import app.enums.ConnectionState;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.model2.TaggedValue;
import app.model3.GroupInfo;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.resources.ImChatManager;
import app.util.ActionListener;
import app.util.LogUtil;
import stats.SystemUtils;
import app.util.PairCallback;
import app.util.ToastUtil;
import app.util.TripleCallback;

import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.ClubDetailActivity;
import com.bd.mobogame.im.widget.IMTipBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on the title bar's right button and for connection state changes from
 * ImChatManager.
 */
public class IMChatActivity extends IMBaseActivity implements View.OnClickListener, ImChatManager.UserStatusListener
{
    ChatFragment chatFragment;
    String addresseeId;
    private String addresseeName;
    private boolean isGroupChat;
    /**
     * Value 1 is treated as a club chat by the title and settings code, and value 0 makes
     * loadGroupInfo fetch the full member list.
     */
    private int groupType;
    /**
     * Only passed on when onActivityResult reopens the chat on a newly created group.
     */
    private boolean isOwner;
    private static final String TAG = "IMChatActivity";

    /**
     * The most recently created instance whose intent was valid; null when none is open or after
     * that instance is destroyed.
     */
    private static IMChatActivity currentInstance = null;
    /**
     * Hash of currentInstance, so that onDestroy of an older instance does not clear the pointer
     * to a newer one.
     */
    private static int currentInstanceHashCode = 0;

    public static String pendingAddresseeId;
    public static String pendingAddresseeName;
    public static int pendingActionType;

    /**
     * Reports whether a chat screen is currently held in currentInstance.
     */
    public static boolean bindTitleView(){
        return currentInstance != null;
    }

    public static void start(Context packageContext, String addresseeId, String addresseeName, boolean isGroup, int groupType, boolean isOwner) {
        //聊天对象不同时关闭当前聊天界面
        if (currentInstance != null) {
            // A different id, or a switch between group and one-to-one chat, finishes the open
            // screen first. For example, an open group chat "7" is finished when a one-to-one chat
            // with "7" is started. The new intent is started in every case.
            if (!currentInstance.addresseeId.equals(addresseeId) || !(currentInstance.isGroupChat == isGroup)) {
                currentInstance.finish();
            }
        }

        final Intent intent = new Intent(packageContext, IMChatActivity.class);
        intent.putExtra(EXTRA_ADDRESSEE_ID, addresseeId);
        intent.putExtra(EXTRA_ADDRESSEE_NAME, addresseeName);
        intent.putExtra(EXTRA_IS_GROUP_CHAT, isGroup);
        intent.putExtra(EXTRA_GROUP_TYPE, groupType);
        intent.putExtra(EXTRA_IS_OWNER, isOwner);
        packageContext.startActivity(intent);
    }

    /**
     * Keys shared by start() when building the intent and parseIntent() when reading it.
     */
    private static final String EXTRA_ADDRESSEE_ID = "addressee_id";
    private static final String EXTRA_ADDRESSEE_NAME = "addressee_name";
    private static final String EXTRA_IS_GROUP_CHAT = "is_group_chat";
    private static final String EXTRA_GROUP_TYPE = "group_type";
    private static final String EXTRA_IS_OWNER = "is_owner";

    /**
     * With no chat open, the id is parked in pendingAddresseeId, the action in
     * pendingAddresseeName and its type in pendingActionType. With a chat open, freindId must be non-null.
     * The action reaches the chat only when freindId matches the id directly or with the "club_"
     * prefix; otherwise it is dropped.
     */
    public static void dispatchChatAction(String freindId, String action, int actionType){
        //聊天界面尚未打开时，暂存id和操作
        if(currentInstance == null) {
            IMChatActivity.pendingAddresseeId = freindId;
            IMChatActivity.pendingAddresseeName = action;
            IMChatActivity.pendingActionType = actionType;
        } else {
            if(freindId.equals(currentInstance.addresseeId)) {
                currentInstance.performChatAction(action, actionType);
            } else if( ("club_"+freindId).equals(currentInstance.addresseeId) ) {
                currentInstance.performChatAction(action, actionType);
            }
        }
    }

    /**
     * Types 1, 2 and 3 have their own handlers; any other value sends the NLHE tip. chatFragment
     * exists only after onCreate accepted the intent.
     */
    public void performChatAction(String action, int actionType) {
        // Example: actionType 2 sends the Omaha tip, while 0 or 7 both fall through to the last
        // branch.
        if(actionType == 1) {
            chatFragment.sendSngGameCreatedTip(action);
        } else if(actionType == 2) {
            chatFragment.sendOmahaGameCreatedTip(action);
        } else if (actionType == 3) {
            chatFragment.sendPaGameCreatedTip(action);
        } else {
            chatFragment.sendGameCreatedTip(action);
        }
    }

    /**
     * Added to GroupManager in onCreate and removed in onDestroy; it is built with a reference to
     * this activity.
     */
    private PairCallback<Integer, String> groupInfoListener = new ChatRefreshCallback(this);

    private ActionListener userListener = new ChatDataRefreshListener(this);

    /**
     * The title falls back to the raw id when the friend lookup returns null or throws, and group
     * chats go through refreshGroupTitle instead. An empty id leaves the title unchanged.
     */
    final void refreshSettingsIcon(){
        if(!TextUtils.isEmpty(addresseeId)){
            if(isGroupChat){
                refreshGroupTitle();
            } else {
                UserInfo user = null;
                try {
                    user = FriendManager.getInstance(this).getFriend(addresseeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String name = addresseeId;
                if(user != null){
                    name = user.getDisplayName();
                }
                setTitleTextWithRightIcon(name,
                        AppResources.DrawableIds.selector_im_ic_chat_user_setting);
            }
        }
    }

    private void refreshGroupTitle(){
        // A group found in GroupManager supplies its own name. Otherwise groupType 1 shows
        // addresseeName, and any other type shows the generic group title string.
        GroupInfo groupInfo = GroupManager.getInstance(getApplicationContext()).findGroup(addresseeId);
        if(groupInfo == null){
            if (groupType == 1) {
                setTitleTextWithRightIcon(addresseeName,
                        AppResources.DrawableIds.selector_im_ic_chat_group_setting);
            } else {
                setTitleWithRightIcon(AppResources.StringIds.im_group_title,
                        AppResources.DrawableIds.selector_im_ic_chat_group_setting);
            }
        } else {
            setTitleTextWithRightIcon(groupInfo.name,
                    AppResources.DrawableIds.selector_im_ic_chat_group_setting);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On an empty id, parseIntent has already called finish() and everything below is skipped,
        // so that instance gets no fragment, no listeners and no currentInstance entry.
        boolean validIntent = parseIntent(getIntent());
        if(validIntent) {
            currentInstance = this;
            currentInstanceHashCode = hashCode();
            LogUtil.debug(TAG, "onCreate current instance hash code:"+currentInstanceHashCode);

            // The layout must be in place before findViewById looks up the tip bar and before the
            // fragment transaction targets its container.
            setContentView(AppResources.LayoutIds.activity_chat);

            setTipBar((IMTipBar)findViewById(AppResources.ViewIds.im_tip_bar));
            setTip(AppResources.StringIds.im_service_error_tip);
            refreshSettingsIcon();
            rightButton.setOnClickListener(this);

            chatFragment = new ChatFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the values parsed from the intent, under its own argument
            // keys.
            bundle.putString("addresseeId", addresseeId);
            bundle.putString("addresseeName", addresseeName);
            bundle.putBoolean("isGroupChat", isGroupChat);
            bundle.putInt("group_type", groupType);
            chatFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add proceed even after the activity state was
            // saved; in that case the transaction is not kept on restore.
            getFragmentManager().beginTransaction().add(AppResources.ViewIds.fragment_chat_container, chatFragment, "ChatFragment").commitAllowingStateLoss();


            // The connection state is read once here; later changes arrive through
            // onUserStatusChanged once the listener below is added.
            if (ImChatManager.getInstance().getUserStatus() != ConnectionState.ONLINE) {
                setTipBarVisible(true);
            }

            ImChatManager.getInstance().addConnectionListener(this);
            FriendManager.getInstance(this).addChangeListener(userListener);
            GroupManager.getInstance(this).addListener(groupInfoListener);
            ClubManager.getInstance(this).addEventListener(messageListener);

            loadGroupInfo();
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only group chats fetch members. Type 0 calls fetchGroupMembers with no callback, and any
     * other type loads page 0 through fetchGroupMemberPage with a ChatListLoadCallback holding
     * this activity.
     */
    private void loadGroupInfo(){
        if(isGroupChat) {
            if (groupType == 0) {
                //普通群读取群成员
                GroupManager.getInstance(getApplicationContext()).fetchGroupMembers(addresseeId, 0, null);
            } else {
                GroupManager.getInstance(getApplicationContext()).fetchGroupMemberPage(addresseeId, 0, new ChatListLoadCallback(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed even when onCreate rejected the intent and never added them.
        ImChatManager.getInstance().removeConnectionListener(this);
        FriendManager.getInstance(this).removeChangeListener(userListener);
        GroupManager.getInstance(this).removeListener(groupInfoListener);
        ClubManager.getInstance(this).removeEventListener(messageListener);

        LogUtil.debug(TAG, "onDestroy hashCode:" + hashCode() + " currentInstanceHashCode:" + currentInstanceHashCode);
        // Only the instance recorded last clears the static pointer. An older screen finished by
        // start() may be destroyed after its replacement has already run onCreate.
        if(hashCode() == currentInstanceHashCode){
            LogUtil.debug(TAG, "set current instance to null");
            currentInstance = null;
        }
        // Any exception from unregister is only printed, so onDestroy still completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the emoji panel if the fragment shows one, which consumes the key;
        // otherwise default handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && chatFragment.closeEmojiPanelIfShown()){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false after finishing the activity when the id is null or empty. Example: id "42"
     * with no name gets addresseeName "42".
     */
    private boolean parseIntent(Intent intent) {
        addresseeId = intent.getStringExtra(EXTRA_ADDRESSEE_ID);
        addresseeName = intent.getStringExtra(EXTRA_ADDRESSEE_NAME);
        isGroupChat = intent.getBooleanExtra(EXTRA_IS_GROUP_CHAT, false);
        groupType = intent.getIntExtra(EXTRA_GROUP_TYPE, 0);
        isOwner = intent.getBooleanExtra(EXTRA_IS_OWNER, false);
        LogUtil.debug(TAG, "handleIntent addresseeID:" + addresseeId + " nick:" + addresseeName);
        if (TextUtils.isEmpty(addresseeId)) {
            finish();
            Toast.makeText(this, "invalid id", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(addresseeName)) {
            addresseeName = addresseeId;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if(view == rightButton){
            openSettings();
        }
    }

    private void openSettings() {
        // With no network connection, only a toast is shown and nothing is opened.
        if (!SystemUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtil.show(getApplicationContext(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
        } else {
            // A chat counts as a club chat when groupType is 1 or the id contains "club_". Club
            // chats open ClubDetailActivity with the id as "club_id" and record a click event.
            if ( groupType != 1 && !addresseeId.contains("club_") ) {
                //普通聊天进入聊天设置
                IMChatSettingActivity.start(this, addresseeId, isGroupChat, 0);
            } else {
                //俱乐部聊天
                Intent intent = new Intent(this, ClubDetailActivity.class);
                intent.putExtra("club_id", addresseeId);
                startActivity(intent);
                recordEvent("club_detail_click");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 and RESULT_GROUP_EXITED both just close this chat.
        if(resultCode == 100){
            finish();
        } else if(resultCode == IMChatSettingActivity.RESULT_GROUP_CREATED){
            // RESULT_GROUP_CREATED reopens the chat on the new group id, which is used as both id
            // and name. This instance is still currentInstance, so start() also calls finish() on
            // it because the id differs.
            String newId = data.getStringExtra("ext_group_Id");
            finish();
            IMChatActivity.start(this, newId, newId, true, groupType, isOwner);
        } else if(resultCode == IMChatSettingActivity.RESULT_GROUP_EXITED){
            finish();
        }
    }

    @Override
    public void onUserStatusChanged(ConnectionState state) {
        // Any state other than ONLINE shows the tip bar.
        if (state == ConnectionState.ONLINE) {
            setTipBarVisible(false);
        } else {
            setTipBarVisible(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent before parsing. Only the fields are
        // updated; the fragment keeps the arguments it received in onCreate.
        setIntent(intent);
        parseIntent(getIntent());
    }

    /**
     * Added to ClubManager in onCreate and removed in onDestroy, like the friend and group
     * listeners.
     */
    private TripleCallback<Integer, String, Object> messageListener = new ChatEventHandler(this);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEvent(TaggedValue event){
    }

}

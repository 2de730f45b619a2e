/*
 * Shows one contact's profile (avatar, nick, sex, signature, coins, statistics and a win/pool rate
 * arc) and offers add-friend, chat or, for some group roles, nick editing. Data arrives first from
 * the Intent extras, when a serialized UserInfo is passed, and is then refreshed by a POST to the
 * friend-detail URL whose reply goes to requestListener. A ClubManager event listener is
 * registered while the screen is built and removed in onDestroy; both callbacks hold this activity
 * and call back into the package-visible members such as bindContact and sendFriendRequest. Adding
 * a friend runs from the add button through a remark dialog to FriendManager.updateRemoteFriend.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.bd.mobogame.im.widget.progressbar.ColorArcProgressBar;

import org.json.JSONObject;

import app.club.ClubManager;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.model3.UserInfo;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.resources.AppResources.DrawableIds;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;
import app.resources.ImChatManager;
import app.util.ImageLoadHelper;
import app.util.NetworkUtils;
import app.util.TripleCallback;
import im.prefs.ImPreferences;

public class IMContactsDetailActivity extends IMBaseActivity implements View.OnClickListener {
    /**
     * Views that get this activity as click listener in bindTitleView; the nick view is added
     * later, only when editing is allowed.
     */
    private static final int[] BUTTON_IDS = {ViewIds.btn_add, ViewIds.btn_chat};

    View emptyLayout;//缺省页
    View loadingLayout;// 加载中
    TextView addButton;
    private ImageView avatarView;
    TextView nickNameView;
    private ImageView sexView;
    private TextView signatureView;
    private TextView statisticsView;
    private TextView coinsView;
    private TextView chatButton;
    UserInfo contactInfo;
    private String contactUid;
    private String groupId;
    /**
     * Current user's member type in groupId, read in bindContact; it stays 0, which disables nick
     * editing, unless that user is found as a member of the group.
     */
    private int relationType = 0;
    private ColorArcProgressBar progressBar;
    /**
     * Both callbacks are built with the field initialisers, so they exist before onCreate;
     * profileListener must be removed from the ClubManager singleton on destroy, since it holds
     * this activity.
     */
    private TripleCallback<Integer, String, Object> profileListener = new ContactDetailUpdateCallback(this);
    private ResponseListener requestListener = new ContactDetailLoadCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_contacts_detail);
        bindTitleView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addEventListener call in bindTitleView.
        ClubManager.getInstance(IMContactsDetailActivity.this).removeEventListener(profileListener);
    }

    private void bindTitleView() {
        setTitle(StringIds.im_contacts_detail_title);
        emptyLayout = findViewById(ViewIds.rl_empty_layout);
        loadingLayout = findViewById(ViewIds.rl_loading_layout);
        avatarView = (ImageView) findViewById(ViewIds.iv_avatar);
        nickNameView = (TextView) findViewById(ViewIds.tv_nick_name);
        sexView = (ImageView) findViewById(ViewIds.iv_sexy);
        signatureView = (TextView) findViewById(ViewIds.tv_signature);
        statisticsView = (TextView) findViewById(ViewIds.tv_statistics);
        coinsView = (TextView) findViewById(ViewIds.tv_coins);
        addButton = (TextView) findViewById(ViewIds.btn_add);
        chatButton = (TextView) findViewById(ViewIds.btn_chat);
        this.progressBar = (ColorArcProgressBar) findViewById(ViewIds.progressbar);
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(this);
        }

        // The serialized model wins over ext_contacts_uid: when it is present its uid replaces the
        // uid extra and the screen is filled at once, before the network reply. With neither
        // extra, the detail request still goes out with a null uid.
        Intent localIntent = this.getIntent();
        if (localIntent != null) {
            this.groupId = localIntent.getStringExtra("ext_group_Id");
            this.contactUid = localIntent.getStringExtra("ext_contacts_uid");
            contactInfo = (UserInfo) localIntent.getSerializableExtra("ext_contacts_model");
        }

        if (contactInfo != null) {
            bindContact(contactInfo);
            this.contactUid = contactInfo.uid;
        }


        // Registered before the fetch starts.
        ClubManager.getInstance(IMContactsDetailActivity.this).addEventListener(profileListener);
        fetchContactDetail(contactUid);
    }


    /**
     * Fills every view from the given user and decides which actions show; it can run more than
     * once, for the Intent model and again from callbacks.
     */
    void bindContact(final UserInfo paramUserInfo) {
        if (paramUserInfo != null) {
            // The smaller rate is drawn on top, for example winRate 40 and poolRate 55 put the win
            // bar in front.
            this.progressBar.setWinProgressBarOnForeground(paramUserInfo.winRate < paramUserInfo.poolRate);
            this.progressBar.setWinRateValues(paramUserInfo.winRate);
            this.progressBar.setPoolRateValues(paramUserInfo.poolRate);
            this.nickNameView.setText(paramUserInfo.nick);
            this.signatureView.setText(paramUserInfo.signature);
            this.coinsView.setText(String.valueOf(paramUserInfo.coin));
            this.statisticsView.setText(getResources().getString(StringIds.im_data_statistics, paramUserInfo.seriesCount, paramUserInfo.handCount));
            ImageLoadHelper.displayRoundedImage(paramUserInfo.avatar, DrawableIds.ic_avatar_gold, avatarView);
            if (TextUtils.isEmpty(paramUserInfo.signature)) {
                // Only hidden here when empty.
                this.signatureView.setVisibility(View.GONE);
            }

            // Sex 0 shows the male icon; any other value shows the female one.
            int sexyResId = (paramUserInfo.sex == 0 ? DrawableIds.sex_male
                    : DrawableIds.sex_female);
            this.sexView.setImageResource(sexyResId);

            String userId = ImPreferences.getUserId(this);
            // The member lookup needs both a logged-in user and a group; without a group the field
            // keeps its earlier value.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(groupId)) {
                UserInfo userInfo = GroupManager.getInstance(this)
                        .findMember(groupId, String.valueOf(userId));
                if (userInfo != null) {
                    relationType = userInfo.type;
                }
            }

            // only relation types 1 and 4 may edit another member's nick
            if (relationType == 1) {
                // Editing is offered only for someone else: when contactUid is empty or is the
                // current user, the edit drawable is cleared instead.
                if (!TextUtils.isEmpty(contactUid) && !userId.equals(contactUid)) {
                    nickNameView.setOnClickListener(this);
                } else {
                    nickNameView.setCompoundDrawables(null, null, null, null);
                }
            } else if (relationType == 4){
                if (!TextUtils.isEmpty(contactUid) && !userId.equals(contactUid)) {
                    nickNameView.setOnClickListener(this);
                } else {
                    nickNameView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                nickNameView.setCompoundDrawables(null, null, null, null);
            }

            // Own profile hides both actions; otherwise status 1 shows only chat, and 0 or any
            // other status shows only add.
            if (userId.equals(paramUserInfo.uid)) {
                addButton.setVisibility(View.GONE);
                chatButton.setVisibility(View.GONE);
            } else {
                switch (paramUserInfo.status) {
                    case 1:
                        addButton.setVisibility(View.GONE);
                        chatButton.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                    default:
                        addButton.setVisibility(View.VISIBLE);
                        chatButton.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Posts {uid, operator_id} as JSON; it sends nothing when no user is logged in, and any
     * exception while building the request is printed and dropped.
     */
    private void fetchContactDetail(final String detailUid) {
        String userId = ImPreferences.getUserId(getApplicationContext());
        if (!TextUtils.isEmpty(userId)) {
            try {
                String url = ApiUrls.friendDetailUrl();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", detailUid);
                jsonObject.put("operator_id", userId);

                RequestParams requestParams = new RequestParams();
                requestParams.setUrl(url);
                requestParams.setJsonBody(jsonObject);
                requestParams.setListener(requestListener);
                DataFetcher.getInstance(this).post(requestParams);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_add) {
            showRequestDialog();

        } else if (id == ViewIds.btn_chat) {
            // Chat needs a loaded uid; the detail screen closes once the chat opens.
            if (contactInfo == null || contactInfo.uid == null) {
                return;
            }
            IMChatActivity.start(IMContactsDetailActivity.this, contactInfo.uid, contactInfo.nick, false, 0, false);
            finish();

        } else if (id == ViewIds.tv_nick_name) {
            // The extra keys match what IMModifyNickActivity reads in onCreate; org_name lets that
            // screen label the member by the organisation nick.
            Intent intent = new Intent(IMContactsDetailActivity.this, IMModifyNickActivity.class);
            intent.putExtra("user_id", contactUid);
            intent.putExtra("club_id", groupId);
            intent.putExtra("user_name", contactInfo.nick);
            intent.putExtra("org_name", contactInfo.orgNick);
            startActivity(intent);

            recordEvent("club_change_member_nick");
        }
    }

    /**
     * Returns the ImChatManager nickname, with null turned into an empty string.
     */
    private String getLoginUid() {
        String nickname = ImChatManager.getInstance().getNickname();
        if (nickname == null) {
            nickname = "";
        }
        return nickname;
    }

    /**
     * Does nothing until contactInfo is set; the hint is formatted with the current user's name
     * and the dialog's send and cancel are handled by listeners that receive this activity and the
     * dialog.
     */
    private void showRequestDialog() {
        if (null != contactInfo) {
            AddFriendDialog addFriendDialog = new AddFriendDialog(IMContactsDetailActivity.this);
            addFriendDialog.remarkInput.setHint(getString(StringIds.dialog_request_hint, ImPreferences.getUserName(this)));
            addFriendDialog.setSendListener(new RemarkSaveListener(IMContactsDetailActivity.this, addFriendDialog));
            addFriendDialog.setCancelListener(new RemarkCancelListener(IMContactsDetailActivity.this, addFriendDialog));
            addFriendDialog.show();
        }
    }

    /**
     * Shows progress and asks FriendManager to update the remote friend; the result goes to
     * AddFriendResultCallback, and nothing happens when no user is logged in.
     */
    void sendFriendRequest(final UserInfo contactInfo) {
        Context context = getApplicationContext();

        String userId = ImPreferences.getUserId(context);
        if (!TextUtils.isEmpty(userId)) {
            showProgress();
            FriendManager manager = FriendManager.getInstance(context);
            manager.updateRemoteFriend(userId, contactInfo, new AddFriendResultCallback(IMContactsDetailActivity.this));
        }
    }


    /**
     * Confirm dialog whose confirm and dismiss each go to a listener bound to this activity.
     */
    final void showShareDialog() {
        NetworkUtils.showConfirmDialog(IMContactsDetailActivity.this, StringIds.dialog_title, StringIds.dialog_share_message,
                StringIds.dialog_confirm, StringIds.dialog_cancel, new DetailShareConfirmListener(IMContactsDetailActivity.this),
                new DetailDismissListener(IMContactsDetailActivity.this));
    }
}

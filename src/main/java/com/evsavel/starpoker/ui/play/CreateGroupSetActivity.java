/*
 * Runs the screen where the user sets up and starts a new game of one of five kinds, each edited
 * in its own fragment. initView reads the group id, group type and admin flag from the launching
 * intent and passes the shared HTTP listener and values derived from those extras to every
 * fragment. It then shows tab 0. The start button asks the fragment on the current tab to create
 * the game. Replies arrive as EventBus messages on the main thread (registered in onStart), where
 * onGroupCreateMessage dismisses the loading dialog and either opens a pending screen and finishes
 * or shows an error.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaro.net.PokerRequests;
import com.melsaro.net.ReconnectHelper;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.WeakHandler;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.person.StoreRechargeActivity;
import app.events2.NetworkCodes;
import app.events2.PacketFormats;
import app.request.HttpTaskListener;
import app.store.StoreLog;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 创建比赛设置
 */

public class CreateGroupSetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG18 = "CreateGroupSetActivity";

    /**
     * 比赛的ID
     */
    private String groupId = "";
    /**
     * True only when the group type is 1 and the intent's admin flag is set; it drives the pumping
     * and unlimited-time options of the common and Omaha fragments.
     */
    private boolean allowUnlimitedTime;
    RelativeLayout httpTipView;
    private TextView startButton;
    BackKeyProgressDialog loadingDialog;
    /**
     * Index into fragments of the visible tab; switchTab moves it and the start button uses it to
     * pick which fragment creates the game.
     */
    private int currentTab = 0;
    /**
     * These five fields are filled either by initView or, after the activity is recreated, by
     * onAttachFragment with the restored instances.
     */
    GroupSetCommonFragment commonFragment;
    SngGroupSetFragment sngFragment;
    GroupSetOmahaFragment omahaFragment;
    GroupSetPineappleFragment pineappleFragment;
    MttGroupSetFragment mttFragment;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * 创建桌子的时候，进入这里的，如果 groupId 为空 则为自建桌
     */
    public static final String EXTRA_GROUP_ID = "group_id";
    /**
     * 比赛类型
     */
    public static final String EXTRA_GROUP_TYPE = "group_type";
    /**
     * 判断是否为管理员创建的房间
     */
    public static final String EXTRA_IS_ADMIN = "is_admin";
    private int groupType;
    private HttpTaskListener requestHelper;
    private CommonDialogs alertDialog;
    private ReconnectHelper netHelper;
    private Dialog noticeDialog;
    /**
     * Set to 1 whenever a create reply carries code 6 and never reset, so later OK taps in the
     * error dialog go to the recharge screen instead of the store.
     */
    int needRecharge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poker_group_set);
        // Restored fragments are attached during super.onCreate and reported through
        // onAttachFragment, so these fields may already hold them; hiding all of them lets
        // initView show tab 0 alone.
        if (savedInstanceState != null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (commonFragment != null) {
                ft.hide(commonFragment);
            }
            if (sngFragment != null) {
                ft.hide(sngFragment);
            }
            if (omahaFragment != null) {
                ft.hide(omahaFragment);
            }
            if (pineappleFragment != null) {
                ft.hide(pineappleFragment);
            }
            if (mttFragment != null) {
                ft.hide(mttFragment);
            }
            ft.commit();
        }
        // Used by onNetworkEvent to reconnect after a packet fails to send.
        netHelper = new ReconnectHelper(this);
        loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 0);
        alertDialog = new CommonDialogs();
        initView();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (commonFragment == null && fragment instanceof GroupSetCommonFragment) {
            commonFragment = (GroupSetCommonFragment) fragment;
        }
        if (sngFragment == null && fragment instanceof SngGroupSetFragment) {
            sngFragment = (SngGroupSetFragment) fragment;
        }
        if (omahaFragment == null && fragment instanceof GroupSetOmahaFragment) {
            omahaFragment = (GroupSetOmahaFragment) fragment;
        }
        if (pineappleFragment == null && fragment instanceof GroupSetPineappleFragment) {
            pineappleFragment = (GroupSetPineappleFragment) fragment;
        }
        if (mttFragment == null && fragment instanceof MttGroupSetFragment) {
            mttFragment = (MttGroupSetFragment) fragment;
        }
    }

    private void initView() {
        // Stays null when the extra is absent; later checks use TextUtils.isEmpty, which treats
        // null and "" alike.
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        groupType = getIntent().getIntExtra(EXTRA_GROUP_TYPE, 0);
        // Example: type 1 with is_admin true gives true, while type 0 with is_admin true gives
        // false.
        allowUnlimitedTime = (groupType == 1 && getIntent().getBooleanExtra(EXTRA_IS_ADMIN, false));
        StoreLog.debugWithTag(TAG18, "groupID:" + groupId + ", groupType:" + groupType + "allowUnlimitedTime:" + allowUnlimitedTime);

        requestHelper = new HttpTaskListener(this);

        httpTipView = (RelativeLayout) findViewById(R.id.http_tip);
        httpTipView.setOnClickListener(this);
        httpTipView.setVisibility(View.GONE);

        TitlebarView titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
        titlebarView.setTitle(R.string.group_set_title);
        titlebarView.setBackViewListener(this);

        /* 普通比赛*/
        if (commonFragment == null) {
            // A restored instance is reused instead of a new one, so the settings below are
            // applied again to whichever instance ends up in the list.
            commonFragment = new GroupSetCommonFragment();
        }
        commonFragment.setRoomListener(requestHelper);
        commonFragment.setRoomPassword(groupId);
        commonFragment.setPumpingSetting(groupType);
        commonFragment.setListener(new GroupCreateErrorListener(this));
        // This evaluates to the same value as allowUnlimitedTime, since that flag already requires
        // groupType 1.
        commonFragment.setPumpingEnabled(groupType == 1 && allowUnlimitedTime);
        commonFragment.setUnlimitedTime(allowUnlimitedTime);
        /*SNG*/
        if (sngFragment == null) {
            sngFragment = new SngGroupSetFragment();
        }
        sngFragment.setHttpListener(requestHelper);
        sngFragment.setGroupId(groupId);
        sngFragment.setRoomId(groupType);
        sngFragment.setListener(new GroupCreateBlankListener(this));
        /* OMAHA */
        if (omahaFragment == null) {
            omahaFragment = new GroupSetOmahaFragment();
        }
        omahaFragment.setRoomRequestListener(requestHelper);
        omahaFragment.setPassword(groupId);
        omahaFragment.setPumpingType(groupType);
        omahaFragment.setCreateListener(new GroupCreateCheckListener(this));
        omahaFragment.setPumpingEnabled(groupType == 1 && allowUnlimitedTime);
        omahaFragment.setUnlimitedTime(allowUnlimitedTime);
        if (pineappleFragment == null) {
            pineappleFragment = new GroupSetPineappleFragment();
        }
        pineappleFragment.setHttpListener(requestHelper);
        pineappleFragment.setRoomPassword(groupId);
        pineappleFragment.setTypeIndex(groupType);
        pineappleFragment.setCallback(new GroupCreateSwitchListener(this));
        // The pineapple tab never gets unlimited time, whatever the intent extras.
        pineappleFragment.setUnlimitedTime(false);
        // MTT: the fragment sends 501 itself and shows this screen's loading dialog; onGroupCreateMessage
        // opens the MTT's details.
        if (mttFragment == null) {
            mttFragment = new MttGroupSetFragment();
        }
        mttFragment.setGroupInfo(requestHelper);

        // List order is the tab index used by switchTab, currentTab and the start button: 0
        // common, 1 SNG, 2 Omaha, 3 pineapple, 4 MTT.
        fragments.clear();
        fragments.add(commonFragment);
        fragments.add(sngFragment);
        fragments.add(omahaFragment);
        fragments.add(pineappleFragment);
        fragments.add(mttFragment);

        // On first creation tab 0 is not yet added, so it is added plainly. After a restore it is
        // already added but hidden by onCreate, and switchTab(0) hides and then shows that same
        // fragment in one transaction, which leaves it visible.
        currentTab = 0;
        if (!fragments.get(0).isAdded()) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.group_set_frame, fragments.get(0));
            ft.commit();
        } else {
            switchTab(0);
        }

        startButton = (TextView) findViewById(R.id.group_set_start);
        startButton.setOnClickListener(this);
        // 切换按钮
        findViewById(R.id.group_set_tab_common).setOnClickListener(this);
        findViewById(R.id.group_set_tab_sng).setOnClickListener(this);
        findViewById(R.id.group_set_tab_omaha).setOnClickListener(this);
        findViewById(R.id.group_set_tab_pineapple).setOnClickListener(this);
        findViewById(R.id.group_set_tab_mtt).setOnClickListener(this);

        // A reply message whose what is 32 makes onGroupCreateMessage refresh the common
        // fragment's chips.
        PokerRequests.sendSimpleRequest32(this, requestHelper);
    }

    /**
     * Hides the current tab's fragment and shows the target, adding it to the frame the first
     * time. Example: with currentTab 0 and MTT never opened, switchTab(4) pauses and hides tab 0,
     * adds MTT and sets currentTab to 4. Calling onPause and onResume directly notifies fragments
     * that stay added but hidden.
     */
    private void switchTab(int index) {
        FragmentManager fm;
        FragmentTransaction ft;
        // Only i == index does anything, so an index outside 0..4 leaves the tabs unchanged.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                fm = getFragmentManager();
                ft = fm.beginTransaction();
                Fragment fragment = fragments.get(currentTab);
                fragment.onPause();
                ft.hide(fragment);
                Fragment newFragment = fragments.get(i);
                if (newFragment.isAdded()) {
                    newFragment.onResume();
                    ft.show(newFragment);
                } else {
                    ft.add(R.id.group_set_frame, newFragment);
                }
                // Allowing state loss lets a tab tap that arrives after the state has been saved
                // go through instead of throwing.
                ft.commitAllowingStateLoss();
                currentTab = i;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title bar back button, the network tip, the start button, the
        // five tab buttons and the OK button inside showErrorDialog's dialog.
        switch (v.getId()) {
            case R.id.back:
                // 返回
                finish();
                break;
            case R.id.http_tip:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.group_set_start:
                // For tabs 0 to 3 the loading dialog is shown only when the fragment's create
                // method returns true; a false return leaves the screen without a dialog.
                if (currentTab == 0) {
                    if (commonFragment.createRoom()) {
                        loadingDialog.show();
                    }
                }
                else if (currentTab == 1) {
                    if (sngFragment.createRoom()) {
                        loadingDialog.show();
                    }
                }
                else if (currentTab == 2) {
                    if (omahaFragment.tryCreateRoom()) {
                        loadingDialog.show();
                    }
                }
                else if (currentTab == 3) {
                    if (pineappleFragment.createRoom()) {
                        loadingDialog.show();
                    }
                }
                else if (currentTab == 4) {
                    mttFragment.createMtt();
                }
                break;
            // This is the OK button of the dialog built in showErrorDialog.
            case R.id.ok:
                goToStoreOrRecharge();
                break;
            case R.id.group_set_tab_common:
                switchTab(0);
                break;
            case R.id.group_set_tab_sng:
                switchTab(1);
                break;
            case R.id.group_set_tab_omaha:
                switchTab(2);
                break;
            case R.id.group_set_tab_pineapple:
                switchTab(3);
                break;
            case R.id.group_set_tab_mtt:
                switchTab(4);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupCreateMessage(Message msg) {
        // Fallback text for codes the 801 and 180 branches do not list. For example, arg1 3 shows
        // req_fail and arg1 10 shows the "exists" text.
        int replacementRes = R.string.req_fail;
        switch (msg.what) {
            case 32:
                commonFragment.refreshChips();
                break;
            /* mtt类型*/
            case 501:
                loadingDialog.dismiss();
                /* 创建MMT*/
                if (msg.arg1 == 0) {
                    // arg2 carries the id that startPendingMtt passes on as an int extra.
                    startPendingMtt(msg.arg2);
                } else {
                    ToastUtil.show(this, "创建MMT失败!", Toast.LENGTH_LONG);
                }
                break;
            /* sng类型*/
            case 701:
                loadingDialog.dismiss();
                // Codes other than 0, 1 and 8 show nothing, but the loading dialog is already
                // dismissed.
                if (msg.arg1 == 0) {
                    sngFragment.openPendingRoom(msg.arg2, groupId);
                    finish();
                } else if (msg.arg1 == 1) {
                    alertDialog.showAlert(this, R.string.sng_fail_error_1, R.string.yes);
                } else if (msg.arg1 == 8) {
                    alertDialog.showAlert(this, R.string.group_create_error9, R.string.yes);
                }
                break;
            /* omaha 类型*/
            case 801:
                loadingDialog.dismiss();
                if (msg.arg1 == 0) {
                    Intent intent = new Intent(this, CreateGroupPendingActivity.class);
                    // For a game inside a group (non-empty groupId), the pending screen is told to
                    // start immediately for that group; otherwise it gets only the bet and game
                    // type.
                    if (!TextUtils.isEmpty(groupId)) {
                        intent.putExtra("start_game_immediate", true);
                        intent.putExtra("group_id", groupId);
                    }
                    intent.putExtra("group_bet", omahaFragment.getBetAmount());

                    // The pending screen receives game_type 1 here, 0 from the 180 branch and 2
                    // from the 901 branch.
                    intent.putExtra("game_type", 1);
                    startActivity(intent);
                    finish();
                } else if (msg.arg1 == 1) {
                    alertDialog.showAlert(this, R.string.req_fail, R.string.yes);
                } else if (msg.arg1 == 2) {
                    alertDialog.showAlert(this, R.string.group_create_error4, R.string.yes);
                } else if (msg.arg1 == 6) {
                    // Code 6 opens a dialog whose OK button reaches goToStoreOrRecharge through
                    // onClick. needRecharge is set before the user can tap it, so the recharge
                    // screen is chosen.
                    showErrorDialog(R.string.group_create_error8);
                    needRecharge = 1;
                } else if (msg.arg1 == 8) {
                    alertDialog.showAlert(this, R.string.group_create_error9, R.string.yes);
                } else {
                    if (msg.arg1 == 9) {
                        replacementRes = R.string.club_unlimited_game_exceed;
                    } else if (msg.arg1 == 10) {
                        replacementRes = R.string.club_unlimited_game_exists;
                    } else if (msg.arg1 == 11) {
                        replacementRes = R.string.club_unlimited_game_permission_deny;
                    }
                    alertDialog.showAlert(this, replacementRes, R.string.yes);
                }
                break;
            /* normal类型*/
            case 180:
                loadingDialog.dismiss();
                if (msg.arg1 == 0) {
                    Intent intent = new Intent(this, CreateGroupPendingActivity.class);
                    if (!TextUtils.isEmpty(groupId)) {
                        // Only this branch calls imConnect, and only when the game belongs to a
                        // group.
                        imConnect("club_create_room_success");
                        intent.putExtra("start_game_immediate", true);
                        intent.putExtra("group_id", groupId);
                    }
                    intent.putExtra("group_bet", commonFragment.getAnte());
                    intent.putExtra("game_type", 0);
                    startActivity(intent);
                    finish();
                } else if (msg.arg1 == 1) {
                    alertDialog.showAlert(this, R.string.req_fail, R.string.yes);
                } else if (msg.arg1 == 2) {
                    alertDialog.showAlert(this, R.string.group_create_error4, R.string.yes);
                } else if (msg.arg1 == 6) {
                    showErrorDialog(R.string.group_create_error8);
                    needRecharge = 1;
                } else if (msg.arg1 == 8) {
                    alertDialog.showAlert(this, R.string.group_create_error9, R.string.yes);
                } else {
                    if (msg.arg1 == 9) {
                        replacementRes = R.string.club_unlimited_game_exceed;
                    } else if (msg.arg1 == 10) {
                        replacementRes = R.string.club_unlimited_game_exists;
                    } else if (msg.arg1 == 11) {
                        replacementRes = R.string.club_unlimited_game_permission_deny;
                    }
                    alertDialog.showAlert(this, replacementRes, R.string.yes);
                }
                break;
            case 901:
                loadingDialog.dismiss();
                if (msg.arg1 == 0) {
                    Intent intent = new Intent(this, CreateGroupPendingActivity.class);
                    if (!TextUtils.isEmpty(groupId)) {
                        intent.putExtra("start_game_immediate", true);
                        intent.putExtra("group_id", groupId);
                    }

                    intent.putExtra("game_type", 2);
                    startActivity(intent);
                    finish();
                } else if (msg.arg1 == 1) {
                    alertDialog.showAlert(this, R.string.req_fail, R.string.yes);
                } else if (msg.arg1 == 2) {
                    alertDialog.showAlert(this, R.string.group_create_error4, R.string.yes);
                } else if (msg.arg1 == 5) {
                    alertDialog.showAlert(this, R.string.take_in_not_enough_title, R.string.yes);
                } else if (msg.arg1 == 6) {
                    showErrorDialog(R.string.group_create_error8);
                    needRecharge = 1;
                } else if (msg.arg1 == 8) {
                    alertDialog.showAlert(this, R.string.group_create_error9, R.string.yes);
                }
                break;

            /* http类型*/
            case 1003:
                loadingDialog.dismiss();
                // The visibility check keeps repeated 1003 messages from queuing more than one
                // delayed 1005.
                if (httpTipView.getVisibility() != View.VISIBLE) {
                    httpTipView.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1005, 10000);
                }
                break;
            case 1004:
                loadingDialog.dismiss();
                // Removing the pending 1005 keeps it from being delivered after the tip has
                // already been hidden here.
                handler.removeMessages(1005);
                httpTipView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(PacketFormats.ResultEvent event) {
        // Any result closes the loading dialog. A zero result finishes the screen, and any other
        // shows a generic failure alert.
        loadingDialog.dismiss();
        if (event.result == 0) {
            if (event.action == 3) {
            }
            if (event.action == 0) {
            }
            finish();
        } else {
            alertDialog.showAlert(this, R.string.req_fail, R.string.yes);
        }
    }

    /**
     * Delayed message 1005, posted when the network tip is shown, is delivered to this callback
     * through the handler below.
     */
    private WeakHandler.MessageCallback httpTipCallback = new HideViewMessageCallback(this);
    private WeakHandler handler = new WeakHandler(httpTipCallback);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkCodes.NetworkStatus event) {
        // A read failure only dismisses the dialog; a send failure also asks netHelper to
        // reconnect.
        if (event.errorType == NetworkCodes.NetworkStatus.ErrorType.ReadPackageFail) {
            loadingDialog.dismiss();
        } else if (event.errorType == NetworkCodes.NetworkStatus.ErrorType.SendPackageFail) {
            loadingDialog.dismiss();
            netHelper.reconnect();
        }
    }


    /**
     * The null check covers a call made before onCreate has built the dialog.
     */
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * The int parameter shadows the String field groupId; it comes from msg.arg2 and is stored as
     * an int extra.
     */
    private void startPendingMtt(int groupId) {
        Intent intent = new Intent(this, CreateGroupPendingMttActivity.class);
        intent.putExtra("group_id", groupId);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a new dialog on each call and overwrites noticeDialog, so goToStoreOrRecharge cancels
     * only the most recent one.
     */
    final void showErrorDialog(int descId) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notitle_onebtn, null);
        noticeDialog = new Dialog(this, R.style.MYdialog);

        TextView tv = (TextView) view.findViewById(R.id.content);
        Button ok = (Button) view.findViewById(R.id.ok);

        tv.setText(descId);
        ok.setText(R.string.yes);
        ok.setOnClickListener(this);
        noticeDialog.setContentView(view);
        noticeDialog.show();
    }

    /**
     * noticeDialog is only assigned in showErrorDialog, and the OK button that leads here exists
     * only inside that dialog. When needRecharge is 1, the recharge screen gets the user's current
     * "idou" value as no_idou if the user info map is not empty.
     */
    private void goToStoreOrRecharge() {
        noticeDialog.cancel();
        if (needRecharge == 1) {
            Intent intent = new Intent(this, StoreRechargeActivity.class);
            if (AppHelper.getUserInfo().size() != 0) {
                int mCurrentIdou = Integer.valueOf(AppHelper.getUserInfo().get(
                        "idou").toString());
                intent.putExtra("no_idou", mCurrentIdou);
            }
            startActivity(intent);
        } else {
            Intent it = new Intent(this, StoreActivity.class);
            startActivity(it);
        }
    }

}

/*
 * Shows the player list of one group MTT and lets its manager switch between three tabs, refresh
 * the list or dismiss the tournament. onCreate reads the group id and name from the intent,
 * registers for EventBus events, sends the first player-list request and shows a wait dialog.
 * onSignUpListUpdate closes that dialog when the list arrives. Server answers come back as
 * EventBus handlers that run on the main thread. onStart and onStop pair the network listener and
 * the ReconnectService start and stop calls. A zero from AppHelper.getLastStatus() closes the
 * screen in onCreate and again in onResume.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaro.net.NetworkChangeReceiver;
import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import app.events2.PacketFormats;
import app.request.HttpTaskListener;
import app.request.MttPlayerListRequest;
import app.util2.ReconnectService;
import app.util2.ThreadUtil;
import app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateGroupPendingMttManageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG16 = "GroupPendingMttManage";
    /**
     * Intent extra key read in onCreate; a missing extra leaves groupId at -1, and that value is
     * sent as is in every player-list request.
     */
    public static final String GROUP_ID_EXTRA = "group_id";
    int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG16, "OnCreate() called");
        Intent intent = getIntent();
        groupId = intent.getIntExtra(GROUP_ID_EXTRA, -1);
        Log.d(TAG16, "group_Id: " + groupId);
        String username = intent.getStringExtra("MTT_GAME_NAME");
        setContentView(R.layout.poker_group_pending_mtt_manage);
        // The header view mtt_manage_back shows the MTT_GAME_NAME extra and is also listed in
        // BUTTON_IDS, so tapping the title acts as the back button.
        TextView title = (TextView) findViewById(R.id.mtt_manage_back);
        title.setText(username);
        // A last status of 0 closes the screen at once and skips the requests, dialogs, frames and
        // listeners set up in the else branch.
        if (AppHelper.getLastStatus() == 0) {
            finish();
        } else {
            // Registered before the first request, so a quick reply is not posted to nobody.
            registerEventBus();
            // One HttpTaskListener is kept in groupCallback and reused by the tab and refresh
            // clicks for every later player-list request.
            groupCallback = new HttpTaskListener(this);
            PokerRequests.sendMttPlayerList(this, groupCallback, AppHelper.getLastStatus(), groupId);
            mttPresenter = new ReconnectService(this);
            reconnectDialog = new BackKeyProgressDialog(this, R.string.reconect_room_wait, 0, 0);
            // The reconnect wait dialog is shown at once. loadingDialog is only built here; it is
            // shown by dismissMtt and closed by onDismissResult.
            reconnectDialog.show();
            loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 0);
            manageFrame = (FrameLayout) findViewById(R.id.mtt_manage_frame_manage);
            applicationFrame = (FrameLayout) findViewById(R.id.mtt_manage_frame_application);
            raFrame = (FrameLayout) findViewById(R.id.mtt_manage_frame_ra);
            // Every id in BUTTON_IDS is routed to onClick; the two confirm-dialog buttons are
            // wired separately in showDismissDialog.
            for (int id : BUTTON_IDS) {
                findViewById(id).setOnClickListener(this);
            }
            initNetworkListener();
        }
    }

    private FrameLayout manageFrame;
    private FrameLayout applicationFrame;
    private FrameLayout raFrame;
    private ReconnectService mttPresenter;
    private HttpTaskListener groupCallback;
    private BackKeyProgressDialog reconnectDialog, loadingDialog;
    private NetworkChangeReceiver.ConnectivityListener networkListener;

    /**
     * The listener is only created here; onStart adds it to the shared NetworkChangeReceiver and
     * onStop removes it, so it is registered only while the screen is started.
     */
    private void initNetworkListener() {
        networkListener = new MessageClickListener(this);
    }

    /**
     * Views whose clicks onClick handles; an id added here needs a matching case there, or its
     * clicks do nothing.
     */
    private static final int[] BUTTON_IDS = {
            R.id.mtt_manage_back, R.id.mtt_manage_dismiss,
            R.id.mtt_manage_refresh,
            R.id.mtt_manage_tab_manage, R.id.mtt_manage_tab_application,
            R.id.mtt_manage_tab_ra
    };

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus();
        if (networkListener != null) {
            NetworkChangeReceiver.getInstance().addListener(networkListener);
        }
        // ReconnectService runs from onStart until the matching stop call in onStop.
        mttPresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on each resume, so the screen closes if the last status has dropped to 0
        // while it was in the background.
        if (AppHelper.getLastStatus() == 0) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Listener removal and the presenter stop happen before super.onStop(), the reverse of
        // their order in onStart.
        if (networkListener != null) {
            NetworkChangeReceiver.getInstance().removeListener(networkListener);
        }
        mttPresenter.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The reconnect dialog is still showing if no player list ever arrived; dismissing it here
        // keeps it from outliving the activity window.
        if (reconnectDialog != null) {
            reconnectDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the game-server link and finishes, like the back view in onClick; returning
        // false reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelPendingRequests();
            finish();
        }
        return false;
    }

    private void cancelPendingRequests() {
        PokerRequests.closeGameServer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These two ids belong to the dialog view inflated in showDismissDialog, and both act
            // on the latest confirmDialog.
            case R.id.poker_dialog_cancel:
                confirmDialog.cancel();
                break;
            case R.id.poker_dialog_confirm:
                dismissMtt();
                break;
            case R.id.mtt_manage_back:
                cancelPendingRequests();
                finish();
                break;
            case R.id.mtt_manage_dismiss:
                showDismissDialog(0);
                break;
            // The manage tab reloads the player list each time it is opened, then shows only its
            // own frame.
            case R.id.mtt_manage_tab_manage:
                PokerRequests.sendMttPlayerList(this, groupCallback, AppHelper.getLastStatus(), groupId);
                manageFrame.setVisibility(View.VISIBLE);
                applicationFrame.setVisibility(View.GONE);
                raFrame.setVisibility(View.GONE);
                break;
            case R.id.mtt_manage_tab_application:
                // The application tab's loading work runs on a cached background thread, while the
                // frame switch below happens at once.
                ThreadUtil.executeCached(new GroupPendingRefreshTask(this));
                manageFrame.setVisibility(View.GONE);
                applicationFrame.setVisibility(View.VISIBLE);
                raFrame.setVisibility(View.GONE);
                break;
            // The third tab only switches frames and sends no request.
            case R.id.mtt_manage_tab_ra:
                manageFrame.setVisibility(View.GONE);
                applicationFrame.setVisibility(View.GONE);
                raFrame.setVisibility(View.VISIBLE);
                break;
            // Refresh sends the same request as the manage tab but leaves the visible tab as it
            // is.
            case R.id.mtt_manage_refresh:
                PokerRequests.sendMttPlayerList(this, groupCallback, AppHelper.getLastStatus(), groupId);
                ToastUtil.show(this, "click: 刷新", Toast.LENGTH_LONG);
                break;
        }
    }

    private Dialog confirmDialog;

    /**
     * The only caller passes 0, so the dialog shows group_pending_dismiss_text; any other value
     * picks the second text. A new Dialog is built on each call and replaces confirmDialog, and
     * because it is not cancelable it closes only through its two buttons.
     */
    private void showDismissDialog(int mOldScore) {
        //创建对话框
        View dialogView = LayoutInflater.from(this).inflate(R.layout.poker_group_dialog, null);
        TextView poker_dec = (TextView) dialogView.findViewById(R.id.poker_dec);
        if (mOldScore == 0) {
            poker_dec.setText(R.string.group_pending_dismiss_text);
        } else {
            poker_dec.setText(R.string.group_pending_dismiss_text1);
        }
        Button b_cancel = (Button) dialogView.findViewById(R.id.poker_dialog_cancel);
        Button b_confirm = (Button) dialogView.findViewById(R.id.poker_dialog_confirm);
        b_confirm.setOnClickListener(this);
        b_cancel.setOnClickListener(this);
        confirmDialog = new Dialog(this, R.style.MYdialog);
        confirmDialog.setContentView(dialogView);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * The confirm dialog is closed and the loading dialog shown before the dismiss work goes to a
     * background thread; onDismissResult closes the loading dialog.
     */
    private void dismissMtt() {
        confirmDialog.cancel();
        loadingDialog.show();
        ThreadUtil.executeCached(new GroupPendingSyncTask(this));
    }

    /**
     * The server's answer to the dismiss (or GroupPendingSyncTask's refusal when it could not send
     * it): the loading dialog closes, a dismissed MTT closes the screen and a refusal is told.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissResult(PacketFormats.ResultEvent event) {
        loadingDialog.dismiss();
        // Only result 0 finishes; every nonzero code gets the same req_fail toast and leaves the
        // screen open.
        if (event.result == 0) {
            finish();
        } else {
            ToastUtil.show(this, R.string.req_fail, Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignUpListUpdate(MttPlayerListRequest.PlayerList playerList) {
        // The first list reply closes the wait dialog shown in onCreate; every reply, including
        // those from the tab and refresh clicks, rewrites the count text and sets a new
        // MttPlayerAdapter.
        reconnectDialog.dismiss();
        TextView text = (TextView) findViewById(R.id.mtt_manage_player_count);
        text.setText(getString(R.string.mtt_manage_sign_up_player, playerList.participants));
        ListView listView = (ListView) findViewById(R.id.mtt_manage_player_list);
        listView.setAdapter(new MttPlayerAdapter(this, playerList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMttStatus(PacketFormats.MttStatusEvent statusEvent) {
        // The cast makes the log show the status as a number. Statuses 0, 2 and any other value
        // take separate branches, and none of them changes what is on screen.
        Log.d(TAG16, "返回状态：" + (int) statusEvent.status);
        if (statusEvent.status == 0) {
            ListView view = (ListView) findViewById(R.id.mtt_manage_player_list);
        } else if (statusEvent.status == 2) {
            Log.d(TAG16, "MTT不存在");
        } else {
            Log.d(TAG16, "报名返回异常");
        }
    }
}

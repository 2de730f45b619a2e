/*
 * Shows a pending multi-table tournament for the group id passed in the intent, with summary,
 * blind and reward tabs. Each tab sends its request through PokerRequests with one shared
 * HttpTaskListener. The main-thread subscribers fill the views from the replies, record the status
 * through updateButtons and, when the status is 2, keep the game server address. The main button
 * acts on the last status, gated by managerFlag and buyinControl. ReconnectService and a network
 * listener run from onStart to onStop.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.mobogame.im.widget.bubble.ArrowDirection;
import com.bd.mobogame.im.widget.bubble.BubbleLayout;
import com.bd.mobogame.im.widget.bubble.BubblePopup;
import com.melsaro.net.NetworkChangeReceiver;
import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.mtt.MttRuleActivity;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;

import app.events2.PacketFormats;
import app.request.HttpTaskListener;
import app.request.MttBlindInfoRequest;
import app.request.MttRewardInfoRequest;
import app.request.MttRoomInfoRequest;
import app.util2.ReconnectService;
import app.util2.ThreadUtil;
import app.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateGroupPendingMttActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_SHARE = 100;
    /**
     * onCreate attaches this activity as click listener to each of these ids. Every id must exist
     * in poker_group_pending_mtt, or findViewById returns null and the loop throws.
     */
    private static final int[] CLICKABLE_IDS = new int[]{R.id.group_pending_mtt_home, R.id.group_pending_mtt_help, R.id.mtt_detail_tab_summary, R.id.mtt_detail_tab_blind, R.id.mtt_detail_tab_reward, R.id.group_pending_mtt_desktop, R.id.mtt_reward_reward_icon, R.id.mtt_summary_buyin_content, R.id.group_pending_mtt_main_button, R.id.group_pending_mtt_manage_button};
    private static final String TAG = "CreateGroupPendingMtt";
    /**
     * onCreate reads this key with the literal "group_id". A missing extra gives -1.
     */
    public static final String GROUP_ID_EXTRA = "group_id";
    /**
     * Starts at 0, so the first sign-up tap always passes the one-second check in
     * handleStatusClick.
     */
    private long lastClickTime;
    int groupId;
    /**
     * Null until a reply with status 2 or a sign-up result with status 7 arrives. Every path that
     * sets mttStatus to 2 also fills both fields before the main button can act on that status.
     */
    private String mttIp;
    /**
     * Kept as text and parsed with Integer.valueOf only when entering the game.
     */
    private String mttPort;
    private ReconnectService dataController;
    private NetworkChangeReceiver.ConnectivityListener networkListener;
    private Button mainButton;
    private Button manageButton;
    private TextView nullButton;
    private TextView gameNameView;
    private TextView codeView;
    private TextView summaryMttTypeView;
    private TextView recordMttTypeView;
    private FrameLayout summaryFrame;
    private FrameLayout summaryBeginFrame;
    private FrameLayout blindFrame;
    private FrameLayout rewardFrame;
    private HttpTaskListener groupDetailCallback;
    private BackKeyProgressDialog loadingDialog;
    private BackKeyProgressDialog reconnectDialog;
    private View rebuyLine;
    private RelativeLayout rebuyContent;
    private TextView buyinContent;
    private LinearLayout rebuyWrap;
    private LinearLayout addonWrap;
    /**
     * Parsed from roomInfo.isCreator; 1 marks the creator, who gets the manage button.
     */
    private int managerFlag;
    private int mttType;
    private String mttName;
    private String mttTime;
    private String mttInitChip;
    private String mttUpBlind;
    private int mttFee;
    /**
     * Set from the reward reply's bonusType; 0 (also the value before any reply) picks bonus table
     * A, anything else picks B.
     */
    private int rewardType;
    /**
     * Values 1 to 8 select the main button text and click action; the initial 0 matches neither.
     */
    private int mttStatus;
    /**
     * 1 when buy-in control is on; set only from a room reply for a tournament that has not
     * started.
     */
    private int buyinControl;

    public CreateGroupPendingMttActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("CreateGroupPendingMtt", "OnCreate() called");
        // Without the extra, -1 is used as the room id in every request.
        this.groupId = this.getIntent().getIntExtra("group_id", -1);
        Log.d("CreateGroupPendingMtt", "group_Id: " + this.groupId);
        this.setContentView(R.layout.poker_group_pending_mtt);
        // Calling finish inside onCreate makes Android go straight to onDestroy, so onStart and
        // onStop never run with the fields left null here.
        if(AppHelper.getLastStatus() == 0) {
            this.finish();
        } else {
            // Registered before the first request, so a quick reply is not posted to nobody.
            this.registerEventBus();
            this.groupDetailCallback = new HttpTaskListener(this);
            // The summary tab is the first one shown, so its data is requested at once; onRoomInfo
            // fills it.
            PokerRequests.sendMttRoomInfo(this, this.groupDetailCallback, AppHelper.defaultRoomPath, this.groupId);
            this.dataController = new ReconnectService(this);
            this.reconnectDialog = new BackKeyProgressDialog(this, R.string.reconect_room_wait, 0, 0);
            this.reconnectDialog.create();
            this.loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 0);
            this.mainButton = (Button)this.findViewById(R.id.group_pending_mtt_main_button);
            this.manageButton = (Button)this.findViewById(R.id.group_pending_mtt_manage_button);
            this.nullButton = (TextView)this.findViewById(R.id.group_pending_mtt_null_button);
            this.summaryFrame = (FrameLayout)this.findViewById(R.id.mtt_detail_frame_summary);
            this.summaryBeginFrame = (FrameLayout)this.findViewById(R.id.mtt_detail_frame_summary_begin);
            this.blindFrame = (FrameLayout)this.findViewById(R.id.mtt_detail_frame_blind);
            this.rewardFrame = (FrameLayout)this.findViewById(R.id.mtt_detail_frame_reward);
            this.gameNameView = (TextView)this.findViewById(R.id.group_pending_mtt_game_name);
            this.codeView = (TextView)this.findViewById(R.id.group_pending_mtt_code);
            this.buyinContent = (TextView)this.findViewById(R.id.mtt_summary_buyin_content);
            this.rebuyLine = this.findViewById(R.id.mtt_record_add_rebuy_line);
            this.rebuyContent = (RelativeLayout)this.findViewById(R.id.mtt_record_add_rebuy_content);
            this.rebuyWrap = (LinearLayout)this.findViewById(R.id.mtt_summary_rebuy_wrap);
            this.addonWrap = (LinearLayout)this.findViewById(R.id.mtt_summary_addon_wrap);
            int[] ids = CLICKABLE_IDS;
            int count = ids.length;

            for(int index = 0; index < count; ++index) {
                int id = ids[index];
                this.findViewById(id).setOnClickListener(this);
            }

            this.initNetworkListener();
            PendingFlags.setPendingFlag2();
        }
    }

    private void initNetworkListener() {
        // The listener is only created here; onStart adds it to NetworkChangeReceiver and onStop
        // removes it when it is set.
        this.networkListener = new PendingMttNetworkListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.registerEventBus();
        if(this.networkListener != null) {
            NetworkChangeReceiver.getInstance().addListener(this.networkListener);
        }
        // Started here and stopped in onStop, so the reconnect logic runs only while the activity
        // is visible.
        this.dataController.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is checked again on every return to the foreground, not just at creation.
        if(AppHelper.getLastStatus() == 0) {
            this.finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        if(this.networkListener != null) {
            NetworkChangeReceiver.getInstance().removeListener(this.networkListener);
        }

        // Paired with the start in onStart; the listener is removed first, before super.onStop.
        this.dataController.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; back closes the game server connection before leaving, like
        // the home button.
        if(keyCode == 4) {
            this.cancelPendingRequests();
            this.finish();
        }

        return false;
    }

    /**
     * Shared by the home button and back key so both close the game server connection through
     * PokerRequests.
     */
    private void cancelPendingRequests() {
        PokerRequests.closeGameServer();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.group_pending_mtt_home:
                this.cancelPendingRequests();
                this.finish();
                break;
            case R.id.group_pending_mtt_help:
                this.startActivity(new Intent(this, MttRuleActivity.class));
                break;
            case R.id.group_pending_mtt_desktop:
                Intent shareIntent = new Intent(this, ShareActivity.class);
                shareIntent.putExtra("TYPE", 2);
                shareIntent.putExtra("MTT_GAME_ID", this.groupId);
                shareIntent.putExtra("MTT_GAME_NAME", this.mttName);
                shareIntent.putExtra("MTT_GAME_TIME", this.mttTime);
                shareIntent.putExtra("MTT_GAME_TYPE", this.mttType);
                shareIntent.putExtra("MTT_GAME_FEE", this.mttFee);
                shareIntent.putExtra("MTT_GAME_INIT_CHIP", this.mttInitChip);
                shareIntent.putExtra("MTT_GAME_UP_BLIND", this.mttUpBlind);
                // The MTT_* extras are null or 0 until a RoomInfo has arrived.
                this.startActivityForResult(shareIntent, REQUEST_SHARE);
                ToastUtil.show(this, "click: 邀请分享", ToastUtil.LENGTH_LONG);
                break;
            case R.id.mtt_detail_tab_summary:
                // onRoomInfo picks which of the two summary frames shows, based on roomInfo.start.
                this.blindFrame.setVisibility(View.GONE);
                this.rewardFrame.setVisibility(View.GONE);
                // The reply also refreshes mttStatus, the buttons and, for status 2, the server
                // address, as every tab's reply does.
                PokerRequests.sendMttRoomInfo(this, this.groupDetailCallback, AppHelper.defaultRoomPath, this.groupId);
                break;
            case R.id.mtt_detail_tab_blind:
                this.summaryFrame.setVisibility(View.GONE);
                this.summaryBeginFrame.setVisibility(View.GONE);
                this.blindFrame.setVisibility(View.VISIBLE);
                this.rewardFrame.setVisibility(View.GONE);
                // onBlindLevels fills the blind list from the reply; the frame is shown before the
                // data arrives.
                PokerRequests.sendMttBlindInfo(this, this.groupDetailCallback, AppHelper.defaultRoomPath, this.groupId);
                break;
            case R.id.mtt_detail_tab_reward:
                this.summaryFrame.setVisibility(View.GONE);
                this.summaryBeginFrame.setVisibility(View.GONE);
                this.blindFrame.setVisibility(View.GONE);
                this.rewardFrame.setVisibility(View.VISIBLE);
                PokerRequests.sendMttRewardInfo(this, this.groupDetailCallback, AppHelper.defaultRoomPath, this.groupId);
                break;
            case R.id.mtt_summary_buyin_content:
                BubbleLayout bubbleLayout;
                // The tip layout follows the buy-in control state last read from room info.
                if(this.buyinControl == 1) {
                    bubbleLayout = (BubbleLayout)LayoutInflater.from(this).inflate(R.layout.popup_mtt_summary_control_tips_open, null);
                } else {
                    bubbleLayout = (BubbleLayout)LayoutInflater.from(this).inflate(R.layout.popup_mtt_summary_control_tips_close, null);
                }

                PopupWindow popupWindow = BubblePopup.createPopupWindow(this, bubbleLayout);
                int[] location = new int[2];
                v.getLocationInWindow(location);
                bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
                // The arrow sits at the view's x position in the window. For example, a view at y
                // 1200 with height 40 gets the open tip at y 960 and the closed one at y 1000.
                bubbleLayout.setArrowPosition(location[0]);
                // The "open" tip is taller, so it is placed one row higher above the view.
                if(this.buyinControl == 1) {
                    popupWindow.showAtLocation(v, 0, location[0], location[1] - v.getHeight() * 6);
                } else {
                    popupWindow.showAtLocation(v, 0, location[0], location[1] - v.getHeight() * 5);
                }
                break;
            case R.id.mtt_reward_reward_icon:
                // rewardType stays 0 until a reward reply arrives, so before that table A is
                // shown.
                if(this.rewardType == 0) {
                    this.showBonusTable(R.drawable.icon_bonus_table_a);
                } else {
                    this.showBonusTable(R.drawable.icon_bonus_table_b);
                }
                break;
            case R.id.group_pending_mtt_main_button:
                // Uses the status from the most recent reply or sign-up result, not the value at
                // tap time.
                this.handleStatusClick(this.mttStatus);
                break;
            case R.id.group_pending_mtt_manage_button:
                Intent intent = new Intent(this, CreateGroupPendingMttManageActivity.class);
                intent.putExtra("group_id", this.groupId);
                intent.putExtra("MTT_GAME_NAME", this.mttName);
                this.startActivity(intent);
        }

    }

    /**
     * The dialog is shown before the close listener is attached; the listener gets the dialog so
     * it can dismiss that instance.
     */
    private void showBonusTable(int resId) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bonus_table, null);
        contentView.findViewById(R.id.iv_table).setBackgroundResource(resId);
        Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
        dialog.setContentView(contentView);
        dialog.show();
        contentView.findViewById(R.id.btn_close).setOnClickListener(new BonusDialogCloseListener(this, dialog));
    }

    /**
     * Every reply handler and sign-up result goes through here, so mttStatus always matches the
     * button text last set.
     */
    private void updateButtons(int status) {
        this.mttStatus = status;
        // A manager with buy-in control on gets a disabled main button; handleStatusClick ignores
        // the same case.
        if(this.managerFlag == 1) {
            this.mainButton.setVisibility(View.VISIBLE);
            this.manageButton.setVisibility(View.VISIBLE);
            this.nullButton.setVisibility(View.VISIBLE);
            if(this.buyinControl == 1) {
                this.mainButton.setEnabled(false);
            } else {
                this.mainButton.setEnabled(true);
            }
        } else {
            this.mainButton.setVisibility(View.VISIBLE);
            this.manageButton.setVisibility(View.GONE);
            this.nullButton.setVisibility(View.GONE);
            this.mainButton.setEnabled(true);
        }

        // Statuses 6 and 8 share the sign-up text; any other value, such as 0, leaves the previous
        // text in place.
        if(this.mttStatus == 1) {
            this.mainButton.setText(R.string.mtt_btn_ongoing);
        } else if(this.mttStatus == 2) {
            this.mainButton.setText(R.string.mtt_btn_enter);
        } else if(this.mttStatus == 3) {
            this.mainButton.setText(R.string.mtt_btn_waiting_start);
        } else if(this.mttStatus == 4) {
            this.mainButton.setText(R.string.mtt_btn_waiting_approval);
        } else if(this.mttStatus == 5) {
            this.mainButton.setText(R.string.mtt_btn_sign_up_deadline);
        } else if(this.mttStatus == 6) {
            this.mainButton.setText(R.string.mtt_btn_sign_up);
        } else if(this.mttStatus == 7) {
            this.mainButton.setText(R.string.mtt_btn_quit);
        } else if(this.mttStatus == 8) {
            this.mainButton.setText(R.string.mtt_btn_sign_up);
        }

    }

    private void handleStatusClick(int status) {
        // Acts unless both buy-in control and manager flag are 1, the same pair that disables the
        // main button. Example: a manager with control off (1, 0) still gets the status actions.
        if(this.buyinControl != 1 || this.managerFlag != 1) {
            if(status == 1) {
                ToastUtil.show(this, "click: 进行中", ToastUtil.LENGTH_LONG);
            } else if(status == 2) {
                ToastUtil.show(this, "click: 立即进入", ToastUtil.LENGTH_LONG);
                Log.d("CreateGroupPendingMtt", "path:" + AppHelper.defaultRoomPath + ", roomId:" + this.groupId + ", name:" + this.mttName + ", type:" + this.mttType);
                // The table connects to the MTT's game server, given by the details (or the sign-up reply).
                AppHelper.setCacheExtras(new Object[]{this.mttIp, Integer.valueOf(this.mttPort)});
                Intent intent = new Intent(this, MttGameActivity.class);
                intent.putExtra("roomPath", AppHelper.defaultRoomPath);
                intent.putExtra("roomID", String.valueOf(this.groupId));
                intent.putExtra("mttName", this.mttName);
                intent.putExtra("mttType", this.mttType);
                this.startActivity(intent);
            } else if(status == 3) {
                ToastUtil.show(this, "click: 等待开赛", ToastUtil.LENGTH_LONG);
            } else if(status == 4) {
                ToastUtil.show(this, "click: 等待审核", ToastUtil.LENGTH_LONG);
            } else if(status == 5) {
                ToastUtil.show(this, "click: 报名截止", ToastUtil.LENGTH_LONG);
            } else if(status == 6) {
                ToastUtil.show(this, "click: 报名", ToastUtil.LENGTH_LONG);
                // Ignore repeated sign-up taps within one second.
                long now = System.currentTimeMillis();
                // Example: taps at 10000 ms and 10600 ms, so the second is ignored. A tap at 11100
                // ms passes, because lastClickTime changes only when a tap is accepted.
                if(now - this.lastClickTime >= 1000L) {
                    this.lastClickTime = now;
                    // The sign-up work runs off the main thread through ThreadUtil's cached
                    // executor.
                    ThreadUtil.executeCached(new SignUpCallback(this));
                }
            } else if(status == 7) {
                ToastUtil.show(this, "click: 退赛", ToastUtil.LENGTH_LONG);
            } else if(status == 8) {
                ToastUtil.show(this, "click: 报名中", ToastUtil.LENGTH_LONG);
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRoomInfo(MttRoomInfoRequest.RoomInfo roomInfo) {
        TextView tab = (TextView)this.findViewById(R.id.mtt_detail_tab_summary);
        this.mttName = roomInfo.name;
        this.gameNameView.setText(roomInfo.name);
        this.codeView.setText(roomInfo.gameId);
        // Integer.parseInt throws on a missing or non-numeric flag, and the same applies to the
        // other numeric text fields parsed below.
        this.managerFlag = Integer.parseInt(roomInfo.isCreator);
        this.summaryMttTypeView = (TextView)this.findViewById(R.id.mtt_summary_mtt_type_content);
        this.summaryMttTypeView.setText(roomInfo.mttType);
        // The type is shown as raw text in both frames and also kept as a number for the share and
        // game intents.
        this.mttType = Integer.valueOf(roomInfo.mttType).intValue();
        this.recordMttTypeView = (TextView)this.findViewById(R.id.mtt_record_mtt_type_content);
        this.recordMttTypeView.setText(roomInfo.mttType);
        this.mttUpBlind = roomInfo.updateCycle;
        // 0 means not started; any other value shows the running record and renames the tab.
        if(Integer.parseInt(roomInfo.start) == 0) {
            tab.setText(R.string.mtt_pending_tab_summary);
            this.summaryBeginFrame.setVisibility(View.GONE);
            this.summaryFrame.setVisibility(View.VISIBLE);
            // The start time is given in seconds; appending "000" turns it into milliseconds.
            ((TextView)this.findViewById(R.id.mtt_summary_time_content)).setText((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(Long.valueOf(roomInfo.startTime + "000").longValue())));
            this.mttTime = (new SimpleDateFormat("MM/dd HH:mm")).format(new Date(Long.valueOf(roomInfo.startTime + "000").longValue()));
            ((TextView)this.findViewById(R.id.mtt_summary_fee_content)).setText(Integer.parseInt(roomInfo.initialChip) / 10 + this.getResources().getString(R.string.mtt_entry_fee) + " + " + Integer.parseInt(roomInfo.initialChip) / 100 + this.getResources().getString(R.string.mtt_service_fee));
            // The share intent gets the sum, e.g. 220 for 2000 chips.
            this.mttFee = Integer.parseInt(roomInfo.initialChip) / 10 + Integer.parseInt(roomInfo.initialChip) / 100;
            ((TextView)this.findViewById(R.id.mtt_summary_people_content)).setText(roomInfo.participants);
            ((TextView)this.findViewById(R.id.mtt_summary_chip_content)).setText(roomInfo.initialChip);
            this.mttInitChip = roomInfo.initialChip;
            ((TextView)this.findViewById(R.id.mtt_summary_reward_content)).setText("" + roomInfo.totalChips);
            TextView rebuy = (TextView)this.findViewById(R.id.mtt_summary_rebuy_content);
            // The rebuy text uses, in order, rebuyTimes, maxLevel, a fee of one tenth of the
            // initial chips, and chips equal to the initial chips.
            if(Integer.parseInt(roomInfo.allowRebuy) == 1) {
                this.rebuyWrap.setVisibility(View.VISIBLE);
                int addon = roomInfo.rebuyTimes;
                int addonLevel = Integer.parseInt(roomInfo.maxLevel);
                int addonFee = Integer.parseInt(roomInfo.initialChip) / 10;
                int addonChip = Integer.parseInt(roomInfo.initialChip);
                rebuy.setText(this.getString(R.string.mtt_can_rebuy, new Object[]{Integer.valueOf(addon), Integer.valueOf(addonLevel), Integer.valueOf(addonFee), Integer.valueOf(addonChip)}));
            } else {
                this.rebuyWrap.setVisibility(View.GONE);
            }

            TextView addon1 = (TextView)this.findViewById(R.id.mtt_summary_addon_content);
            if(Integer.parseInt(roomInfo.allowAppend) == 1) {
                this.addonWrap.setVisibility(View.VISIBLE);
                addon1.setText(R.string.mtt_can_addon);
            } else {
                this.addonWrap.setVisibility(View.GONE);
            }

            ImageView control = (ImageView)this.findViewById(R.id.mtt_summary_buyin_switch);
            // In the started branch buyinControl is not updated and keeps its last value, 0 if
            // none was read.
            this.buyinControl = Integer.parseInt(roomInfo.isControl);
            if(this.buyinControl == 1) {
                control.setImageResource(R.drawable.group_set_switch_on);
                this.buyinContent.setText(R.string.mtt_control_status_open);
            } else {
                control.setImageResource(R.drawable.group_set_switch_off);
                this.buyinContent.setText(R.string.mtt_control_status_close);
            }

            // Buttons update before the address is stored; both happen in the same main-thread
            // call, so a click cannot fall between them.
            this.updateButtons(roomInfo.gameStatus);
            if(roomInfo.gameStatus == 2) {
                this.mttIp = roomInfo.mttIp;
                this.mttPort = roomInfo.mttPort;
            }
        } else {
            Log.d("CreateGroupPendingMtt", "比赛已开始");
            tab.setText(R.string.mtt_pending_tab_record);
            this.summaryFrame.setVisibility(View.GONE);
            this.summaryBeginFrame.setVisibility(View.VISIBLE);
            ((TextView)this.findViewById(R.id.mtt_record_start_time_content)).setText(this.getString(R.string.mtt_running_min, new Object[]{Integer.valueOf(roomInfo.runningTime / 60)}));
            TextView blindText = (TextView)this.findViewById(R.id.mtt_record_blind_content);
            int blindLevel = Integer.parseInt(roomInfo.blindLevel);
            int smallBlind = roomInfo.smallBlind;
            // The big blind is not read from the reply; it is always twice the small blind, e.g.
            // 50 gives 100.
            int bigBlind = roomInfo.smallBlind * 2;
            int ante = roomInfo.ante;
            blindText.setText(this.getString(R.string.mtt_blind_level_content, new Object[]{Integer.valueOf(blindLevel), Integer.valueOf(smallBlind), Integer.valueOf(bigBlind), Integer.valueOf(ante)}));
            ((TextView)this.findViewById(R.id.mtt_record_blind_up_content)).setText(this.getString(R.string.mtt_blind_time_content, new Object[]{Integer.valueOf(Integer.parseInt(roomInfo.updateCycle))}));
            ((TextView)this.findViewById(R.id.mtt_record_left_people_content)).setText(this.getString(R.string.mtt_remaining_player_content, new Object[]{Integer.valueOf(Integer.parseInt(roomInfo.activePlayers))}));
            ((TextView)this.findViewById(R.id.mtt_record_mtt_type_content)).setText(this.getString(R.string.mtt_player_type_content, new Object[]{Integer.valueOf(Integer.parseInt(roomInfo.mttType))}));
            ((TextView)this.findViewById(R.id.mtt_record_reward_pot_content)).setText("" + roomInfo.totalChips);
            TextView potMadeText = (TextView)this.findViewById(R.id.mtt_record_pot_made_content);
            int totalBonus = Integer.parseInt(roomInfo.totalBonus);
            int rebuyTimes = roomInfo.rebuyTimes;
            int rebuyChip = roomInfo.rebuyFees;
            int addonTimes = roomInfo.appendTimes;
            int addonFees = roomInfo.appendFees;
            potMadeText.setText(this.getString(R.string.mtt_pool_make_content, new Object[]{Integer.valueOf(totalBonus), Integer.valueOf(rebuyTimes), Integer.valueOf(rebuyChip), Integer.valueOf(addonTimes), Integer.valueOf(addonFees)}));
            // Only the creator sees the rebuy row of the record.
            if(this.managerFlag == 1) {
                this.rebuyLine.setVisibility(View.VISIBLE);
                this.rebuyContent.setVisibility(View.VISIBLE);
            } else {
                this.rebuyLine.setVisibility(View.GONE);
                this.rebuyContent.setVisibility(View.GONE);
            }

            this.updateButtons(roomInfo.gameStatus);
            if(roomInfo.gameStatus == 2) {
                this.mttIp = roomInfo.mttIp;
                this.mttPort = roomInfo.mttPort;
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onBlindLevels(MttBlindInfoRequest.BlindInfo obj) {
        this.updateButtons(obj.gameStatus);
        if(obj.gameStatus == 2) {
            this.mttIp = obj.mttIp;
            this.mttPort = obj.mttPort;
        }

        ListView listView = (ListView)this.findViewById(R.id.mtt_detail_frame_blind_list);
        listView.setAdapter(new BlindLevelAdapter(this, obj));
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRewardInfo(MttRewardInfoRequest.RewardInfo obj) {
        this.updateButtons(obj.gameStatus);
        if(obj.gameStatus == 2) {
            this.mttIp = obj.mttIp;
            this.mttPort = obj.mttPort;
        }

        this.rewardType = obj.bonusType;
        ((TextView)this.findViewById(R.id.mtt_frame_reward_rewardpool)).setText("" + obj.totalBonus);
        ((TextView)this.findViewById(R.id.mtt_frame_reward_reward_number)).setText("" + obj.rewardCount);
        ((TextView)this.findViewById(R.id.mtt_frame_reward_player_number)).setText("" + obj.participants);
        ListView listView = (ListView)this.findViewById(R.id.mtt_detail_frame_reward_list);
        listView.setAdapter(new MttRewardAdapter(this, obj));
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onSignUpResult(PacketFormats.SignUpResult obj) {
        // Only result 0 carries a status to act on. Result 2 and other values are just logged.
        if(obj.result == 0) {
            byte status = obj.status;
            Log.d("CreateGroupPendingMtt", "返回状态：" + (int)status);
            // Statuses 2 and 3 only show a toast; 4 to 7 move the button to a new state; other
            // values do nothing.
            if(status == 2) {
                ToastUtil.show(this, "筹码不足", ToastUtil.LENGTH_LONG);
            } else if(status == 3) {
                ToastUtil.show(this, "报名被拒绝多次", ToastUtil.LENGTH_LONG);
            } else if(status == 4) {
                // Sign-up status 4 becomes button status 4, 5 becomes 7, 6 becomes 3, and 7
                // becomes 2.
                this.updateButtons(4);
            } else if(status == 5) {
                this.updateButtons(7);
            } else if(status == 6) {
                this.updateButtons(3);
            } else if(status == 7) {
                this.updateButtons(2);
                // Only status 7 replaces the MTT address from the sign-up reply.
                this.mttIp = obj.sessionKey;
                this.mttPort = obj.sessionSecret;
            }
        } else if(obj.result == 2) {
            Log.d("CreateGroupPendingMtt", "MTT不存在");
        } else {
            Log.d("CreateGroupPendingMtt", "报名返回异常");
        }

    }
}

/*
 * Shows a pending Sit-and-Go room from the values in its launch intent and drives applying to it,
 * joining it and dismissing it. setupViews fills the screen from intent extras and sends tag
 * strings through imConnect. onApplyClick either starts a background request at once or, when the
 * room has a GPS restriction, first asks for a network location. The server's answer arrives as a
 * SngApplyResultEvent on the main thread. Result 0 with state 2, result 4, or RESULT_OK from the
 * remind screen all lead to the same sendAddSng join request. The SngNotifier listener is set in
 * setupViews and onStart and cleared in onStop, and a zero last status closes the screen on
 * resume.
 */
package com.evsavel.starpoker.ui.play;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.person.StoreRechargeActivity;
import com.evsavel.starpoker.ui.sng.SngRemindActivity;
import app.events2.PacketFormats;
import app.notify.SngNotifier;
import app.request.HttpTaskListener;
import app.util2.ThreadUtil;
import app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupPendingSngActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and told apart in onActivityResult.
     */
    private static final int REQUEST_APPLY_PEOPLE = 100;
    private static final int REQUEST_REMIND = 101;
    /**
     * The only what value SngMessageHandler acts on; messages with other values are ignored.
     */
    private static final int MSG_UPDATE_STATE = 99;
    private static final String TAG17 = "CreateGroupPendingSngA";
    private String roomName;
    /**
     * Seats in the room, from player_count. Only 2, 6 and 9 get tags, blind times and prize
     * splits; any other count shows a match time of 0min and leaves the split rows as they were.
     */
    private int playerCount;
    /**
     * 1 selects the standard game; every other value is treated as a quick game.
     */
    private int matchType;
    /**
     * Buy-in chips; the fee shown next to it is one tenth of this value.
     */
    private int inChip;
    private boolean gpsRestrict;
    private TextView checkPeopleView;
    BackKeyProgressDialog loadingDialog;
    private HttpTaskListener applyCallback;
    private Dialog noticeDialog;
    /**
     * Match minutes by type and size. The first three entries are quick games for 2, 6 and 9
     * players, and the last three are standard games for the same counts, as read by getBlindCost.
     */
    private int[] blindCosts = {15, 25, 35, 25, 35, 45};
    /**
     * Kept in a field so onStart can register the same listener again after onStop cleared it.
     */
    private SngNotifier.SngListener applyListener;
    int roomId;
    /**
     * 0 shows the room id line; 1 marks a group room whose details are posted to its chat.
     */
    private int roomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poker_group_pending_sng);
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus();
        SngNotifier.setListener(applyListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppHelper.getLastStatus() == 0) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the listener that setupViews registered. onStart sets it again when the screen
        // returns.
        SngNotifier.setListener((SngNotifier.SngListener) null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sng_pending_home:
                this.finish();
                break;
            case R.id.sng_pending_blind_table:
                startActivity(new Intent(this, SngBlindTable.class));
                break;
            case R.id.sng_pending_start_apply:
                onApplyClick();
                break;
            case R.id.sng_pending_help:
                showHelpPopup(view);
                break;
            case R.id.sng_pending_check_people:
                openApplyPeople();
                break;
            // Reached only when the user is the room master, since setupViews wires this view only
            // in that case.
            case R.id.sng_pending_dismiss:
                showDismissConfirm();
                break;
            // R.id.ok is the button of the notice built in showOneButtonDialog, so tapping it
            // opens the recharge store.
            case R.id.ok:
                openRecharge();
                break;
        }
    }

    private void setupViews() {
        imConnect("sng_start_game_count");
        applyCallback = new HttpTaskListener(this);
        loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 0);
        findViewById(R.id.sng_pending_home).setOnClickListener(this);
        findViewById(R.id.sng_pending_blind_table).setOnClickListener(this);
        findViewById(R.id.sng_pending_start_apply).setOnClickListener(this);
        findViewById(R.id.sng_pending_help).setOnClickListener(this);
        findViewById(R.id.sng_pending_apply).setOnClickListener(this);
        roomId = getIntent().getIntExtra("room_id", 0);
//解散房间
        if (getIntent().getIntExtra("room_master_id", 0) == AppHelper.getLastStatus()) {
            // The dismiss view is shown and wired only when room_master_id equals
            // AppHelper.getLastStatus(); otherwise it is hidden and has no listener.
            findViewById(R.id.sng_pending_dismiss).setVisibility(View.VISIBLE);
            findViewById(R.id.sng_pending_dismiss).setOnClickListener(this);
        } else {
            findViewById(R.id.sng_pending_dismiss).setVisibility(View.GONE);
        }
        gpsRestrict = getIntent().getIntExtra("gps_restrict", 0) != 0;
        // room_name must be in the intent; the toString() call throws NullPointerException when
        // the extra is missing.
        roomName = getIntent().getStringExtra("room_name").toString();
        ((TextView) findViewById(R.id.sng_pending_game_name)).setText(roomName);
        // Missing extras fall back to 2 players, a quick game (type 0) and, further down, 200
        // chips.
        playerCount = getIntent().getIntExtra("player_count", 2);
        matchType = getIntent().getIntExtra("type", 0);
        String matchText = String.format("%d%s %s", playerCount,
                getString(R.string.sng_pending_match_type), getString(R.string.sng_setting_quick_game));
        String blindTimeStr = "3min";
        // Standard games show a 5min blind level and quick ones 3min; the type tag is sent only
        // for 2, 6 or 9 players.
        if (matchType == 1) {
            matchText = String.format("%d%s %s", playerCount,
                    getString(R.string.sng_pending_match_type),
                    getString(R.string.sng_setting_standard_game));
            blindTimeStr = "5min";
            if (playerCount == 2) {
                imConnect("sng_set_2player_standard");
            } else if (playerCount == 6) {
                imConnect("sng_set_6player_standard");
            } else if (playerCount == 9) {
                imConnect("sng_set_9player_standard");
            }
        } else {
            if (playerCount == 2) {
                imConnect("sng_set_2player_quick");
            } else if (playerCount == 6) {
                imConnect("sng_set_6player_quick");
            } else if (playerCount == 9) {
                imConnect("sng_set_9player_quick");
            }
        }
        ((TextView) findViewById(R.id.sng_pending_match_type)).setText(matchText);
        ((TextView) findViewById(R.id.sng_pending_blind_time)).setText(blindTimeStr);
        inChip = getIntent().getIntExtra("in_chip", 200);
        // Buy-in plus fee, using integer division: 200 chips gives "200+20", and 205 also gives
        // "205+20".
        String costText = String.format("%d+%d", inChip, inChip / 10);
        ((TextView) findViewById(R.id.sng_pending_apply_cost)).setText(costText);
        imConnect("sng_set_buyin_chip_" + String.valueOf(inChip));
        // For a quick 6-player room getBlindCost returns blindCosts[1], so the match time reads
        // "25min".
        int time = getBlindCost(playerCount, matchType);
        String matchTimeStr = String.format("%dmin", time);
        ((TextView) findViewById(R.id.sng_pending_match_time)).setText(matchTimeStr);
//报名 / 开始
        updateSignupPercent(playerCount);

        showCheckPeople(getIntent().getIntExtra("apply_player", 0));
//报名
        int applyStatus = getIntent().getIntExtra("apply_status", 0);
        // Status 0 shows the apply button and 1 shows the applying label; any other value leaves
        // both as the layout has them.
        if (applyStatus == 0) {
            showApplyButton(true);
        } else if (applyStatus == 1) {
            showApplyButton(false);
        }

        roomType = getIntent().getIntExtra("room_type", 0);
        // A group room posts its name, id, type, seat count and chips as JSON to the chat of
        // group_id, but only when that id is present and not empty.
        if (roomType == 1) {
            String groupId = getIntent().getStringExtra("group_id");
            if (groupId != null) {
                JSONObject jo = new JSONObject();
                if (!groupId.isEmpty()) {
                    try {
                        jo.put("room_name", roomName);
                        jo.put("room_id", roomId);
                        jo.put("type", matchType);
                        jo.put("player_count", playerCount);
                        jo.put("chip", inChip);
                        IMChatActivity.dispatchChatAction(groupId, jo.toString(), 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            TextView roomIdDisplay = (TextView) findViewById(R.id.sng_pending_room_id);
            roomIdDisplay.setText(getString(R.string.sng_pending_room_id_text, roomId));
        }
        // The room id line is visible only for type 0; for a type other than 0 or 1 its text is
        // set but it stays hidden.
        findViewById(R.id.sng_pending_room_id).setVisibility(
                roomType == 0 ? View.VISIBLE : View.GONE
        );
        PendingFlags.setPendingFlag3();
        // The handler and the listener are built after the views are filled; the listener is
        // registered here and again in each onStart.
        handler = new SngMessageHandler();
        applyListener = new GroupResultNotifier(this);
        SngNotifier.setListener(applyListener);
    }

    /**
     * Picks the match time from blindCosts by type and seat count. Type 0 reads indexes 0 to 2,
     * any other type reads 3 to 5, and a count other than 2, 6 or 9 returns 0. Example: type 1
     * with 9 players returns blindCosts[5], which is 45.
     */
    private int getBlindCost(int playerCount, int matchType) {
        int time = 0;
        if (matchType == 0) {
            if (playerCount == 2) {
                time = blindCosts[0];
            } else if (playerCount == 6) {
                time = blindCosts[1];
            } else if (playerCount == 9) {
                time = blindCosts[2];
            }
        } else {
            if (playerCount == 2) {
                time = blindCosts[3];
            } else if (playerCount == 6) {
                time = blindCosts[4];
            } else if (playerCount == 9) {
                time = blindCosts[5];
            }
        }
        return time;
    }

    /**
     * Shows the prize split rows by seat count. 2 players get one row at 100%, 6 players two rows
     * at 60% and 40%, and 9 players three rows with the first two at 50% and 30%. The third row's
     * text is not set here, and any other count leaves the rows unchanged.
     */
    private void updateSignupPercent(int percentCount) {
        if (percentCount == 2) {
            findViewById(R.id.sng_pending_set_signup_2).setVisibility(View.GONE);
            findViewById(R.id.sng_pending_set_signup_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.sng_pending_signup_percent_1)).setText("100%");
        } else if (percentCount == 6) {
            findViewById(R.id.sng_pending_set_signup_2).setVisibility(View.VISIBLE);
            findViewById(R.id.sng_pending_set_signup_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.sng_pending_signup_percent_1)).setText("60%");
            ((TextView) findViewById(R.id.sng_pending_signup_percent_2)).setText("40%");
        } else if (percentCount == 9) {
            findViewById(R.id.sng_pending_set_signup_2).setVisibility(View.VISIBLE);
            findViewById(R.id.sng_pending_set_signup_3).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.sng_pending_signup_percent_1)).setText("50%");
            ((TextView) findViewById(R.id.sng_pending_signup_percent_2)).setText("30%");
        }
    }

    /**
     * true shows the apply button and hides the applying label, and false does the reverse, so
     * exactly one of the two is visible.
     */
    private void showApplyButton(boolean f) {
        findViewById(R.id.sng_pending_start_apply).setVisibility(f ? View.VISIBLE : View.GONE);
        findViewById(R.id.sng_pending_applying).setVisibility(f ? View.GONE : View.VISIBLE);
    }

    /**
     * Closes the loading dialog, then acts on the result code. 0 passes the state and apply count
     * on, 2 opens the notice whose button leads to recharge, and 4 shows a toast and then joins as
     * if state 2 came back. 1, 3, 5 and 6 only show a toast, and any other code just closes the
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyResult(PacketFormats.SngApplyResultEvent event) {
        loadingDialog.dismiss();
        if (event.result == 0) {
            onApplyStateChanged(event.state, event.applyCount);
        } else if (event.result == 1) {
            Toast.makeText(this, R.string.sng_fail_error_3, Toast.LENGTH_LONG).show();
        } else if (event.result == 2) {
            showOneButtonDialog(R.string.group_create_error2);
        } else if (event.result == 3) {
            Toast.makeText(this, R.string.sng_error_toast_text1, Toast.LENGTH_LONG).show();
        } else if (event.result == 4) {
            Toast.makeText(this, R.string.sng_apply_result_text2, Toast.LENGTH_LONG).show();
            onApplyStateChanged(2, 0);
        } else if (event.result == 5) {
            Toast.makeText(this, R.string.sng_apply_result_text3, Toast.LENGTH_LONG).show();
        } else if (event.result == 6) {
            Toast.makeText(this, R.string.gps_limit_do_not_play, Toast.LENGTH_LONG).show();
        }
    }

    Handler handler;

    /**
     * For state 4 or 5 the apply button comes back, and 4 also relabels it to enter the game.
     * Every MSG_UPDATE_STATE message then opens the remind screen with msg.obj as the name and
     * arg2 as the id.
     */
    private class SngMessageHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_STATE:
                    if (msg.arg1 == 4 || msg.arg1 == 5) {
                        showApplyButton(true);
                        if (msg.arg1 == 4) {
                            ((TextView) findViewById(R.id.sng_pending_start_apply))
                                    .setText(R.string.sng_pending_enter_game);
                        }
                    }
                    openRemind(msg.arg1, (String) msg.obj, msg.arg2);
                    break;
            }
        }
    }

    /**
     * Messages posted on EventBus: 702 finishes the screen, 1003 and 1004 close the loading
     * dialog, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlerMessage(Message msg) {
        switch (msg.what) {
            case 702:
                finish();
                break;
            case 1003:
                loadingDialog.dismiss();
                break;
            case 1004:
                loadingDialog.dismiss();
                break;
        }

    }

    /**
     * The playerCount parameter is the applicant count from the event and hides the field of the
     * same name, while showCheckPeople still reads the field as the seat total. State 1 swaps the
     * button for a disabled applying label, state 2 sends the join request, and other states
     * change nothing.
     */
    private void onApplyStateChanged(int state, int playerCount) {
        if (state == 1) {
            Toast.makeText(this, R.string.sng_apply_result_text1, Toast.LENGTH_LONG).show();
            showApplyButton(false);
            findViewById(R.id.sng_pending_applying).setEnabled(false);
            showCheckPeople(playerCount);
        } else if (state == 2) {
            resetAndJoinRoom();
            imConnect("sng_add_game_success");
        }
    }

    /**
     * percentCount is the number who have applied, and the text pairs it with the field
     * playerCount, so 3 applicants in a 6-seat room fill the string with 3 and 6. The click
     * listener is set again on each call.
     */
    private void showCheckPeople(int percentCount) {
        checkPeopleView = ((TextView) findViewById(R.id.sng_pending_check_people));
        checkPeopleView.setOnClickListener(this);
        checkPeopleView.setText(getString(R.string.sng_pending_check_match_people, percentCount, playerCount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The applicant list screen returns its count in the people extra, which is read here
        // whatever the result code; 0 is used when the extra is absent.
        if (requestCode == REQUEST_APPLY_PEOPLE) {
            int percentCount = data.getIntExtra("people", 0);
            showCheckPeople(percentCount);
        } else if (requestCode == REQUEST_REMIND && resultCode == RESULT_OK) {
            // RESULT_OK from the remind screen sends the same join request as resetAndJoinRoom,
            // after the same reset of AppHelper.state and label.
            AppHelper.state = 0;
            AppHelper.label = "";
            PokerRequests.sendAddSng(this, applyCallback, AppHelper.getLastStatus(), Integer.valueOf(roomId));
        }
    }

    private void openApplyPeople() {
        Intent intent = new Intent(this, SngPendingApplyPeople.class);
        intent.putExtra("player_count", playerCount);
        intent.putExtra("room_id", roomId);
        startActivityForResult(intent, REQUEST_APPLY_PEOPLE);
    }

    /**
     * Clears AppHelper.state and label before sendAddSng, and passes roomId boxed as an Integer.
     */
    private void resetAndJoinRoom() {
        AppHelper.state = 0;
        AppHelper.label = "";
        PokerRequests.sendAddSng(this, applyCallback, AppHelper.getLastStatus(), Integer.valueOf(roomId));
    }

    /**
     * Both dialog buttons share one DialogConfirmClickListener, which also holds the dialog.
     */
    private void showDismissConfirm() {
        CommonDialogs confirmDialog = new CommonDialogs();
        confirmDialog.showYesNoInGameDialog(this, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
        DialogConfirmClickListener listener = new DialogConfirmClickListener(this, confirmDialog);
        confirmDialog.yesButton.setOnClickListener(listener);
        confirmDialog.cancelButton.setOnClickListener(listener);
    }

    private void onApplyClick() {
        // Without a GPS limit the apply request goes to a cached background thread straight away,
        // behind the loading dialog.
        if (gpsRestrict == false) {
            loadingDialog.show();
            ThreadUtil.executeCached(new CreateGroupRequestRunnable(this));
        } else {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // A null location service or a disabled network provider returns before the imConnect
            // call at the end, so those taps send no tag.
            if (locationManager == null) return;
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                ToastUtil.show(this, R.string.gps_not_open, Toast.LENGTH_SHORT);
                return;
            }
            // From API 23 coarse location needs a runtime grant. When it is missing, only the
            // permission request is made, and the apply waits for another tap.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                int permissionCheck = this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                } else {
                    loadingDialog.show();
                    NetworkLocationListener networkListener = new NetworkLocationListener(this, locationManager);
                    // Minimums of 0 ms and 0 m ask for updates as soon as the network provider has
                    // them; NetworkLocationListener also gets the manager.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
                }
            } else {
                loadingDialog.show();
                NetworkLocationListener networkListener = new NetworkLocationListener(this, locationManager);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
            }
        }
        imConnect("sng_apply_button_click");
    }

    private void showHelpPopup(View parent) {
        LinearLayout root = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.popup_sng_tip, null);
        PopupWindow tipPopup = new PopupWindow(root);
        tipPopup.setOutsideTouchable(true);
        tipPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        tipPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        tipPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        Drawable bg;
        // Context.getDrawable(int) exists only from API 21, so older versions use the Resources
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bg = getDrawable(R.drawable.popup_window_transparent);
        } else {
            bg = getResources().getDrawable(R.drawable.popup_window_transparent);
        }
        tipPopup.setBackgroundDrawable(bg);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The popup sits 50 px left of the help view's right edge and 250 px above its top, in
        // screen coordinates.
        tipPopup.showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0] + parent.getWidth() - 50, location[1] - 250);
    }

    private void showOneButtonDialog(int contentId) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_notitle_onebtn, null);
        // The dialog is kept in noticeDialog so openRecharge can close it when its ok button is
        // tapped.
        noticeDialog = new Dialog(this, R.style.MYdialog);
        TextView content = (TextView) rootView.findViewById(R.id.content);
        Button okButton = (Button) rootView.findViewById(R.id.ok);
        content.setText(contentId);
        okButton.setText(R.string.yes);
        okButton.setOnClickListener(this);
        noticeDialog.setContentView(rootView);
        noticeDialog.show();
    }

    private void openRecharge() {
        noticeDialog.cancel();
        Intent intent = new Intent(this, StoreRechargeActivity.class);
        // The idou entry of the user info is passed as no_idou only when the info map is not
        // empty, and its string form must parse as an int.
        if (AppHelper.getUserInfo().size() != 0) {
            intent.putExtra("no_idou", Integer.valueOf(AppHelper.getUserInfo().get("idou").toString()).intValue());
        }
        startActivity(intent);
    }

    /**
     * sngId is sent as a string extra and start_type is always 1; the result comes back to
     * onActivityResult under REQUEST_REMIND.
     */
    public void openRemind(int sng_status, String sngName, int sngId) {
        Intent intent = new Intent(this, SngRemindActivity.class);
        intent.putExtra("sng_id", String.valueOf(sngId));
        intent.putExtra("sng_type", sng_status);
        intent.putExtra("sng_name", sngName);
        intent.putExtra("start_type", 1);
        startActivityForResult(intent, REQUEST_REMIND);
    }
}

/*
 * Builds the sit-and-go room setup screen and sends the create request. It restores the last room
 * name and six settings from the "sngname" preferences, then builds seek bars, three on/off
 * switches and a quick/standard radio pair from them. The user's picks are kept in index and 0/1
 * fields. createRoom validates the name and the idou balance, saves the name and settings, and
 * sends the request through PokerRequests with values looked up in playerCountValues and
 * chipValues. openPendingRoom opens the waiting screen with the same picks. activity is used for
 * preferences, dialogs and intents.
 */
package com.evsavel.starpoker.ui.play;

import android.text.Editable;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import app.request.HttpTaskListener;
import app.store.StoreLog;
import app.util2.AppPrefs;

import java.io.UnsupportedEncodingException;

public class SngGroupSetFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "GroupSetSngFragment";

    /**
     * Must be set before createRoom; without it createRoom shows an error dialog and returns
     * false.
     */
    public void setHttpListener(HttpTaskListener httpListener) {
        this.httpListener = httpListener;
    }

    private HttpTaskListener httpListener;

    // 群号
    private String groupId = "";
    // 房间ID
    private int roomId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Set in onAttach only when the host is a CreateGroupSetActivity. initViews reads preferences
     * through it.
     */
    private CreateGroupSetActivity activity;

    /**
     * 人数
     */
    private View signup2Layout;
    private View signup3Layout;
    private TextView signupPercent1;
    private TextView signupPercent2;
    /**
     * Position 0..2 of the player bar, used as an index into playerCountValues. It is
     * package-visible so PlayerSeekListener can write it.
     */
    int playerIndex = 0;

    /**
     * 筹码兑换
     */
    private TextView goldChipsCount;
    private TextView goldCostCount;
    /**
     * Position 0..3 of the chip bar, used as an index into chipValues. ChipCountSeekListener
     * writes it.
     */
    int chipIndex = 0;
    /**
     * Four entries to match the chip bar's max of 3; for example, position 2 sends 1000.
     */
    private int[] chipValues = {200, 500, 1000, 2000};

    /**
     * 创建按钮
     */
    private SngGroupSetListener listener;

    public void setListener(SngGroupSetListener listener) {
        this.listener = listener;
    }

    /**
     * onCreateRoomClick fires from the create button, and onInsufficientIdou fires from createRoom
     * when the balance is below 200.
     */
    public interface SngGroupSetListener {
        void onCreateRoomClick(View view);
        void onInsufficientIdou();
        void onSetupComplete();
    }


    /**
     * Three entries to match the player bar's max of 2. The same position also picks the prize
     * split in updateSignupPercent.
     */
    private int[] playerCountValues = {2, 6, 9};

    /**
     * 是否开房控制
     */
    private ImageView controlSwitch;// 开关
    private TextView controlSwitchOn;// 左边
    private TextView controlSwitchOff;// 右边
    /**
     * Holds 0 or 1, like ipEnabled and gpsEnabled. The value is sent as-is in the create request
     * and saved with the settings.
     */
    private int controlEnabled; // 0:关 1:开
    // ip
    private ImageView ipSwitch;// 开关
    private TextView ipSwitchOn;// 左边
    private TextView ipSwitchOff;// 右边
    private int ipEnabled; // 0:关 1:开
    // gps
    private ImageView gpsSwitch;// 开关
    private TextView gpsSwitchOn;// 左边
    private TextView gpsSwitchOff;// 右边
    private int gpsEnabled; // 0:关 1:开

    /**
     * 比赛类型
     */
    private TextView matchQuick;
    private TextView matchStandard;
    private TextView matchTime;
    /**
     * Also picks the time label (3min or 5min) and the applyPlayer value (3 or 5) that createRoom
     * sends.
     */
    private int matchType = 0; // 0:quick 1:standard

    /**
     * 房间名
     */
    private TextWatcher nameWatcher = new RoomNameWatcher(this);
    /**
     * Package-visible for RoomNameWatcher and the clear button.
     */
    EditText roomNameEdit;
    Button editCloseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CreateGroupSetActivity) {
            this.activity = (CreateGroupSetActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.poker_group_set_sng, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Every click on the screen comes here. The ids are registered in initViews and the setup
        // methods.
        switch (view.getId()) {
            case R.id.sng_group_match_type_quick:
            case R.id.sng_group_match_type_standard:
                toggleMatchType();
                break;
            case R.id.sng_group_set_check_table:
                startActivity(new Intent(activity, SngBlindTable.class));
                break;
            case R.id.sng_group_set_control_switch:
                toggleControl();
                break;
            case R.id.sng_group_set_ip_switch:
                toggleIp();
                break;
            case R.id.sng_group_set_gps_switch:
                toggleGps();
                break;
            case R.id.sng_create_room:
                if (listener != null) {
                    listener.onCreateRoomClick(view);
                }
                break;
            case R.id.sng_group_set_edit_close:
                roomNameEdit.setText("");
                break;
            case R.id.root_group_set_sng:
            case R.id.sng_group_set_scroll_layout:
                // A tap on the background hides the soft keyboard that the room name field opened.
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(roomNameEdit.getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }

    /*
    Init data
         */
    private void initViews() {
        // editCloseButton is assigned first so RoomNameWatcher can find it.
        editCloseButton = (Button) getView().findViewById(R.id.sng_group_set_edit_close);
        editCloseButton.setOnClickListener(this);
        roomNameEdit = (EditText) getView().findViewById(R.id.sng_group_set_edit);
        // The watcher is added before setText, so restoring a saved name also shows the clear
        // button.
        roomNameEdit.addTextChangedListener(nameWatcher);
        roomNameEdit.setText(loadSavedName());

        int[] matchSettings = loadSettings();

        goldChipsCount = (TextView) getView().findViewById(R.id.sng_group_set_gold_chips_count);
        // The balance label keeps its layout text when user info has no "idou" entry.
        if (AppHelper.getUserInfo() != null && AppHelper.getUserInfo().get("idou") != null) {
            int idou = Integer.valueOf(AppHelper.getUserInfo().get("idou").toString()).intValue();
            String idouStr = AppHelper.formatCount(idou);
            goldChipsCount.setText(idouStr);
        }
        goldCostCount = (TextView) getView().findViewById(R.id.sng_group_set_gold_cost_count);
        // The cost shown is always 200, the same threshold hasEnoughIdou checks; it does not
        // follow chipIndex.
        goldCostCount.setText("200");
        if (hasEnoughIdou()) {
            goldChipsCount.setTextColor(getResources().getColor(R.color.new_text_color1));
            goldCostCount.setTextColor(getResources().getColor(R.color.new_text_color1));
        } else {
            goldChipsCount.setTextColor(getResources().getColor(R.color.red));
            goldCostCount.setTextColor(getResources().getColor(R.color.red));
        }
        //init listeners
        getView().findViewById(R.id.sng_group_set_check_table).setOnClickListener(this);
        getView().findViewById(R.id.sng_create_room).setOnClickListener(this);
        getView().findViewById(R.id.sng_group_set_scroll_layout).setOnClickListener(this);
        getView().findViewById(R.id.root_group_set_sng).setOnClickListener(this);
        //init UI
        setupMatchType(matchSettings[2]);
        setupPlayerSeekBar(matchSettings[0]);
        setupChipSeekBar(matchSettings[1]);
        setupControlSwitch(matchSettings[3]);
        setupIpSwitch(matchSettings[4]);
        setupGpsSwitch(matchSettings[5]);
    }


    private void setupPlayerSeekBar(int index) {
        signup2Layout = getView().findViewById(R.id.sng_group_set_signup_2);
        signup3Layout = getView().findViewById(R.id.sng_group_set_signup_3);
        signupPercent1 = (TextView) getView().findViewById(R.id.sng_group_set_signup_percent_1);
        signupPercent2 = (TextView) getView().findViewById(R.id.sng_group_set_signup_percent_2);
        SeekBar peopleSeekBar = (SeekBar) getView().findViewById(R.id.sng_group_set_people_seekbar);
        // Three positions, one per entry in playerCountValues.
        peopleSeekBar.setMax(2);
        // Progress is set before the listener is attached, so restoring the saved index does not
        // run PlayerSeekListener. playerIndex is assigned and updateSignupPercent called directly instead.
        peopleSeekBar.setProgress(index);
        playerIndex = index;
        updateSignupPercent(index);
        peopleSeekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));
    }



    private void setupChipSeekBar(int index) {
        SeekBar chipSeekBar = (SeekBar) getView().findViewById(R.id.sng_group_set_chip_seekbar);
        // Four positions, one per entry in chipValues. As with the player bar, progress is set
        // before the listener, so chipIndex is assigned directly.
        chipSeekBar.setMax(3);
        chipSeekBar.setProgress(index);
        chipIndex = index;
        chipSeekBar.setOnSeekBarChangeListener(new ChipCountSeekListener(this));
    }

    private void setupControlSwitch(int index) {
        controlSwitch = (ImageView) getView().findViewById(R.id.sng_group_set_control_switch);
        controlSwitch.setOnClickListener(this);
        controlEnabled = index;
        controlSwitchOn = (TextView) getView().findViewById(R.id.sng_group_set_control_switch_on);
        controlSwitchOff = (TextView) getView().findViewById(R.id.sng_group_set_control_switch_off);
        // Any nonzero saved value is shown as on.
        if (controlEnabled == 0) {
            controlSwitch.setImageResource(R.drawable.group_set_switch_off);
            setSwitchTextStyle(controlSwitchOn, controlSwitchOff, false);
        } else {
            controlSwitch.setImageResource(R.drawable.group_set_switch_on);
            setSwitchTextStyle(controlSwitchOn, controlSwitchOff, true);
        }
    }

    private void setupIpSwitch(int index) {
        View view = getView();
        if (view != null) {
            ipSwitch = (ImageView) view.findViewById(R.id.sng_group_set_ip_switch);
            ipSwitch.setOnClickListener(this);
            ipEnabled = index;
            ipSwitchOn = (TextView) view.findViewById(R.id.sng_group_set_ip_switch_on);
            ipSwitchOff = (TextView) view.findViewById(R.id.sng_group_set_ip_switch_off);
            if (ipEnabled == 0) {
                ipSwitch.setImageResource(R.drawable.group_set_switch_off);
                setSwitchTextStyle(ipSwitchOn, ipSwitchOff, false);
            } else {
                ipSwitch.setImageResource(R.drawable.group_set_switch_on);
                setSwitchTextStyle(ipSwitchOn, ipSwitchOff, true);
            }
        }
    }

    private void setupGpsSwitch(int index) {
        View view = getView();
        if (view != null) {
            gpsSwitch = (ImageView) view.findViewById(R.id.sng_group_set_gps_switch);
            gpsSwitch.setOnClickListener(this);
            gpsEnabled = index;
            gpsSwitchOn = (TextView) view.findViewById(R.id.sng_group_set_gps_switch_on);
            gpsSwitchOff = (TextView) view.findViewById(R.id.sng_group_set_gps_switch_off);
            if (gpsEnabled == 0) {
                gpsSwitch.setImageResource(R.drawable.group_set_switch_off);
                setSwitchTextStyle(gpsSwitchOn, gpsSwitchOff, false);
            } else {
                gpsSwitch.setImageResource(R.drawable.group_set_switch_on);
                setSwitchTextStyle(gpsSwitchOn, gpsSwitchOff, true);
            }
        }
    }


    private void setupMatchType(int index) {
        View view = getView();
        if (view != null) {
            matchType = index;
            matchQuick = (TextView) view.findViewById(R.id.sng_group_match_type_quick);
            matchQuick.setOnClickListener(this);
            matchStandard = (TextView) view.findViewById(R.id.sng_group_match_type_standard);
            matchStandard.setOnClickListener(this);
            matchTime = (TextView) view.findViewById(R.id.sng_group_set_match_time);
            // 0 means quick with a 3min label; any other value is shown as standard with 5min.
            if (matchType == 0) {
                setLeftDrawable(matchQuick, R.drawable.icon_radio_btn_checked);
                setLeftDrawable(matchStandard, R.drawable.icon_radio_btn_unchecked);
                matchTime.setText("3min");
            } else {
                setLeftDrawable(matchQuick, R.drawable.icon_radio_btn_unchecked);
                setLeftDrawable(matchStandard, R.drawable.icon_radio_btn_checked);
                matchTime.setText("5min");
            }
        }
    }

    /**
     * Flips between 0 and 1, updating the radio icons and the time label with it.
     */
    private void toggleMatchType() {
        if (matchType == 0) {
            setLeftDrawable(matchQuick, R.drawable.icon_radio_btn_unchecked);
            setLeftDrawable(matchStandard, R.drawable.icon_radio_btn_checked);
            matchTime.setText("5min");
            matchType = 1;
        } else {
            setLeftDrawable(matchQuick, R.drawable.icon_radio_btn_checked);
            setLeftDrawable(matchStandard, R.drawable.icon_radio_btn_unchecked);
            matchTime.setText("3min");
            matchType = 0;
        }
    }

    private void toggleControl() {
        if (controlEnabled == 0) {
            controlEnabled = 1;
            controlSwitch.setImageResource(R.drawable.group_set_switch_on);
            setSwitchTextStyle(controlSwitchOn, controlSwitchOff, true);
        } else {
            controlEnabled = 0;
            controlSwitch.setImageResource(R.drawable.group_set_switch_off);
            setSwitchTextStyle(controlSwitchOn, controlSwitchOff, false);
        }
    }
    private void toggleIp() {
        if (ipEnabled == 0) {
            ipEnabled = 1;
            ipSwitch.setImageResource(R.drawable.group_set_switch_on);
            setSwitchTextStyle(ipSwitchOn, ipSwitchOff, true);
        } else {
            ipEnabled = 0;
            ipSwitch.setImageResource(R.drawable.group_set_switch_off);
            setSwitchTextStyle(ipSwitchOn, ipSwitchOff, false);
        }
    }

    private void toggleGps() {
        if (gpsEnabled == 0) {
            gpsEnabled = 1;
            gpsSwitch.setImageResource(R.drawable.group_set_switch_on);
            setSwitchTextStyle(gpsSwitchOn, gpsSwitchOff, true);
        } else {
            gpsEnabled = 0;
            gpsSwitch.setImageResource(R.drawable.group_set_switch_off);
            setSwitchTextStyle(gpsSwitchOn, gpsSwitchOff, false);
        }
    }

    // 开关两侧文字的大小和颜色
    private void setSwitchTextStyle(TextView left, TextView right,
                                    boolean imageOn) {
        // The left label is enlarged to 12 and highlighted when the switch is on; the right label
        // gets this styling when it is off.
        if (imageOn) {
            left.setTextSize(12);
            left.setTextColor(getResources().getColor(R.color.new_text_color1));
            right.setTextSize(10);
            right.setTextColor(getResources().getColor(R.color.new_text_color8));
        } else {
            left.setTextSize(10);
            left.setTextColor(getResources().getColor(R.color.new_text_color7));
            right.setTextSize(12);
            right.setTextColor(getResources().getColor(R.color.new_text_color6));
        }
    }



    /**
     * Sets which prize rows show, and their texts, for each player-count position: 0 gives one row
     * at 100%, 1 gives two rows at 60% and 40%, and 2 gives three rows with the first two at 50%
     * and 30%. Any other value changes nothing.
     */
    final void updateSignupPercent(int progress) {
        if (progress == 0) {
            signup2Layout.setVisibility(View.GONE);
            signup3Layout.setVisibility(View.GONE);
            signupPercent1.setText("100%");
        } else if (progress == 1) {
            signup2Layout.setVisibility(View.VISIBLE);
            signup3Layout.setVisibility(View.GONE);
            signupPercent1.setText("60%");
            signupPercent2.setText("40%");
        } else if (progress == 2) {
            signup2Layout.setVisibility(View.VISIBLE);
            signup3Layout.setVisibility(View.VISIBLE);
            signupPercent1.setText("50%");
            signupPercent2.setText("30%");
        }
    }

    private boolean hasEnoughIdou() {
        // A missing "idou" entry counts as 0, so the check fails. A non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        int idou = 0;
        if (AppHelper.getUserInfo().size() != 0 && AppHelper.getUserInfo().get("idou") != null) {
            idou = Integer.valueOf(AppHelper.getUserInfo().get("idou").toString()).intValue();
        }
        // For example, a balance of 150 returns false and a balance of 200 returns true.
        int toBring = 200;
        return toBring <= idou;
    }
    private void setLeftDrawable(TextView tv, int resid) {
        // setCompoundDrawables does not size the drawable itself, so bounds are set from its
        // minimum size; without them nothing would be drawn.
        Drawable brightUp = getResources().getDrawable(resid);
        brightUp.setBounds(0, 0, brightUp.getMinimumWidth(),
                brightUp.getMinimumHeight());
        tv.setCompoundDrawables(brightUp, null, null, null);
    }

    /**
     * app层面创建房间
     */
    public boolean createRoom() {
        // The name checks run in order: empty, containing the sync separator, containing "@%", and
        // containing any UTF-8 byte whose top four bits are all set. Each failure shows a dialog
        // and returns false.
        String roomName = roomNameEdit.getText().toString();
        if (roomName.isEmpty()) {
            new CommonDialogs().showNoTitleOneButtonDialog(activity,
                    R.string.group_create_error1, R.string.yes);
            return false;
        } else if (roomName.contains(AppPrefs.SyncUserInfo.SEPARATOR)) {
            new CommonDialogs().showNoTitleOneButtonDialog(activity,
                    R.string.group_invalid_room_name, R.string.yes);
            return false;
        } else if (roomName.contains("@%")) {
            new CommonDialogs().showNoTitleOneButtonDialog(activity,
                    R.string.group_invalid_room_name, R.string.yes);
            return false;
        } else {
            try {
                byte[] bytes = roomName.getBytes("UTF-8");
                for (byte b : bytes) {
                    // In UTF-8 a byte of the form 11110xxx starts a four-byte sequence, so any
                    // character above U+FFFF is rejected.
                    if ((b & 0xF0) == 0xF0) {
                        new CommonDialogs().showNoTitleOneButtonDialog(activity,
                                R.string.group_invalid_room_name, R.string.yes);
                        return false;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                new CommonDialogs().showNoTitleOneButtonDialog(activity,
                        R.string.group_invalid_room_name, R.string.yes);
                return false;
            }
        }
        // The balance is checked only after the name passes, and a shortfall is passed to the
        // listener.
        if (!hasEnoughIdou()) {
            if (listener != null) {
                listener.onInsufficientIdou();
            }
            return false;
        }
        // The name and settings are saved before the request is checked, so they persist even when
        // the method later returns false.
        saveNameAndSettings(roomName);
        if (httpListener != null) {
            // For example, matchType 1, playerIndex 2 and chipIndex 1 send 9 players, 500 chips
            // and applyPlayer 5.
            int applyPlayer = matchType == 1 ?  5 : 3;
            PokerRequests.sendCreateSng(activity, httpListener, roomName,
                    playerCountValues[playerIndex], chipValues[chipIndex], controlEnabled, ipEnabled, gpsEnabled, matchType, applyPlayer, 2000,
                    groupId, roomId);
            // The GPS restriction message is sent only when the GPS switch is on.
            if (gpsEnabled==1) BaseActivity.imConnect( "setting_gps_control_restrict");
        } else {
            new CommonDialogs().showNoTitleOneButtonDialog(activity,
                    R.string.group_create_error7, R.string.yes);
            StoreLog.errorWithTag(TAG, "httpListener == null!");
            return false;
        }
        return true;
    }

    /**
     * 房间名SharedPreferences操作<br>
     * 房间名中记录其他设置的SharedPreferences
     */

    // 保存房间名和房间设置
    private void saveNameAndSettings(String name) {
        // 保存房间名
        saveName(name);
        // 保存房间设置[玩家人数，出入筹码，比赛类型，控制，ip，gps]
        saveSettings(new int[]{playerIndex, chipIndex, matchType, controlEnabled, ipEnabled, gpsEnabled});
    }

    // 加载保存的房间名
    private String loadSavedName() {
        // Returns "" on first run, which leaves the clear button hidden.
        SharedPreferences preferences = activity.getSharedPreferences(
                "sngname", Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getString("name", "");
        }
        return "";
    }

    // 保存房间名
    private void saveName(String name) {
        SharedPreferences preferences = activity.getSharedPreferences("sngname", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("name", name);
            // commit writes synchronously, while saveSettings uses apply; both write to the same
            // "sngname" file.
            editor.commit();
        }
    }

    // 加载保存的房间比赛设置
    // 需要加载的设置有[玩家人数，出入筹码，比赛类型，控制，ip，gps]
    public int[] loadSettings() {
        SharedPreferences preferences = activity.getSharedPreferences("sngname", Context.MODE_PRIVATE);
        // The first-run defaults are 2 players, 200 chips, quick mode, and all three switches on.
        int playerIndex = preferences.getInt("player", 0);
        int chipIndex = preferences.getInt("chip", 0);
        int matchType = preferences.getInt("type", 0);
        int controlEnabled = preferences.getInt("control", 1);
        int ipEnabled = preferences.getInt("ip", 1);
        int gpsEnabled = preferences.getInt("gps", 1);
        return new int[]{playerIndex, chipIndex, matchType, controlEnabled, ipEnabled, gpsEnabled};
    }

    // 保存比赛设置
    public void saveSettings(int[] params) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("sngname", Context.MODE_PRIVATE).edit();
        editor.putInt("player", params[0]);
        editor.putInt("chip", params[1]);
        editor.putInt("type", params[2]);
        editor.putInt("control", params[3]);
        editor.putInt("ip", params[4]);
        // A shorter array leaves the saved gps value unchanged.
        if (params.length > 5) {
            editor.putInt("gps", params[5]);
        }
        editor.apply();
    }

    // 打开等待界面
    public void openPendingRoom(int gamiId, String groupId) {
        // The name and picks are read from the current field and index fields, not from
        // preferences. gamiId is sent as room_id in place of the roomId field.
        Intent intent = new Intent(activity, CreateGroupPendingSngActivity.class);
        int roomType = 0;
        // room_type is 1, with a group_id extra, only when groupId is non-empty; otherwise it is 0
        // with no group_id.
        if (!TextUtils.isEmpty(groupId)) {
            roomType = 1;
            intent.putExtra("group_id", groupId);
        }
        intent.putExtra("room_type", roomType);
        intent.putExtra("room_name", roomNameEdit.getText().toString());
        intent.putExtra("player_count", playerCountValues[playerIndex]);
        intent.putExtra("type", matchType);
        intent.putExtra("in_chip", chipValues[chipIndex]);
        intent.putExtra("apply_player", 0);
        intent.putExtra("room_id", gamiId);
        intent.putExtra("apply_status", 0);
        intent.putExtra("room_master_id", AppHelper.getLastStatus());
        intent.putExtra("gps_restrict", gpsEnabled);
        startActivity(intent);
    }

    /**
     * Room name field: the clear button shows only while the field holds text.
     */
    static class RoomNameWatcher implements TextWatcher {
        final SngGroupSetFragment fragment;

        RoomNameWatcher(SngGroupSetFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // View.INVISIBLE keeps the button's layout space, so the field does not shift while
            // the user types.
            if (fragment.editCloseButton != null) {
                fragment.editCloseButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Player-count bar: its position indexes playerCountValues and picks the prize split shown.
     */
    static class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
        final SngGroupSetFragment fragment;

        PlayerSeekListener(SngGroupSetFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The index is stored before the prize rows are redrawn from it.
            fragment.playerIndex = progress;
            fragment.updateSignupPercent(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Starting-chips bar: its position indexes chipValues.
     */
    static class ChipCountSeekListener implements SeekBar.OnSeekBarChangeListener {
        final SngGroupSetFragment fragment;

        ChipCountSeekListener(SngGroupSetFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the index changes; the cost label and the balance colours stay as initViews set
            // them.
            fragment.chipIndex = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}

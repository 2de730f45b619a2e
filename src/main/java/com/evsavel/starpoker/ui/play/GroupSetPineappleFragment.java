/*
 * Builds the settings screen for a new pineapple room and turns the chosen settings into one
 * create request. initViews binds the widgets and attaches listeners. The seek-bar listeners write
 * positions back into package-visible index fields such as blindIndex, timeIndex and playerIndex,
 * and those fields index parallel tables of labels, values and costs. Four on/off switches keep
 * 0/1 states, and turning the advanced switch off restores the advanced settings to their
 * defaults. createRoom checks the name and the user's chip and jewel balances, saves the name and
 * sends the request through the listener given to setHttpListener; without that listener it shows
 * an error dialog instead.
 */
package com.evsavel.starpoker.ui.play;

import android.text.Editable;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.RangeSeekBar;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.melsaro.net.PokerRequests;
import app.request.HttpTaskListener;
import app.store.StoreLog;
import app.util.CommonUtil;
import app.util2.AppPrefs;

import java.io.UnsupportedEncodingException;

public class GroupSetPineappleFragment extends Fragment implements View.OnClickListener {
   private CreateGroupSetActivity activity;

    /**
     * Used only for the error log written when createRoom finds no httpListener.
     */
    private static final String TAG="GroupSetCommonFragment";

    private HttpTaskListener httpListener;
    private Callback callback;

    TextView blindText;
    TextView chipText;
    private String roomName;
    /**
     * blindLabels and blindValues are parallel arrays indexed by blindIndex. The label is parsed
     * as the small blind and the value is sent as the big blind, so index 3 gives small 20 and big
     * 2000.
     */
    String[] blindLabels = {"2", "5", "10", "20", "50", "100", "200"};
    int[]  blindValues= {200, 500, 1000, 2000, 5000, 10000, 20000};

    /**
     * This table is one slot longer than the blind tables because it is indexed by jewelIndex =
     * blindIndex + 1. Slot 0, with cost 0, is reached only when jewelIndex is reset to 0 while the
     * advanced switch is off.
     */
    private int[] jewelCosts= {0, 100, 200, 200, 300, 400, 500, 700};
    /**
     * The per-game cost for each blind level. createRoom sends it as perLevel, and hasEnoughChips
     * multiplies it by bringInIndex.
     */
    int[] perLevelCounts= {20, 40, 100, 200, 350, 700, 1400};
    /**
     * Indexed by timeIndex. The basic time bar (max 6) reaches the first seven entries, 30 to 480,
     * and the advanced bar reaches all ten. setUnlimitedTime may overwrite the last entry with 0.
     */
    int[] timeOptions = { 30, 60, 90, 120, 150, 240, 360, 480, 600, 720};
    /**
     * Indexed by playerIndex, which the people bar sets within 0..1.
     */
    private int[] playerCounts = {2, 3};

    int blindIndex = 0;//盲注下标
    int timeIndex = 0;//初始局时长下标
    int playerIndex = 1;//xx人下标
    int bringInIndex = 1;//初始带入局
    /**
     * bringInIndex and betTurnIndex form the selected span of playerRangeSeekBar (bounds 1 to 4).
     * Their defaults, 1 and 4, are both ends of that span, and toggleAdvancedSwitch restores them.
     */
    int betTurnIndex = 4;

    private int typeIndex;
    private boolean unlimitedTime;//是否显示"无限制选项的时间"

    /**
     * controlSwitchState, ipSwitchState and gpsSwitchState are each 0 or 1. Only their toggle
     * methods flip them, and createRoom passes them unchanged to sendCreatePineapple.
     */
    private int controlSwitchState;//带入局控制
    private int ipSwitchState ;// ip带入局控制
    private int gpsSwitchState ;// gps带入局控制
    private int straddleSwitchState;//是否跳盲

    RelativeLayout area5;
    private ImageView controlSwitch;
    private ImageView ipSwitch;
    private ImageView gpsSwitch;
    LinearLayout timeArea1;
    private TextView controlSwitchOn;
    private TextView controlSwitchOff;
    private TextView ipSwitchOn;
    private TextView ipSwitchOff;
    private TextView gpsSwitchOn;
    private TextView gpsSwitchOff;
    public SeekBar timeSeekBar;

    RangeSeekBar<Integer> playerRangeSeekBar;

    private RadioGroup modeRadioGroup;//模式选择

    TextView goldChipsText;//游戏币
    TextView goldCostText;//游戏币消耗

    EditText roomNameEdit;

    Button closeButton;

    /**
     * {@link RoomNameWatcher}
     */
    private TextWatcher roomNameWatcher = new RoomNameWatcher(this);

    private String roomPassword="";
    View timeAreaView;

    private SeekBar shortestSeekBar;

    private TextView shortestEndText;

    /**
     * These are the five tick-label views of the shortest-time bar. They are filled from one row
     * of shortestTimeTable, and the row's last value goes to shortestEndText instead.
     */
    private static final int[] shortestTimeViewIds={R.id.shortest_time_1, R.id.shortest_time_2, R.id.shortest_time_3, R.id.shortest_time_4, R.id.shortest_time_5};
    /**
     * Each row lists hour marks for one game length. updateShortestRange picks row timeIndex - 1,
     * and resetShortestRange picks the last row.
     */
    private static final float[][] shortestTimeTable={{0.5f, 1}, {0.5f, 1, 1.5f}, {0.5f,1,1.5f,2}, {0.5f,1,1.5f,2,2.5f},
            {0.5f,1,1.5f,2,3,4}, {0.5f,1,2,3,4,6}, {0.5f,1,2,3,4,8}, {0.5f,1,2,3,5,10}, {0.5f,1,2,3,6,12}, {0.5f,1,2,3,4}};
    /**
     * The row currently shown on the shortest-time bar.
     */
    float[] shortestTimes;

    private RelativeLayout shortestArea;


    public void setHttpListener(HttpTaskListener listener) {
        httpListener = listener;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    /**
     * The array belongs to this instance, so the overwrite lasts for the fragment's lifetime.
     * Passing false afterwards does not put 720 back.
     */
    public void setUnlimitedTime(boolean unlimitedTime) {
        this.unlimitedTime = unlimitedTime;
        if(unlimitedTime){
            timeOptions[timeOptions.length-1]=0;
        }
    }

    /**
     * onCreateClick is raised by the create button. The two shortfall methods are raised by
     * createRoom when a balance check fails.
     */
    public interface Callback {
        void onCreateClick(View v);
        void onInsufficientChips();
        void onInsufficientJewels();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    int advancedSwitchState ;
    private ImageView advancedSwitch;
    private TextView advancedSwitchOn;
    private TextView advancedSwitchOff;
    private TextView jewelChipsText;
    private TextView jewelCostText;

    /**
     * Called with a blind position. For example, selectIndex 2 gives jewelIndex 3, which shows
     * cost 200, and the colours turn red when hasEnoughJewels fails. This also moves jewelIndex
     * while the advanced switch is off, which is why createRoom resets it to 0 in that case.
     */
    void refreshJewelCostColor(int selectIndex) {
        jewelIndex = selectIndex + 1;
        jewelCostText.setText(String.valueOf(jewelCosts[jewelIndex]));
        if (hasEnoughJewels()) {
            jewelChipsText.setTextColor(getResources().getColor(R.color.new_text_color1));
            jewelCostText.setTextColor(getResources().getColor(R.color.new_text_color1));
        } else {
            jewelChipsText.setTextColor(getResources().getColor(R.color.red));
            jewelCostText.setTextColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // For any other host the field stays null, yet the dialogs, the keyboard lookup and the
        // saved-name methods all use it.
        if (activity instanceof CreateGroupSetActivity) {
            this.activity = (CreateGroupSetActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes false because the fragment framework attaches the returned view to the container
        // itself.
        return inflater.inflate(R.layout.poker_group_set_pineapple, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews calls getView() throughout, so it can run only once the view exists, which is
        // from here on.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_set_control_switch:
                toggleControlSwitch();
                break;
            case R.id.group_set_ip_switch:
                toggleIpSwitch();
                break;
            case R.id.group_set_gps_switch:
                toggleGpsSwitch();
                break;
            case R.id.group_set_advanced_switch:
                toggleAdvancedSwitch();
                break;
            // A tap on the background or the scroll area hides the soft keyboard opened by the
            // room name field.
            case R.id.root_group_set_common:
            case R.id.group_set_scroll_layout:
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE); //得到InputMethodManager的实例
                if (imm.isActive()) //如果开启
                {
                    imm.hideSoftInputFromWindow(roomNameEdit.getWindowToken(), 0); //关闭软键盘
                }
                break;

            case R.id.group_set_edit_close:
                // Clearing the text passes through RoomNameWatcher, which then hides this close
                // button.
                roomNameEdit.setText("");
                break;

            case R.id.create_group_create:
                if (callback != null) {
                    // This only forwards the click. Validation and sending happen in createRoom.
                    callback.onCreateClick(v);
                }
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        blindText = (TextView)getView().findViewById(R.id.group_set_blind);
        // The starting texts match blindIndex 0 until the blind bar first moves.
        blindText.setText(blindLabels[0]);
        chipText = (TextView)getView().findViewById(R.id.group_set_chip);
        closeButton = (Button)getView().findViewById(R.id.group_set_edit_close);
        closeButton.setOnClickListener(this);
        roomNameEdit = (EditText)getView().findViewById(R.id.group_set_edit);
        roomNameEdit.addTextChangedListener(roomNameWatcher);
        // The saved name is set after the watcher is attached, so a restored name also makes the
        // close button visible.
        roomNameEdit.setText(loadSavedRoomName());
        SeekBar blindSeekBar = (SeekBar) getView().findViewById(R.id.group_set_chip_seekBar);
        // With max 6 the bar's position indexes blindLabels, blindValues and perLevelCounts
        // directly.
        blindSeekBar.setMax(blindLabels.length - 1);
        blindSeekBar.setOnSeekBarChangeListener(new BlindSeekBarListener(this));

        //带入局控制
        controlSwitch =(ImageView) getView().findViewById(R.id.group_set_control_switch);
        controlSwitch.setOnClickListener(this);
        controlSwitchState = 0;
        controlSwitchOn =(TextView) getView().findViewById(R.id.group_set_control_switch_on);
        controlSwitchOff = (TextView) getView().findViewById(R.id.group_set_control_switch_off);

        //ip带入局控制
        ipSwitch =(ImageView) getView().findViewById(R.id.group_set_ip_switch);
        ipSwitch.setOnClickListener(this);
        ipSwitchState = 0;
        ipSwitchOn =(TextView) getView().findViewById(R.id.group_set_ip_switch_on);
        ipSwitchOff = (TextView) getView().findViewById(R.id.group_set_ip_switch_off);

        straddleSwitchState = 0;
        modeRadioGroup=(RadioGroup) getView().findViewById(R.id.pineapple_mode_area);
        // Mode a is the default, which getBloodyMode reports as 1.
        RadioButton checkRadio=(RadioButton) modeRadioGroup.findViewById(R.id.rb_bloody_a);
        checkRadio.setChecked(true);

        goldChipsText = (TextView) getView().findViewById(R.id.group_set_gold_chips_count);
        // The chip balance is shown through AppHelper.formatCount, while the jewel balance below
        // is shown as its raw string.
        if (!(AppHelper.getUserInfo() == null) && AppHelper.getUserInfo().get("chips") != null) {
            goldChipsText.setText(AppHelper.formatCount(Integer.valueOf(AppHelper.getUserInfo().get("chips").toString())));
        }

        goldCostText = (TextView) getView().findViewById(R.id.group_set_gold_cost_count);
        goldCostText.setText(String.valueOf(perLevelCounts[0]));

        advancedSwitch=(ImageView) getView().findViewById(R.id.group_set_advanced_switch);
        advancedSwitch.setOnClickListener(this);
        advancedSwitchState = 0;
        advancedSwitchOn =(TextView) getView().findViewById(R.id.group_set_advanced_switch_on);
        advancedSwitchOff = (TextView) getView().findViewById(R.id.group_set_advanced_switch_off);

        //Gps带入局控制
        gpsSwitch =(ImageView) getView().findViewById(R.id.group_set_gps_switch);
        gpsSwitch.setOnClickListener(this);
        gpsSwitchState = 0;
        gpsSwitchOn =(TextView) getView().findViewById(R.id.group_set_gps_switch_on);
        gpsSwitchOff = (TextView) getView().findViewById(R.id.group_set_gps_switch_off);
        initTimeSeekBar();

        timeArea1=(LinearLayout) getView().findViewById(R.id.group_set_time_area1);
        timeAreaView=getView().findViewById(R.id.group_set_time_area);
        area5=(RelativeLayout) getView().findViewById(R.id.group_set_area5);
        // Stays hidden until the advanced switch is turned on.
        area5.setVisibility(View.GONE);

        jewelChipsText = (TextView) getView().findViewById(R.id.group_set_jewel_chips_count);
        if (!(AppHelper.getUserInfo() == null) && AppHelper.getUserInfo().get("idou") != null) {
            jewelChipsText.setText(AppHelper.getUserInfo().get("idou").toString());
        }
        jewelCostText = (TextView) getView().findViewById(R.id.group_set_jewel_cost_count);
        // A fixed starting text, replaced once refreshJewelCostColor runs from the blind bar or
        // the advanced switch.
        jewelCostText.setText(String.valueOf(200));

        // The range bar is built in code with bounds 1 to 4 and added to area6, since the layout
        // does not declare it.
        playerRangeSeekBar= new RangeSeekBar<Integer>(1, 4, activity, R.drawable.group_set_thumb);

        playerRangeSeekBar.setOnSeekBarPressureChangeListener(new ValueRangeListener(this));

        LinearLayout ll=(LinearLayout)getView().findViewById(R.id.group_set_area6);
        ll.addView(playerRangeSeekBar);

        getView().findViewById(R.id.create_group_create).setOnClickListener(this);
        getView().findViewById(R.id.group_set_scroll_layout).setOnClickListener(this);
        getView().findViewById(R.id.root_group_set_common).setOnClickListener(this);

        //初始化滑动条
        initPeopleSeekBar();
        initShortestSeekBar();
    }


    /**
     * Re-reads both balances into their texts. It does not recolour the cost texts.
     */
    public void refreshChipCounts() {
        if (!(AppHelper.getUserInfo() == null) && AppHelper.getUserInfo().get("chips") != null) {
            goldChipsText.setText(AppHelper.formatCount(Integer.valueOf(AppHelper.getUserInfo().get("chips").toString())));
        }
        if (!(AppHelper.getUserInfo() == null) && AppHelper.getUserInfo().get("idou") != null) {
            ((TextView) getView().findViewById(R.id.group_set_jewel_chips_count)).setText(AppHelper.getUserInfo().get("idou").toString());
        }
    }


    /**
     * Maps the checked button to a mode number: c gives 3, b gives 2, and anything else, a
     * included, gives 1.
     */
    public int getBloodyMode(){
        int bloodyMode=1;
        int id = modeRadioGroup.getCheckedRadioButtonId();
        if(id == R.id.rb_bloody_c){
            bloodyMode = 3;
        }else if (id == R.id.rb_bloody_b) {
            bloodyMode = 2;
        }
        return bloodyMode;
    }


    /**
     * 创建房间
     */
    public  boolean createRoom() {
        BaseActivity.imConnect("setting_start_game_click");
        boolean hasCreated=false;
        roomName = roomNameEdit.getText().toString();
        // The checks run in a fixed order, and only the first one that fails is reported: empty
        // name, forbidden characters, chips, then jewels.
        if (roomName.isEmpty()) {
            new CommonDialogs().showNoTitleOneButtonDialog(activity, R.string.group_create_error1, R.string.yes);
        } else if(contains4byteUTF8(roomName)){
            new CommonDialogs().showNoTitleOneButtonDialog(activity, R.string.group_invalid_room_name, R.string.yes);
        } else if(!hasEnoughChips()) {
            if (callback != null) {
                callback.onInsufficientChips();
            }
        } else if (advancedSwitchState == 1 && !hasEnoughJewels() ) {
            if (callback != null) {
                callback.onInsufficientJewels();
            }
        } else {
            // The name is saved before the listener check, so it is kept even if the request is
            // then refused.
            saveRoomName(roomName);

            // For example, blindIndex 2 gives small blind 10 (parsed from "10") and big blind
            // 1000, with perLevel 100.
            int smallBlind = getSmallBlind();
            int bigBlind = blindValues[blindIndex];
            int perLevel = perLevelCounts[blindIndex]; // 每局游戏消耗


            if (httpListener != null) {
                if (advancedSwitchState == 0) {
                    // refreshJewelCostColor may have moved jewelIndex while advanced settings were
                    // hidden, so the reset makes jewelCosts[0], which is 0, the cost sent.
                    jewelIndex = 0;
                }
                int bloodyMode=getBloodyMode();

                PokerRequests.sendCreatePineapple(activity, httpListener,
                        roomName,smallBlind, bigBlind,controlSwitchState,
                        perLevel, timeOptions[timeIndex],bringInIndex,bloodyMode,betTurnIndex,
                        jewelCosts[jewelIndex], roomPassword, typeIndex, ipSwitchState, gpsSwitchState, playerCounts[playerIndex],shortestTimeControl);
                // true only means the request was handed to sendCreatePineapple; no reply is
                // awaited here.
                hasCreated = true;
                // One event name is passed to BaseActivity.imConnect for each chosen setting, plus
                // one for each switch that is on.
                BaseActivity.imConnect("setting_enter_room_people_"+String.valueOf(playerCounts[playerIndex]));
                BaseActivity.imConnect("setting_blind_level_"+String.valueOf(blindValues[blindIndex]));
                BaseActivity.imConnect("setting_game_time_length_"+ CommonUtil.formatFloat(timeOptions[timeIndex]));
                BaseActivity.imConnect("setting_bring_low_control_"+String.valueOf(bringInIndex));
                BaseActivity.imConnect("setting_bring_chip_control_"+String.valueOf(betTurnIndex));
                BaseActivity.imConnect("setting_shortest_time_control_"+String.valueOf(shortestTimeControl));


                if(advancedSwitchState == 1){
                    BaseActivity.imConnect("setting_advance_setting_switch");
                }
                if(controlSwitchState == 1){
                    BaseActivity.imConnect("setting_take_in_control");
                }
                if(straddleSwitchState == 1){
                    BaseActivity.imConnect("setting_straddle_switch");
                }
                if(ipSwitchState==1){
                    BaseActivity.imConnect("setting_ip_control_restrict");
                }
                if(gpsSwitchState ==1){
                    BaseActivity.imConnect("setting_gps_control_restrict");
                }
            } else {
                // Without a listener nothing is sent, the user sees an error dialog and createRoom
                // returns false.
                new CommonDialogs().showNoTitleOneButtonDialog(activity, R.string.group_create_error7, R.string.yes);
                StoreLog.errorWithTag(TAG, "httpListener == null!");
            }
        }
        return hasCreated;
    }


    private  String loadSavedRoomName() {
        // The file name and the "name" key must match saveRoomName().
        SharedPreferences settings = activity.getSharedPreferences("pineapplename", Context.MODE_PRIVATE);
        String name = "";
        if (settings != null) {
            // Returns an empty string when no name has been saved yet.
            name = settings.getString("name", "");
        }
        return name;
    }


    private void saveRoomName(String name) {
        SharedPreferences settings = activity.getSharedPreferences("pineapplename", Context.MODE_PRIVATE);
        if(settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("name", name);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }

    private int getSmallBlind() {
        // Labels must stay numeric strings, or Integer.valueOf throws NumberFormatException.
        return Integer.valueOf((blindLabels[blindIndex]));
    }


    final boolean hasEnoughChips() {
        int chipCount = 0;
        // Empty user info counts as 0 chips, so the check then fails for every blind level.
        if (AppHelper.getUserInfo().size() != 0) {
            chipCount = Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
        }
        // The requirement is one big blind plus perLevel times bringInIndex. For example,
        // blindIndex 2 with bringInIndex 1 needs 1000 + 100 = 1100 chips, and with bringInIndex 4
        // it needs 1400.
        return ((blindValues[blindIndex]+ perLevelCounts[blindIndex]*bringInIndex) <= chipCount);
    }

    private boolean hasEnoughJewels() {
        int jewelCount = 0;
        if (AppHelper.getUserInfo().size() != 0 && AppHelper.getUserInfo().get("idou") != null) {
            jewelCount = Integer.valueOf(AppHelper.getUserInfo().get("idou").toString());
        }
        // Missing or empty user info counts as 0 jewels, which passes only when the cost is 0.
        return jewelCosts[jewelIndex]<=jewelCount;
    }

    /**
     * Each toggle flips its state and swaps emphasis between the on and off labels. The active
     * label gets size 12 and the inactive one size 10.
     */
    private void toggleControlSwitch(){
        if(controlSwitchState == 0){
            controlSwitchState =1;
            controlSwitch.setImageResource(R.drawable.group_set_switch_on);
            controlSwitchOn.setTextSize(12);
            controlSwitchOn.setTextColor(getResources().getColor(R.color.new_text_color1));
            controlSwitchOff.setTextSize(10);
            controlSwitchOff.setTextColor(getResources().getColor(R.color.new_text_color8));
        }else{
            controlSwitchState=0;
            controlSwitch.setImageResource(R.drawable.group_set_switch_off);
            controlSwitchOn.setTextSize(10);
            controlSwitchOn.setTextColor(getResources().getColor(R.color.new_text_color7));
            controlSwitchOff.setTextSize(12);
            controlSwitchOff.setTextColor(getResources().getColor(R.color.new_text_color6));
        }
    }

    private void toggleIpSwitch(){
        if(ipSwitchState == 0){
            ipSwitchState =1;
            ipSwitch.setImageResource(R.drawable.group_set_switch_on);
            ipSwitchOn.setTextSize(12);
            ipSwitchOn.setTextColor(getResources().getColor(R.color.new_text_color1));
            ipSwitchOff.setTextSize(10);
            ipSwitchOff.setTextColor(getResources().getColor(R.color.new_text_color8));
        }else{
            ipSwitchState=0;
            ipSwitch.setImageResource(R.drawable.group_set_switch_off);
            ipSwitchOn.setTextSize(10);
            ipSwitchOn.setTextColor(getResources().getColor(R.color.new_text_color7));
            ipSwitchOff.setTextSize(12);
            ipSwitchOff.setTextColor(getResources().getColor(R.color.new_text_color6));
        }
    }

    private void toggleGpsSwitch(){
        if(gpsSwitchState == 0){
            gpsSwitchState =1;
            gpsSwitch.setImageResource(R.drawable.group_set_switch_on);
            gpsSwitchOn.setTextSize(12);
            gpsSwitchOn.setTextColor(getResources().getColor(R.color.new_text_color1));
            gpsSwitchOff.setTextSize(10);
            gpsSwitchOff.setTextColor(getResources().getColor(R.color.new_text_color8));

        }else{
            gpsSwitchState=0;
            gpsSwitch.setImageResource(R.drawable.group_set_switch_off);
            gpsSwitchOn.setTextSize(10);
            gpsSwitchOn.setTextColor(getResources().getColor(R.color.new_text_color7));
            gpsSwitchOff.setTextSize(12);
            gpsSwitchOff.setTextColor(getResources().getColor(R.color.new_text_color6));
        }
    }


    /**
     * Switching on shows the advanced time area and area5 and widens the time bar to all
     * timeOptions. Switching off reverses that and restores every advanced setting to its default.
     */
    private void toggleAdvancedSwitch(){
        if(advancedSwitchState == 0){
            advancedSwitchState =1;
            advancedSwitch.setImageResource(R.drawable.group_set_switch_on);

            timeAreaView.setVisibility(View.VISIBLE);
            area5.setVisibility(View.VISIBLE);
            timeArea1.setVisibility(View.GONE);
            timeSeekBar.setMax(timeOptions.length-1);
            if(unlimitedTime){
                TextView noLimitTime=(TextView)timeAreaView.findViewById(R.id.group_set_time_1_10);
                //无限制-选项
                noLimitTime.setText(R.string.group_set_unlimited_time);
            }
            advancedSwitchOn.setTextSize(12);
            advancedSwitchOn.setTextColor(getResources().getColor(R.color.new_text_color1));
            advancedSwitchOff.setTextSize(10);
            advancedSwitchOff.setTextColor(getResources().getColor(R.color.new_text_color8));

            // Refreshes the jewel cost so it matches the blind level already chosen.
            refreshJewelCostColor(blindIndex);
        }else{
            advancedSwitchState=0;
            advancedSwitch.setImageResource(R.drawable.group_set_switch_off);

            timeAreaView.setVisibility(View.GONE);
            area5.setVisibility(View.GONE);
            timeArea1.setVisibility(View.VISIBLE);
            // Back to 6, the same max that initTimeSeekBar sets for the basic time range.
            timeSeekBar.setMax(6);
            jewelIndex=0;
            advancedSwitchOn.setTextSize(10);
            advancedSwitchOn.setTextColor(getResources().getColor(R.color.new_text_color7));
            advancedSwitchOff.setTextSize(12);
            advancedSwitchOff.setTextColor(getResources().getColor(R.color.new_text_color6));

            // The toggle methods are reused so that the images and label styles switch off along
            // with the states.
            if(controlSwitchState == 1){
                toggleControlSwitch();
            }
            if(ipSwitchState==1){
                toggleIpSwitch();
            }
            if(gpsSwitchState ==1){
                toggleGpsSwitch();
            }

            if(timeSeekBar.getProgress()>6){
                timeSeekBar.setProgress(5);
            }
            // The shortest-time bar goes back to its first position.
            if(shortestSeekBar.getProgress()>0){
                shortestSeekBar.setProgress(0);
            }
            // The defaults are restored and copied onto the range bar so the bar and the fields
            // agree.
            bringInIndex=1;
            betTurnIndex=4;
            playerRangeSeekBar.setSelectedMinValue(bringInIndex);
            playerRangeSeekBar.setSelectedMaxValue(betTurnIndex);

            // The mode goes back to a, matching initViews.
            RadioButton checkRadio=(RadioButton) modeRadioGroup.findViewById(R.id.rb_bloody_a);
            checkRadio.setChecked(true);

        }
    }

    // 含保留分隔符、"@%"或4字节UTF-8字符时房间名无效
    private boolean contains4byteUTF8(String str){
        if(str.contains(AppPrefs.SyncUserInfo.SEPARATOR)){
            return true;
        }else if(str.contains("@%")){
            return true;
        }
        byte[] byteArr;
        try {
            byteArr = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is treated as an invalid name.
            return true;
        }
        for(byte b:byteArr){
            // In UTF-8 only the lead byte of a four-byte sequence has all four high bits set.
            // Bytes of shorter sequences never match, so an emoji such as U+1F600 (F0 9F 98 80) is
            // caught by its first byte.
            if((b&0xF0)==0xF0){
                return true;
            }
        }
        return false;

    }

    private void initTimeSeekBar() {
        timeSeekBar=(SeekBar)getView().findViewById(R.id.group_set_time_seekBar);
        // The basic time bar spans the first seven timeOptions. toggleAdvancedSwitch widens and
        // narrows this max.
        timeSeekBar.setMax(6);
        timeSeekBar.setOnSeekBarChangeListener(new ChipSeekListener(this));
    }



    private void initPeopleSeekBar() {
        SeekBar playerSeekBar=(SeekBar) getView().findViewById(R.id.group_set_people_seekbar);
        // Max 1 keeps the position within playerCounts.
        playerSeekBar.setMax(playerCounts.length-1);
        playerSeekBar.setOnSeekBarChangeListener(new PeopleSeekListener(this));
    }


    private int jewelIndex=0;
    private void initShortestSeekBar() {
        shortestArea=(RelativeLayout)getView().findViewById(R.id.group_set_shortest);
        shortestEndText=(TextView)getView().findViewById(R.id.shortest_time_end);
        shortestSeekBar = (SeekBar)getView().findViewById(R.id.group_set_shortest_seekBar);
        // This starting max is replaced by updateShortestRange or resetShortestRange.
        shortestSeekBar.setMax(7);
        shortestSeekBar.setOnSeekBarChangeListener(new TimeSeekListener(this));
    }

    /**
     * Defaults to 0 and is sent unchanged by createRoom.
     */
    int shortestTimeControl ;
    /**
     * The bar max is timeIndex + 1, capped at 6, and the row is timeIndex - 1, so timeIndex must
     * lie between 1 and 10. For example, timeIndex 2 gives max 3 and row {0.5, 1, 1.5}: labels
     * 0.5h and 1h with end 1.5h. timeIndex 5 gives max 6, labels 0.5h to 3h and end 4h.
     */
    final void updateShortestRange(int timeIndex){
        int shortestTimeIndex= timeIndex + 1;
        if(shortestTimeIndex > 5){
            shortestTimeIndex = 6;
        }
        shortestSeekBar.setMax(shortestTimeIndex);
        shortestTimes= shortestTimeTable[timeIndex-1];
        for(int i=0;i<shortestTimeViewIds.length;i++){
            TextView tv=(TextView)getView().findViewById(shortestTimeViewIds[i]);
            // Every value but the last fills a label view, and views beyond the row are hidden.
            // The last value goes to the end text.
            if(i<shortestTimes.length-1){
                tv.setText(CommonUtil.formatFloat(shortestTimes[i]) + "h");
                tv.setVisibility(View.VISIBLE);
            }else{
                tv.setVisibility(View.GONE);
            }
        }

        String value=CommonUtil.formatFloat(shortestTimes[shortestTimes.length-1]) + "h";
        shortestEndText.setText(value);
    }

    /**
     * Uses the last row {0.5, 1, 2, 3, 4} with max 5, which shows labels 0.5h to 3h and end 4h.
     */
    final void resetShortestRange(){
        shortestSeekBar.setMax(5);
        shortestTimes= shortestTimeTable[shortestTimeTable.length-1];
        for(int i=0;i<shortestTimeViewIds.length;i++){
            TextView tv=(TextView)getView().findViewById(shortestTimeViewIds[i]);
            if(i<shortestTimes.length-1){
                tv.setText(CommonUtil.formatFloat(shortestTimes[i]) + "h");
                tv.setVisibility(View.VISIBLE);
            }else{
                tv.setVisibility(View.GONE);
            }
        }

        String value=CommonUtil.formatFloat(shortestTimes[shortestTimes.length-1]) + "h";
        shortestEndText.setText(value);
    }

    /**
     * Room name field: the clear button shows only while the field holds text.
     */
    static class RoomNameWatcher implements TextWatcher {
        final GroupSetPineappleFragment fragment;

        RoomNameWatcher(GroupSetPineappleFragment fragment) {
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
            if (fragment.closeButton != null) {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the field
                // does not shift as text comes and goes.
                fragment.closeButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Player-count bar: its position indexes playerCounts.
     */
    static class PeopleSeekListener implements SeekBar.OnSeekBarChangeListener {
        final GroupSetPineappleFragment fragment;

        PeopleSeekListener(GroupSetPineappleFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Until this fires, playerIndex keeps its starting value 1, which selects
            // playerCounts[1].
            fragment.playerIndex = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}

/*
 * Builds the Omaha room-setup screen inside a CreateGroupSetActivity host, gathers the chosen
 * table options and sends them as one create request. The host passes in the request listener, the
 * create listener, the password, pumping and unlimited-time settings through setters. initViews
 * then binds every widget and hands this fragment to the seek-bar listener classes.
 * Package-visible fields such as blindIndex, timeIndex and peopleIndex hold the current picks and
 * select entries from parallel option arrays. An advanced toggle widens the time range and shows
 * extra options, and turning it off puts them back to defaults. tryCreateRoom validates the name
 * and the balances, then passes the collected values to PokerRequests.sendCreateOmaha.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.RangeSeekBar;
import app.dialog.HelpDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.request.HttpTaskListener;
import app.store.StoreLog;
import app.util.CommonUtil;
import app.util2.AppPrefs;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Acts as the click and checked-change listener for its own widgets and dispatches by view id.
 */
public class GroupSetOmahaFragment extends Fragment implements
        android.view.View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Log tag used when the create request cannot be sent.
     */
    private static final String TAG = "GroupSetOmahaFragment";

    /**
     * Set only in onAttach when the host is a CreateGroupSetActivity. Dialogs, preferences, the
     * keyboard service and the create request all go through it.
     */
    private CreateGroupSetActivity activity;

    /**
     * Receives the create request's result. When it is null, tryCreateRoom refuses to send and
     * shows an error dialog.
     */
    private HttpTaskListener roomRequestListener;

    /**
     * Notified of create-button clicks and of failed balance checks. Each call is skipped when the
     * listener is null.
     */
    private GroupCreateListener createListener;

    /**
     * Name last read from the edit field by tryCreateRoom.
     */
    private String roomName;

    /**
     * Indexed by blindIndex together with buyInAmounts and chipCosts, so all three must keep seven
     * entries in the same order. getSmallBlind parses the number before the slash.
     */
    String[] blindLabels = {"1/2", "2/4", "5/10", "10/20", "25/50", "50/100", "100/200"};
    /**
     * Buy-in sent for the chosen blind level, and the base of the chip check. For example, index 2
     * (5/10) buys in 1000.
     */
    int[] buyInAmounts = {200, 400, 1000, 2000, 5000, 10000, 20000};

    /**
     * Passed unchanged to the create request, and empty unless setPassword is called.
     */
    private String password = "";

    TextView blindText, chipText;

    /**
     * Label views under the bet seek bar, from first to last. refreshBetLabels fills the first
     * ratios.length-1 of them and hides the rest up to the fourth. It leaves the end label alone.
     */
    private static final int[] betTextIds = {
            R.id.group_setting_bet_start, R.id.group_setting_bet_1, R.id.group_setting_bet_2,
            R.id.group_setting_bet_3, R.id.group_setting_bet_end
    };

    /**
     * One row per blind level, indexed by blindIndex. Each entry is the fraction of a big blind (2
     * x small blind) used as the bet, picked by the bet bar position. Rows differ in length, so
     * the bar maximum changes with the blind.
     */
    private static final float[][] betRatios = {
            {0, 0.5f, 1},
            {0, 0.25f, 0.5f, 1},
            {0, 0.1f, 0.5f, 1},
            {0, 0.1f, 0.25f, 0.5f, 1},
            {0, 0.1f, 0.2f, 0.5f, 1},
            {0, 0.1f, 0.25f, 0.5f, 1},
            {0, 0.1f, 0.25f, 0.5f, 1},
    };

    /**
     * The switch states below are 0 for off and 1 for on, and they are sent as ints in the create
     * request.
     */
    private int controlOn;

    private TextView controlOnText, controlOffText;
    private ImageView controlSwitch;
    private int ipOn;
    private TextView ipOnText, ipOffText;
    private ImageView ipSwitch;
    private int gpsOn;
    private TextView gpsOnText, gpsOffText;
    private ImageView gpsSwitch;
    private int straddleOn;
    private TextView straddleOnText, straddleOffText;
    private ImageView straddleSwitch;

    View insuranceArea;
    private CheckBox insuranceSwitch;
    private TextView insuranceOnText, insuranceOffText;

    TextView goldChipsCountText;
    TextView goldCostCountText;
    private TextView jewelChipsCountText;
    private TextView jewelCostCountText;

    /**
     * Chip cost per blind level. hasEnoughChips multiplies it by minBuyInMultiplier.
     */
    int[] chipCosts = {20, 40, 100, 200, 350, 700, 1400};
    /**
     * Index 0 is the zero cost used while advanced mode is off. updateJewelCost uses blindIndex +
     * 1, so blind levels 0 to 6 map to entries 1 to 7.
     */
    private int[] jewelCosts = {0, 200, 200, 200, 300, 400, 500, 700, 2000};
    int advancedOn;
    /**
     * Table durations sent in the request, picked by timeIndex. The basic bar reaches index 6 and
     * the advanced bar reaches index 9. setUnlimitedTime overwrites the last entry with 0.
     */
    int[] timeOptions = {30, 60, 90, 120, 150, 240, 360, 480, 600, 720};
    /**
     * Pumping bar position, written by PumpingSeekBarListener and sent with the request.
     */
    int extraOption;
    int buyInMode;
    private boolean unlimitedTime;

    private TextView advancedOnText, advancedOffText;
    private ImageView advancedSwitch;

    View timeArea;
    LinearLayout timeArea1;
    RelativeLayout area5;

    /**
     * peopleIndex 0 to 7 selects 2 to 9 seats. tryCreateRoom sends insurance as off when the index
     * is above 4, which means more than six seats.
     */
    private int[] peopleOptions = {2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * Current picks, read by the seek-bar listener classes that receive this fragment. peopleIndex
     * 7 starts the table at nine seats.
     */
    int blindIndex = 0;
    int timeIndex = 0;
    int peopleIndex = 7;

    /**
     * Buy-in range multipliers, starting at the same 1 to 4 span as blindRangeBar. The minimum
     * also scales the chip cost in hasEnoughChips.
     */
    int minBuyInMultiplier = 1;
    int maxBuyInMultiplier = 4;

    RangeSeekBar<Integer> blindRangeBar;
    Button editCloseButton;
    EditText roomNameEdit;

    public SeekBar betSeekBar, timeSeekBar;

    /**
     * Computed only in tryCreateRoom, just before sending, so getBetAmount returns 0 until a
     * request has gone out.
     */
    private int betAmount = 0;
    /**
     * 0 while advanced mode is off, so there is no jewel cost. Otherwise it is blindIndex + 1.
     */
    private int jewelIndex = 0;
    private int pumpingType;
    private boolean pumpingEnabled;

    /**
     * Row of shortestTimeValues currently shown on the shortest-time bar.
     */
    float[] shortestTimeOptions;
    private static final int[] shortestTimeIds = {
            R.id.shortest_time_1, R.id.shortest_time_2, R.id.shortest_time_3, R.id.shortest_time_4, R.id.shortest_time_5
    };
    /**
     * Rows of hour values for the shortest-time bar. updateShortestOptions picks row minuteIndex -
     * 1, and resetShortestOptions picks the last row. Every value but the last goes to a
     * shortest_time label, and the last goes to the end label.
     */
    private static final float[][] shortestTimeValues = {
            {0.5f, 1},
            {0.5f, 1, 1.5f},
            {0.5f, 1, 1.5f, 2},
            {0.5f, 1, 1.5f, 2, 2.5f},
            {0.5f, 1, 1.5f, 2, 3, 4},
            {0.5f, 1, 2, 3, 4, 6},
            {0.5f, 1, 2, 3, 4, 8},
            {0.5f, 1, 2, 3, 5, 10},
            {0.5f, 1, 2, 3, 6, 12},
            {0.5f, 1, 2, 3, 4}
    };
    private RelativeLayout shortestArea;
    private TextView shortestTimeEndText;
    private SeekBar shortestSeekBar;

    /**
     * Attached in initViews before the saved name is set, so the clear button reflects that name.
     */
    private TextWatcher nameWatcher = new NameTextWatcher(this);

    public void setRoomRequestListener(HttpTaskListener listener) {
        roomRequestListener = listener;
    }

    public void setPassword(String psw) {
        password = psw;
    }

    public void setPumpingEnabled(boolean enabled) {
        // Updating at once matters when this is called after the view exists. Before that,
        // updatePumpingArea returns early and initViews applies the flag later.
        pumpingEnabled = enabled;
        updatePumpingArea();
    }

    public void setPumpingType(int type) {
        pumpingType = type;
    }

    public void setUnlimitedTime(boolean unlimited) {
        unlimitedTime = unlimited;
        if (unlimited) {
            // Index 9 is the last time option, reachable only through the advanced range.
            // toggleAdvanced swaps its label when unlimitedTime is set.
            timeOptions[9] = 0;
        }
    }

    public void setCreateListener(GroupCreateListener listener) {
        createListener = listener;
    }

    /**
     * Holds the bet computed by the last tryCreateRoom that reached the request.
     */
    public int getBetAmount() {
        return betAmount;
    }

    /**
     * Looks up the ratio for the current blind row at the bet bar position. refreshBetLabels sets
     * the bar max so that the position stays inside that row.
     */
    private float getBetValue() {
        return betRatios[blindIndex][betSeekBar.getProgress()];
    }

    /**
     * Relabels the bet bar for the current blind row. Example: blindIndex 0 has {0, 0.5, 1}, so
     * the first two labels get 0 and 0.5, the third and fourth are hidden, and the bar max becomes
     * 2. It must run after betSeekBar is bound.
     */
    final void refreshBetLabels() {
        int i;
        float[] ratios = betRatios[blindIndex];
        for (i = 0; i < ratios.length - 1; ++i) {
            TextView textView = (TextView) getView().findViewById(betTextIds[i]);
            // A ratio of 0 is written as plain 0 instead of Float.toString's 0.0.
            textView.setText(getString(R.string.group_setting_bet_n, ratios[i] == 0 ? "0" : Float.toString(ratios[i])));
            textView.setVisibility(View.VISIBLE);
        }
        for (; i < betTextIds.length - 1; ++i) {
            getView().findViewById(betTextIds[i]).setVisibility(View.GONE);
        }
        betSeekBar.setMax(ratios.length - 1);
    }

    /**
     * Shows the pumping area only when pumping is enabled and the last time option is picked. It
     * then re-anchors the ante title below whichever view now sits above it.
     */
    final void updatePumpingArea() {
        View view = getView();
        // Needed because setPumpingEnabled may run before the view exists.
        if (view == null) return;
        boolean pumping = pumpingEnabled && timeIndex == timeOptions.length - 1;
        getView().findViewById(R.id.group_set_pumping_area).setVisibility(pumping ? View.VISIBLE : View.GONE);
        View text = view.findViewById(R.id.group_ante_text_title);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) text.getLayoutParams();
        // addRule replaces the earlier BELOW anchor, so repeated calls switch cleanly between the
        // two anchors.
        lp.addRule(RelativeLayout.BELOW, pumping ? R.id.group_set_pumping_area : R.id.group_set_line3);
        text.setLayoutParams(lp);
        // Hiding the area also moves its bar back to 0. If the position changed,
        // PumpingSeekBarListener then sets extraOption to 0.
        if (!pumping) {
            ((SeekBar) getView().findViewById(R.id.group_set_pumping_seekbar)).setProgress(0);
        }
    }

    /**
     * Shows the jewel cost for a blind level and turns both jewel numbers red when the balance is
     * short. Example: blindIdx 0 gives jewelIndex 1 and a cost of 200.
     */
    void updateJewelCost(int blindIdx) {
        jewelIndex = blindIdx + 1;
        jewelCostCountText.setText(String.valueOf(jewelCosts[jewelIndex]));
        // Must come after the jewelIndex update, since hasEnoughJewels reads that field.
        boolean hasEnoughJewels = hasEnoughJewels();
        jewelChipsCountText.setTextColor(getResources().getColor(hasEnoughJewels ? R.color.new_text_color1 : R.color.red));
        jewelCostCountText.setTextColor(getResources().getColor(hasEnoughJewels ? R.color.new_text_color1 : R.color.red));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves activity null.
        if (activity instanceof CreateGroupSetActivity) {
            this.activity = (CreateGroupSetActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.poker_group_set_common,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets are bound here because getView() returns the layout only after onCreateView has
        // returned it.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the insurance switch is registered for checked changes. The active label grows to
        // size 12 and the other shrinks to 10.
        switch (buttonView.getId()) {
            case R.id.group_set_insurance_switch:
                insuranceOnText.setEnabled(isChecked);
                insuranceOffText.setEnabled(!isChecked);
                insuranceOnText.setTextSize(isChecked ? 12 : 10);
                insuranceOffText.setTextSize(isChecked ? 10 : 12);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.group_set_control_switch:
                toggleControl();
                break;

            case R.id.group_set_ip_switch:
                toggleIp();
                break;

            case R.id.group_set_gps_switch:
                toggleGps();
                break;

            case R.id.group_set_straddle_switch:
                toggleStraddle();
                break;

            case R.id.group_set_advanced_switch:
                toggleAdvanced();
                break;

            case R.id.group_set_edit_close:
                // Clearing the text also hides this button, through NameTextWatcher.
                roomNameEdit.setText("");
                break;

            case R.id.group_set_insurance_help:
                // The help page address is the website string resource plus a fixed path and the
                // device language code.
                HelpDialog dialog = new HelpDialog(activity, getString(R.string.website) + "/app/insurance_help.html?lan=" + Locale.getDefault().getLanguage(), -1);
                dialog.show();
                BaseActivity.imConnect("setting_insurance_help");
                break;

            case R.id.create_group_create:
                if (createListener != null) {
                    createListener.onCreateClick(v);
                }
                break;

            case R.id.group_set_scroll_layout:
            // Taps on the background hide the soft keyboard opened for the room name.
            case R.id.root_group_set_common:
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(roomNameEdit.getWindowToken(), 0);
                }
                break;
        }
    }

    private void initViews() {

        blindText = (TextView) getView().findViewById(R.id.group_set_blind);
        chipText = (TextView) getView().findViewById(R.id.group_set_chip);

        editCloseButton = (Button) getView().findViewById(R.id.group_set_edit_close);
        editCloseButton.setOnClickListener(this);
        roomNameEdit = (EditText) getView().findViewById(R.id.group_set_edit);
        roomNameEdit.addTextChangedListener(nameWatcher);
        // Runs after the watcher is attached, so the clear button matches the restored name.
        roomNameEdit.setText(loadSavedName());

        betSeekBar = (SeekBar) getView().findViewById(R.id.group_set_bet_seekbar);

        SeekBar seekBar = (SeekBar) getView().findViewById(R.id.group_set_chip_seekBar);
        // Seven positions, one per blind level.
        seekBar.setMax(6);
        seekBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));

        controlSwitch = (ImageView) getView().findViewById(R.id.group_set_control_switch);
        controlSwitch.setOnClickListener(this);
        // Every switch state starts at 0 (off) each time the view is built.
        controlOn = 0;
        controlOnText = (TextView) getView().findViewById(R.id.group_set_control_switch_on);
        controlOffText = (TextView) getView().findViewById(R.id.group_set_control_switch_off);

        ipSwitch = (ImageView) getView().findViewById(R.id.group_set_ip_switch);
        ipSwitch.setOnClickListener(this);
        ipOn = 0;
        ipOnText = (TextView) getView().findViewById(R.id.group_set_ip_switch_on);
        ipOffText = (TextView) getView().findViewById(R.id.group_set_ip_switch_off);

        straddleSwitch = (ImageView) getView().findViewById(R.id.group_set_straddle_switch);
        straddleSwitch.setOnClickListener(this);
        straddleOn = 0;
        straddleOnText = (TextView) getView().findViewById(R.id.group_set_straddle_switch_on);
        straddleOffText = (TextView) getView().findViewById(R.id.group_set_straddle_switch_off);

        insuranceArea = getView().findViewById(R.id.insurance_set);
        // Insurance options start hidden. The switch's checked state is still read by
        // tryCreateRoom.
        insuranceArea.setVisibility(View.GONE);
        insuranceSwitch = (CheckBox) getView().findViewById(R.id.group_set_insurance_switch);
        insuranceSwitch.setOnCheckedChangeListener(this);
        insuranceOnText = (TextView) getView().findViewById(R.id.group_set_insurance_switch_on);
        insuranceOffText = (TextView) getView().findViewById(R.id.group_set_insurance_switch_off);
        getView().findViewById(R.id.group_set_insurance_help).setOnClickListener(this);

        goldChipsCountText = (TextView) getView().findViewById(R.id.group_set_gold_chips_count);
        // The balance is shown only when user info holds a chips entry. Otherwise the layout's
        // text stays as it is.
        if (AppHelper.getUserInfo() != null && AppHelper.getUserInfo().get("chips") != null) {
            int coins = Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
            goldChipsCountText.setText(AppHelper.formatCount(coins));
        }
        goldCostCountText = (TextView) getView().findViewById(R.id.group_set_gold_cost_count);
        // Initial cost matches blind level 0.
        goldCostCountText.setText(String.valueOf(chipCosts[0]));

        advancedSwitch = (ImageView) getView().findViewById(R.id.group_set_advanced_switch);
        advancedSwitch.setOnClickListener(this);
        advancedOn = 0;
        advancedOnText = (TextView) getView().findViewById(R.id.group_set_advanced_switch_on);
        advancedOffText = (TextView) getView().findViewById(R.id.group_set_advanced_switch_off);

        gpsSwitch = (ImageView) getView().findViewById(R.id.group_set_gps_switch);
        gpsSwitch.setOnClickListener(this);
        gpsOn = 0;
        gpsOnText = (TextView) getView().findViewById(R.id.group_set_gps_switch_on);
        gpsOffText = (TextView) getView().findViewById(R.id.group_set_gps_switch_off);

        // Bound before the advanced toggle can be tapped, since toggleAdvanced changes the bar's
        // maximum and progress.
        initTimeSeekBar();

        timeArea1 = (LinearLayout) getView().findViewById(R.id.group_set_time_area1);
        timeArea = getView().findViewById(R.id.group_set_time_area);
        area5 = (RelativeLayout) getView().findViewById(R.id.group_set_area5);
        jewelChipsCountText = (TextView) getView().findViewById(R.id.group_set_jewel_chips_count);
        if (AppHelper.getUserInfo() != null && AppHelper.getUserInfo().get("idou") != null) {
            jewelChipsCountText.setText(AppHelper.getUserInfo().get("idou").toString());
        }

        jewelCostCountText = (TextView) getView().findViewById(R.id.group_set_jewel_cost_count);
        // Jewel cost for blind level 0 (jewelIndex 1), shown before any blind change.
        jewelCostCountText.setText(String.valueOf(jewelCosts[1]));

        // The 1 to 4 range matches the default buy-in multipliers.
        blindRangeBar = new RangeSeekBar<Integer>(1, 4, activity, R.drawable.group_set_thumb);
        blindRangeBar.setOnSeekBarPressureChangeListener(new SliderValueListener(this));
        LinearLayout area6 = (LinearLayout) getView().findViewById(R.id.group_set_area6);
        area6.addView(blindRangeBar);

        SeekBar pumpingSeekBar = (SeekBar) getView().findViewById(R.id.group_set_pumping_seekbar);
        // Nine positions, 0 to 8, which are stored as extraOption.
        pumpingSeekBar.setMax(8);
        pumpingSeekBar.setOnSeekBarChangeListener(new PumpingSeekBarListener(this));

        getView().findViewById(R.id.create_group_create).setOnClickListener(this);
        getView().findViewById(R.id.group_set_scroll_layout).setOnClickListener(this);
        getView().findViewById(R.id.root_group_set_common).setOnClickListener(this);

        // These run last because they use views bound above: refreshBetLabels needs betSeekBar,
        // and toggleAdvanced later relies on shortestSeekBar from initShortestSeekBar.
        refreshBetLabels();
        initPeopleSeekBar();
        updatePumpingArea();
        initShortestSeekBar();

        ((TextView) getView().findViewById(R.id.group_set_title0)).setText(R.string.omaha_setting_text_tip);
    }

    /**
     * Re-reads both balances from AppHelper's user info. The jewel view is looked up again by the
     * same id that jewelChipsCountText holds.
     */
    public void refreshChipCounts() {
        if (AppHelper.getUserInfo() != null && AppHelper.getUserInfo().get("chips") != null) {
            int coins = Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
            goldChipsCountText.setText(AppHelper.formatCount(coins));
        }

        if (AppHelper.getUserInfo() != null && AppHelper.getUserInfo().get("idou") != null) {
            TextView countView = (TextView) getView().findViewById(R.id.group_set_jewel_chips_count);
            countView.setText(AppHelper.getUserInfo().get("idou").toString());
        }
    }

    /**
     * Checks run in this order: empty name, forbidden name content, chip balance, then jewel
     * balance only in advanced mode. The first failure shows a dialog or notifies createListener,
     * and the method returns false. True means the request was handed to PokerRequests.
     */
    public boolean tryCreateRoom() {
        BaseActivity.imConnect("setting_start_game_click");
        roomName = roomNameEdit.getText().toString();
        if (roomName.isEmpty()) {
            CommonDialogs cd = new CommonDialogs();
            cd.showNoTitleOneButtonDialog(activity,
                    R.string.group_create_error1,
                    R.string.yes);
            return false;
        }
        // Names containing the user-info separator or the pair @% are rejected.
        boolean isInvalid = roomName.contains(AppPrefs.SyncUserInfo.SEPARATOR);
        isInvalid = isInvalid || roomName.contains("@%");
        try {
            byte[] arr = roomName.getBytes("UTF-8");
            // reject 4-byte UTF-8 sequences (e.g. emoji)
            for (byte b : arr) {
                // In valid UTF-8, only the lead byte of a four-byte sequence has all four top bits
                // set.
                if ((b & 240) == 240) {
                    isInvalid = true;
                    break;
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch only guards the
            // checked exception.
            isInvalid = true;
        }
        if (isInvalid) {
            CommonDialogs cd = new CommonDialogs();
            cd.showNoTitleOneButtonDialog(activity,
                    R.string.group_invalid_room_name,
                    R.string.yes);
            return false;
        }
        if (!hasEnoughChips()) {
            if (createListener != null) {
                createListener.onNotEnoughChips();
            }
            return false;
        }
        if (advancedOn == 1 && !hasEnoughJewels()) {
            if (createListener != null) {
                createListener.onNotEnoughJewels();
            }
            return false;
        }
        // 保存房间名称
        saveRoomName(roomName);
        // Example: blindIndex 3 (10/20) gives 10.
        int smallBlind = getSmallBlind();

        // Insurance flag, sent in the slot after controlOn.
        int controlVal = insuranceSwitch.isChecked() ? 1 : 0;
        if (roomRequestListener != null) {
            // The bet is the ratio times the big blind. Example: blindIndex 2 (5/10) at bar
            // position 2 gives 0.5 x 5 x 2 = 5, and the cast drops any fraction.
            betAmount = (int) (getBetValue() * smallBlind * 2);

            // Outside advanced mode, the request always carries jewelCosts[0].
            if(advancedOn == 0) {
                jewelIndex = 0;
            }

            // An index above 4 means seven or more seats. Insurance is then sent as off whatever
            // the switch shows.
            if (peopleIndex > 4) {
                controlVal = 0;
            }

            PokerRequests.sendCreateOmaha(activity,
                    roomRequestListener,
                    roomName,
                    betAmount,
                    smallBlind,
                    buyInAmounts[blindIndex],
                    controlOn,
                    controlVal,
                    chipCosts[blindIndex],
                    timeOptions[timeIndex],
                    minBuyInMultiplier,
                    maxBuyInMultiplier,
                    jewelCosts[jewelIndex],
                    password,
                    pumpingType,
                    ipOn,
                    gpsOn,
                    peopleOptions[peopleIndex],
                    extraOption,
                    straddleOn,
                    buyInMode);
            if (gpsOn == 1) {
                BaseActivity.imConnect("setting_gps_control_restrict");
            }
            int peopleCount = peopleOptions[peopleIndex];
            // Seat counts below five are reported under the 5 event name, so 3 seats gives the _5
            // suffix.
            BaseActivity.imConnect("omaha_setting_room_people_" + String.valueOf(peopleCount >= 5 ? peopleCount : 5));
        } else {
            CommonDialogs cd = new CommonDialogs();
            cd.showNoTitleOneButtonDialog(activity,
                    R.string.group_create_error7,
                    R.string.yes);
            // Nothing is sent in this branch, but the room name was already saved above.
            StoreLog.errorWithTag(TAG, "httpListener == null!");
            return false;
        }
        return true;
    }

    /**
     * Preferences file name. The room name is stored in it under the key name.
     */
    private static final String SAVED_NAME = "omahaname";

    private String loadSavedName() {
        SharedPreferences sp = activity.getSharedPreferences(SAVED_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no name has been saved.
        return sp != null ? sp.getString("name", "") : "";
    }

    private void saveRoomName(String name) {
        SharedPreferences sp = activity.getSharedPreferences(SAVED_NAME, Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("name", name);
            // commit writes synchronously, so the name is stored before the request is built.
            editor.commit();
        }
    }

    /**
     * Reads the number before the slash. 1 is only a fallback for a label without a slash.
     */
    private int getSmallBlind() {
        String blind = blindLabels[blindIndex];
        int index = blind.indexOf('/');
        return index != -1 ? Integer.valueOf(blind.substring(0, index)) : 1;
    }

    /**
     * The balance must cover the buy-in plus the chip cost times the minimum multiplier. Example:
     * blindIndex 1 with multiplier 1 needs 400 + 40 = 440 chips. Empty user info counts as 0
     * chips.
     */
    final boolean hasEnoughChips() {
        int coins = 0;
        if(AppHelper.getUserInfo().size() != 0) {
            coins = Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
        }
        return buyInAmounts[blindIndex] + chipCosts[blindIndex] * minBuyInMultiplier <= coins;
    }

    /**
     * Compares the cost at jewelIndex with the idou count, which is 0 when missing. jewelIndex 0
     * costs 0 and always passes.
     */
    private boolean hasEnoughJewels() {
        int jewelCount = 0;
        if(AppHelper.getUserInfo().size() != 0 && AppHelper.getUserInfo().get("idou") != null) {
            jewelCount = Integer.valueOf(AppHelper.getUserInfo().get("idou").toString());
        }
        return jewelCosts[jewelIndex] <= jewelCount;
    }

    /**
     * Flips controlOn and restyles the label pair. The active label becomes size 12 with the
     * highlight colour, and the other becomes size 10. toggleIp, toggleGps and toggleStraddle
     * follow the same pattern.
     */
    private void toggleControl() {
        if (controlOn == 0) {
            controlOn = 1;
            controlSwitch.setImageResource(R.drawable.group_set_switch_on);

            controlOnText.setTextSize(12);
            controlOnText.setTextColor(getResources().getColor(R.color.new_text_color1));
            controlOffText.setTextSize(10);
            controlOffText.setTextColor(getResources().getColor(R.color.new_text_color8));
        } else {
            controlOn = 0;
            controlSwitch.setImageResource(R.drawable.group_set_switch_off);

            controlOnText.setTextSize(10);
            controlOnText.setTextColor(getResources().getColor(R.color.new_text_color7));
            controlOffText.setTextSize(12);
            controlOffText.setTextColor(getResources().getColor(R.color.new_text_color6));
        }
    }

    /**
     * Same pattern for ipOn.
     */
    private void toggleIp() {
        if (ipOn == 0) {
            ipOn = 1;
            ipSwitch.setImageResource(R.drawable.group_set_switch_on);

            ipOnText.setTextSize(12);
            ipOnText.setTextColor(getResources().getColor(R.color.new_text_color1));
            ipOffText.setTextSize(10);
            ipOffText.setTextColor(getResources().getColor(R.color.new_text_color8));
        } else {
            ipOn = 0;
            ipSwitch.setImageResource(R.drawable.group_set_switch_off);

            ipOnText.setTextSize(10);
            ipOnText.setTextColor(getResources().getColor(R.color.new_text_color7));
            ipOffText.setTextSize(12);
            ipOffText.setTextColor(getResources().getColor(R.color.new_text_color6));
        }
    }

    /**
     * Same pattern for gpsOn. A 1 here also sends an extra event after the request.
     */
    private void toggleGps() {
        if (gpsOn == 0) {
            gpsOn = 1;
            gpsSwitch.setImageResource(R.drawable.group_set_switch_on);

            gpsOnText.setTextSize(12);
            gpsOnText.setTextColor(getResources().getColor(R.color.new_text_color1));
            gpsOffText.setTextSize(10);
            gpsOffText.setTextColor(getResources().getColor(R.color.new_text_color8));
        } else {
            gpsOn = 0;
            gpsSwitch.setImageResource(R.drawable.group_set_switch_off);

            gpsOnText.setTextSize(10);
            gpsOnText.setTextColor(getResources().getColor(R.color.new_text_color7));
            gpsOffText.setTextSize(12);
            gpsOffText.setTextColor(getResources().getColor(R.color.new_text_color6));
        }
    }

    /**
     * Same pattern for straddleOn.
     */
    private void toggleStraddle() {
        if (straddleOn == 0) {
            straddleOn = 1;
            straddleSwitch.setImageResource(R.drawable.group_set_switch_on);

            straddleOnText.setTextSize(12);
            straddleOnText.setTextColor(getResources().getColor(R.color.new_text_color1));
            straddleOffText.setTextSize(10);
            straddleOffText.setTextColor(getResources().getColor(R.color.new_text_color8));
        } else {
            straddleOn = 0;
            straddleSwitch.setImageResource(R.drawable.group_set_switch_off);

            straddleOnText.setTextSize(10);
            straddleOnText.setTextColor(getResources().getColor(R.color.new_text_color7));
            straddleOffText.setTextSize(12);
            straddleOffText.setTextColor(getResources().getColor(R.color.new_text_color6));
        }
    }

    /**
     * Forces straddle off by setting the state to 1 and toggling it. It then replaces the icon
     * with the plain or disabled off image. It needs initViews to have run, because it uses
     * straddleSwitch.
     */
    public void setStraddleEnabled(boolean enabled) {
        straddleSwitch.setEnabled(enabled);
        straddleOn = 1;
        toggleStraddle();
        if (enabled) {
            straddleSwitch.setImageResource(R.drawable.group_set_switch_off);
        } else {
            straddleSwitch.setImageResource(R.drawable.group_set_switch_disable);
        }
    }

    /**
     * Turning it on widens the time bar to all ten options, swaps the time label rows, shows area5
     * and recomputes the jewel cost. Turning it off restores the basic setup: every switch and
     * insurance off, the bet and shortest bars at 0, the shortest area hidden, multipliers back to
     * 1 to 4, and jewelIndex 0 so no jewel cost is checked or sent.
     */
    private void toggleAdvanced() {
        if (advancedOn == 0) {
            advancedOn = 1;
            advancedSwitch.setImageResource(R.drawable.group_set_switch_on);

            timeArea.setVisibility(View.VISIBLE);
            area5.setVisibility(View.VISIBLE);
            timeArea1.setVisibility(View.GONE);
            // Max 9 lets the bar reach the last time option, which may be unlimited and which
            // opens the pumping area.
            timeSeekBar.setMax(9);
            if(unlimitedTime) {
                TextView unlimited = (TextView) timeArea.findViewById(R.id.group_set_time_1_10);
                unlimited.setText(R.string.group_set_unlimited_time);
            }

            advancedOnText.setTextSize(12);
            advancedOnText.setTextColor(getResources().getColor(R.color.new_text_color1));
            advancedOffText.setTextSize(10);
            advancedOffText.setTextColor(getResources().getColor(R.color.new_text_color8));
            updateJewelCost(blindIndex);
        } else {
            advancedOn = 0;
            advancedSwitch.setImageResource(R.drawable.group_set_switch_off);

            timeArea.setVisibility(View.GONE);
            area5.setVisibility(View.GONE);
            timeArea1.setVisibility(View.VISIBLE);
            timeSeekBar.setMax(6);
            jewelIndex = 0;

            advancedOnText.setTextSize(10);
            advancedOnText.setTextColor(getResources().getColor(R.color.new_text_color7));
            advancedOffText.setTextSize(12);
            advancedOffText.setTextColor(getResources().getColor(R.color.new_text_color6));

            // Each switch that is on is toggled rather than just set, so its labels are restyled
            // too.
            if (controlOn == 1) {
                toggleControl();
            }
            if (ipOn == 1) {
                toggleIp();
            }
            if (gpsOn == 1) {
                toggleGps();
            }
            if (straddleOn == 1) {
                toggleStraddle();
            }
            if (insuranceSwitch.isChecked()) {
                insuranceSwitch.setChecked(false);
            }
            if (betSeekBar.getProgress() > 0) {
                betSeekBar.setProgress(0);
            }
            if (timeSeekBar.getProgress() > 6) {
                timeSeekBar.setProgress(5);
            }

            setShortestAreaVisible(false);
            if(shortestSeekBar.getProgress() > 0) {
                shortestSeekBar.setProgress(0);
            }

            minBuyInMultiplier = 1;
            maxBuyInMultiplier = 4;
            // The range bar is moved directly, because changing the fields alone does not update
            // it.
            blindRangeBar.setSelectedMinValue(minBuyInMultiplier);
            blindRangeBar.setSelectedMaxValue(maxBuyInMultiplier);
        }
    }

    /**
     * Seven positions (0 to 6) while advanced mode is off.
     */
    private void initTimeSeekBar() {
        timeSeekBar = (SeekBar) getView().findViewById(R.id.group_set_time_seekBar);
        timeSeekBar.setMax(6);
        timeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    }

    private void initPeopleSeekBar() {
        SeekBar peopleSeekBar = (SeekBar) getView().findViewById(R.id.group_set_people_seekbar);
        // Eight positions, one per peopleOptions entry.
        peopleSeekBar.setMax(7);
        peopleSeekBar.setOnSeekBarChangeListener(new BetSeekListener(this));
    }

    private void initShortestSeekBar() {
        shortestArea = (RelativeLayout) getView().findViewById(R.id.group_set_shortest);
        shortestTimeEndText = (TextView) getView().findViewById(R.id.shortest_time_end);
        shortestSeekBar = (SeekBar) getView().findViewById(R.id.group_set_shortest_seekBar);
        shortestSeekBar.setMax(7);
        shortestSeekBar.setOnSeekBarChangeListener(new MinuteSeekListener(this));
    }

    final void setShortestAreaVisible(boolean visible) {
        shortestArea.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the shortest-time bar for a time choice. minuteIndex must be 1 to 10 to select a
     * row. Example: minuteIndex 6 gives max 6 and row {0.5, 1, 2, 3, 4, 6}, so five labels show
     * 0.5 to 4 and the end label shows 6, each with an h suffix.
     */
    void updateShortestOptions(int minuteIndex) {
        int minutes = minuteIndex + 1;
        // Caps the bar maximum at 6.
        if (minutes > 5) minutes = 6;
        shortestSeekBar.setMax(minutes);
        shortestTimeOptions = shortestTimeValues[minuteIndex - 1];
        for (int i = 0; i < shortestTimeIds.length; ++i) {
            TextView text = ((TextView) getView().findViewById(shortestTimeIds[i]));
            if (i < shortestTimeOptions.length - 1) {
                text.setText(CommonUtil.formatFloat(shortestTimeOptions[i]) + "h");
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }
        }
        String last = CommonUtil.formatFloat(shortestTimeOptions[shortestTimeOptions.length - 1]) + "h";
        shortestTimeEndText.setText(last);
    }

    /**
     * Same labelling using the last row {0.5, 1, 2, 3, 4} and max 5: four labels, plus 4 with an h
     * suffix as the end label.
     */
    final void resetShortestOptions() {
        shortestSeekBar.setMax(5);
        shortestTimeOptions = shortestTimeValues[shortestTimeValues.length - 1];
        for (int i = 0; i < shortestTimeIds.length; ++i) {
            TextView text = ((TextView) getView().findViewById(shortestTimeIds[i]));
            if (i < shortestTimeOptions.length - 1) {
                text.setText(CommonUtil.formatFloat(shortestTimeOptions[i]) + "h");
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }
        }
        String last = CommonUtil.formatFloat(shortestTimeOptions[shortestTimeOptions.length - 1]) + "h";
        shortestTimeEndText.setText(last);
    }

    /**
     * Implemented by the host to handle the create button and the two balance failures that
     * tryCreateRoom reports.
     */
    public static abstract interface GroupCreateListener {
        public abstract void onCreateClick(View view);

        public abstract void onNotEnoughChips();

        public abstract void onNotEnoughJewels();
    }

    /**
     * Room name field: the clear button shows only while the field holds text.
     */
    static class NameTextWatcher implements TextWatcher {
        /**
         * Fragment whose clear button this watcher controls.
         */
        final GroupSetOmahaFragment fragment;

        NameTextWatcher(GroupSetOmahaFragment fragment) {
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
            // Guards against a text change arriving before the button is bound.
            if (fragment.editCloseButton != null) {
                // INVISIBLE keeps the button's space, so the field does not shift as text comes
                // and goes.
                fragment.editCloseButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Pumping (commission) bar: its position is the commission sent with the create request.
     */
    static class PumpingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final GroupSetOmahaFragment fragment;

        PumpingSeekBarListener(GroupSetOmahaFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Stored as is in extraOption, in the range 0 to 8.
            fragment.extraOption = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}

/*
 * Runs the settings form for creating a poker room. Once the view exists, bindViews wires the
 * inflated layout's seek bars, switches, insurance checkbox and name field. The choices live in
 * index fields (blindIndex, timeIndex, peopleIndex, jewelCostIndex) that pick matching entries
 * from parallel arrays, plus 0/1 switch states. createRoom checks the name, chips and jewels, then
 * sends every option in one PokerRequests.sendCreateRoom call. The host must call setRoomListener
 * before createRoom, or the request is refused with a dialog. Turning the advanced switch off puts
 * every advanced option back to its default.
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
import app.util.LogUtil;
import app.util2.AppPrefs;
import app.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Handles clicks from the switches, buttons and background areas, and check changes from the
 * insurance checkbox. bindViews sets this fragment as the listener for all of them.
 */
public class GroupSetCommonFragment extends Fragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "GroupSetCommonFragment";

	/**
	 * updateBetLabels writes only the first values.length - 1 of these labels and hides the unused
	 * ones among the rest. It never touches the last id, bet_end.
	 */
	private static final int[] betLabelIds = new int[] {
			R.id.group_setting_bet_start, R.id.group_setting_bet_1,
			R.id.group_setting_bet_2, R.id.group_setting_bet_3,
			R.id.group_setting_bet_end, };

	/**
	 * 前注相对大盲注的倍数
	 */
	private static final float[][] betRatios = new float[][] {
			new float[] { 0, 0.5f, 1 }, new float[] { 0, 0.25f, 0.5f, 1 },
			new float[] { 0, 0.1f, 0.5f, 1 },
			new float[] { 0, 0.1f, 0.25f, 0.5f, 1 },
			new float[] { 0, 0.1f, 0.2f, 0.5f, 1 },
			new float[] { 0, 0.1f, 0.25f, 0.5f, 1 },
			new float[] { 0, 0.1f, 0.25f, 0.5f, 1 }, };

	/**
	 * Both updateShortestTimes and resetShortestTimes write every ratio of the chosen row except
	 * the last into these labels, hide the leftover labels, and put the last ratio in
	 * shortestEndText.
	 */
	private static final int[] shortestLabelIds = new int[] {
			R.id.shortest_time_1, R.id.shortest_time_2, R.id.shortest_time_3,
			R.id.shortest_time_4, R.id.shortest_time_5, };

	/**
	 * updateShortestTimes(n) uses row n - 1. resetShortestTimes uses the final row {0.5, 1, 2, 3,
	 * 4}.
	 */
	private static final float[][] shortestRatios = new float[][] {
			new float[] { 0.5f, 1 }, new float[] { 0.5f, 1, 1.5f },
			new float[] { 0.5f, 1, 1.5f, 2 },
			new float[] { 0.5f, 1, 1.5f, 2, 2.5f },
			new float[] { 0.5f, 1, 1.5f, 2, 3, 4 },
			new float[] { 0.5f, 1, 2, 3, 4, 6 },
			new float[] { 0.5f, 1, 2, 3, 4, 8 },
			new float[] { 0.5f, 1, 2, 3, 5, 10 },
			new float[] { 0.5f, 1, 2, 3, 6, 12 },
			new float[] { 0.5f, 1, 2, 3, 4 }, };

	/**
	 * Indexed by blindIndex. getSmallBlind parses the text before the slash, so "25/50" gives 25.
	 */
	String[] blindNames = new String[] { "1/2", "2/4", "5/10", "10/20",
			"25/50", "50/100", "100/200" };
	/**
	 * Each entry is the big blind of the same blindNames entry times 100: "5/10" gives 10 × 100 =
	 * 1000. It is sent with the request and is part of the cost in hasEnoughChips.
	 */
	int[] blindValues = new int[] { 200, 400, 1000, 2000, 5000, 10000, 20000 };
	/**
	 * Sent unchanged in the create request. It stays empty unless setRoomPassword is called.
	 */
	private String roomPassword = "";
	/**
	 * updatePumpingArea shows the pumping bar only when this is true and timeIndex is on the last
	 * time step.
	 */
	private boolean pumpingEnabled;

	private GroupSetListener listener;
	/**
	 * Set only when the fragment is attached to a CreateGroupSetActivity. Preferences, dialogs,
	 * the range bar, the help dialog and the create request all go through it.
	 */
	private CreateGroupSetActivity hostActivity;
	/**
	 * createRoom sends nothing while this is null. It shows the group_create_error7 dialog
	 * instead.
	 */
	private HttpTaskListener roomListener;

	private ImageView controlSwitch;
	private ImageView ipSwitch;
	private ImageView straddleSwitch;
	private ImageView advancedSwitch;
	private ImageView gpsSwitch;
	RelativeLayout area5;
	LinearLayout timeArea1;
	View timeArea;
	private String groupName;
	private TextView controlSwitchOn;
	private TextView controlSwitchOff;
	private TextView straddleSwitchOn;
	private TextView straddleSwitchOff;
	private TextView insuranceSwitchOn;
	private TextView insuranceSwitchOff;
	private TextView advancedSwitchOn;
	private TextView advancedSwitchOff;
	private TextView ipSwitchOn;
	private TextView ipSwitchOff;
	private TextView gpsSwitchOn;
	private TextView gpsSwitchOff;

	/**
	 * Indexed by blindIndex. hasEnoughChips multiplies the entry by bringLowControl, and the
	 * request sends it as the gold cost.
	 */
	int[] goldCosts = new int[] { 20, 40, 100, 200, 350, 700, 1400 }; // 金币费用
	/**
	 * Indexed by timeIndex. With the time bar's normal max of 6, only 30 to 360 can be picked; the
	 * advanced max of 9 reaches all ten. setUnlimitedTime(true) overwrites the last entry with 0,
	 * and a later call with false leaves it at 0.
	 */
	int[] timeValues = new int[] { 30, 60, 90, 120, 150, 240, 360, 480, 600,
			720 };
	/**
	 * Eight values for the people bar, whose max is 7 (eight positions). The default index 7 picks
	 * 9.
	 */
	private int[] peopleValues = new int[] { 2, 3, 4, 5, 6, 7, 8, 9 };

	int blindIndex = 0;
	int timeIndex = 0;
	int peopleIndex = 7; // 开局人数,默认为9座
	/**
	 * These defaults, 1 and 4, match the ends of the range bar built in bindViews. Turning
	 * advanced off restores both.
	 */
	int bringLowControl = 1;
	int bringChipControl = 4;

	/**
	 * Each switch state is 0 (off) or 1 (on). The matching toggle method flips it, and it is sent
	 * as an int in the request.
	 */
	private int takeInSwitchState;
	private int ipSwitchState;
	private int straddleSwitchState;
	int advancedSwitchState;
	private int gpsSwitchState;
	/**
	 * PumpingSeekBarListener writes the pumping bar's progress here, from 0 to 8.
	 */
	int everyFundControl;

	/**
	 * Only setPumpingSetting writes this, and createRoom sends it unchanged.
	 */
	private int pumpingSetting;

	/**
	 * updateJewelCost reads index blindIndex + 1. Index 0 costs nothing and is used whenever
	 * advanced is off.
	 */
	private int[] jewelCosts = new int[] { 0, 200, 200, 200, 300, 400, 500,
			700, 2000 }; // 积分费用
	private CheckBox insuranceSwitch;

	private RelativeLayout shortestLayout;
	private TextView shortestEndText;

	public SeekBar betSeekBar;
	private SeekBar shortestSeekBar;
	public SeekBar timeSeekBar;

	/**
	 * Shows every ratio of the current blind row except the last. For blindIndex 0 the row is {0,
	 * 0.5, 1}: the start label shows "0" and bet_1 shows "0.5", bet_2 and bet_3 are hidden, and
	 * the bar max becomes 2.
	 */
	final void updateBetLabels() {
		float[] values = betRatios[blindIndex];
		int i;
		for (i = 0; i < values.length - 1; i++) {
			TextView text = (TextView) getView().findViewById(betLabelIds[i]);
			text.setText(getString(R.string.group_setting_bet_n,
					values[i] == 0 ? "0" : Float.toString(values[i])));
			text.setVisibility(View.VISIBLE);
		}
		for (; i < betLabelIds.length - 1; i++) {
			getView().findViewById(betLabelIds[i]).setVisibility(View.GONE);
		}
		// A max of length - 1 gives one bar position per ratio, so getBetRatio can index the row
		// directly by progress.
		betSeekBar.setMax(values.length - 1);
	}

	TextView blindText;
	TextView chipText;

	/**
	 * Stays 0 until createRoom computes it just before the request. getAnte returns the last
	 * computed value.
	 */
	private int anteAmount = 0;

	RangeSeekBar<Integer> blindRangeBar;

	/**
	 * Index into jewelCosts. updateJewelCost sets it to blindIndex + 1, and it is forced to 0
	 * whenever advanced is off.
	 */
	private int jewelCostIndex = 0;

	/**
	 * The row of shortestRatios most recently written to the shortest-time labels.
	 */
	float[] shortestTimes;

	int shortestTimeControl;

	/**
	 * Created once with the fragment and attached to roomNameEdit in bindViews.
	 */
	private TextWatcher nameWatcher = new NameWatcher(this);

	TextView goldChipsCount;
	private TextView jewelChipsCount;
	TextView goldCostCount;
	private TextView jewelCostCount;
	EditText roomNameEdit;
	Button editCloseButton;
	private boolean unlimitedTime;

	public void setRoomListener(HttpTaskListener roomListener) {
		this.roomListener = roomListener;
	}

	public void setRoomPassword(String password) {
		this.roomPassword = password;
	}

	/**
	 * updatePumpingArea does nothing without a view, so this can be called before or after the
	 * view exists. The flag is read again when bindViews runs.
	 */
	public void setPumpingEnabled(boolean enabled) {
		this.pumpingEnabled = enabled;
		updatePumpingArea();
	}

	public void setPumpingSetting(int pumpingSetting) {
		this.pumpingSetting = pumpingSetting;
	}

	/**
	 * Only the true case changes anything. The text change on the time label happens later, in
	 * toggleAdvanced.
	 */
	public void setUnlimitedTime(boolean unlimited) {
		this.unlimitedTime = unlimited;
		if (unlimited) {
			timeValues[timeValues.length - 1] = 0;
		}
	}

	public void setListener(GroupSetListener listener) {
		this.listener = listener;
	}

	public int getAnte() {
		return anteAmount;
	}

	/**
	 * Takes the ratio under the ante bar's progress in the current blind row. For example,
	 * blindIndex 3 with progress 3 gives 0.5 from {0, 0.1, 0.25, 0.5, 1}.
	 */
	private float getBetRatio() {
		return betRatios[blindIndex][betSeekBar.getProgress()];
	}

	/**
	 * Shows the pumping area only for the last time step, and moves the ante title below whichever
	 * view is now on top.
	 */
	final void updatePumpingArea() {
		View view = getView();
		if (view != null) {
			boolean isPumpingShown = pumpingEnabled
					&& timeIndex == timeValues.length - 1;
			view.findViewById(R.id.group_set_pumping_area).setVisibility(
					isPumpingShown ? View.VISIBLE : View.GONE);
			View title = view.findViewById(R.id.group_ante_text_title);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title
					.getLayoutParams();
			// The BELOW rule is replaced on each call, so the ante title does not stay anchored
			// under a hidden pumping area.
			params.addRule(
					RelativeLayout.BELOW,
					isPumpingShown ? R.id.group_set_pumping_area
							: R.id.group_set_line3);
			title.setLayoutParams(params);
			// When the area is hidden its bar goes back to 0, which also brings everyFundControl
			// back to 0 through PumpingSeekBarListener.
			if (!isPumpingShown) {
				((SeekBar) getView().findViewById(R.id.group_set_pumping_seekbar))
						.setProgress(0);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof CreateGroupSetActivity) {
			hostActivity = (CreateGroupSetActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.poker_group_set_common, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// bindViews uses getView() throughout, which returns null before this point.
		bindViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
		case R.id.group_set_insurance_switch:
			// The active label is enabled and enlarged to 12, and the other is disabled at 10, the
			// same sizes the image switches use.
			insuranceSwitchOff.setEnabled(!isChecked);
			insuranceSwitchOn.setEnabled(isChecked);
			insuranceSwitchOff.setTextSize(isChecked ? 10 : 12);
			insuranceSwitchOn.setTextSize(isChecked ? 12 : 10);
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
		case R.id.group_set_insurance_help:
			// Opens a help page whose address is built from the website string resource and the
			// device's language code.
			new HelpDialog(hostActivity, getString(R.string.website)
					+ "/app/insurance_help.html?lan="
					+ Locale.getDefault().getLanguage(), -1)
					.show();
			BaseActivity.imConnect("setting_insurance_help");
			break;
		case R.id.group_set_advanced_switch:
			toggleAdvanced();
			break;
		case R.id.create_group_create:
			if (listener != null) {
				listener.onCreateClick(v);
			}
			break;
		case R.id.root_group_set_common:
		case R.id.group_set_scroll_layout:
			// Tapping the background or the scroll area closes the soft keyboard opened by the
			// room name field.
			InputMethodManager imm = (InputMethodManager) hostActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(roomNameEdit.getWindowToken(), 0);
			}
			break;
		case R.id.group_set_edit_close:
			roomNameEdit.setText("");
			break;
		}
	}

	private void bindViews() {
		blindText = (TextView) getView().findViewById(R.id.group_set_blind);
		chipText = (TextView) getView().findViewById(R.id.group_set_chip);

		editCloseButton = (Button) getView().findViewById(
				R.id.group_set_edit_close);
		editCloseButton.setOnClickListener(this);

		roomNameEdit = (EditText) getView().findViewById(R.id.group_set_edit);
		// The watcher is added before the saved name is set, so a restored name makes the clear
		// button visible right away.
		roomNameEdit.addTextChangedListener(nameWatcher);
		roomNameEdit.setText(loadGroupName());

		betSeekBar = (SeekBar) getView().findViewById(
				R.id.group_set_bet_seekbar);

		SeekBar chipSeekBar = (SeekBar) getView().findViewById(
				R.id.group_set_chip_seekBar);
		// A max of 6 gives seven positions, one per entry in blindNames, blindValues, goldCosts
		// and betRatios.
		chipSeekBar.setMax(6);
		SeekBar.OnSeekBarChangeListener blindSeekBarListener = new BetSeekBarListener(
				this);
		chipSeekBar.setOnSeekBarChangeListener(blindSeekBarListener);

		controlSwitch = (ImageView) getView().findViewById(
				R.id.group_set_control_switch);
		controlSwitch.setOnClickListener(this);
		takeInSwitchState = 0;
		controlSwitchOn = (TextView) getView().findViewById(
				R.id.group_set_control_switch_on);
		controlSwitchOff = (TextView) getView().findViewById(
				R.id.group_set_control_switch_off);

		ipSwitch = (ImageView) getView().findViewById(R.id.group_set_ip_switch);
		ipSwitch.setOnClickListener(this);
		ipSwitchState = 0;
		ipSwitchOn = (TextView) getView().findViewById(
				R.id.group_set_ip_switch_on);
		ipSwitchOff = (TextView) getView().findViewById(
				R.id.group_set_ip_switch_off);

		straddleSwitch = (ImageView) getView().findViewById(
				R.id.group_set_straddle_switch);
		straddleSwitch.setOnClickListener(this);
		straddleSwitchState = 0;
		straddleSwitchOn = (TextView) getView().findViewById(
				R.id.group_set_straddle_switch_on);
		straddleSwitchOff = (TextView) getView().findViewById(
				R.id.group_set_straddle_switch_off);

		insuranceSwitch = (CheckBox) getView().findViewById(
				R.id.group_set_insurance_switch);
		insuranceSwitch.setOnCheckedChangeListener(this);
		insuranceSwitchOn = (TextView) getView().findViewById(
				R.id.group_set_insurance_switch_on);
		insuranceSwitchOff = (TextView) getView().findViewById(
				R.id.group_set_insurance_switch_off);
		getView().findViewById(R.id.group_set_insurance_help)
				.setOnClickListener(this);
		goldChipsCount = (TextView) getView().findViewById(
				R.id.group_set_gold_chips_count);
		// The balance is shown only when user info exists and holds "chips". Otherwise the
		// layout's own text stays.
		if (AppHelper.getUserInfo() != null
				&& AppHelper.getUserInfo().get("chips") != null) {
			goldChipsCount.setText(AppHelper.formatCount(Integer
					.valueOf(AppHelper.getUserInfo().get("chips")
							.toString())));
		}
		goldCostCount = (TextView) getView().findViewById(
				R.id.group_set_gold_cost_count);
		// The form starts at blindIndex 0, so the gold cost shown first is goldCosts[0], which is
		// 20.
		goldCostCount.setText(String.valueOf(goldCosts[0]));

		advancedSwitch = (ImageView) getView().findViewById(
				R.id.group_set_advanced_switch);
		advancedSwitch.setOnClickListener(this);
		advancedSwitchState = 0;
		advancedSwitchOn = (TextView) getView().findViewById(
				R.id.group_set_advanced_switch_on);
		advancedSwitchOff = (TextView) getView().findViewById(
				R.id.group_set_advanced_switch_off);

		gpsSwitch = (ImageView) getView().findViewById(R.id.group_set_gps_switch);
		gpsSwitch.setOnClickListener(this);
		gpsSwitchState = 0;
		gpsSwitchOn = (TextView) getView().findViewById(
				R.id.group_set_gps_switch_on);
		gpsSwitchOff = (TextView) getView().findViewById(
				R.id.group_set_gps_switch_off);

		setupTimeSeekBar();

		timeArea1 = (LinearLayout) getView().findViewById(
				R.id.group_set_time_area1);
		timeArea = getView().findViewById(R.id.group_set_time_area);
		area5 = (RelativeLayout) getView().findViewById(R.id.group_set_area5);
		jewelChipsCount = (TextView) getView().findViewById(
				R.id.group_set_jewel_chips_count);
		if (AppHelper.getUserInfo() != null
				&& AppHelper.getUserInfo().get("idou") != null) {
			jewelChipsCount
			.setText(AppHelper.getUserInfo()
					.get("idou").toString());
		}
		jewelCostCount = (TextView) getView().findViewById(
				R.id.group_set_jewel_cost_count);
		// Starts at jewelCosts[1], the entry updateJewelCost picks for blindIndex 0, even though
		// jewelCostIndex is still 0.
		jewelCostCount.setText(String.valueOf(jewelCosts[1]));

		// The range bar is built in code with bounds 1 to 4 and added to area6;
		// RangeSelectListener is attached to it.
		blindRangeBar = new RangeSeekBar<Integer>(1, 4, hostActivity,
				R.drawable.group_set_thumb);
		blindRangeBar
				.setOnSeekBarPressureChangeListener(new RangeSelectListener(
						this));
		((LinearLayout) getView().findViewById(R.id.group_set_area6))
				.addView(blindRangeBar);

		SeekBar pumpingSeekBar = (SeekBar) getView().findViewById(
				R.id.group_set_pumping_seekbar);
		// A max of 8 gives the 0 to 8 range that PumpingSeekBarListener copies into
		// everyFundControl.
		pumpingSeekBar.setMax(8);
		pumpingSeekBar
				.setOnSeekBarChangeListener(new PumpingSeekBarListener(this));

		getView().findViewById(R.id.create_group_create)
				.setOnClickListener(this);
		getView().findViewById(R.id.group_set_scroll_layout)
				.setOnClickListener(this);
		getView().findViewById(R.id.root_group_set_common)
				.setOnClickListener(this);
		// These run last because they need betSeekBar and the other views found above.
		updateBetLabels();
		setupPeopleSeekBar();
		updatePumpingArea();
		setupShortestSeekBar();
	}

	/**
	 * Reloads both balances from user info, for example after the host has changed them. It needs
	 * the view to exist.
	 */
	public void refreshChips() {
		if (AppHelper.getUserInfo() != null
				&& AppHelper.getUserInfo().get("chips") != null) {
			goldChipsCount.setText(AppHelper.formatCount(Integer
					.valueOf(AppHelper.getUserInfo().get("chips")
							.toString())));
		}
		if (AppHelper.getUserInfo() != null
				&& AppHelper.getUserInfo().get("idou") != null) {
			((TextView) getView().findViewById(R.id.group_set_jewel_chips_count))
			.setText(AppHelper.getUserInfo()
					.get("idou").toString());
		}
	}

	/**
	 * Returns true only after the request is sent. Each check shows a dialog or calls a listener
	 * callback and returns false, in this order: empty name, forbidden text, chips, then jewels
	 * (only with advanced on).
	 */
	public boolean createRoom() {
		BaseActivity.imConnect("setting_start_game_click");

		groupName = roomNameEdit.getText().toString();
		if (groupName.isEmpty()) {
			CommonDialogs dialogs = new CommonDialogs();
			dialogs.showNoTitleOneButtonDialog(hostActivity,
					R.string.group_create_error1, R.string.yes);
			return false;
		}
		// Names containing the sync separator or "@%" are rejected.
		boolean isInvalidName = groupName.contains(AppPrefs.SyncUserInfo.SEPARATOR)
				|| groupName.contains("@%");
		if (!isInvalidName) {
			try {
				// 名称中不允许出现四字节的 UTF-8 字符
				byte[] bytes = groupName.getBytes("UTF-8");
				for (byte b : bytes) {
					// In UTF-8 only the lead byte of a four-byte sequence has its top four bits
					// set. For example, U+1F600 encodes as F0 9F 98 80, and F0 matches.
					// Continuation bytes (10xxxxxx) and three-byte leads (1110xxxx) never match.
					if ((b & 0xf0) == 0xf0) {
						isInvalidName = true;
						break;
					}
				}
			} catch (UnsupportedEncodingException e) {
				// Java always supports UTF-8. If the conversion still fails, the name is treated
				// as invalid.
				isInvalidName = true;
			}
		}
		if (isInvalidName) {
			CommonDialogs dialogs = new CommonDialogs();
			dialogs.showNoTitleOneButtonDialog(hostActivity,
					R.string.group_invalid_room_name, R.string.yes);
			return false;
		}

		if (!hasEnoughChips()) {
			if (listener != null) {
				listener.onInsufficientChips();
			}
			return false;
		}

		if (advancedSwitchState == 1 && !hasEnoughJewels()) {
			if (listener != null) {
				listener.onInsufficientJewels();
			}
			return false;
		}

		// The name is saved before the roomListener check, so it is stored even when the request
		// is then refused.
		saveGroupName(groupName);
		int smallBlindValue = getSmallBlind();
		int isInsurance = insuranceSwitch.isChecked() ? 1 : 0;

		if (roomListener != null) {
			// The ante is the big blind (small blind × 2) times the chosen ratio, cut to an int.
			// For example, "10/20" with ratio 0.5 gives 10 × 2 × 0.5 = 10.
			this.anteAmount = (int) (smallBlindValue * 2 * getBetRatio());
			// The jewel check above runs only with advanced settings on. With them off, the
			// index is forced to 0 here, so the request carries a jewel cost of 0.
			if (advancedSwitchState == 0) {
				jewelCostIndex = 0;
			}

			// Every value is read from the current index and state fields, so the fields must all
			// be set before this call.
			PokerRequests.sendCreateRoom(hostActivity, roomListener, groupName,
					anteAmount, smallBlindValue, blindValues[blindIndex],
					takeInSwitchState, isInsurance, goldCosts[blindIndex],
					timeValues[timeIndex], bringLowControl, bringChipControl,
					jewelCosts[jewelCostIndex], roomPassword, pumpingSetting,
					ipSwitchState,gpsSwitchState, peopleValues[peopleIndex], everyFundControl,
					straddleSwitchState, shortestTimeControl);
			// These imConnect tags embed the chosen values. The following ones are added only for
			// switches that are on.
			BaseActivity.imConnect("setting_enter_room_people_"
					+ peopleValues[peopleIndex]);
			BaseActivity.imConnect("setting_blind_level_" + blindValues[blindIndex]);
			BaseActivity.imConnect("setting_game_time_length_" + CommonUtil.formatFloat(timeValues[timeIndex]));
			BaseActivity.imConnect("setting_bring_low_control_" + bringLowControl);
			BaseActivity.imConnect("setting_bring_chip_control_" + bringChipControl);
			BaseActivity.imConnect("setting_shortest_time_control_" + shortestTimeControl);
			BaseActivity.imConnect("setting_every_fund_control_" + everyFundControl);
			BaseActivity.imConnect("setting_ante_setting_control_" + anteAmount);
			if(advancedSwitchState == 1){
				BaseActivity.imConnect("setting_advance_setting_switch");
			}
			if(takeInSwitchState == 1){
				BaseActivity.imConnect("setting_take_in_control");
			}
			if(isInsurance == 1){
				BaseActivity.imConnect("setting_insurance_control");
			}
			if(straddleSwitchState == 1){
				BaseActivity.imConnect("setting_straddle_switch");
			}
			if(ipSwitchState == 1){
				BaseActivity.imConnect("setting_ip_control_restrict");
			}
			if(gpsSwitchState == 1){
				BaseActivity.imConnect("setting_gps_control_restrict");
			}
		} else {
			CommonDialogs dialogs = new CommonDialogs();
			dialogs.showNoTitleOneButtonDialog(hostActivity,
					R.string.group_create_error7, R.string.yes);
			LogUtil.error(TAG, "httpListener == null!");
			return false;
		}
		return true;
	}

	/**
	 * Reads the last saved room name from the private "groupname" preferences, or "" if there is
	 * none.
	 */
	private String loadGroupName() {
		SharedPreferences preferences = hostActivity.getSharedPreferences(
				"groupname", 0);
		if (preferences != null) {
			return preferences.getString("name", "");
		}
		return "";
	}

	/**
	 * commit writes the name synchronously before createRoom goes on.
	 */
	private void saveGroupName(String groupName) {
		SharedPreferences preferences = hostActivity.getSharedPreferences(
				"groupname", 0);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("name", groupName);
			editor.commit();
		}
	}

	/**
	 * Parses the small blind from the text before the slash, so "100/200" gives 100. A name
	 * without a slash gives 1.
	 */
	private int getSmallBlind() {
		String name = blindNames[blindIndex];
		int index = name.indexOf('/');
		if (index != -1) {
			return Integer.valueOf(name.substring(0, index));
		}
		return 1;
	}

	/**
	 * The cost is the blind value plus gold cost × bringLowControl. For blindIndex 1 and
	 * bringLowControl 2 this is 400 + 40 × 2 = 480, which needs at least 480 chips. With empty
	 * user info the balance counts as 0.
	 */
	final boolean hasEnoughChips() {
		int chips = 0;
		if (AppHelper.getUserInfo().size() != 0) {
			chips = Integer.valueOf(AppHelper.getUserInfo()
					.get("chips").toString());
		}
		int moneyCost = blindValues[blindIndex] + goldCosts[blindIndex]
				* bringLowControl;
		return moneyCost <= chips;
	}

	/**
	 * A missing "idou" entry counts as 0 jewels, so only jewelCostIndex 0, whose cost is 0, can
	 * pass.
	 */
	private boolean hasEnoughJewels() {
		int jewels = 0;
		if (AppHelper.getUserInfo().size() != 0 && AppHelper.getUserInfo().get("idou") != null) {
			jewels = Integer
					.valueOf(AppHelper.getUserInfo().get("idou").toString());
		}
		int idouCost = jewelCosts[jewelCostIndex];
		return idouCost <= jewels;
	}

	/**
	 * Flips the take-in state. The active side's label grows to 12 with the "on" colour and the
	 * other shrinks to 10. toggleIp, toggleGps and toggleStraddle follow the same pattern.
	 */
	private void toggleControl() {
		if (takeInSwitchState == 0) {
			takeInSwitchState = 1;
			controlSwitch
					.setImageResource(R.drawable.group_set_switch_on);
			controlSwitchOn.setTextSize(12);
			controlSwitchOn.setTextColor(getResources().getColor(
					R.color.new_text_color1));

			controlSwitchOff.setTextSize(10);
			controlSwitchOff.setTextColor(getResources().getColor(
					R.color.new_text_color8));
		} else {
			takeInSwitchState = 0;
			controlSwitch
					.setImageResource(R.drawable.group_set_switch_off);
			controlSwitchOn.setTextSize(10);
			controlSwitchOn.setTextColor(getResources().getColor(
					R.color.new_text_color7));

			controlSwitchOff.setTextSize(12);
			controlSwitchOff.setTextColor(getResources().getColor(
					R.color.new_text_color6));
		}
	}

	private void toggleIp() {
		if (ipSwitchState == 0) {
			ipSwitchState = 1;
			ipSwitch.setImageResource(R.drawable.group_set_switch_on);
			ipSwitchOn.setTextSize(12);
			ipSwitchOn.setTextColor(getResources().getColor(
					R.color.new_text_color1));

			ipSwitchOff.setTextSize(10);
			ipSwitchOff.setTextColor(getResources().getColor(
					R.color.new_text_color8));
		} else {
			ipSwitchState = 0;
			ipSwitch.setImageResource(R.drawable.group_set_switch_off);
			ipSwitchOn.setTextSize(10);
			ipSwitchOn.setTextColor(getResources().getColor(
					R.color.new_text_color7));

			ipSwitchOff.setTextSize(12);
			ipSwitchOff.setTextColor(getResources().getColor(
					R.color.new_text_color6));
		}
	}

	private void toggleGps() {
		if (gpsSwitchState == 0) {
			gpsSwitchState = 1;
			gpsSwitch.setImageResource(R.drawable.group_set_switch_on);
			gpsSwitchOn.setTextSize(12);
			gpsSwitchOn.setTextColor(getResources().getColor(
					R.color.new_text_color1));

			gpsSwitchOff.setTextSize(10);
			gpsSwitchOff.setTextColor(getResources().getColor(
					R.color.new_text_color8));
		} else {
			gpsSwitchState = 0;
			gpsSwitch.setImageResource(R.drawable.group_set_switch_off);
			gpsSwitchOn.setTextSize(10);
			gpsSwitchOn.setTextColor(getResources().getColor(
					R.color.new_text_color7));

			gpsSwitchOff.setTextSize(12);
			gpsSwitchOff.setTextColor(getResources().getColor(
					R.color.new_text_color6));
		}
	}

	private void toggleStraddle() {
		if (straddleSwitchState == 0) {
			straddleSwitchState = 1;
			straddleSwitch
					.setImageResource(R.drawable.group_set_switch_on);
			straddleSwitchOn.setTextSize(12);
			straddleSwitchOn.setTextColor(getResources().getColor(
					R.color.new_text_color1));

			straddleSwitchOff.setTextSize(10);
			straddleSwitchOff.setTextColor(getResources().getColor(
					R.color.new_text_color8));
		} else {
			straddleSwitchState = 0;
			straddleSwitch
					.setImageResource(R.drawable.group_set_switch_off);
			straddleSwitchOn.setTextSize(10);
			straddleSwitchOn.setTextColor(getResources().getColor(
					R.color.new_text_color7));

			straddleSwitchOff.setTextSize(12);
			straddleSwitchOff.setTextColor(getResources().getColor(
					R.color.new_text_color6));
		}
	}

	/**
	 * Always leaves straddle off: the state is forced to 1 so toggleStraddle flips it to 0 and
	 * applies the off styling. The image is then replaced with the off or disabled drawable.
	 */
	public void setStraddleEnabled(boolean enabled) {
		straddleSwitch.setEnabled(enabled);
		straddleSwitchState = 1;
		toggleStraddle();
		if (enabled) {
			straddleSwitch
					.setImageResource(R.drawable.group_set_switch_off);
		} else {
			straddleSwitch
					.setImageResource(R.drawable.group_set_switch_disable);
		}
	}

	/**
	 * Turning on shows the advanced areas, opens all ten time steps and prices jewels for the
	 * current blind. Turning off reverses this and resets every advanced choice to its default.
	 */
	private void toggleAdvanced() {
		if (advancedSwitchState == 0) {
			advancedSwitchState = 1;
			advancedSwitch.setImageResource(R.drawable.group_set_switch_on);

			timeArea.setVisibility(View.VISIBLE);
			area5.setVisibility(View.VISIBLE);
			timeArea1.setVisibility(View.GONE);
			// Max 9 reaches the last timeValues entry, the only step where the pumping area can
			// appear.
			timeSeekBar.setMax(9);
			if (unlimitedTime) {
				((TextView) timeArea.findViewById(R.id.group_set_time_1_10))
						.setText(R.string.group_set_unlimited_time);
			}

			advancedSwitchOn.setTextSize(12);
			advancedSwitchOn.setTextColor(getResources().getColor(
					R.color.new_text_color1));

			advancedSwitchOff.setTextSize(10);
			advancedSwitchOff.setTextColor(getResources().getColor(
					R.color.new_text_color8));
			updateJewelCost(blindIndex);
		} else {
			advancedSwitchState = 0;
			advancedSwitch.setImageResource(R.drawable.group_set_switch_off);

			timeArea.setVisibility(View.GONE);
			area5.setVisibility(View.GONE);
			timeArea1.setVisibility(View.VISIBLE);
			timeSeekBar.setMax(6);
			jewelCostIndex = 0;

			advancedSwitchOn.setTextSize(10);
			advancedSwitchOn.setTextColor(getResources().getColor(
					R.color.new_text_color7));

			advancedSwitchOff.setTextSize(12);
			advancedSwitchOff.setTextColor(getResources().getColor(
					R.color.new_text_color6));

			// Each switch that is on is flipped through its toggle method, so its state and its
			// labels stay in step.
			if (takeInSwitchState == 1) {
				toggleControl();
			}
			if (ipSwitchState == 1) {
				toggleIp();
			}
			if (gpsSwitchState == 1) {
				toggleGps();
			}
			if (straddleSwitchState == 1) {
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
			setShortestVisible(false);
			if (shortestSeekBar.getProgress() > 0) {
				shortestSeekBar.setProgress(0);
			}
			// The range bar is moved back to the defaults 1 and 4 so that it matches the restored
			// fields.
			bringLowControl = 1;
			bringChipControl = 4;
			blindRangeBar.setSelectedMinValue(bringLowControl);
			blindRangeBar.setSelectedMaxValue(bringChipControl);
		}
	}

	private void setupTimeSeekBar() {
		timeSeekBar = (SeekBar) getView().findViewById(
				R.id.group_set_time_seekBar);
		timeSeekBar.setMax(6);
		// The time bar starts with the normal max of 6. toggleAdvanced raises it to 9 or brings it
		// back to 6.
		timeSeekBar.setOnSeekBarChangeListener(new ChipSeekBarListener(this));
	}

	private void setupPeopleSeekBar() {
		SeekBar seekBar = (SeekBar) getView().findViewById(
				R.id.group_set_people_seekbar);
		seekBar.setMax(7);
		seekBar.setOnSeekBarChangeListener(new RaiseSeekBarListener(this));
	}

	private void setupShortestSeekBar() {
		shortestLayout = (RelativeLayout) getView().findViewById(
				R.id.group_set_shortest);
		shortestEndText = (TextView) getView().findViewById(
				R.id.shortest_time_end);
		shortestSeekBar = (SeekBar) getView().findViewById(
				R.id.group_set_shortest_seekBar);
		// Starts at 7. updateShortestTimes and resetShortestTimes later set it to fit the chosen
		// row.
		shortestSeekBar.setMax(7);
		shortestSeekBar.setOnSeekBarChangeListener(new TimeSeekBarListener(this));
	}

	final void setShortestVisible(boolean visible) {
		shortestLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * For example, blindIndex 2 gives index 3 and a cost of 200. The cost and the balance turn red
	 * when hasEnoughJewels fails.
	 */
	void updateJewelCost(int blindIndex) {
		jewelCostIndex = blindIndex + 1;
		jewelCostCount.setText(String.valueOf(jewelCosts[jewelCostIndex]));
		if(hasEnoughJewels()){
			jewelChipsCount.setTextColor(getResources().getColor(R.color.new_text_color1));
			jewelCostCount.setTextColor(getResources().getColor(R.color.new_text_color1));
		}else{
			jewelChipsCount.setTextColor(getResources().getColor(R.color.red));
			jewelCostCount.setTextColor(getResources().getColor(R.color.red));
		}
	}

	/**
	 * The parameter must be at least 1, because it picks row blindIndex - 1. For blindIndex 3 the
	 * max is 4 and the row is {0.5, 1, 1.5, 2}: three labels show 0.5, 1 and 1.5 with an "h"
	 * suffix, two are hidden, and the end label shows 2h. Any value above 5 caps the max at 6.
	 */
	void updateShortestTimes(int blindIndex) {
		int maxValue = blindIndex + 1 > 5 ? 6 : blindIndex + 1;
		shortestSeekBar.setMax(maxValue);
		shortestTimes = shortestRatios[blindIndex - 1];
		for (int i = 0; i < shortestLabelIds.length; i++) {
			TextView text = (TextView) getView().findViewById(shortestLabelIds[i]);
			if (i < shortestTimes.length - 1) {
				String time = CommonUtil.formatFloat(
						shortestTimes[i]) + "h";
				text.setText(time);
				text.setVisibility(View.VISIBLE);
			} else {
				text.setVisibility(View.GONE);
			}
		}
		String endTime = CommonUtil.formatFloat(
				shortestTimes[shortestTimes.length - 1]) + "h";
		shortestEndText.setText(endTime);
	}

	/**
	 * Same label layout as updateShortestTimes, but fixed to the last row with a max of 5: the
	 * labels show 0.5, 1, 2 and 3, and the end label shows 4.
	 */
	final void resetShortestTimes() {
		shortestSeekBar.setMax(5);
		shortestTimes = shortestRatios[shortestRatios.length - 1];
		for (int i = 0; i < shortestLabelIds.length; i++) {
			TextView text = (TextView) getView().findViewById(shortestLabelIds[i]);
			if (i < shortestTimes.length - 1) {
				String time = CommonUtil.formatFloat(
						shortestTimes[i]) + "h";
				text.setText(time);
				text.setVisibility(View.VISIBLE);
			} else {
				text.setVisibility(View.GONE);
			}
		}
		String endTime = CommonUtil.formatFloat(
				shortestTimes[shortestTimes.length - 1]) + "h";
		shortestEndText.setText(endTime);
	}

	/**
	 * The host's callbacks. onCreateClick fires from the create button, and the two
	 * insufficient-balance callbacks fire from createRoom. Each call is skipped while no listener
	 * is set.
	 */
	public interface GroupSetListener {
		void onInsufficientJewels();

		void onInsufficientChips();

		void onCreateClick(View v);
	}

    /**
     * Room name field: the clear button shows only while the field holds text.
     */
    static class NameWatcher implements TextWatcher {
        final GroupSetCommonFragment fragment;

        NameWatcher(GroupSetCommonFragment fragment) {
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
            if (fragment.editCloseButton != null) {
                // INVISIBLE keeps the button's space, so the layout around the field does not move
                // as text comes and goes.
                fragment.editCloseButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Pumping (commission) bar: its position is the commission sent with the create request.
     */
    static class PumpingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final GroupSetCommonFragment fragment;

        PumpingSeekBarListener(GroupSetCommonFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The value is copied whether or not the user moved the bar, so the reset in
            // updatePumpingArea clears it too.
            fragment.everyFundControl = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}

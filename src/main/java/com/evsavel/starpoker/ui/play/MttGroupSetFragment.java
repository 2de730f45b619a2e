/*
 * Collects the settings for a new multi-table tournament from a form, keeps them in plain int
 * fields, and submits them in one request. onViewCreated binds the views, attaches the seek-bar,
 * click and touch listeners, and seeds the start time with the current moment. After that each
 * control writes its own field: seek bars map their position to a value from a fixed table, and
 * radio pairs and switches flip 0/1 flags and swap icons. createMtt checks the name and then
 * passes every field, with the listener set through setGroupInfo, to PokerRequests.sendCreateMtt.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.widget.bubble.ArrowDirection;
import com.bd.mobogame.im.widget.bubble.BubbleLayout;
import com.bd.mobogame.im.widget.bubble.BubblePopup;
import com.bd.mobogame.im.widget.picker.TimePickerPopup;
import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.mtt.MttBlindActivity;
import app.request.HttpTaskListener;
import app.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MttGroupSetFragment extends Fragment implements View.OnClickListener {

    /**
     * Lookup tables for the seek bars: a bar's progress is used directly as the index, so each
     * bar's maximum must not exceed the last index of its table, or onProgressChanged throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] REBUY_TIMES_VALUES = new int[] {1, 3, 5, 7, 9};
    private static final int[] REBUY_LEVEL_VALUES = new int[] {1, 3, 5, 7, 9};
    private static final int[] BLIND_MULTIPLE_VALUES = new int[] {2, 3, 4, 6, 10};
    private static final int[] STACK_VALUES = new int[] {50, 100, 150, 200, 300, 500};
    /**
     * Chip values are shown divided by ten, so 1500 appears as 150.
     */
    private static final int[] CHIP_VALUES = new int[] {1000, 1500, 2000, 3000, 4000, 8000};

    /**
     * Each id here must exist in the inflated layout, because onViewCreated calls
     * setOnClickListener on every lookup result without a null check; all these clicks route to
     * onClick.
     */
    private static final int[] CLICKABLE_IDS = new int[] {
            R.id.btn_mtt_control_popup,
            R.id.btn_mtt_chip_popup,
            R.id.tv_min,
            R.id.btn_create_mtt,
            R.id.tv_six,
            R.id.tv_nine,
            R.id.iv_control_switch,
            R.id.tv_blind_a,
            R.id.tv_blind_b,
            R.id.tv_bonus_a,
            R.id.tv_bonus_b,
            R.id.iv_rebuy_switch,
            R.id.iv_append_switch,
            R.id.btn_blind_table_a,
            R.id.btn_blind_table_b,
            R.id.btn_bonus_table_a,
            R.id.btn_bonus_table_b,
    };

    /**
     * Current form values, defaulting to six seats and the first entry of each table; these are
     * what createMtt sends for any control the user never touches.
     */
    private int playerCount = 6;
    private int chipValue = CHIP_VALUES[0];
    private int stackValue = STACK_VALUES[0];
    private int blindMultiple = BLIND_MULTIPLE_VALUES[0];
    private int rebuyLevel = REBUY_LEVEL_VALUES[0];
    private int rebuyTimes = REBUY_TIMES_VALUES[0];

    /**
     * On/off flags held as 0 or 1; updateSwitch treats 1 as on and any other value as off.
     */
    private int controlState = 0;
    private int rebuyState = 0;
    private int appendState = 0;

    /**
     * Which of the two blind structures and bonus tables is chosen: 0 for A, 1 for B.
     */
    private int blindSelected = 0;
    private int bonusSelected = 0;

    /**
     * The pattern has exactly two spaces, which updateTime relies on to split the text into date,
     * hour and minute parts.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u65f6 mm\u5206");

    private TextView dateText;
    private TextView hourText;
    private TextView minText;
    private TextView sixText;
    private TextView nineText;
    private TextView chipText;
    private TextView blindAText, blindBText;
    private TextView bonusAText, bonusBText;

    private ImageView controlSwitch, rebuySwitch, appendSwitch;
    private LinearLayout rebuyLayout;
    private TextView rebuyTimesText, rebuyLevelText;
    private TextView controlOffText, controlOnText;
    private TextView rebuyOffText, rebuyOnText;
    private TextView appendOffText, appendOnText;

    /**
     * Start time in whole seconds since the epoch, written only by updateTime.
     */
    private int startTime;
    /**
     * Package-visible so KeyboardHideTouchListener can read its window token.
     */
    EditText nameInput;
    private ScrollView scrollRoot;

    private TipPresenter presenter;
    public void setPresenter(TipPresenter presenter) {
        this.presenter = presenter;
    }
    /**
     * Passed unchanged to the create request, so it must be set before createMtt runs.
     */
    private HttpTaskListener groupInfo;
    public void setGroupInfo(HttpTaskListener groupInfo){
        this.groupInfo = groupInfo;
    }

    private TimePickerPopup datePicker;

    public interface TipPresenter {
        void onShow(View target);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.poker_group_set_mtt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        minText = (TextView) view.findViewById(R.id.tv_min);
        hourText = (TextView) view.findViewById(R.id.tv_hour);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        nameInput = (EditText) view.findViewById(R.id.tv_mtt_name);
        sixText = (TextView) view.findViewById(R.id.tv_six);
        nineText = (TextView) view.findViewById(R.id.tv_nine);
        chipText = (TextView) view.findViewById(R.id.tv_chip);
        blindAText = (TextView) view.findViewById(R.id.tv_blind_a);
        blindBText = (TextView) view.findViewById(R.id.tv_blind_b);
        bonusAText = (TextView) view.findViewById(R.id.tv_bonus_a);
        bonusBText = (TextView) view.findViewById(R.id.tv_bonus_b);
        scrollRoot = (ScrollView) view.findViewById(R.id.root_group_set_mtt);

        controlSwitch = (ImageView) view.findViewById(R.id.iv_control_switch);
        rebuySwitch = (ImageView) view.findViewById(R.id.iv_rebuy_switch);
        appendSwitch = (ImageView) view.findViewById(R.id.iv_append_switch);
        rebuyLayout = (LinearLayout) view.findViewById(R.id.ll_rebuy_layout);
        rebuyLevelText = (TextView) view.findViewById (R.id.tv_rebuy_level);
        rebuyTimesText = (TextView) view.findViewById(R.id.tv_rebuy_times);
        controlOffText = (TextView) view.findViewById(R.id.tv_control_switch_off);
        controlOnText = (TextView) view.findViewById(R.id.tv_control_switch_on);
        rebuyOffText = (TextView) view.findViewById(R.id.tv_rebuy_switch_off);
        rebuyOnText = (TextView) view.findViewById(R.id.tv_rebuy_switch_on);
        appendOffText = (TextView) view.findViewById(R.id.tv_append_switch_off);
        appendOnText = (TextView)view.findViewById(R.id.tv_append_switch_on);

        // Touching the scroll area hides the soft keyboard left open by the name field.
        scrollRoot.setOnTouchListener(new KeyboardHideTouchListener(this));
        datePicker = new TimePickerPopup(getActivity(), TimePickerPopup.Type.ALL);
        // Dates picked in the popup come back through DatePickedListener into updateTime.
        datePicker.setOnTimeSelectListener(new DatePickedListener(this));

        ((SeekBar) view.findViewById(R.id.number_seekbar)).setOnSeekBarChangeListener(new SettingSeekBarListener());
        ((SeekBar) view.findViewById(R.id.chip_seekbar)).setOnSeekBarChangeListener(new SettingSeekBarListener());
        ((SeekBar) view.findViewById(R.id.blind_seekbar)).setOnSeekBarChangeListener(new SettingSeekBarListener());
        ((SeekBar) view.findViewById(R.id.rebuy_level_seekbar)).setOnSeekBarChangeListener(new SettingSeekBarListener());
        ((SeekBar) view.findViewById(R.id.rebuy_times_seekbar)).setOnSeekBarChangeListener(new SettingSeekBarListener());

        for (int id : CLICKABLE_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }

        // Runs after the text views are bound, since updateTime writes to them; it gives the form
        // a start time even if the picker is never opened.
        updateTime(new Date());
    }

    /**
     * One handler type serves all five bars and dispatches on the bar's id; only the chip, rebuy
     * level and rebuy times bars also update a label.
     */
    class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.number_seekbar: {
                    stackValue = STACK_VALUES[progress];
                    break;
                }
                case R.id.chip_seekbar: {
                    chipValue = CHIP_VALUES[progress];
                    // Progress 2, for example, stores 2000 and shows 200.
                    chipText.setText(CHIP_VALUES[progress]/10 +"");
                    break;
                }
                case R.id.blind_seekbar: {
                    blindMultiple = BLIND_MULTIPLE_VALUES[progress];
                    break;
                }
                case R.id.rebuy_level_seekbar: {
                    rebuyLevel = REBUY_LEVEL_VALUES[progress];
                    rebuyLevelText.setText(rebuyLevel + " ");
                    break;
                }
                case R.id.rebuy_times_seekbar: {
                    rebuyTimes = REBUY_TIMES_VALUES[progress];
                    rebuyTimesText.setText(" " + rebuyTimes + " ");
                    break;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public void reset() {
    }

    public boolean isValid() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_min: {
                // Opens the date picker from the minute label, starting at the current moment
                // rather than at the previously chosen time.
                datePicker.showAtLocation(v, 80, 0, 0, new Date());
                break;
            }
            // Six and nine seats act as a radio pair: the chosen one gets the checked icon and the
            // other is cleared.
            case R.id.tv_six: {
                playerCount = 6;
                setRadioIcon(sixText, R.drawable.icon_radio_btn_checked);
                setRadioIcon(nineText, R.drawable.icon_radio_btn_unchecked);
            break;
            }
            case R.id.tv_nine: {
                playerCount = 9;
                setRadioIcon(sixText, R.drawable.icon_radio_btn_unchecked);
                setRadioIcon(nineText, R.drawable.icon_radio_btn_checked);
                break;
            }
            case R.id.btn_mtt_control_popup: {
                // A new bubble popup is inflated on each click, with its arrow pointing down at
                // the button's x position.
                BubbleLayout bubbleView = (BubbleLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_mtt_control_tips, null);
                PopupWindow bubblePopup = BubblePopup.createPopupWindow(getActivity(), bubbleView);
                int [] location = new int[2];
                v.getLocationInWindow(location);
                bubbleView.setArrowDirection(ArrowDirection.BOTTOM);
                bubbleView.setArrowPosition(location[0]);
                // Places the bubble three button heights above the button: a button at y 900 with
                // height 40 gives y 900 - 120 = 780.
                bubblePopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - (v.getHeight() * 3));
                break;
            }
            case R.id.iv_control_switch: {
                // Toggles between 0 and 1, then repaints the switch to match the new state.
                if (controlState == 0) {
                    controlState = 1;
                } else {
                    controlState = 0;
                }
                updateSwitch(controlState, controlSwitch, controlOffText, controlOnText);
                break;
            }
            case R.id.btn_mtt_chip_popup: {
                BubbleLayout bubbleView = (BubbleLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_mtt_chip_tips, null);
                PopupWindow bubblePopup = BubblePopup.createPopupWindow(getActivity(), bubbleView);
                int [] location = new int[2];
                v.getLocationInWindow(location);
                bubbleView.setArrowDirection(ArrowDirection.BOTTOM);
                bubbleView.setArrowPosition(location[0]);
                // Same as the control tip but four heights up: 900 - 40 * 4 = 740.
                bubblePopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - (v.getHeight() * 4));
                break;
            }
            case R.id.tv_blind_a: {
                blindSelected = 0;
                setRadioIcon(blindAText, R.drawable.icon_radio_btn_checked);
                setRadioIcon(blindBText, R.drawable.icon_radio_btn_unchecked);
                break;
            }
            case R.id.btn_blind_table_a: {
                // Opens the blind table screen; the isBlindA extra selects which structure it
                // shows, true here and false for the B button.
                Intent intent = new Intent(getActivity(), MttBlindActivity.class);
                intent.putExtra("isBlindA", true);
                startActivity(intent);
                break;
            }
            case R.id.tv_blind_b: {
                blindSelected = 1;
                setRadioIcon(blindAText, R.drawable.icon_radio_btn_unchecked);
                setRadioIcon(blindBText, R.drawable.icon_radio_btn_checked);
            break;
            }
            case R.id.btn_blind_table_b: {
                Intent intent = new Intent(getActivity(), MttBlindActivity.class);
                intent.putExtra("isBlindA", false);
                startActivity(intent);
                break;
            }
            case R.id.tv_bonus_a: {
                bonusSelected = 0;
                setRadioIcon(bonusAText, R.drawable.icon_radio_btn_checked);
                setRadioIcon(bonusBText, R.drawable.icon_radio_btn_unchecked);
                break;
            }
            case R.id.btn_bonus_table_a: {
                showBonusTable(R.drawable.icon_bonus_table_a);
                break;
            }
            case R.id.tv_bonus_b: {
                bonusSelected = 1;
                setRadioIcon(bonusAText, R.drawable.icon_radio_btn_unchecked);
                setRadioIcon(bonusBText, R.drawable.icon_radio_btn_checked);
            break;
            }
            case R.id.btn_bonus_table_b: {
                showBonusTable(R.drawable.icon_bonus_table_b);
                break;
            }
            // The rebuy level and times rows are visible only while rebuy is on; their values stay
            // in the fields and are still sent when it is off.
            case R.id.iv_rebuy_switch: {
                if (rebuyState == 0) {
                    rebuyState = 1;
                    rebuyLayout.setVisibility(View.VISIBLE);
                } else {
                    rebuyState = 0;
                    rebuyLayout.setVisibility(View.GONE);
                }
                updateSwitch(rebuyState, rebuySwitch, rebuyOffText, rebuyOnText);
                break;
            }
            case R.id.iv_append_switch: {
                if (appendState == 0) {
                    appendState = 1;
                } else {
                    appendState = 0;
                }
                updateSwitch(appendState, appendSwitch, appendOffText, appendOnText);
                break;
            }
            case R.id.btn_create_mtt: {
                createMtt();
                break;
            }
            default:
                break;
        }
    }

    /**
     * In the on state the on label grows to 14 and the off label shrinks to 12, the two colours
     * swap, and the on background is used; any state other than 1 gives the off look.
     */
    private void updateSwitch(int state, ImageView background, TextView offText, TextView onText) {
        int offSize = 14;
        int onSize = 12;
        int offTextColor = R.color.new_text_color6;
        int onTextColor = R.color.new_text_color7;
        int resId = R.drawable.group_set_switch_off;

        if (state == 1) {
            offSize = 12;
            onSize = 14;
            offTextColor = R.color.new_text_color8;
            onTextColor = R.color.new_text_color1;
            resId = R.drawable.group_set_switch_on;
        }

        onText.setTextSize(onSize);
        offText.setTextSize(offSize);
        onText.setTextColor(getResources().getColor(onTextColor));
        offText.setTextColor(getResources().getColor(offTextColor));
        background.setBackgroundResource(resId);
    }

    /**
     * Shows the chosen bonus table image in a dialog whose close button dismisses it through
     * DialogDismissListener.
     */
    private void showBonusTable(int drawable) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bonus_table, null);
        view.findViewById(R.id.iv_table).setBackgroundResource(drawable);
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        dialog.setContentView(view);
        dialog.show();
        view.findViewById(R.id.btn_close).setOnClickListener(new DialogDismissListener(this, dialog));
    }

    private void setRadioIcon(TextView target, int resId) {
        Drawable radioIcon = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are first set to
        // its minimum size; the icon sits to the left of the text.
        radioIcon.setBounds(0, 0, radioIcon.getMinimumWidth(), radioIcon.getMinimumHeight());
        target.setCompoundDrawables(radioIcon, null, null, null);
    }

    // Stores the start time in seconds and shows date, hour and minute separately
    void updateTime(Date tickTime) {
        // Milliseconds are divided down to seconds and narrowed to int, e.g. 5,000,999 ms gives
        // 5000.
        startTime = (int) (tickTime.getTime() / 1000);
        try {
            // Splitting on spaces yields three parts, date, hour and minute, each keeping its
            // suffix from the pattern.
            String[] split = dateFormat.format(tickTime).split(" ");
            dateText.setText(split[0]);
            hourText.setText(split[1]);
            minText.setText(split[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
    }

    public void createMtt(){
        String text = nameInput.getText().toString();
        // An empty name opens a one-button dialog and scrolls back to the top, where the name
        // field is.
        if(TextUtils.isEmpty(text)){
            new CommonDialogs().showNoTitleOneButtonDialog(getActivity(), R.string.dialog_create_mtt_tips, R.string.yes);
            scrollRoot.setScrollY(0);
        }else if(text.length() > 10){
            ToastUtil.show(getActivity(),"输入名称必须少于10个汉字",Toast.LENGTH_LONG);
            scrollRoot.setScrollY(0);
        }else{
            ((CreateGroupSetActivity)getActivity()).showLoading();
            // Only a non-empty name of at most 10 characters reaches here. The host activity must
            // be a CreateGroupSetActivity for the loading cast, and the form fields go to the
            // request in this fixed order, with groupInfo passed as the listener argument.
            PokerRequests.sendCreateMtt(getActivity(), groupInfo, text, startTime, stackValue, playerCount, controlState,
                    chipValue, blindMultiple, blindSelected, bonusSelected, rebuyState, rebuyLevel, rebuyTimes, appendState);
        }
    }
}

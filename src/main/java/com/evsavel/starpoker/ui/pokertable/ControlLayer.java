/*
 * Runs the betting controls of a poker table screen as an Android fragment. It inflates the
 * control layout, shows the fold, check, call, all-in and raise controls that fit the current call
 * amount and stack, and turns taps, the raise slider, the raise keypad and auto actions into
 * action codes passed to a TableGame. All table state is read through the tableGame field, which
 * setTableGame or setActionCallback binds; most paths skip their work while it is null. onAttach
 * sets gameType from the host activity's class, and gameType decides which raise shortcuts appear,
 * how slider positions map to chips and which add-time cost cap applies. Hold-to-talk voice
 * recording, an emoji dialog, a pause panel with a countdown and an MTT re-buy panel with five
 * states share the same layout.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.events2.PacketFormats;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.AddTimeView;
import com.evsavel.starpoker.commonview.ShowNextCardBtnView;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.message.EmojiAdapter;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;

import java.text.SimpleDateFormat;
import java.util.EnumSet;
import java.util.Locale;
import java.util.TimeZone;

public class ControlLayer extends Fragment
        implements View.OnClickListener, View.OnTouchListener {

    private static final String LOG_TAG = "ControlLayer";
    private static final int ADD_TIME_SECONDS = 20;
    private static final float[] PERCENT_POT_RATIOS = new float[]{0.5f, 0.6666667f, 1f};
    private static final int[] BB_RATE_MULTIPLIERS = new int[]{2, 3, 4};
    // game type
    private int gameType = 0;
    /**
     * Action code that the shared call/check button sends. applyActions sets it to 4 with the
     * all-in choice, 2 with call and 3 with check, and raiseTo reuses it when a target clamps to
     * exactly the call amount. It holds 0 until applyActions first runs.
     */
    private int pendingActionCode;

    private TextView foldButton;
    private View callButton;
    private TextView callNumberText;
    private TextView callTitleText;
    private TextView checkButton;
    private View percentPotLayout;
    private View bbRateLayout;
    private View checkLayout;
    private View accRaiseButton;
    private RaiseKeypad raisePanel;
    private View allInLayout;
    private TextView pokerTypeText;
    private View raiseLayer;
    /**
     * Tap target that opens the raise slider. applyActions also reads its visibility to decide
     * whether the raise shortcut rows and keypad button stay on screen.
     */
    View raiseText;
    private View situationLayout;
    private AddTimeView addTimeView;
    private ShowNextCardBtnView showNextCardButton;
    //Voice Record
    private ImageView voiceRecordButton;
    private TextView visitorNicknameText;
    /**
     * Y position of the current anchor of the voice-button drag. Each ACTION_DOWN resets it, and
     * so does each move of more than 80 pixels; dismissVoiceDialog sets it back to 0.
     */
    private float touchStartY = 0;
    private VoiceRecordDialog voiceDialog;
    //emoji
    private ImageView emojiButton;
    private Dialog emojiDialog;

    // table game
    TableGame tableGame = null;
    /**
     * True while setPauseState has the table paused. onClick then ignores fold, check/call, the
     * bet shortcuts and add-time taps, but still sends the imConnect tag of each tap that has one.
     */
    private boolean isLocked = false;

    private OperationCircleCountDown countDownView;

    private WaitTipController emojiPanel;
    /**
     * An upward drag on the voice button sets this and a downward one clears it. On release it
     * decides whether the recording ends as cancelled.
     */
    private boolean voiceCancelled = false;
    ChipsRaiseHorizBarWrapper raiseBar;
    // pause mode
    private View pausePanel;
    private Button resumeButton;
    private int pageMode = 2;
    private LinearLayout mttBottomLayout;
    private ImageView situationMttButton;
    private ImageView reBuyButton;
    private ImageView appendBuyButton;
    private Button rankingButton;
    View reBuyLayout;
    private int pauseSeconds;
    /**
     * Pause countdown. At most one runs, because startPauseTimer creates a timer only when this is
     * null. Unlocking and onDestroyView both cancel it and set it to null.
     */
    public CountDownTimer pauseTimer;
    SimpleDateFormat timeFormat;
    private AutoActionsController actionController;
    private TableActionCallback actionCallback;
    private ChipsRaiseHorizBar.SeekBarListener seekBarListener = null;
    private ChipsRaiseBar.OnRaiseListener barListener = null;
    private RaiseKeypad.RaiseKeypadListener raisePanelListener = null;
    private WaitTipController.WaitTipListener emojiListener = null;

    /**
     * Translator shared with raiseBar. Before each turn showActionLayer gives it the stack cap and
     * the minimum raise, so that slider positions map into that range.
     */
    private RaiseSeekTranslator seekBarTranslator = new RaiseSeekTranslator();
    // fold confirm dialog
    Dialog foldConfirmDialog;

    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
    }

    /**
     * Opening the slider layer hides the bet shortcuts and the keypad button so they do not
     * overlap it. Closing brings them back and picks the shortcut row: Omaha always gets the
     * pot-fraction row, and other games get the big-blind row while the pot is below two big
     * blinds (bb 100, pot 150 qualifies) and the pot-fraction row otherwise. With no table bound,
     * closing only hides the layer.
     */
    public void setRaiseLayerVisible(boolean visible) {

        raiseLayer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        if (visible) {
            bbRateLayout.setVisibility(View.INVISIBLE);
            percentPotLayout.setVisibility(View.INVISIBLE);
            accRaiseButton.setVisibility(View.INVISIBLE);
        } else {
            if (tableGame != null) {
                if (this.gameType == 3) {  //for Omaha
                    percentPotLayout.setVisibility(View.VISIBLE);
                } else if (tableGame.getPot() < tableGame.getBigBlind() * 2) {
                    bbRateLayout.setVisibility(View.VISIBLE);
                    percentPotLayout.setVisibility(View.INVISIBLE);
                } else {
                    bbRateLayout.setVisibility(View.INVISIBLE);
                    percentPotLayout.setVisibility(View.VISIBLE);
                }
                accRaiseButton.setVisibility(View.VISIBLE);
                raisePanel.hideKeypad();
            }
        }
    }

    /**
     * Inflates the control layout and wires its buttons to this fragment's onClick and onTouch.
     * The auto-action controller, the raise keypad and the emoji tip panel are built on this
     * layout, so methods that use them only work after this returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_control, container, false);
        checkLayout = layout.findViewById(R.id.layout_check);
        allInLayout = layout.findViewById(R.id.layout_all_in);
        pokerTypeText = (TextView) layout.findViewById(R.id.textViewPokerType);

        foldButton = (TextView) layout.findViewById(R.id.btnFold);
        foldButton.setOnClickListener(this);

        callButton = layout.findViewById(R.id.btnCall);
        callNumberText = (TextView) layout.findViewById(R.id.btnCallNumber);
        callTitleText = (TextView) layout.findViewById(R.id.btnCallTitle);
        callButton.setOnClickListener(this);

        checkButton = (TextView) layout.findViewById(R.id.btnCheck);
        checkButton.setOnClickListener(this);

        raiseLayer = layout.findViewById(R.id.rl_raise_layer);
        // ACTION_DOWN on the raise layer reaches onTouch, which closes the slider again.
        raiseLayer.setOnTouchListener(this);
        raiseText = layout.findViewById(R.id.tv_raise);
        raiseText.setOnClickListener(this);
        raiseBar = (ChipsRaiseHorizBarWrapper) layout.findViewById(R.id.raise_bar);
        raiseBar.setOnSeekBarChangeListener(getSeekBarListener());
        raiseBar.setSeekBarPosTranslator(seekBarTranslator);
        raiseBar.attachTouchListener(raiseLayer);

        percentPotLayout = layout.findViewById(R.id.layout_percent_pot);
        layout.findViewById(R.id.btn_percent_pot_1).setOnClickListener(this);
        layout.findViewById(R.id.btn_percent_pot_2).setOnClickListener(this);
        layout.findViewById(R.id.btn_percent_pot_3).setOnClickListener(this);

        bbRateLayout = layout.findViewById(R.id.layout_bb_rate);
        layout.findViewById(R.id.btn_bb_rate_1).setOnClickListener(this);
        layout.findViewById(R.id.btn_bb_rate_2).setOnClickListener(this);
        layout.findViewById(R.id.btn_bb_rate_3).setOnClickListener(this);
        // The framework calls onAttach before onCreateView, so gameType already reflects the host
        // activity here.
        if (this.gameType == 3) {
            bbRateLayout.setVisibility(View.INVISIBLE);
        }
        situationLayout = layout.findViewById(R.id.situation_btn);
        situationLayout.setOnClickListener(this);

        addTimeView = (AddTimeView) layout.findViewById(R.id.add_time_unit);
        addTimeView.setOnClickListener(this);

        allInLayout.setVisibility(View.INVISIBLE);
        pokerTypeText.setVisibility(View.INVISIBLE);

        //Voice Record
        voiceRecordButton = (ImageView) layout.findViewById(R.id.im_game_voice_record);
        voiceRecordButton.setClickable(true);
        // later this button can set visible or gone for visitor/player in pause mode
        voiceRecordButton.setOnTouchListener(this);

        visitorNicknameText = (TextView) layout.findViewById(R.id.im_game_visitor_voice_dialog_nickname);

        emojiButton = (ImageView) layout.findViewById(R.id.im_game_emoji);
        emojiButton.setOnClickListener(this);

        //pause mode
        pausePanel = (View) layout.findViewById(R.id.game_pause);
        pauseTimeText = (TextView) layout.findViewById(R.id.pause_time);
        resumeButton = (Button) layout.findViewById(R.id.resume_game);
        resumeButton.setOnClickListener(this);

        countDownView = (OperationCircleCountDown) layout.findViewById(R.id.count_down);

        // The auto-action controller reports its chosen actions through TableActionCallback, which
        // turns them into TableGame action codes.
        actionCallback = new TableActionCallback();
        // instantiate controller, pass the callback
        actionController = new AutoActionsController();
        actionController.setListener(actionCallback);
        actionController.bindViews(layout);

        // touching the keyboard area closes the raise keypad
        layout.findViewById(R.id.layout_num_keyboard).setOnTouchListener(this);

        raisePanel = new RaiseKeypad(layout);
        raisePanel.setListener(getRaisePanelListener());
        raisePanel.hideKeypad();

        accRaiseButton = layout.findViewById(R.id.btn_rate_acc_raise);
        accRaiseButton.setOnClickListener(this);

        emojiPanel = new WaitTipController(layout);
        emojiPanel.setListener(getEmojiListener());
        emojiPanel.setTipVisibility(View.INVISIBLE);

        showNextCardButton = (ShowNextCardBtnView) layout.findViewById(R.id.control_show_next_card);
        showNextCardButton.setOnClickListener(this);
        showNextCardButton.setVisibility(View.GONE);

        // Called only after raisePanel and accRaiseButton are assigned, because the closing branch
        // reaches both when a table is already bound.
        setRaiseLayerVisible(false);

        situationMttButton = (ImageView) layout.findViewById(R.id.situation_mtt_btn);
        situationMttButton.setOnClickListener(this);
        mttBottomLayout = (LinearLayout) layout.findViewById(R.id.mtt_bottom_layout);
        reBuyButton = (ImageView) layout.findViewById(R.id.situation_mtt_re_buy);
        reBuyButton.setOnClickListener(this);
        appendBuyButton = (ImageView) layout.findViewById(R.id.situation_mtt_append_buy);
        appendBuyButton.setOnClickListener(this);
        rankingButton = (Button) layout.findViewById(R.id.situation_mtt_ranking);

        // mtt re-buy and append buy panel
        reBuyLayout = layout.findViewById(R.id.layout_re_buy);
        reBuyLayout.setVisibility(View.GONE);
        reBuyLayout.setOnTouchListener(new ControlLayerTouchDismisser(this));
        layout.findViewById(R.id.re_buy_yes).setOnClickListener(this);
        layout.findViewById(R.id.re_buy_no).setOnClickListener(this);
        layout.findViewById(R.id.re_buy_fail_btn).setOnClickListener(this);
        layout.findViewById(R.id.re_buy_btn_store).setOnClickListener(this);

        // Type 1 hides the situation button and shows the MTT bottom bar; every other type does
        // the reverse.
        if (this.gameType == 1) {
            setMttControlsVisible(View.GONE);
        } else {
            setMttControlsVisible(View.VISIBLE);
        }

        return layout;
    }

    public OperationCircleCountDown getCountDownView() {
        return countDownView;
    }

    /**
     * Maps the host activity class to gameType: 0 for GameActivity, 1 for MttGameActivity, 2 for
     * SngGameActivity and 3 for OmahaGameActivity. An activity of any other class leaves the
     * previous value, which starts at 0.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof GameActivity) {
            this.gameType = 0;
        } else if (activity instanceof MttGameActivity) {
            this.gameType = 1;
        } else if (activity instanceof SngGameActivity) {
            this.gameType = 2;
        } else if (activity instanceof OmahaGameActivity) {
            this.gameType = 3;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Stops the pause countdown before the views are destroyed, so no countdown keeps running
     * after its layout is gone.
     */
    @Override
    public void onDestroyView() {
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Setting text always makes the label visible; hidePokerType hides it again.
     */
    public void setPokerTypeText(String value) {

        pokerTypeText.setVisibility(View.VISIBLE);
        pokerTypeText.setText(value);
    }

    public View getCallButton() {
        return callButton;
    }

    public View getCheckButton() {
        return checkButton;
    }

    public View getFoldButton() {
        return foldButton;
    }

    public void hidePokerType() {

        pokerTypeText.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows or hides the turn controls. Both paths first return to the closed slider with the
     * keypad hidden. Showing with a bound table sets the slider range, then refreshes the buttons
     * and the add-time cost.
     */
    public void showActionLayer(boolean show) {

        Log.i(LOG_TAG, "showActionLayer: " + show);
        allInLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        addTimeView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        checkLayout.setVisibility(View.VISIBLE);
        setRaiseLayerVisible(false);
        raisePanel.hideKeypad();

        if (show) {
            if (tableGame != null) {
                if (this.gameType == 3) {  //for Omaha
                    // Omaha caps the slider top at the pot plus twice the call, and at the stack
                    // if that is smaller: pot 300 with call 100 gives 500. Other games use the
                    // whole stack.
                    int maxTotalPot = tableGame.getPot() + tableGame.getCallAmount() + tableGame.getCallAmount();
                    seekBarTranslator.setCurrentChips(Math.min(maxTotalPot, tableGame.getMaxChips()));    // maybe all in
                } else {
                    seekBarTranslator.setCurrentChips(tableGame.getMaxChips());    // maybe all in
                }
                // The slider bottom is the call plus the last raise size, capped at the stack:
                // call 100 with last raise 100 gives 200.
                seekBarTranslator.setMinChips(Math.min(tableGame.getCallAmount() + tableGame.getLastRaiseSize(),
                        tableGame.getMaxChips()));
                raiseBar.resetProgress(gameType);
            }
            refreshActionButtons();
            refreshAddTimeView();
        } else {
            // Cancelling an open fold confirmation stops it from acting after the turn is over.
            if (foldConfirmDialog != null && foldConfirmDialog.isShowing()) {
                foldConfirmDialog.cancel();
            }
        }
    }

    public void setNextCardCallback(ShowNextCardBtnView.Round round, int cardsCount) {

        showNextCardButton.setNextCard(round, cardsCount);
    }

    public void showNextCardButton() {
        showNextCardButton.setVisibility(View.VISIBLE);
    }

    public void hideNextCardButton() {
        showNextCardButton.setVisibility(View.GONE);
    }

    /**
     * Passes the bet limits on to the auto-action controller. Returns false before onCreateView
     * has built the controller, or when the controller itself returns false.
     */
    public boolean dispatchBetInput(int totalMin, int min, int max, int incBig, int callBet) {
        return actionController != null
                && actionController.updateAutoAction(totalMin, min, max, incBig, callBet);
    }

    /**
     * Clears the auto-action choice when a round ends; does nothing before the view exists.
     */
    public void resetActionController() {
        if (actionController != null) {
            actionController.resetOnRoundEnd();
        }
    }

    /**
     * False before the view exists; otherwise it is whatever the auto-action controller reports.
     */
    public boolean isActionPending() {
        return actionController != null && actionController.isAutoAction();
    }

    /**
     * Only hides the auto-action controls; no action is sent from here.
     */
    public void commitAction() {

        if (actionController != null) {
            actionController.hideUI();
        }
    }

    /**
     * Rebuilds the turn buttons from the table's call amount and stack, and does nothing with no
     * table bound. Fold is in every set built here.
     */
    public void refreshActionButtons() {
        if (tableGame != null) {
            int callAmt = tableGame.getCallAmount();
            int myChips = tableGame.getMaxChips();
            EnumSet<PlayerAction> actions;
            // When the call needs the whole stack or more, only all-in is offered besides fold: a
            // call of 500 with 400 chips left gives fold and all-in.
            if (callAmt >= myChips)
            {
                actions = EnumSet.of(PlayerAction.Fold, PlayerAction.AllIn);
            } else if (callAmt == 0) {
                actions = EnumSet.of(PlayerAction.Fold, PlayerAction.Check, PlayerAction.Raise);
            } else {
                actions = EnumSet.of(PlayerAction.Fold, PlayerAction.Call, PlayerAction.Raise);
            }
            int pot = tableGame.getPot();
            int bb = tableGame.getBigBlind();

            View layout = getView();
            if (layout != null) {
                int[] btnIds = {R.id.btn_percent_pot_1, R.id.btn_percent_pot_2, R.id.btn_percent_pot_3};
                int[] textIds = {R.id.btn_percent_pot_text1, R.id.btn_percent_pot_text2, R.id.btn_percent_pot_text3};
                for (int i = 0; i < PERCENT_POT_RATIOS.length; ++i) {
                    // Each shortcut size is the call plus a fraction of the pot after calling.
                    // With pot 200, call 100 and ratio 0.5 it is 0.5 × 300 + 100 = 250; the button
                    // is enabled only if the stack covers 250 and the call does not exceed it.
                    int adding = (int) (PERCENT_POT_RATIOS[i] * (pot + callAmt) + callAmt);
                    View btn = layout.findViewById(btnIds[i]);
                    btn.setEnabled(myChips >= adding && callAmt <= adding);
                    TextView text = (TextView) layout.findViewById(textIds[i]);
                    text.setText(AppHelper.formatCount(adding));
                }
                int[] bbBtnIds = {R.id.btn_bb_rate_1, R.id.btn_bb_rate_2, R.id.btn_bb_rate_3};
                for (int i = 0; i < BB_RATE_MULTIPLIERS.length; ++i) {
                    // Big-blind shortcuts need strictly more chips than their size, so a stack of
                    // exactly 3 bb disables the 3 bb button.
                    int adding = BB_RATE_MULTIPLIERS[i] * bb;
                    layout.findViewById(bbBtnIds[i]).setEnabled(myChips > adding);
                }
            }
             // Omaha always uses the pot-fraction row; for other games the table decides whether
             // the big-blind row applies.
             if (this.gameType == 3) {  // Omaha
                percentPotLayout.setVisibility(View.VISIBLE);
            } else
            if (tableGame.canUseBbRate()) {
                bbRateLayout.setVisibility(View.VISIBLE);
                percentPotLayout.setVisibility(View.INVISIBLE);
            } else {
                bbRateLayout.setVisibility(View.INVISIBLE);
                percentPotLayout.setVisibility(View.VISIBLE);
            }
            accRaiseButton.setVisibility(View.VISIBLE);
            // applyActions runs last and hides the shortcut rows again when no raise text ends up
            // visible.
            applyActions(actions);
        }
    }

    /**
     * Hides fold, call, check, the raise text and the keypad first, then shows only what the set
     * allows. For the shared button and pendingActionCode, all-in takes precedence over call and
     * call over check.
     */
    public void applyActions(EnumSet<PlayerAction> actions) {

        foldButton.setVisibility(View.INVISIBLE);
        callButton.setVisibility(View.INVISIBLE);
        checkButton.setVisibility(View.INVISIBLE);

        raiseLayer.setVisibility(View.INVISIBLE);
        raiseText.setVisibility(View.INVISIBLE);
        raisePanel.hideKeypad();
        // Falls back to raise round 1 when no table is bound.
        int hsCode = tableGame != null ? tableGame.getRaiseRound() : 1;

        if (actions.contains(PlayerAction.Fold)) {
            foldButton.setVisibility(View.VISIBLE);
        }

        if (actions.contains(PlayerAction.Raise)) {
            int currentChips = tableGame.getMaxChips();
            int minRaise = tableGame.getCallAmount() + tableGame.getLastRaiseSize();

            // The raise text shows on raise round 1, or whenever the stack is below the minimum
            // raise. Example: round 2, call 100, last raise 100, 150 chips; 150 < 200, so it still
            // shows.
            if (hsCode == 1 || currentChips < minRaise) {
                raiseText.setVisibility(View.VISIBLE);
            }
        }

        if (actions.contains(PlayerAction.AllIn)) {
            pendingActionCode = 4;
            callButton.setVisibility(View.VISIBLE);

            if (tableGame != null) {
                // Locale.US keeps the digits in ASCII whatever the device locale is.
                callNumberText.setText(String.format(Locale.US, "%d", tableGame.getMaxChips()));
            }
            callTitleText.setText(R.string.game_allin);
        } else if (actions.contains(PlayerAction.Call)) {
            pendingActionCode = 2;
            callButton.setVisibility(View.VISIBLE);
            callTitleText.setText(R.string.game_call);

            if (tableGame != null) {
                callNumberText.setText(String.format(Locale.US, "%d", tableGame.getCallAmount()));
            }
        } else if (actions.contains(PlayerAction.Check)) {
            pendingActionCode = 3;
            checkButton.setVisibility(View.VISIBLE);
        }
        //当无加注按钮时，不显示加注区域
        if (raiseText.getVisibility() == View.INVISIBLE) {
            bbRateLayout.setVisibility(View.INVISIBLE);
            percentPotLayout.setVisibility(View.INVISIBLE);
            accRaiseButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Routes each tap by view id. Bet actions check isLocked, so a paused table ignores them, yet
     * their imConnect tag is sent either way. Actions that go through the table do nothing when no
     * table is bound.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.control_show_next_card:
                if (tableGame != null) {

                    tableGame.showNextCard();
                }
                break;
            case R.id.add_time_unit:
                if (tableGame != null) {
                    if (!isLocked) {
                        // SNG tables cap the add-time cost with getAddTimeLimitSng and the others
                        // with getAddTimeLimitNormal. The cost label is refreshed only when the
                        // table accepts the request.
                        if (gameType == 2) {
                            if (tableGame.addTimeSeconds(ADD_TIME_SECONDS, getAddTimeLimitSng())) {
                                refreshAddTimeView();
                            }
                        } else {
                            if (tableGame.addTimeSeconds(ADD_TIME_SECONDS, getAddTimeLimitNormal())) {
                                refreshAddTimeView();
                            }
                        }
                    }
                }
                break;
            case R.id.situation_btn:
                if (tableGame != null) {

                    tableGame.showSituation();
                }
                BaseActivity.imConnect("table_situation_click");
                break;
            case R.id.situation_mtt_btn:
                if (tableGame != null) {

                    tableGame.openMttSituation();
                }
                break;
            case R.id.situation_mtt_re_buy:
                if (tableGame != null) {

                    tableGame.openReBuy();
                }
                break;
            case R.id.situation_mtt_append_buy:
                toggleAppendBuyPanel();
                break;
            case R.id.im_game_emoji:
                showEmojiDialog();
                break;
            case R.id.resume_game:
                if (tableGame != null) {

                    tableGame.resumeGame();
                }
                break;
            case R.id.btn_percent_pot_1:
                if (!isLocked) {
                    raiseToRatio(PERCENT_POT_RATIOS[0]);
                }
                BaseActivity.imConnect("table_1_pot_click");
                break;
            case R.id.btn_percent_pot_2:
                if (!isLocked) {
                    raiseToRatio(PERCENT_POT_RATIOS[1]);
                }
                BaseActivity.imConnect("table_2_pot_click");
                break;
            case R.id.btn_percent_pot_3:
                if (!isLocked) {
                    raiseToRatio(PERCENT_POT_RATIOS[2]);
                }
                BaseActivity.imConnect("table_3_pot_click");
                break;
            case R.id.btn_bb_rate_1:
                if (!isLocked) {
                    raiseByBbRate(BB_RATE_MULTIPLIERS[0]);
                }
                BaseActivity.imConnect("table_2_bb_click");
                break;
            case R.id.btn_bb_rate_2:
                if (!isLocked) {
                    raiseByBbRate(BB_RATE_MULTIPLIERS[1]);
                }
                BaseActivity.imConnect("table_3_bb_click");
                break;
            case R.id.btn_bb_rate_3:
                if (!isLocked) {
                    raiseByBbRate(BB_RATE_MULTIPLIERS[2]);
                }
                BaseActivity.imConnect("table_4_bb_click");
                break;
            case R.id.btn_rate_acc_raise:
                if (this.tableGame != null) {
                    // The keypad receives the minimum raise, the upper limit and the stack, each
                    // capped at the stack. In Omaha the upper limit is the pot plus twice the
                    // call; elsewhere it is the stack. The shortcut rows and the raise text stay
                    // hidden while the keypad is open.
                    if (this.gameType == 3) {  //for Omaha
                        int maxTotalPot = tableGame.getPot() + tableGame.getCallAmount() + tableGame.getCallAmount();
                        raisePanel.showKeypad(Math.min(tableGame.getCallAmount() + tableGame.getLastRaiseSize(),
                                        tableGame.getMaxChips()),
                                Math.min(maxTotalPot, tableGame.getMaxChips()),
                                tableGame.getMaxChips());
                    } else {
                        raisePanel.showKeypad(Math.min(tableGame.getCallAmount() + tableGame.getLastRaiseSize(),
                                        tableGame.getMaxChips()),
                                tableGame.getMaxChips(),
                                tableGame.getMaxChips());
                    }

                    bbRateLayout.setVisibility(View.INVISIBLE);
                    percentPotLayout.setVisibility(View.INVISIBLE);
                    raiseText.setVisibility(View.INVISIBLE);
                    accRaiseButton.setVisibility(View.INVISIBLE);
                    BaseActivity.imConnect("table_acc_raise_click");
                }
                break;
            case R.id.btnFold:
                if (!isLocked) { // Unlocked
                    onFoldClicked();
                }
                BaseActivity.imConnect("table_fold_btn_click");
                break;
            case R.id.tv_raise:
                // Opens the slider at its zero position; a touch on the layer outside the bar
                // closes it again through onTouch.
                setRaiseLayerVisible(true);
                raiseText.setVisibility(View.INVISIBLE);
                raiseBar.setProgress(0);
                BaseActivity.imConnect("table_scroll_raise_click");
                break;
            // Both buttons send pendingActionCode, so this one handler covers check, call and
            // all-in.
            case R.id.btnCheck:
            case R.id.btnCall:
                if (!isLocked) {
                    onCheckOrCallClicked();
                }
                BaseActivity.imConnect("table_check_btn_click");
                break;
            case R.id.re_buy_no:
                hideReBuyPanel();
                break;
            case R.id.re_buy_yes:
                confirmReBuy();
                break;
            case R.id.re_buy_fail_btn:
                retryReBuy();
                break;
            case R.id.re_buy_btn_store:
                openReBuyStore();
                break;
        }
    }

    /**
     * The normal add-time cost cap is one percent of the pot, at least 100, doubled once per
     * time-bank exponent step. Pot 5000 gives 50, which is raised to 100; with exponent 2 the cap
     * is 400. Pot 20000 with exponent 1 gives 200 × 2 = 400. With no table bound it returns
     * 99999999.
     */
    private int getAddTimeLimitNormal() {
        if (tableGame == null) {
            return 99999999;
        }

        float pot = tableGame.getPot() * 0.01f;
        pot = pot > 100 ? pot : 100;
        return (int) (Math.pow(2, tableGame.getTimeBankExponent()) * pot);
    }

    /**
     * The SNG cap is the time-bank base divided by 10 in integer arithmetic, doubled once per
     * exponent step. Base 150 with exponent 3 gives 15 × 8 = 120, and any base below 10 gives 0.
     */
    private int getAddTimeLimitSng() {
        if (tableGame == null) {
            return 99999999;
        }
        return (int) (Math.pow(2, tableGame.getTimeBankExponent()) * (tableGame.getTimeBankBase() / 10));
    }

    /**
     * Reads the user's chip count from the user-info map, using 0 while the map is empty. It
     * passes that count and the cap for this game type to the add-time view. A "chips" value that
     * is not a decimal integer makes Integer.valueOf throw NumberFormatException.
     */
    public void refreshAddTimeView() {
        int cost = 0;
        if (AppHelper.getUserInfo().size() != 0) {
            cost = Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
        }
        if (gameType == 2) {
            addTimeView.setCost(cost, getAddTimeLimitSng());
        } else {
            addTimeView.setCost(cost, getAddTimeLimitNormal());
        }
    }

    /**
     * Handles hold-to-talk on the voice button, and the touches that close the raise slider and
     * the raise keypad. It always returns false, so the touched views still get their own click
     * and touch handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (view.getId() == R.id.im_game_voice_record) {
            if (tableGame == null) {
                return false;
            }
            boolean cancel = false;

            // Pressing starts recording if the table allows it, and anchors the drag at the press
            // point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                BaseActivity.imConnect("table_voice_record_click");
                cancel = false;
                onVoiceRecordStart();
                touchStartY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A release after an upward drag, or a system ACTION_CANCEL, ends the recording as
                // cancelled; any other release ends it as not cancelled.
                if (!voiceCancelled && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    cancel = false;
                } else {
                    cancel = true;
                }
                onVoiceRecordEnd(cancel);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int deltaY = (int) (event.getY() - touchStartY);
                int absDelta = Math.abs(deltaY);
                // Moves of 80 pixels or less from the anchor are ignored. A larger move downward
                // clears the cancel flag and sets dialog state 0, and a larger move upward sets
                // the flag and state 1. The anchor then moves to the current point, so switching
                // again needs another 80 pixels. Example: press at y 300, move to y 200; the delta
                // is -100, so the flag is set and the anchor becomes 200.
                if (absDelta > 80) {
                    if (deltaY >= 0)
                    {
                        if (voiceDialog != null && absDelta > 5) {
                            voiceDialog.updateState(0);
                        }
                        voiceCancelled = false;
                    } else {
                        if (voiceDialog != null && absDelta > 5) {
                            voiceDialog.updateState(1);
                        }
                        voiceCancelled = true;
                    }
                    touchStartY = event.getY();
                }
            }
        }
        // ACTION_DOWN on the raise layer closes the slider and brings back the raise text.
        if (view.getId() == R.id.rl_raise_layer) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setRaiseLayerVisible(false);
                raiseText.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.layout_num_keyboard) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onKeyboardTap();
            }
        }

        return false;
    }

    // call amount plus the given share of the pot after calling
    private int computeActionChips(float ratio) {
        // Pot 300, call 100, ratio 0.5 gives 100 + (400 × 0.5) = 300, with the fraction part cast
        // to int. With no table bound the size is 0.
        int scale;
        if (tableGame != null) {
            scale = tableGame.getCallAmount();
            scale = scale + (int) ((tableGame.getPot() + scale) * ratio);
        } else {
            scale = 0;
        }
        return scale;
    }

    private void raiseToRatio(float ratio) {
        raiseTo(computeActionChips(ratio));
    }

    /**
     * The size is a plain multiple of the big blind (3 × 100 = 300), and raiseTo then clamps it
     * between the call and the stack.
     */
    private void raiseByBbRate(int bbCount) {
        if (tableGame != null) {
            int scale = tableGame.getBigBlind() * bbCount;
            raiseTo(scale);
        }
    }

    /** The big blind the MTT table's callback reports (the MTT controller sets it on entering a room). */
    private int bigBlind;

    /**
     * Only ActionCallbackGame.getBigBlind reads this value, and only when the callback reports no
     * positive big blind.
     */
    public void setBigBlind(int bigBlind) {
        this.bigBlind = bigBlind;
    }

    /** The MTT round start's blind level: the current blind drives the bb-rate buttons; no view shows the next one. */
    public void updateBlinds(int currentBlind, int nextBlind) {
        setBigBlind(currentBlind);
    }

    /** The MTT table drives this layer through an ActionCallback; it is joined to TableGame here. */
    public void setActionCallback(ActionCallback callback) {
        // Passing null unbinds the table, after which the tableGame null guards throughout this
        // class skip their work.
        setTableGame(callback == null ? null : new ActionCallbackGame(this, callback));
    }

    /**
     * The buttons are not refreshed here; the new table is read the next time refreshActionButtons
     * or showActionLayer runs.
     */
    public void setTableGame(TableGame game) {
        this.tableGame = game;
    }

    // folding when checking is free asks for confirmation
    private void onFoldClicked() {
        // When there is a call to pay, fold goes out at once as code 0 with no chips.
        if (tableGame != null) {
            if (tableGame.getCallAmount() == 0) {
                showFoldConfirmDialog();
            } else {
                tableGame.performAction(0, 0);
            }
        }
    }

    /**
     * Builds the dialog on first use and reuses it afterwards. Returns without showing anything
     * when the fragment view is gone. Because the dialog is not cancelable, the back key does not
     * close it; one of its two buttons must, and showActionLayer(false) also cancels it.
     */
    private void showFoldConfirmDialog() {
        if (getView() == null) {
            return;
        }

        if (foldConfirmDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getView().getContext());
            View confirmView = inflater.inflate(R.layout.dialog_normal_in_game, null);
            foldConfirmDialog = new Dialog(getView().getContext(), R.style.GameDialog);
            Button confirm = (Button) confirmView.findViewById(R.id.confirm);
            Button cancel = (Button) confirmView.findViewById(R.id.cancel);
            TextView title = (TextView) confirmView.findViewById(R.id.title);
            TextView content = (TextView) confirmView.findViewById(R.id.content);

            confirm.setOnClickListener(new ControlLayerCancelClickListener(this));
            cancel.setOnClickListener(new ControlLayerConfirmClickListener(this));

            title.setText(R.string.confirm_fold);
            content.setText(R.string.confirm_fold_text);
            confirm.setText(R.string.fold);
            cancel.setText(R.string.game_check);

            foldConfirmDialog.setContentView(confirmView);
            foldConfirmDialog.setCancelable(false);
        }
        foldConfirmDialog.show();
    }

    /**
     * Sends pendingActionCode with the call amount capped at the stack. A check sends 0 chips, and
     * an all-in facing a 300 call with 200 chips sends 200.
     */
    final void onCheckOrCallClicked() {
        if (tableGame != null) {
            int actionChips = Math.min(tableGame.getCallAmount(), tableGame.getMaxChips());
            this.tableGame.performAction(pendingActionCode, actionChips);
        }
    }

    /**
     * Clamps the target to at least the call and at most the stack, then picks the code: 4 when it
     * reaches the stack, pendingActionCode when it equals the call, and 1 otherwise. With call 100
     * and stack 1000, target 50 becomes 100 and goes out with the pending code; 400 goes out as
     * code 1; 1500 becomes 1000 and goes out as code 4. When the stack is below the call, the
     * stack bound is applied last, so code 4 is sent.
     */
    final void raiseTo(int raiseTo) {
        if (tableGame != null) {
            int raisingBy = raiseTo;

            if (raisingBy < tableGame.getCallAmount()) {
                raisingBy = tableGame.getCallAmount();
            }

            if (raisingBy > tableGame.getMaxChips()) {
                raisingBy = tableGame.getMaxChips();
            }

            if (raisingBy == tableGame.getMaxChips()) {
                this.tableGame.performAction(4, raisingBy);
            } else if (raisingBy == tableGame.getCallAmount()) {
                this.tableGame.performAction(pendingActionCode, raisingBy);
            } else {
                this.tableGame.performAction(1, raisingBy);
            }
        }
    }

    /**
     * Through ActionCallbackGame, this check is answered by the callback's startRecord, so the
     * dialog opens only when that call returns true.
     */
    private void onVoiceRecordStart() {
        if (tableGame.canRecordVoice()) {
            showVoiceDialog();
        }
    }

    /**
     * Closes the dialog before telling the table, and the table is told even when no dialog was
     * opened.
     */
    void onVoiceRecordEnd(boolean cancel) {
        dismissVoiceDialog();
        tableGame.endVoiceRecord(cancel);
    }

    /**
     * Returns 0 with no table bound, which is also what ActionCallbackGame answers for a callback
     * that is not a CashTableCallback.
     */
    public int getHandStage() {
        return tableGame == null ? 0 : tableGame.getHandStatus();
    }

    /**
     * Reuses the dialog until dismissVoiceDialog drops it. The dismiss listener is attached again
     * on every show, and the button switches to its pressed image.
     */
    public void showVoiceDialog() {
        if (this.voiceDialog == null) {
            this.voiceDialog = new VoiceRecordDialog(this, getActivity(), R.style.no_brackground_dialog);
        }

        this.voiceDialog.setOnDismissListener(new ControlLayerDismissListener(this));
        this.voiceDialog.show();
        this.voiceRecordButton.setImageResource(R.drawable.talk_voice_down);
    }

    /**
     * Dropping the reference is what makes getRecordState report 0 again. The drag anchor and
     * cancel flag are reset so the next press starts from a clean state.
     */
    public void dismissVoiceDialog() {
        if (this.voiceDialog != null) {
            this.voiceDialog.dismiss();
            this.voiceDialog = null;
        }

        this.touchStartY = 0;
        this.voiceCancelled = false;
        this.voiceRecordButton.setImageResource(R.drawable.talk_voice_norm);
    }

    public void setVisitorNickname(String nickName) {
        this.visitorNicknameText.setVisibility(View.VISIBLE);
        this.visitorNicknameText.setText(nickName);
    }

    public void clearVisitorNickname() {
        this.visitorNicknameText.setVisibility(View.GONE);
        this.visitorNicknameText.setText("");
    }

    // pause mode
    TextView pauseTimeText;

    /**
     * Locking shows the pause panel, with the resume button only when enabled, closes the turn
     * controls, stops add-time taps and starts the countdown. Unlocking hides the panel, restores
     * add-time taps and stops the countdown. Locking again while a countdown runs stores the new
     * pauseTime but keeps the running timer, because startPauseTimer only starts one when none
     * exists.
     */
    public void setPauseState(boolean lock, boolean enabled, int pauseTime) {
        isLocked = lock;
        pauseSeconds = pauseTime;
        if (isLocked) {
            pausePanel.setVisibility(View.VISIBLE);
            if (enabled) {
                resumeButton.setVisibility(View.VISIBLE);
            } else {
                resumeButton.setVisibility(View.GONE);
            }
            showActionLayer(false);
            addTimeView.setClickable(false);
            // Built once. The zero-offset time zone makes a millisecond count format as plain
            // minutes and seconds: 95000 ms becomes 01:35.
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("mm:ss");
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            }
            startPauseTimer(pauseSeconds);
        } else {
            pausePanel.setVisibility(View.INVISIBLE);
            addTimeView.setClickable(true);
            if (pauseTimer != null) {
                pauseTimer.cancel();
                pauseTimer = null;
            }
        }
    }

    private void startPauseTimer(long seconds) {
        if (pauseTimer == null) {
            // Runs for seconds × 1000 milliseconds and ticks once per second.
            pauseTimer = new ControlLayerCountDownTimer(this, seconds * 1000, 1000);
            pauseTimer.start();
        }
    }

    /** 1 while a voice message is being recorded (its dialog is up), else 0. */
    public int getRecordState() {
        return voiceDialog != null ? 1 : 0;
    }

    public void setVoiceRecordVisibility(int visibility) {
        voiceRecordButton.setVisibility(visibility);
    }

    public int getVoiceRecordVisibility() {
        return voiceRecordButton.getVisibility();
    }

    public void setPageMode(int mode) {
        pageMode = mode;
    }

    public void setEmojiButtonVisibility(int visibility) {
        emojiButton.setVisibility(visibility);
    }

    public boolean isEmojiDialogShowing() {
        return emojiDialog != null && emojiDialog.isShowing();
    }

    /**
     * Builds the dialog once, pinned to the bottom of the window and stretched to the display
     * width, and reuses it until dismissEmojiDialog clears it.
     */
    public void showEmojiDialog() {
        if (emojiDialog == null && getActivity() != null) {
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.emoji_selection_dialog, null);

            GridView emojiView = (GridView) layout.findViewById(R.id.im_game_emoji_grid_view);
            emojiView.setAdapter(new EmojiAdapter(this, 0));
            emojiDialog = new Dialog(getActivity(), R.style.no_brackground_dialog);
            emojiDialog.setContentView(layout);

            Window window = emojiDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);

            int width = window.getWindowManager().getDefaultDisplay().getWidth();

            params.width = width;
            window.setAttributes(params);
        }
        emojiDialog.show();
    }

    /**
     * Because the reference is dropped, the next showEmojiDialog builds a new dialog.
     */
    public void dismissEmojiDialog() {
        if (emojiDialog != null) {
            emojiDialog.dismiss();
            emojiDialog = null;
        }
    }

    /**
     * The picker closes before the emoji is sent, and the imConnect tag is sent even when no table
     * is bound.
     */
    public void sendEmoji(final int index) {
        dismissEmojiDialog();

        if (tableGame != null) {
            tableGame.sendEmoji(index);
        }
        BaseActivity.imConnect("table_experssion_click");
    }

    public void showEmojiInPanel(int index) {
        emojiPanel.setTipVisibility(index);
    }

    /**
     * Runs when the keyboard area is touched. Only an open keypad is closed, and the button
     * refresh that follows brings back the shortcut rows the keypad had hidden.
     */
    public void onKeyboardTap() {
        if (raisePanel.getKeypadVisibility() == View.VISIBLE) {
            raisePanel.hideKeypad();
            refreshActionButtons();
        }
    }

    /**
     * Each listener getter creates its object on the first call and returns the same one
     * afterwards, so the bar, the keypad and the tip panel each keep one instance per fragment.
     */
    private ChipsRaiseHorizBar.SeekBarListener getSeekBarListener() {
        if (seekBarListener == null) {
            seekBarListener = new ControlLayerChipsListener(this);
        }
        return seekBarListener;
    }

    private RaiseKeypad.RaiseKeypadListener getRaisePanelListener() {
        if (raisePanelListener == null) {
            raisePanelListener = new ControlLayerRaiseCallback(this);
        }
        return raisePanelListener;
    }

    private WaitTipController.WaitTipListener getEmojiListener() {
        if (emojiListener == null) {
            emojiListener = new ControlLayerMenuPostCallback(this);
        }
        return emojiListener;
    }

    public interface RaiseProgressListener {
        void onRaiseProgress(int max, int progress, int amount);
    }

    /**
     * Everything this layer reads from the table or sends to it. Codes passed to performAction
     * here are 0 for fold, 1 for an amount strictly between the call and the stack, 2 with the
     * call choice, 3 with the check choice and 4 with all-in; they are set by onFoldClicked,
     * raiseTo, applyActions and TableActionCallback.
     */
    public interface TableGame {
        int getMaxChips();

        int getHandStatus();

        int getCallAmount();

        int getPot();

        int getBigBlind();

        int getLastRaiseSize();

        int getRaiseRound();

        int getTimeBankBase();

        int getTimeBankExponent();

        boolean canUseBbRate();


        boolean canRecordVoice();

        void performAction(int actionCode, int amount);

        void sendEmoji(int emojiCode);

        void endVoiceRecord(boolean cancelled);

        void setBetAmount(int amount);

        void showNextCard();

        void showSituation();

        void openMttSituation();

        boolean addTimeSeconds(int seconds, int limitChips);

        void resumeGame();

        void openReBuy();

        void confirmReBuy();

        void retryReBuy();

        void openReBuyStore();

        /** Sends the wait-tip choice (the code WaitTipController reports). */
        void sendMenuPost(int code);
    }

    /** What the MTT table answers to this layer (MttGameLogicController.ControlActions). */
    public interface ActionCallback {
        int getTotalPot();

        int getCallAmount();

        int getMinRaise();

        int getMaxRaise();

        int getStackChips();

        boolean isPreflopBlindCall();

        void sendAction(int action, int chips);

        void onShowHistory();

        boolean startRecord();

        void stopRecord(boolean cancel);

        int getUnreadMessageCount();

        void sendEmoji(int emojiIndex);

        void onHideHistory();

        void openMenu();

        boolean canPerformAction(int action, int chips);

        void onResumeGame();

        int getBigBlind();

        int getTapCount();

        void onRaiseChanged(int chips);

        void showRebuy();

        void requestRebuy();

        void onAddChips();

        void onStandUp();

        int getDelayTime();
    }

    /**
     * What a cash table answers beyond the MTT callback: the voice level, the time bank and the wait-tip
     * choice.
     */
    public interface CashTableCallback extends ActionCallback {
        int getHandStatus();

        int getTimeBankExponent();

        boolean addTimeSeconds(int seconds, int limitChips);

        void sendMenuPost(int code);
    }

    /** A seat's emoji thrown at another seat (MTT relays it through the table chat). */
    public interface InteractionListener {
        void onInteraction(int animationIndex, int fromId, int toId);
    }

    /** TableGame on top of the MTT table's ActionCallback. */
    private static class ActionCallbackGame implements TableGame {
        /**
         * Read only for the bigBlind fallback.
         */
        private final ControlLayer layer;
        private final ActionCallback callback;
        /** The callback as a cash table's, null for the MTT table. */
        private final CashTableCallback table;

        ActionCallbackGame(ControlLayer layer, ActionCallback callback) {
            this.layer = layer;
            this.callback = callback;
            // For a callback that is not a CashTableCallback, the cash-table methods answer 0 or
            // false, or do nothing.
            this.table = callback instanceof CashTableCallback ? (CashTableCallback) callback : null;
        }

        public int getMaxChips() { return callback.getStackChips(); }
        public int getHandStatus() { return table == null ? 0 : table.getHandStatus(); }
        public int getCallAmount() { return callback.getCallAmount(); }
        public int getPot() { return callback.getTotalPot(); }
        /**
         * A non-positive value from the callback falls back to the blind stored by setBigBlind;
         * the callback is asked twice when its value is used.
         */
        public int getBigBlind() { return callback.getBigBlind() > 0 ? callback.getBigBlind() : layer.bigBlind; }
        public int getLastRaiseSize() { return callback.getMinRaise(); }
        public int getRaiseRound() { return callback.getTapCount(); }
        public int getTimeBankBase() { return callback.getDelayTime(); }
        public int getTimeBankExponent() { return table == null ? 0 : table.getTimeBankExponent(); }
        public boolean canUseBbRate() { return callback.isPreflopBlindCall(); }
        /**
         * Answered by calling startRecord, so every call of canRecordVoice makes that call.
         */
        public boolean canRecordVoice() { return callback.startRecord(); }
        /**
         * Actions that the callback rejects are dropped without any notice to the layer.
         */
        public void performAction(int actionCode, int amount) {
            if (callback.canPerformAction(actionCode, amount)) {
                callback.sendAction(actionCode, amount);
            }
        }
        public void sendEmoji(int emojiCode) { callback.sendEmoji(emojiCode); }
        public void endVoiceRecord(boolean cancelled) { callback.stopRecord(cancelled); }
        public void setBetAmount(int amount) { callback.onRaiseChanged(amount); }
        /**
         * This adapter has no next-card action.
         */
        public void showNextCard() { }
        public void showSituation() { callback.onShowHistory(); }
        public void openMttSituation() { callback.openMenu(); }
        public boolean addTimeSeconds(int seconds, int limitChips) { return table != null && table.addTimeSeconds(seconds, limitChips); }
        public void resumeGame() { callback.onResumeGame(); }
        public void openReBuy() { callback.showRebuy(); }
        /**
         * Confirm and retry both send a re-buy request.
         */
        public void confirmReBuy() { callback.requestRebuy(); }
        public void retryReBuy() { callback.requestRebuy(); }
        public void openReBuyStore() { callback.onAddChips(); }
        public void sendMenuPost(int code) {
            if (table != null) {
                table.sendMenuPost(code);
            }
        }
    }

    /**
     * The choices refreshActionButtons offers. applyActions maps AllIn, Call and Check onto the
     * shared button and pendingActionCode.
     */
    public enum PlayerAction {
        Fold, // 弃牌按钮
        AllIn, // 全压之类的
        Raise, // 加注/下注
        Call, // 跟注
        Check // 让牌
    }

    /**
     * Maps slider progress to chips between minChips and currentChips. The target size x is 2/3 of
     * the pot in Omaha and 1.5 pots elsewhere, both counted after the call. When x sits well
     * inside the range, the first two thirds of the bar cover minChips to x and the last third
     * covers x to the stack; otherwise the mapping is a straight line.
     */
    private class RaiseSeekTranslator implements ChipsRaiseHorizBarWrapper.SeekBarPosTranslator {

        private int currentChips;
        private int minChips;

        public void setCurrentChips(int data) {
            currentChips = data;
        }

        public void setMinChips(int min) {
            minChips = min;
        }

        @Override
        public int toDisplayProgress(int progress, int max) {
            int x;
            if (gameType == 3) {
                x = computeActionChips(PERCENT_POT_RATIOS[1]);
                // The mapping stays linear with no table bound, when less than another half pot
                // (0.75 pot outside Omaha) would remain above x, or when x does not exceed the
                // minimum.
                if (tableGame == null
                        || currentChips - x < computeActionChips(PERCENT_POT_RATIOS[0]) || x <= minChips) {
                    return (int) ((currentChips - minChips) * progress / max + minChips);
                }
            } else {
                x = computeActionChips(1.5f);
                if (tableGame == null
                        || currentChips - x < computeActionChips(0.75f) || x <= minChips) {
                    return (int) ((currentChips - minChips) * progress / max + minChips);
                }
            }

            // Pot 200, call 0, min 40, stack 2000, max 300: x is 300 and lowerLimit is 200.
            // Progress 100 gives 260 × 100 / 200 + 40 = 170, progress 250 gives 300 + 50 × 1700 /
            // 100 = 1150, and progress 300 reaches 2000.
            int lowerLimit = max * 2 / 3;
            if (progress <= lowerLimit) {
                return (int) ((x - minChips) * progress / lowerLimit + minChips);
            } else {
                return x + (progress - lowerLimit) * (currentChips - x) / (max - lowerLimit);
            }
        }

        @Override
        public int getAllInProgress() {
            return tableGame == null ? 0 : tableGame.getMaxChips();
        }
    }

    /**
     * Turns the auto-action controller's choices into table codes: 0 folds, 1 checks (code 3 with
     * no chips), 2 calls with the given amount (code 2) and 3 goes all in (code 4). Other values
     * are ignored, and so is everything while no table is bound.
     */
    private class TableActionCallback
            implements AutoActionsController.AutoActionListener {
        @Override
        public void executeAction(int action, int raiseTo) {
            switch (action) {
                case 0:
                    if (tableGame != null) {
                        tableGame.performAction(0, 0);
                    }
                    break;
                case 1:
                    if (tableGame != null) {
                        tableGame.performAction(3, 0);
                    }
                    break;
                case 2:
                    if (tableGame != null) {
                        tableGame.performAction(2, raiseTo);
                    }
                    break;
                case 3:
                    if (tableGame != null) {
                        tableGame.performAction(4, raiseTo);
                    }
                    break;
            }
        }

        @Override
        public int getCallChips() {
            return tableGame != null ? tableGame.getCallAmount() : 0;
        }
    }

    // mtt re buy and append buy panel
    private void setMttControlsVisible(int visible) {
        // The situation button and the MTT bottom bar are kept opposite: VISIBLE shows the button
        // and hides the bar, and any other value shows the bar.
        situationLayout.setVisibility(visible);
        if (visible == View.VISIBLE) {
            mttBottomLayout.setVisibility(View.GONE);
        } else {
            mttBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setRankText(int rank, int totalRanks) {
        // Produces text such as 3/120.
        String rankingStr = String.format("%d/%d", rank, totalRanks);
        if (rankingButton != null) {
            rankingButton.setText(rankingStr);
        }
    }

    /**
     * Tapping while the panel is open closes it. Otherwise the chip amount is ten times the cost
     * (cost 50 gives 500). If addOnTime is at least that amount, the fail state shows the fail2
     * text. If not, a positive time shows the answer state with cost, chips and time, and a zero
     * or negative time shows the fail4 text.
     */
    public void showReBuyOptions(int cost, int time, int addOnTime) {
        if (reBuyLayout.getVisibility() == View.VISIBLE) {
            reBuyLayout.setVisibility(View.GONE);
        } else {
            reBuyLayout.setVisibility(View.VISIBLE);
            int chigpNum = cost * 10;
            if (addOnTime >= chigpNum) {
                showReBuyState(3);
                setReBuyFailContent(R.string.mtt_re_buy_fail2);
            } else {
                if (time > 0) {
                    showReBuyState(1);
                    setReBuyContent(cost, chigpNum, time);
                } else {
                    showReBuyState(3);
                    setReBuyFailContent(R.string.mtt_re_buy_fail4);
                }
            }
        }
    }

    /**
     * Toggles the panel; opening it shows the answer state with whatever text it last held.
     */
    public void toggleAppendBuyPanel() {
        if (reBuyLayout.getVisibility() == View.VISIBLE) {
            reBuyLayout.setVisibility(View.GONE);
        } else {
            reBuyLayout.setVisibility(View.VISIBLE);

            showReBuyState(1);
        }
    }


    // callback by actions
    public void confirmReBuy() {
        // The panel closes before the table is asked, and a later result opens it again through
        // showReBuyResult.
        reBuyLayout.setVisibility(View.GONE);

        if (tableGame != null) {
            tableGame.confirmReBuy();
        }
    }

    /**
     * Always opens the panel, then picks a state by status. 0 shows success with ten times
     * addOnChipNum, 2 shows the fail5 text, 3 shows the store-button failure with the needed and
     * total chips, and 4 shows the store state. Status 5 or any other value keeps whichever state
     * was last shown.
     */
    public void showReBuyResult(PacketFormats.ReBuyResult result, int addOnChipNum) {
        reBuyLayout.setVisibility(View.VISIBLE);
        if (result.status == 0) {
            showReBuyState(2);
            setReBuyResultChip(addOnChipNum * 10);
        }
        else if (result.status == 2) {
            showReBuyState(3);
            setReBuyFailContent(R.string.mtt_re_buy_fail5);
        }
        else if (result.status == 3) {
            showReBuyState(4);
            setReBuyFailButtons(result.needChips, result.allChips);
        }
        else if (result.status == 4) {
            showReBuyState(5);
        }
        else if (result.status == 5) {
        }
    }

    public void hideReBuyPanel() {
        reBuyLayout.setVisibility(View.GONE);
    }

    public void retryReBuy() {
        reBuyLayout.setVisibility(View.GONE);

        if (tableGame != null) {
            tableGame.retryReBuy();
        }
    }

    public void openReBuyStore() {
        reBuyLayout.setVisibility(View.GONE);

        if (tableGame != null) {
            tableGame.openReBuyStore();
        }
    }

    // update ui
    public void setReBuyButtonVisibility(int visibility) {
        reBuyButton.setVisibility(visibility);
    }

    // state 1 answer panel
    // 2 result success
    // 3 fail
    // 4 fail with store buttons
    // 5 store
    private void showReBuyState(int state) {
        // Hides all five sub-panels, then shows the one for state 1 to 5; any other value leaves
        // all of them hidden. It looks views up through getView, so it needs the fragment view
        // created by onCreateView.
        getView().findViewById(R.id.re_buy_answer).setVisibility(View.GONE);
        getView().findViewById(R.id.re_buy_result_success).setVisibility(View.GONE);
        getView().findViewById(R.id.re_buy_result_fail).setVisibility(View.GONE);
        getView().findViewById(R.id.re_buy_result_fail2).setVisibility(View.GONE);
        getView().findViewById(R.id.re_buy_store).setVisibility(View.GONE);

        if (state == 1) {
            getView().findViewById(R.id.re_buy_answer).setVisibility(View.VISIBLE);
        } else if (state == 2) {
            getView().findViewById(R.id.re_buy_result_success).setVisibility(View.VISIBLE);
        } else if (state == 3) {
            getView().findViewById(R.id.re_buy_result_fail).setVisibility(View.VISIBLE);
        } else if (state == 4) {
            getView().findViewById(R.id.re_buy_result_fail2).setVisibility(View.VISIBLE);
        } else if (state == 5) {
            getView().findViewById(R.id.re_buy_store).setVisibility(View.VISIBLE);
        }
    }

    private void setReBuyContent(int cost, int chipNum, int leftTime) {
        // Fills the answer state: cost and chips go into one formatted string and the remaining
        // time into another.
        String str = getString(R.string.mtt_re_buy_content, cost, chipNum);
        ((TextView) getView().findViewById(R.id.re_buy_content)).setText(str);

        String timeStr = getString(R.string.mtt_re_buy_time, leftTime);
        ((TextView) getView().findViewById(R.id.re_buy_time)).setText(timeStr);
    }

    private void setReBuyResultChip(int chipNum) {
        String str = getString(R.string.mtt_re_buy_result, chipNum);
        ((TextView) getView().findViewById(R.id.re_buy_result_chip)).setText(str);
    }

    private void setReBuyFailContent(int strResId) {
        String str = getString(strResId);
        ((TextView) getView().findViewById(R.id.re_buy_fail_content)).setText(str);
    }

    private void setReBuyFailButtons(int needChipNum, int allChipNum) {
        ((TextView) getView().findViewById(R.id.re_buy_fail_btn_text1)).setText(String.valueOf(needChipNum));

        // The first store button shows the needed chips as a bare number; the second uses a
        // formatted string with the total.
        String btnStr2 = getString(R.string.mtt_re_buy_store2, allChipNum);
        ((TextView) getView().findViewById(R.id.re_buy_fail_btn_text2)).setText(btnStr2);
    }

    public void updateAppendBuyButtons(int hasReBuyChance, int hasAppendBuyChance) {
        // Returns early while the views do not exist yet.
        if (reBuyButton == null || appendBuyButton == null) {
            return;
        }


        // A re-buy chance shows the re-buy button and leaves the append-buy button as it was. Only
        // without that chance does the append-buy flag show or hide the append-buy button.
        if (hasReBuyChance != 0) {
            reBuyButton.setVisibility(View.VISIBLE);
        } else {
            reBuyButton.setVisibility(View.GONE);
            if (hasAppendBuyChance != 0) {
                appendBuyButton.setVisibility(View.VISIBLE);
            } else {
                appendBuyButton.setVisibility(View.GONE);
            }
        }
    }

}

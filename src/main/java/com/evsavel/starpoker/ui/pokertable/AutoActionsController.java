/*
 * Tracks a pre-selected fold, check or call for the user's seat and carries it out when that
 * seat's turn comes. bindViews must run first: it registers this object as touch listener on six
 * toggle views, and every show method uses those views. Touches select or clear an action.
 * updateAutoAction runs as each seat's turn begins, stores the call amount, chips and seat ids,
 * and then keeps, drops or executes the selection through AutoActionListener.executeAction.
 * updateUI maps the current AutoAction state to a panel layout, and resetOnRoundEnd returns
 * everything to the hidden state with nothing selected.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

public class AutoActionsController implements View.OnTouchListener {
    private static final String TAG = "AutoActions";
    // Container of the auto action buttons.
    private View autoActionPanel;

    private View foldEnabledView;
    private View foldDisabledView;
    private View checkEnabledView;
    private View checkDisabledView;
    private View callEnabledView;
    private View callDisabledView;

    private TextView callAmountText;
    private View callButton;
    private View checkButton;

    /**
     * Amount the acting seat must pay to call; at 0 the panel offers check instead of call.
     */
    private int callChips = 0;
    private int myChips = 0;
    private int myAntes = 0;
    /**
     * Amount a selected auto call will pay, min(callChips, myChips), rewritten by the ready, fold
     * and call layouts and reset to 0 after an auto call runs or the round ends.
     */
    private int autoFollowAntes = 0;
    /**
     * Seat ids use -1 for none, and updateAutoAction then allows no auto action.
     */
    private int mySeatId = -1;
    private int nextActionSeatId = -1;
    private AutoActionListener listener;

    public void setListener(AutoActionListener l) {
        listener = l;
    }

    /**
     * Must run before any update or touch, and the panel starts invisible. Touching an "enabled"
     * view clears its action back to READY, and touching a "disabled" view selects that action.
     */
    public void bindViews(View v) {
        autoActionPanel = v.findViewById(R.id.auto_action);
        autoActionPanel.setVisibility(View.INVISIBLE);
        foldEnabledView = v.findViewById(R.id.auto_fold_enabled);
        foldEnabledView.setOnTouchListener(this);
        foldDisabledView = v.findViewById(R.id.auto_fold_disabled);
        foldDisabledView.setOnTouchListener(this);
        checkEnabledView = v.findViewById(R.id.auto_check_enabled);
        checkEnabledView.setOnTouchListener(this);
        checkDisabledView = v.findViewById(R.id.auto_check_disabled);
        checkDisabledView.setOnTouchListener(this);
        callEnabledView = v.findViewById(R.id.auto_call_enabled);
        callEnabledView.setOnTouchListener(this);
        callDisabledView = v.findViewById(R.id.auto_call_disabled);
        callDisabledView.setOnTouchListener(this);

        callAmountText = (TextView) v.findViewById(R.id.auto_call_text);
        callButton = v.findViewById(R.id.auto_call);
        checkButton = v.findViewById(R.id.auto_check);
    }

    /**
     * NULL hides the panel, READY shows it with nothing picked, and FOLD, CHECK or CALL hold a
     * selection.
     */
    private AutoAction autoAction = AutoAction.AUTO_ACTIONS_NULL;

    public enum AutoAction {
        AUTO_ACTIONS_NULL,
        AUTO_ACTIONS_READY,
        AUTO_FOLD,
        AUTO_CHECK,
        AUTO_CALL,
    }

    /**
     * Clears amounts, seat ids and the selection, then hides the panel through updateUI.
     */
    public void resetOnRoundEnd() {
        Log.d(TAG, "onOneRoundEnd");
        callChips = 0;
        myChips = 0;
        myAntes = 0;
        autoFollowAntes = 0;
        mySeatId = -1;
        nextActionSeatId = -1;
        autoAction = AutoAction.AUTO_ACTIONS_NULL;
        updateUI();
    }

    /**
     * Updates the auto action state for the next acting seat.
     *
     * @return true if a selected auto action was executed
     */
    public boolean updateAutoAction(int seatId, int callAntes, int myChips, int myAntes, int mySeatId) {
        boolean hasAutoAction = false;
        Log.d(TAG, "nextActionSeatId:" + seatId + ",mySeatId:" + mySeatId + ",callChips:" + callAntes + ",myChips" + myChips + ",myAntes:" + myAntes + ",mAutoFollowAntes:" + autoFollowAntes);
        callChips = callAntes;
        this.myChips = myChips;
        this.myAntes = myAntes;
        this.mySeatId = mySeatId;
        nextActionSeatId = seatId;

        // With no seat, no chips or no acting seat nothing can be pre-selected, so the panel hides
        // and nothing runs.
        if (mySeatId == -1 || myChips == 0 || nextActionSeatId == -1) {
            autoAction = AutoAction.AUTO_ACTIONS_NULL;
            updateUI();
            return false;
        }
        // Another seat acts: the panel is offered, and a check or call selection drops back to
        // READY once callChips exceeds autoFollowAntes. For example, call picked at 200, a raise
        // makes callChips 400, 400 > 200 so the state returns to READY and showReadyUI shows 400.
        // A fold selection survives any raise.
        if (nextActionSeatId != mySeatId) {
            if (!isAutoAction()) {
                autoAction = AutoAction.AUTO_ACTIONS_READY;
            } else if (callChips > autoFollowAntes && autoAction != AutoAction.AUTO_FOLD) {
                autoAction = AutoAction.AUTO_ACTIONS_READY;
            }
        } else if (isAutoAction()) {
            hasAutoAction = handleAutoAction();
            autoAction = AutoAction.AUTO_ACTIONS_NULL;
        }
        updateUI();
        return hasAutoAction;
    }

    /**
     * True only for FOLD, CHECK or CALL; READY and NULL mean nothing is selected.
     */
    public boolean isAutoAction() {
        boolean isAutoAction = autoAction != AutoAction.AUTO_ACTIONS_NULL && autoAction != AutoAction.AUTO_ACTIONS_READY;
        Log.d(TAG, "isAutoAction, " + isAutoAction);
        return isAutoAction;
    }

    /**
     * Returns false without a listener. Passes condition codes to executeAction: 0 fold, 1 check,
     * 2 call, 3 all-in (as its log names it), with an amount only for 2 and 3.
     */
    private boolean handleAutoAction() {
        boolean handleSuccess = true;
        Log.d(TAG, "handleAutoAction");
        if (listener == null) {
            return false;
        }
        switch (autoAction) {
            case AUTO_FOLD:
            {
                Log.d(TAG, "handleAutoAction, AUTO_FOLD");
                listener.executeAction(0, 0);
                BaseActivity.imConnect("auto_action_fold_execute");
                break;
            }
            case AUTO_CHECK:
            {
                Log.d(TAG, "handleAutoAction, AUTO_CHECK");
                if (callChips > 0) {
                    //if received auto check, but has some anties need to call, fail.
                    Log.d(TAG, "handleAutoAction, AUTO_CHECK failed, last player raised");
                    handleSuccess = false;
                } else {
                    listener.executeAction(1, 0);
                    BaseActivity.imConnect("auto_action_check_execute");
                }
                break;
            }
            case AUTO_CALL:
            {
                // All-in is tested first: with myChips 150 and callChips 200, autoFollowAntes was
                // capped at 150, so code 3 sends 150. Otherwise the stored amount must equal the
                // new callChips, or the auto call fails.
                if (autoFollowAntes == myChips) {
                    Log.d(TAG, "handleAutoAction, AUTO_ALL_IN, mAutoFollowAntes:" + autoFollowAntes);
                    listener.executeAction(3, autoFollowAntes);
                    autoFollowAntes = 0;
                    BaseActivity.imConnect("auto_action_follow_execute");
                } else if (autoFollowAntes == callChips) {
                    Log.d(TAG, "handleAutoAction, AUTO_CALL, mAutoFollowAntes:" + autoFollowAntes);
                    listener.executeAction(2, autoFollowAntes);
                    autoFollowAntes = 0;
                    BaseActivity.imConnect("auto_action_follow_execute");
                } else {
                    Log.d(TAG, "auto follow failed, last player raised");
                    handleSuccess = false;
                }
                break;
            }
        }
        return handleSuccess;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.auto_fold_enabled:
                    Log.d(TAG, "OnClickListener, auto_fold_enabled");
                    autoAction = AutoAction.AUTO_ACTIONS_READY;
                    BaseActivity.imConnect("auto_action_fold_click_new");
                    break;
                case R.id.auto_fold_disabled:
                    Log.d(TAG, "OnClickListener, auto_fold_disabled");
                    autoAction = AutoAction.AUTO_FOLD;
                    BaseActivity.imConnect("auto_action_fold_click_new");
                    break;
                case R.id.auto_check_enabled:
                    Log.d(TAG, "OnClickListener, auto_check_enabled");
                    autoAction = AutoAction.AUTO_ACTIONS_READY;
                    BaseActivity.imConnect("auto_action_check_click_new");
                    break;
                case R.id.auto_check_disabled:
                    Log.d(TAG, "OnClickListener, auto_check_disabled");
                    autoAction = AutoAction.AUTO_CHECK;
                    BaseActivity.imConnect("auto_action_check_click_new");
                    break;
                case R.id.auto_call_enabled:
                    Log.d(TAG, "OnClickListener, auto_call_enabled");
                    autoAction = AutoAction.AUTO_ACTIONS_READY;
                    BaseActivity.imConnect("auto_action_follow_click_new");
                    break;
                case R.id.auto_call_disabled:
                    Log.d(TAG, "OnClickListener, auto_call_disabled");
                    autoAction = AutoAction.AUTO_CALL;
                    BaseActivity.imConnect("auto_action_follow_click_new");
                    break;
            }
            updateUI();
        }
        return true;
    }

    /**
     * Picks the layout from autoAction; the ready, fold and call layouts also rewrite
     * autoFollowAntes.
     */
    private void updateUI() {
        Log.d(TAG, "updateUI");
        switch (autoAction) {
            case AUTO_FOLD:
                showAutoFoldUI();
                break;
            case AUTO_CHECK:
                showAutoCheckUI();
                break;
            case AUTO_CALL:
                showAutoCallUI();
                break;
            case AUTO_ACTIONS_NULL:
                hideUI();
                break;
            case AUTO_ACTIONS_READY:
                showReadyUI();
                break;
        }
    }

    /**
     * Hides only the panel; the selection is kept.
     */
    public void hideUI() {
        Log.d(TAG, "updateHideUI");
        autoActionPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Fold shows unselected. With a price to call, the call toggle shows min(callChips, myChips),
     * e.g. call 500 with 300 chips shows 300; with none, the check toggle shows unselected.
     */
    private void showReadyUI() {
        Log.d(TAG, "updateReadyUI");
        foldEnabledView.setVisibility(View.INVISIBLE);
        foldDisabledView.setVisibility(View.VISIBLE);

        if (callChips > 0) {
            callButton.setVisibility(View.VISIBLE);
            checkButton.setVisibility(ViewGroup.INVISIBLE);
            callEnabledView.setVisibility(View.INVISIBLE);
            callDisabledView.setVisibility(View.VISIBLE);
            autoFollowAntes = callChips;
            if (autoFollowAntes > myChips) {
                autoFollowAntes = myChips;
            }
            callAmountText.setText(String.valueOf(autoFollowAntes));
            callAmountText.setPressed(false);
        } else {
            callButton.setVisibility(ViewGroup.INVISIBLE);
            checkButton.setVisibility(ViewGroup.VISIBLE);
            checkDisabledView.setVisibility(View.VISIBLE);
            checkEnabledView.setVisibility(View.INVISIBLE);
        }
        autoActionPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as ready, except the fold toggle shows selected.
     */
    private void showAutoFoldUI() {
        Log.d(TAG, "updateAutoFoldUI");
        foldEnabledView.setVisibility(View.VISIBLE);
        foldDisabledView.setVisibility(View.INVISIBLE);
        if (callChips > 0) {
            callButton.setVisibility(ViewGroup.VISIBLE);
            checkButton.setVisibility(ViewGroup.INVISIBLE);
            callEnabledView.setVisibility(View.INVISIBLE);
            callDisabledView.setVisibility(View.VISIBLE);

            autoFollowAntes = callChips;
            if (autoFollowAntes > myChips) {
                autoFollowAntes = myChips;
            }
            callAmountText.setText(String.valueOf(autoFollowAntes));
            callAmountText.setPressed(false);
        } else {
            callButton.setVisibility(ViewGroup.INVISIBLE);
            checkButton.setVisibility(ViewGroup.VISIBLE);
            checkDisabledView.setVisibility(View.VISIBLE);
            checkEnabledView.setVisibility(View.INVISIBLE);
        }
        autoActionPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Check selected: the call button is hidden and the check toggle shows selected.
     */
    private void showAutoCheckUI() {
        Log.d(TAG, "updateAutoCheckUI");
        foldEnabledView.setVisibility(View.INVISIBLE);
        foldDisabledView.setVisibility(View.VISIBLE);
        callButton.setVisibility(ViewGroup.INVISIBLE);

        checkDisabledView.setVisibility(View.INVISIBLE);
        checkEnabledView.setVisibility(View.VISIBLE);
        autoActionPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Call selected: recomputes the capped amount and shows the amount text pressed.
     */
    private void showAutoCallUI() {
        Log.d(TAG, "updateAutoCallUI");
        foldEnabledView.setVisibility(View.INVISIBLE);
        foldDisabledView.setVisibility(View.VISIBLE);
        checkButton.setVisibility(ViewGroup.INVISIBLE);

        autoFollowAntes = callChips;
        if (autoFollowAntes > myChips) {
            autoFollowAntes = myChips;
        }
        callDisabledView.setVisibility(View.INVISIBLE);
        callEnabledView.setVisibility(View.VISIBLE);
        callAmountText.setText(String.valueOf(autoFollowAntes));
        callAmountText.setPressed(true);
        autoActionPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Receives executed auto actions; condition takes the codes listed at handleAutoAction.
     */
    public interface AutoActionListener {

        public void executeAction(int condition, int anties);

        public int getCallChips();
    }
}

/*
 * Drives an on-screen numeric keypad for typing a raise amount and reports the result to a
 * RaiseKeypadListener. bindViews wires the ten digit keys and the delete, cancel, ok and all-in
 * views to one click handler. showKeypad must then set the min, max and all-in threshold before
 * input makes sense. The typed amount lives only in inputText, which is both the display and the
 * store. Values at or above the max are clamped and highlighted, and the ok or all-in button is
 * shown depending on the threshold. Ok and all-in both submit the current value, and cancel hides
 * the layout.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evsavel.starpoker.R;

/**
 * One instance is the click listener for every key, so all input passes through onClick.
 */
public class RaiseKeypad implements View.OnClickListener {

    /**
     * Callbacks for the keypad's owner; onSubmit receives the shown amount, which is 0 when the
     * input is empty.
     */
    public interface RaiseKeypadListener {
        void onCancel();
        void onSubmit(int bet);
    }

    private RaiseKeypadListener listener;
    //views
    private Button[] numberButtons;
    private TextView inputText;
    /**
     * Hint prefix; resetInput appends minAmount to it.
     */
    private String tipText;
    /**
     * Ok and all-in take turns: setAllInMode shows exactly one of the two.
     */
    private TextView okButton;
    private TextView allInButton;
    private View layout;

    //operation modes
    private int minAmount = 0, maxAmount = 0, allInThreshold = 0;

    public RaiseKeypad(View rootView) {
        bindViews(rootView);
    }

    public void setListener(RaiseKeypadListener l) {
        listener = l;
    }

    /**
     * Rebinds every view on the given root and resets the limits to 0, leaving the layout
     * invisible until showKeypad is called.
     */
    public void bindViews(View rootView) {
        int buttonIds[] = new int[] {
                R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
                R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9
        };
        numberButtons = new Button[buttonIds.length];
        for(int i = 0; i < buttonIds.length; ++i) {
            numberButtons[i] = (Button) rootView.findViewById(buttonIds[i]);
            numberButtons[i].setOnClickListener(this);
        }
        rootView.findViewById(R.id.key_delete).setOnClickListener(this);
        inputText = (TextView) rootView.findViewById(R.id.key_input);
        tipText = rootView.getResources().getString(R.string.accurate_raise_tip);
        // On first bind this runs while minAmount is still 0, so the hint shows the tip followed
        // by 0 until showKeypad sets the real minimum.
        resetInput(true);
        rootView.findViewById(R.id.key_raise_cancel).setOnClickListener(this);
        // The board container gets this listener but has no case in onClick, so taps on it do
        // nothing here.
        rootView.findViewById(R.id.key_board).setOnClickListener(this);

        okButton = (TextView) rootView.findViewById(R.id.key_raise_ok);
        okButton.setOnClickListener(this);
        okButton.setEnabled(false);
        allInButton = (TextView) rootView.findViewById(R.id.key_raise_all_in);
        allInButton.setOnClickListener(this);
        allInButton.setVisibility(View.GONE);
        layout = rootView.findViewById(R.id.layout_num_keyboard);
        layout.setVisibility(View.INVISIBLE);

        minAmount = 0;
        maxAmount = 0;
        allInThreshold = 0;
    }

    @Override
    public void onClick(View v) {
        // Ok and all-in share one branch: both submit whatever value is typed, and the keypad
        // stays visible, so hiding is up to the listener.
        switch (v.getId()) {
            case R.id.key_raise_cancel:
                layout.setVisibility(View.INVISIBLE);
                if(listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.key_1: appendDigit(1); break;
            case R.id.key_2: appendDigit(2); break;
            case R.id.key_3: appendDigit(3); break;
            case R.id.key_4: appendDigit(4); break;
            case R.id.key_5: appendDigit(5); break;
            case R.id.key_6: appendDigit(6); break;
            case R.id.key_7: appendDigit(7); break;
            case R.id.key_8: appendDigit(8); break;
            case R.id.key_9: appendDigit(9); break;
            case R.id.key_0: appendDigit(0); break;
            case R.id.key_delete:
                deleteDigit();
                break;
            case R.id.key_raise_ok:
            case R.id.key_raise_all_in:
                if (listener != null) {
                    listener.onSubmit(getInputValue());
                }
                break;
        }
    }

    /**
     * Reads the value back from the text view; empty text, which is the hint state, counts as 0.
     */
    private int getInputValue() {
        String inputString = inputText.getText().toString();
        int input = 0;
        if (!inputString.isEmpty()) {
            input = Integer.valueOf(inputString);
        }
        return input;
    }

    /**
     * An empty field or a 0 is replaced rather than appended to, so no leading zeros form. Example
     * with maxAmount 500 and allInThreshold 400: typing 4 and 5 gives 45 and enables ok, and 7
     * gives 457. A further 1 would make 4571, which is clamped to 500 and highlighted, and because
     * 500 >= 400 the all-in button replaces ok. Only zero is refused here; minAmount is not
     * checked and appears only in the hint.
     */
    private void appendDigit(int c) {
        String inputString = inputText.getText().toString();
        if(!inputString.isEmpty() && Integer.valueOf(inputString) != 0) {
            inputString = String.format("%s%d", inputString, c);
        } else {
            inputString = String.valueOf(c);
        }
        int input = Integer.valueOf(inputString);
        if(input >= maxAmount) {
            inputString = String.valueOf(maxAmount);
            setInputHighlight(true);
            if(maxAmount >= allInThreshold) {
                setAllInMode(false);
            } else {
                okButton.setEnabled(true);
            }
        } else if(input != 0) { //if = 0, ok is handled in resetInput
            okButton.setEnabled(true);
        }
        // Zero, from pressing 0 on an empty field, returns to the hint state instead of showing 0.
        if(input == 0) {
            resetInput(true);
        } else {
            inputText.setText(inputString);
            resetInput(false);
        }
    }

    /**
     * Removing the last digit, or deleting on an empty field, gives 0, which disables ok and
     * restores the hint. Falling below maxAmount leaves the clamp state: 500 becomes 50, ok
     * replaces all-in and the normal color returns.
     */
    private void deleteDigit() {
        String inputString = inputText.getText().toString();
        int input = 0;
        if (!inputString.isEmpty()) {
            inputString = inputString.substring(0, inputString.length() - 1);
            if (inputString.isEmpty()) {
                inputString = "0";
            }
        } else {
            inputString = "0";
        }
        input = Integer.valueOf(inputString);
        if(input < maxAmount) {
            setAllInMode(true);
            setInputHighlight(false);
        }
        if(input == 0) {
            okButton.setEnabled(false);
            resetInput(true);
        } else {
            inputText.setText(inputString);
            resetInput(false);
        }
    }

    /** set "ok" or "allin" button visible or invisible */
    private void setAllInMode(boolean inMode) {
        okButton.setVisibility(inMode ? View.VISIBLE : View.GONE);
        allInButton.setVisibility(inMode ? View.GONE : View.VISIBLE);
    }

    /**
     * The first color marks a clamped maximum amount; the second is the normal input color.
     */
    private void setInputHighlight(boolean highlight) {
        if(highlight) {
            inputText.setTextColor(Color.parseColor("#DC1515"));
        } else {
            inputText.setTextColor(Color.parseColor("#E6BA64"));
        }
    }

    /** show raise keypad, and initialize its content. value is NOT reset while hiding, thus on re-show is should be reset
     * */
    public void showKeypad(int minRaise, int maxRaise, int allInThreshold) {
        layout.setVisibility(View.VISIBLE);
        minAmount = minRaise;
        maxAmount = maxRaise;
        this.allInThreshold = allInThreshold;
        // Limits are stored before resetInput so the hint shows the new minRaise; highlight and
        // the ok or all-in state are reset because hiding keeps them.
        setInputHighlight(false);
        setAllInMode(true);
        okButton.setEnabled(false);
        resetInput(true);
    }

    public void hideKeypad() {
        layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns a View visibility constant: VISIBLE after showKeypad, INVISIBLE after cancel or
     * hideKeypad.
     */
    public int getKeypadVisibility() {
        return layout.getVisibility();
    }

    /**
     * big means the empty hint state: the text is cleared, the hint is rebuilt from tipText and
     * minAmount, and size 16 is used. Typed digits use size 27 and keep their text.
     */
    private void resetInput(boolean big) {
        if(big) {
            inputText.setText("");
            String hint = String.format("%s %d", tipText, minAmount);
            inputText.setHint(hint);
        }
        inputText.setTextSize(big ? 16 : 27);
    }
}

/*
 * Provides a stepper control: a number between two image buttons, each click of which adds or
 * subtracts step. The value lives in num and is shown in numText. setNum writes both and enables
 * each button only while the value lies strictly inside min and max. A click changes num,
 * refreshes the buttons through setNum, then reports the value read back from the text to an
 * optional OnNumChangeListener.
 */
package com.bd.mobogame.im.widget.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.AppResources;

public class AddAndSubView extends LinearLayout {

    public static final int SUB_TYPE = 0;
    public static final int ADD_TYPE = 1;

    private ImageView addButton;
    private ImageView subButton;
    private TextView numText;

    /**
     * Defaults are value 1, range 1 to 100 and step 1. setMin only stores the bound, so buttons
     * reflect a new min at the next setNum or click.
     */
    int num = 1;
    int min = 1;
    int max = 100;
    int step = 1;

    private Context context;

    public AddAndSubView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public void setStep(int step) {
        this.step = step;
    }


    private void init() {
        this.setPadding(1, 1, 1, 1);
        initViews();
        setClickListeners();
    }


    /**
     * Inflates the layout without a parent and adds it as the only child. If context is null
     * nothing is inflated and the button fields stay null; setClickListeners checks for that.
     */
    private void initViews() {
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(AppResources.LayoutIds.add_sub_view, null);
            addButton = (ImageView) contentView.findViewById(AppResources.ViewIds.add_btn_id);
            subButton = (ImageView) contentView.findViewById(AppResources.ViewIds.sub_btn_id);
            numText = (TextView) contentView.findViewById(AppResources.ViewIds.num_text_id);
            setNum(num);
            // With the defaults (num 1, min 1), subtract starts disabled.
            if (num <= min) {
                subButton.setEnabled(false);
            }

            if (num >= max) {
                addButton.setEnabled(false);
            }
            this.addView(contentView);
        }
    }

    /**
     * Disables buttons at the bounds and enables them inside, but does not clamp: setNum(150)
     * with max 100 shows 150.
     */
    public void setNum(int curNum) {
        num = curNum;
        this.numText.setText(String.valueOf(curNum));
        subButton.setEnabled(curNum > min);
        addButton.setEnabled(curNum < max);
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        // Only disables buttons. A value that falls back inside the range is re-enabled at the
        // next setNum. The subtract test uses whatever min is current.
        this.max = max;
        if (num <= min) {
            subButton.setEnabled(false);
        }
        if (num >= max) {
            addButton.setEnabled(false);
        }
    }

    /**
     * Reads the displayed text, not num; blank text gives 0, and non-numeric text makes parseInt
     * throw NumberFormatException.
     */
    public int getNum() {
        if (!TextUtils.isEmpty(numText.getText().toString().trim())) {
            return Integer.parseInt(numText.getText().toString());
        } else {
            return 0;
        }
    }


    public interface OnNumChangeListener {
        void onNumChanged(View view, int buttonType, int curNum);
    }

    private OnNumChangeListener numChangeListener ;

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.numChangeListener = onNumChangeListener;
    }

    private void setClickListeners() {
        if (addButton != null) {
            addButton.setOnClickListener(new ButtonClickListener());
        }
        if (subButton != null) {
            subButton.setOnClickListener(new ButtonClickListener());
        }
    }


    private class ButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Empty text resets the value to 0 without calling the listener, whichever button was
            // pressed.
            if (TextUtils.isEmpty(numText.getText().toString())) {
                num = 0;
                numText.setText("0");
                return;
            }

            if (v.getId() == AppResources.ViewIds.add_btn_id) {
                // Example: num 98, step 5 and max 100 give 103. Nothing clamps the value, so 103
                // is shown and setNum leaves add disabled.
                num = num + step;
                if (num >= max) {
                    addButton.setEnabled(false);
                }
                subButton.setEnabled(true);
                setNum(num);
                if (numChangeListener != null) {
                    // getNum reparses the text setNum just wrote, so the listener receives the
                    // same value as num.
                    numChangeListener.onNumChanged(AddAndSubView.this, AddAndSubView.ADD_TYPE, getNum());
                }
            } else if (v.getId() == AppResources.ViewIds.sub_btn_id) {
                // Example: num 3, step 5 and min 1 give -2, which is shown with subtract disabled.
                num = num - step;
                if (num <= min) {
                    subButton.setEnabled(false);
                }
                addButton.setEnabled(true);
                setNum(num);

                if (numChangeListener != null) {
                    numChangeListener.onNumChanged(AddAndSubView.this, AddAndSubView.SUB_TYPE, getNum());
                }
            }
        }
    }
}

/*
 * Vertical compound view, inflated from add_time_layout, that shows the price of adding time. It
 * enables and disables itself depending on whether the remaining count covers that price.
 */
package com.evsavel.starpoker.commonview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtil;

import com.evsavel.starpoker.R;

public class AddTimeView extends LinearLayout {
    private TextView costText;

    public AddTimeView(Context context) {
        super(context);
        initViews();
    }

    public AddTimeView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so initViews runs once through the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public AddTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public AddTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Equal values still allow the purchase. For example, remain 10 with cost 10 enables the view
     * and shows the formatted 10, while remain 5 with cost 10 disables clicks and shows the
     * no_more text.
     */
    public void setCost(int remain, int cost) {
        if (remain < cost) {
            setEnabled(false);
            setClickable(false);
            costText.setText(R.string.no_more);
        } else {
            setEnabled(true);
            setClickable(true);
            costText.setText(CommonUtil.formatCount(cost));
        }
    }

    private void initViews() {
        // Inflating attaches the layout's children to this view, which lets the following
        // findViewById locate the cost text.
        inflate(getContext(), R.layout.add_time_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        costText = (TextView) findViewById(R.id.add_time_cost);
    }
}

/*
 * Compound view showing one insurance participant's name, a status line and a row of either two or
 * four card images. Every constructor inflates the same layout and looks up both card rows, which
 * start hidden. setUserCards then chooses a row from the number of leading valid card codes and
 * loads images from AppHelper.CARD_IMAGES.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import app.util.CommonUtil;

/**
 * 保险界面上的用户信息
 */

public class InsuranceUserInfoLayout extends LinearLayout {
    private TextView nameView;
    private TextView infoView;

    private View twoCardsLayout;
    private View fourCardsLayout;
    private ImageView[] twoCardViews;
    private ImageView[] fourCardViews;

    public InsuranceUserInfoLayout(Context context) {
        super(context);
        initViews(context);
    }

    public InsuranceUserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InsuranceUserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InsuranceUserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Called from each constructor. Both card rows stay GONE until setUserCards picks one.
     */
    public void initViews(Context context) {
        inflate(context, R.layout.fragment_insurance_user_info, this);

        nameView = (TextView) findViewById(R.id.user_name);
        infoView = (TextView) findViewById(R.id.user_info);

        twoCardsLayout = findViewById(R.id.layout_2_cards);
        fourCardsLayout = findViewById(R.id.layout_4_cards);
        twoCardsLayout.setVisibility(GONE);
        fourCardsLayout.setVisibility(GONE);

        twoCardViews = CommonUtil.findViewsById(ImageView.class, this, new int[] {
                R.id.card_2_0,
                R.id.card_2_1,
        });
        fourCardViews = CommonUtil.findViewsById(ImageView.class, this, new int[] {
                R.id.card_4_0,
                R.id.card_4_1,
                R.id.card_4_2,
                R.id.card_4_3,
        });
    }

    public void showBuyingState() {
        nameView.setText(R.string.insurance_self);
        infoView.setText(R.string.insurance_buying);
    }

    public void setUserInfo(String uid, int count) {
        nameView.setText(uid);
        // The count fills the format argument of the insurance_outs_count string.
        infoView.setText(getResources().getString(R.string.insurance_outs_count, count));
    }

    public void setUserCards(int[] uCards) {
        // Counts the leading non-negative codes and stops at the first negative one. For example,
        // {5, 12, -1, -1} gives 2.
        int nCards = 0;
        while (nCards < uCards.length && uCards[nCards] >= 0) ++nCards;

        ImageView[] cardViews;
        // Exactly two valid cards select the two-card row. Any other count, including 0, 3 or 4,
        // shows the four-card row.
        if (nCards == 2) {
            twoCardsLayout.setVisibility(VISIBLE);
            fourCardsLayout.setVisibility(GONE);
            cardViews = twoCardViews;
        } else {
            twoCardsLayout.setVisibility(GONE);
            fourCardsLayout.setVisibility(VISIBLE);
            cardViews = fourCardViews;
        }
        // Non-negative codes index AppHelper.CARD_IMAGES directly. Each must sit at an index the
        // chosen row has: at most 1 for the two-card row and 3 for the four-card row.
        for (int i = 0; i < uCards.length; ++i) {
            if (uCards[i] >= 0) {
                cardViews[i].setImageResource(AppHelper.CARD_IMAGES[uCards[i]]);
            }
        }
    }
}

/*
 * Plain object that drives an already inflated insurance view: a grid of out checkboxes, a SeekBar
 * for the rate, card images and per-player info. setModel copies the model's selected outs into a
 * local list. Checkbox edits and bar moves refresh the texts and push the rate and outs back into
 * the model with setSelection, which notifies its observers.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import app.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class InsurancePanel implements View.OnClickListener {

    private static final String TAG = "InsureDtl";

    private PanelOutsAdapter outsAdapter;
    private RecyclerView outsList;
    private TextView rateText;
    private TextView costText;
    private TextView insurerText;
    private TextView notificationText;
    private SeekBar rateBar;
    private InsuranceUserInfoLayout[] userInfoLayouts;

    private View rootView;
    private Activity activity;

    InsuranceModel model;

    private TextView totalOutsText;
    private int[] publicCards;
    private ImageView[] cardImages;
    ArrayList<Integer> selectedOuts;

    private SeekBar.OnSeekBarChangeListener seekListener = new PanelSeekListener(this);

    public InsurancePanel(Activity activity) {
        this.activity = activity;
    }

    private Activity getActivity() {
        return activity;
    }

    private View getRootView() {
        return rootView;
    }

    /**
     * Needs the activity given to the constructor, used for formatted resource strings.
     */
    private String getActivityString(int resId, Object... args) {
        return getActivity().getString(resId, args);
    }

    /**
     * The bar starts at zero, so minBet is added back: progress 15 with minBet 10 is a rate of 25.
     */
    final int getRaiseAmount() {
        return rateBar.getProgress() + model.minBet;
    }

    /**
     * Must run before setModel: refresh returns early without a root view, and only setModel calls
     * refresh.
     */
    public void bindView(View rootView) {
        this.rootView = rootView;

        outsAdapter = new PanelOutsAdapter(LayoutInflater.from(rootView.getContext()));
        outsList = (RecyclerView) rootView.findViewById(R.id.grid_outs);
        outsList.setLayoutManager(new GridLayoutManager(getActivity(), 8));
        outsList.setAdapter(outsAdapter);

        rateText = (TextView) rootView.findViewById(R.id.tv_insure_rate);

        rateBar = (SeekBar) rootView.findViewById(R.id.insurance_seek_bar);
        rateBar.setOnSeekBarChangeListener(seekListener);

        notificationText = (TextView) rootView.findViewById(R.id.tv_buy_insurance_notification);
        insurerText = (TextView) rootView.findViewById(R.id.tv_insurer);
        costText = (TextView) rootView.findViewById(R.id.tv_insure_cost);

        cardImages = CommonUtil.findViewsById(ImageView.class, rootView,
                new int[] { R.id.public_card_0, R.id.public_card_1,
                        R.id.public_card_2, R.id.public_card_3 });

        // Two player slots; updateUserInfo expects no more users than this.
        userInfoLayouts = CommonUtil.findViewsById(InsuranceUserInfoLayout.class,
                rootView, new int[] { R.id.user_info_1, R.id.user_info_2 });

        // Clears every card image until real cards arrive.
        setPublicCards(new int[0]);

        rootView.findViewById(R.id.btn_secure_base).setOnClickListener(this);
        rootView.findViewById(R.id.btn_full_pool).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_secure_base:
            // Jumps to the break-even rate, shifted by minBet into bar units. The resulting
            // progress change reaches PanelSeekListener, which updates the texts and the model.
            rateBar.setProgress(model.calcRateCap(selectedOuts.size()) -
                    model.minBet);
            break;
        case R.id.btn_full_pool:
            // Full pool means the bar's maximum, i.e. calcMaxRate for the current selection.
            rateBar.setProgress(rateBar.getMax());
            break;
        }
    }

    /**
     * At most four cards, one per image; remaining images are cleared.
     */
    public void setPublicCards(int[] cards) {
        publicCards = cards;
        updateCards();
    }

    /**
     * Requires a non-null selected-outs array on the model. The copy keeps checkbox edits local
     * until setSelection sends them back.
     */
    public void setModel(InsuranceModel m) {
        this.model = m;
        int[] selected = m.getSelectedOuts();
        selectedOuts = new ArrayList<>(selected.length);
        for (int out : selected) {
            selectedOuts.add(out);
        }
        refresh();
    }

    /**
     * Linear scan comparing unboxed values; needs setModel to have run, since the list is created
     * there.
     */
    public boolean isSelected(int out) {
        for (Integer selectedOut : selectedOuts) {
            if (selectedOut == out)
                return true;
        }
        return false;
    }

    /**
     * Adapter over model.outs, laid out eight per row.
     */
    class PanelOutsAdapter extends RecyclerView.Adapter<PanelOutsAdapter.PanelOutViewHolder> {

        private LayoutInflater inflater;

        public PanelOutsAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public PanelOutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.insurance_outs_item, parent,
                    false);
            return new PanelOutViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PanelOutViewHolder holder, int position) {
            int card = model.outs[position];
            holder.bind(card);
        }

        @Override
        public int getItemCount() {
            // Empty until a model is set.
            return model != null && model.outs.length != 0 ? model.outs.length
                    : 0;
        }

        class PanelOutViewHolder extends RecyclerView.ViewHolder {

            final PanelOutsAdapter adapter = PanelOutsAdapter.this;
            private ImageView cardImage;
            CheckBox checkBox;

            public PanelOutViewHolder(View itemView) {
                super(itemView);
                cardImage = (ImageView) itemView.findViewById(R.id.image_card);
                checkBox = (CheckBox) itemView.findViewById(R.id.chk_btn);
            }

            public void bind(final int out) {
                cardImage.setImageResource(AppHelper.CARD_IMAGES[out]);
                // Clearing the listener first keeps setChecked on a recycled holder from firing
                // the previous card's listener and changing the selection.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(isSelected(out));
                checkBox.setOnCheckedChangeListener(new PanelCheckListener(this,
                        out));
                checkBox.setEnabled(model.allowed);
            }
        }

        /**
         * Keeps at least one out selected, since calcMaxRate rejects zero. Re-checking a kept box
         * calls back here with the out already selected, which is a no-op.
         */
        final void onOutChecked(CheckBox checkBox, int out, boolean checked) {
            if (checked) {
                if (!isSelected(out)) {
                    Log.d(TAG, "selectOuts add: " + out);
                    selectedOuts.add(out);

                    updateSummary();
                }
            } else {
                if (isSelected(out)) {
                    if (selectedOuts.size() == 1) {
                        // at least 1 out must stay selected
                        checkBox.setChecked(true);
                    } else {
                        Log.d(TAG, "selectOuts remove: " + out);
                        // Integer.valueOf picks remove(Object); an int argument would remove by
                        // index.
                        selectedOuts.remove(Integer.valueOf(out));

                        updateSummary();
                    }
                }
            }
        }
    }

    /**
     * 刷新界面
     */
    private void refresh() {
        // Runs only from setModel, so a model set before bindView shows nothing until setModel is
        // called again.
        if (getRootView() == null || model == null)
            return;

        outsAdapter.notifyDataSetChanged();
        updateCountText();

        TextView poolChips = (TextView) getRootView().findViewById(R.id.pool_chips_count);
        poolChips.setText(String.valueOf(model.poolChips));

        ((TextView) getRootView().findViewById(R.id.pool_spent)).setText(
                getActivityString(R.string.insurance_pool_put, model.poolPut));

        // Looked up here, so updateSummary cannot run before refresh.
        totalOutsText = (TextView) getRootView().findViewById(R.id.total_outs);

        rateBar.setProgress(0);
        // The bar range is 0 to calcMaxRate minus minBet: minBet 10 and a maximum of 60 give
        // 0..50.
        rateBar.setMax(model.calcMaxRate(selectedOuts.size()) - model.minBet);
        rateBar.setProgress(model.getSelectedRate() - model.minBet);

        updateSummary();
        
        updateUserInfo();
    }
    
    private void updateUserInfo() {
        // Shows one layout per user and hides the rest. userChips and userCards must be at least
        // as long as userNames, and userNames no longer than the two layouts.
        for (int i = 0; i < model.userNames.length; i ++) {
            userInfoLayouts[i].setVisibility(View.VISIBLE);
            userInfoLayouts[i].setUserInfo(model.userNames[i], model.userChips[i]);
            userInfoLayouts[i].setUserCards(model.userCards[i]);
        }
        for (int i = model.userNames.length; i < userInfoLayouts.length; i ++) {
            userInfoLayouts[i].setVisibility(View.INVISIBLE);
        }
    }

    final void updateCountText() {
        if (getRootView() != null) {
            int raiseAmount = getRaiseAmount();
            costText.setText(String.valueOf(raiseAmount));
            // For example, a rate of 20 with 4 outs at odds 8 pays 160.
            insurerText.setText(String.valueOf(model.calcPayout(raiseAmount,
                            selectedOuts.size())));
        }
    }

    private void updateCards() {
        for (int i = 0; i < publicCards.length; i++) {
            cardImages[i].setImageResource(AppHelper.CARD_IMAGES[publicCards[i]]);
        }
        for (int i = publicCards.length; i < cardImages.length; i ++) {
            cardImages[i].setImageDrawable(null);
        }
    }

    /**
     * Re-derives everything tied to the selection size, then hands the rate and outs to the model
     * last, so it receives the clamped rate.
     */
    private void updateSummary() {
        // update outs count
        totalOutsText.setText(
                getActivityString(R.string.insurance_outs_partial,
                        selectedOuts.size(), model.outs.length));

        // update rate text
        float odds = model.getOdds(selectedOuts.size());
        // Odds are shown as a ratio prefixed with 1-.
        rateText.setText("1-" + CommonUtil.formatFloat(odds));

        // update bar view
        int max = model.calcMaxRate(selectedOuts.size()) - model.minBet;
        rateBar.setMax(max);
        // Clamping before updateCountText keeps the shown cost within the new maximum.
        if (rateBar.getProgress() > max)
            rateBar.setProgress(max);

        updateCountText();
        updateNotice();

        // 选择outs
        model.setSelection(getRaiseAmount(), toIntArray(selectedOuts));
    }

    /**
     * A locked selection shows a fixed message; all outs selected clears the text; otherwise the
     * forced-buy cost is shown.
     */
    final void updateNotice() {
        if (!model.allowed) {
            notificationText.setText(R.string.insurance_not_allow_select);
        } else {
            if (selectedOuts.size() == model.outs.length) {
                notificationText.setText(null);
            } else {
                updateForceBuyText();
            }
        }
    }

    /**
     * 强制购买提示
     */
    private void updateForceBuyText() {
        int forced = model.outs.length - selectedOuts.size();
        int raiseAmount = getRaiseAmount();
        int raiseCost = model.calcRaiseCost(raiseAmount, selectedOuts.size());

        // With forced outs present, the cost is zero only for a raise amount of zero, which then
        // clears the notice.
        if (raiseCost == 0) {
            notificationText.setText(null);
        } else {
            notificationText.setText(getActivityString(R.string.insurance_force_buy,
                    forced,
                    CommonUtil.formatFloat(model.getOdds(forced)),
                    raiseCost));
        }
    }

    /**
     * Unboxes the list into a new array, so the model never holds this list.
     */
    int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

}

/*
 * Fragment showing insurance details: a grid of out cards with checkboxes, a raise bar, and texts
 * for odds, cost, payout and a forced-buy notice. setModel copies the model's selected outs into a
 * local list that the checkboxes edit. Every edit runs updateSummary, which re-derives the bar
 * maximum from InsuranceModel and refreshes the dependent texts. Bar movement refreshes texts
 * through RaiseBarListener, and the model receives the rate and outs only through its
 * onAreaTouched. Views are looked up in onCreateView, so refresh and card drawing return early
 * until a view exists.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.InsuranceRaiseBar;

import app.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InsuranceDetailFragment extends Fragment implements
        View.OnClickListener {

    private static final String TAG = "InsureDtl";

    /**
     * Four public card slots; updateCards hides the slots past the number of cards given.
     */
    private static final int[] CARD_IMAGE_IDS = { R.id.image_public_card0,
            R.id.image_public_card1, R.id.image_public_card2,
            R.id.image_public_card3 };

    private CloseListener closeListener;

    private RecyclerView outsList;
    private TextView rateText;
    private TextView costText;
    private TextView insurerText;
    private TextView notificationText;

    InsuranceRaiseBar raiseBar;
    private View coverageTip;
    private View coverageTick;

    /**
     * The update methods dereference it without a null check, so they need setModel to have run.
     */
    InsuranceModel model;

    private OutsAdapter outsAdapter;
    private TextView outsCountText;
    private int[] publicCards;
    /**
     * Working copy of the selected out cards, edited by the checkboxes. It holds boxed Integers,
     * so removal must pass an Integer value.
     */
    ArrayList<Integer> selectedOuts;

    private InsuranceRaiseBar.ProgressListener seekListener = new RaiseBarListener(
            this);

    public void setListener(CloseListener listener) {
        closeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_detail,
                container, false);

        outsAdapter = new OutsAdapter(inflater);
        outsList = (RecyclerView) view.findViewById(R.id.grid_outs);
        outsList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        outsList.setAdapter(outsAdapter);

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(this);

        rateText = (TextView) view.findViewById(R.id.tv_insure_rate);

        raiseBar = (InsuranceRaiseBar) view.findViewById(R.id.insurance_seek_bar);
        raiseBar.setOnSeekBarChangeListener(seekListener);

        notificationText = (TextView) view.findViewById(R.id.tv_buy_insurance_notification);
        coverageTip = view.findViewById(R.id.tv_cost_coverage_tip);
        coverageTick = view.findViewById(R.id.cost_coverage_tick);
        insurerText = (TextView) view.findViewById(R.id.tv_insurer);
        costText = (TextView) view.findViewById(R.id.tv_insure_cost);

        // The tip starts hidden; updateCoverageTip shows it only when the bar sits exactly on the
        // rate cap.
        coverageTip.setVisibility(View.INVISIBLE);

        // Layout changes of the bar are handed to CoverageLayoutListener, which holds this
        // fragment.
        raiseBar.addOnLayoutChangeListener(new CoverageLayoutListener(this));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws cards stored before the view existed. With none stored, an empty array leaves the
        // card slots as the layout drew them, because updateCards returns early on empty input.
        setPublicCards(publicCards != null ? publicCards : new int[0]);
        // refresh draws a model stored by setModel before the view existed; without a model it
        // does nothing.
        refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.close:
            if (closeListener != null)
                closeListener.onClose();
            break;
        }
    }

    /**
     * Cards must be non-null. They are stored even without a view, and onViewCreated draws them
     * later.
     */
    public void setPublicCards(int[] cards) {
        publicCards = cards;
        updateCards();
    }

    /**
     * Needs a non-null selected-outs array on the model, since its length is read. The list copy
     * lets checkbox edits stay local until the model receives them.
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
     * Linear scan; the comparison unboxes each Integer, so values rather than references are
     * compared.
     */
    public boolean isSelected(int out) {
        for (Integer selectedOut : selectedOuts) {
            if (selectedOut == out)
                return true;
        }
        return false;
    }

    /**
     * Unboxes the list into a new array for InsuranceModel.setSelection.
     */
    int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Adapter over model.outs; each item is one out card with a checkbox.
     */
    class OutsAdapter extends RecyclerView.Adapter<OutsAdapter.OutViewHolder> {

        private LayoutInflater inflater;

        public OutsAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public OutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.insurance_outs_item, parent,
                    false);
            return new OutViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OutViewHolder holder, int position) {
            int card = model.outs[position];
            holder.bind(card);
        }

        @Override
        public int getItemCount() {
            // Zero items until a model is set, so the grid stays empty before setModel.
            return model != null && model.outs.length != 0 ? model.outs.length
                    : 0;
        }

        class OutViewHolder extends RecyclerView.ViewHolder {

            final OutsAdapter adapter = OutsAdapter.this;
            private ImageView cardImage;
            CheckBox checkBox;

            public OutViewHolder(View itemView) {
                super(itemView);
                cardImage = (ImageView) itemView.findViewById(R.id.image_card);
                checkBox = (CheckBox) itemView.findViewById(R.id.chk_btn);
            }

            public void bind(final int out) {
                cardImage.setImageResource(AppHelper.CARD_IMAGES[out]);
                // The listener is cleared before setChecked, so restoring a recycled holder's
                // state does not fire the previous card's listener and add or remove an out.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(isSelected(out));
                checkBox.setOnCheckedChangeListener(new OutCheckListener(this,
                        out));
                // When the model disallows selection, checkboxes show their state but cannot be
                // toggled.
                checkBox.setEnabled(model.allowed);
            }
        }

        /**
         * Keeps selectedOuts in step with the checkboxes and never lets it become empty, which
         * calcMaxRate and calcRateCap would reject with an exception.
         */
        final void onOutChecked(CheckBox checkBox, int out, boolean checked) {
            if (checked) {
                // Already selected means nothing to do. This also absorbs the re-check below,
                // whose setChecked(true) calls back here with the out still selected.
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
                        // Integer.valueOf selects remove(Object); a plain int would remove by
                        // position instead.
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
        // Called from setModel and onViewCreated, so it runs once both view and model exist,
        // whichever arrives last.
        if (getView() == null || model == null)
            return;

        outsAdapter.notifyDataSetChanged();
        updateCostText();

        TextView poolChips = (TextView) getView().findViewById(R.id.pool_chips_count);
        poolChips.setText(String.valueOf(model.poolChips));

        // Looked up here, so updateSummary may only run after refresh has passed its guard.
        outsCountText = (TextView) getView().findViewById(R.id.tv_outs_count);

        // This bar's progress is the rate itself, bounded by minBet and the maximum for the
        // current selection.
        raiseBar.setMin(model.minBet);
        raiseBar.setMax(model.calcMaxRate(selectedOuts.size()));
        raiseBar.setProgress(model.getSelectedRate());
        raiseBar.resetTouch();

        updateSummary();
    }

    final void updateCoverageTickPosition() {
        if (getView() != null) {
            // Places the tick at the rate cap's bar position. For example, screen y 500, fragment
            // top 200 and tick height 20 give a top margin of 290, centring the tick on that y.
            int maxRate = model.calcRateCap(selectedOuts.size());
            int y = raiseBar.progressToScreenY(maxRate);

            int[] location = new int[2];
            getView().getLocationOnScreen(location);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) coverageTick.getLayoutParams();
            params.setMargins(params.leftMargin, y - location[1]
                    - coverageTick.getHeight() / 2, params.rightMargin,
                    params.bottomMargin);
            coverageTick.setLayoutParams(params);
        }
    }

    final void updateCoverageTip() {
        int raiseAmount = raiseBar.getProgress();
        int maxRate = model.calcRateCap(selectedOuts.size());
        // Exact equality only: a rate above or below the cap hides the tip.
        coverageTip.setVisibility(maxRate == raiseAmount ? View.VISIBLE
                : View.INVISIBLE);
    }

    final void updateCostText() {
        if (getView() != null) {
            int raiseAmount = raiseBar.getProgress();
            costText.setText(String.valueOf(raiseAmount));
            // Payout is the rate times the odds of the selected outs, truncated.
            insurerText.setText(String.valueOf(model.calcPayout(raiseAmount, selectedOuts.size())));
        }
    }

    private void updateCards() {
        if (getView() == null)
            return;

        if (publicCards.length == 0)
            return;

        // Shows one slot per card, up to four, and hides the remainder; three cards hide the last
        // slot. Cards beyond four are not drawn.
        for (int i = 0; i < CARD_IMAGE_IDS.length; i++) {
            ImageView image = (ImageView) getView().findViewById(CARD_IMAGE_IDS[i]);
            if (i < publicCards.length) {
                image.setImageResource(AppHelper.CARD_IMAGES[publicCards[i]]);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Recomputes everything that depends on the selection size: count text such as 3 / 8, odds,
     * bar maximum, tick, tip, cost and notice.
     */
    private void updateSummary() {
        // update outs count
        outsCountText.setText(String.format(Locale.US, "%d / %d", selectedOuts.size(), model.outs.length));

        // update rate text
        float odds = model.getOdds(selectedOuts.size());
        rateText.setText(CommonUtil.formatFloat(odds));

        // update bar view
        int max = model.calcMaxRate(selectedOuts.size());
        raiseBar.setMax(max);
        // Progress is clamped before the dependent views read it, so a shrinking maximum never
        // leaves cost or notice above the allowed rate.
        if (raiseBar.getProgress() > max)
            raiseBar.setProgress(max);

        updateCoverageTickPosition();
        updateCoverageTip();
        updateCostText();
        updateNotice();
    }

    /**
     * Three cases: a locked selection shows a fixed message; every out selected clears the text,
     * since nothing is force-bought; otherwise the forced-buy text is shown.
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
        // Forced outs are the unselected ones. For example, 8 outs with 6 selected leave 2 at odds
        // 16, and a rate of 100 costs ceil(100/16) = 7 extra.
        int forced = model.outs.length - selectedOuts.size();
        int raiseAmount = raiseBar.getProgress();
        int raiseCost = model.calcRaiseCost(raiseAmount, selectedOuts.size());

        notificationText.setText(getString(R.string.insurance_force_buy,
                forced,
                CommonUtil.formatFloat(model.getOdds(forced)),
                raiseCost));
    }

}

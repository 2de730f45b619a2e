/*
 * Fragment for the insurance purchase screen. showInsurance fills it from parallel per-pool
 * arrays: it splits the grouped user ids, chips and cards into one InsuranceModel per pool, then
 * starts the countdown and shows the first pool on the panel. Every model gets the same observer.
 * Clicks go to the InsuranceCallback: buy gathers the pools with a non-zero rate, while cancel and
 * add-time forward directly. setPanelShown pauses the countdown and hides the view while another
 * panel is up, then restores the saved visibility.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.AddTimeView;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.OperationTextCountDown;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observer;

/**
 * 保险界面
 */

public class InsuranceLayer extends Fragment
        implements View.OnClickListener {

    /**
     * Seconds requested on each add-time click.
     */
    private static final int ADD_TIME_SECONDS = 20;
    private View freeBuyButton;
    private OperationTextCountDown countDown;
    private AddTimeView addTimeView;
    private ArrayList<InsuranceModel> items;
    private InsurancePanel insurancePanel;
    private InsuranceUserInfoLayout userInfoLayout;
    /**
     * One observer instance, added to every model built in showInsurance.
     */
    private Observer itemObserver = new ModelObserver(this);

    InsuranceCallback listener;

    /**
     * Visibility to restore on setPanelShown(false). It starts as, and resets to, INVISIBLE, so a
     * restore before any save keeps the layer hidden.
     */
    private int savedVisibility = View.INVISIBLE;

    public void resetSavedVisibility() {
        savedVisibility = View.INVISIBLE;
    }

    public void setListener(InsuranceCallback listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insurance, container, false);

        // The interceptor's id matches no branch in onClick, so its clicks are taken by this
        // fragment with no effect.
        rootView.findViewById(R.id.click_interceptor).setOnClickListener(this);

        freeBuyButton = rootView.findViewById(R.id.btn_free_buy);
        freeBuyButton.setOnClickListener(this);

        addTimeView = (AddTimeView) rootView.findViewById(R.id.add_time_unit);
        addTimeView.setOnClickListener(this);

        countDown = (OperationTextCountDown) rootView.findViewById(R.id.count_down);
        countDown.setCountDownCallBack(new CountDownListener(this));

        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        userInfoLayout = (InsuranceUserInfoLayout) rootView.findViewById(R.id.user_info_0);
        // The header starts in the buying state.
        userInfoLayout.showBuyingState();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始状态下界面是隐藏的
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * shown=true pauses the countdown and saves, then hides, the current visibility; false resumes
     * it and restores the saved value. Calls must alternate: two true calls in a row save
     * INVISIBLE and lose the first value.
     */
    public void setPanelShown(boolean shown) {
        if (shown) {
            countDown.pause();
        } else {
            countDown.resume();
        }

        View rootView = getView();
        if (rootView != null) {
            if (shown) {
                savedVisibility = rootView.getVisibility();
                rootView.setVisibility(View.INVISIBLE);
            } else {
                rootView.setVisibility(savedVisibility);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // Without a listener, cancel and add-time do nothing, and their events are not logged
            // either.
            if (listener != null) {
                listener.onCancel();
                BaseActivity.imConnect("insurance_cancel");
            }
        } else if (v.getId() == R.id.btn_free_buy) {
            buyInsurance();
        } else if (v.getId() == R.id.add_time_unit) {
            BaseActivity.imConnect("insurance_delay_click");
            if (listener != null) {
                listener.onAddTime(ADD_TIME_SECONDS, getMaxInsurance());
                // The cost is recomputed after the callback, since getMaxInsurance reads the
                // listener again.
                updateAddTimeCost();
            }
        }
    }

    /**
     * Takes the user's chips from the cached user info map, defaulting to 0 when the map is empty.
     * The cost is only set while a listener exists.
     */
    public void updateAddTimeCost() {
        int myChips = 0;
        if (AppHelper.getUserInfo().size() != 0) {
            // A chips value that is not a number throws NumberFormatException here.
            myChips = Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
        }
        if (listener != null) {
            addTimeView.setCost(myChips, getMaxInsurance());
        }
    }

    public void showUserCards(int[] uCards) {
        userInfoLayout.setUserCards(uCards);
    }

    /**
     * Makes two passes over items. The first counts pools with a non-zero selected rate to size
     * the arrays; the second fills them in item order, so the same index in statuses, rates and
     * outs always refers to one pool. Example: rates 0, 50, 20 give arrays of length 2 holding the
     * second and third pools.
     */
    private void buyInsurance() {
        if (listener != null) {
            int nInsurances = 0;
            for (InsuranceModel i : items) {
                if (i.getSelectedRate() != 0) {
                    ++nInsurances;
                }
            }

            byte[] statuses = new byte[nInsurances];
            int[] rates = new int[nInsurances];
            int[][] outs = new int[nInsurances][];

            int index = 0;
            for (InsuranceModel i : items) {
                if (i.getSelectedRate() != 0) {
                    statuses[index] = i.insuranceStatus;
                    rates[index] = i.getSelectedRate();
                    outs[index] = i.getSelectedOuts();
                    ++index;
                    // Logged when fewer outs are selected than the pool offers.
                    if (i.getSelectedOuts().length != i.outs.length) {
                        BaseActivity.imConnect("insurance_partial_outs_buy");
                    }
                    //最大保额
                    if (i.getSelectedRate() == i.calcMaxRate(i.getSelectedOuts().length)) {
                        BaseActivity.imConnect("insurance_all_buy");
                    } else if (i.getSelectedRate() == i.calcRateCap(i.getSelectedOuts().length)) {
                        //保本
                        BaseActivity.imConnect("insurance_cost_secure_buy");
                    }
                }
            }
            listener.onBuy(statuses, rates, outs);
            BaseActivity.imConnect("insurance_buy");
        }
    }

    /**
     * Sums every selected rate, and any non-zero total enables buying. For example, rates 0 and 0
     * disable the button.
     */
    final void refreshBuyButton() {
        int buyRate = 0;
        for (InsuranceModel i : items) {
            buyRate += i.getSelectedRate();
        }
        freeBuyButton.setEnabled(buyRate != 0);
    }

    /**
     * One percent of the pot, at least 100, doubled per timebank exponent step, then truncated to
     * int. Example: pot 50000 with exponent 2 gives max(500,100)*4 = 2000, and pot 5000 gives
     * 100*4 = 400. Without a listener the result is 99999999.
     */
    private int getMaxInsurance() {
        int result = 99999999;
        if (listener != null) {
            result = (int) (Math.max(listener.getPot() * 0.01f, 100) * Math.pow(2, listener.getTimeBankExponent()));
        }
        return result;
    }

    /**
     * Every per-pool array has insuranceStatuses.length entries. userChipses and userCards are
     * flat across all users, in the same order as the ids in userInfos.
     */
    public void showInsurance(byte[] insuranceStatuses, int[] poolChips, int[][] outs, int[] minBets,
                              int[] fullCovers, int[] maxCovers, int[] publicCards, byte[] allowed, int[] poolPuts,
                              String userInfos, int[] userChipses, int[] userCards, int countDownSeconds) {

        BaseActivity.imConnect("insurance_trigger");

        // The view is made visible even when the fragment is not added. Only the UI steps further
        // down check isAdded.
        View view = getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        // uids for each group, separated by '@%'
        String[][] uids = new String[insuranceStatuses.length][];
        int[][] uChipses = new int[insuranceStatuses.length][];
        int[][][] cCards = new int[insuranceStatuses.length][][];

        int uidCount = 0;
        {
            // An empty piece or the end of the list closes a group; the loop runs one past the end
            // to close the last one. Example: "a@%b@%@%c" splits into a, b, "", c, giving groups
            // [a,b] and [c] with uidCount 3.
            String[] rawUids = userInfos.split("@%");
            ArrayList<String> tempIds = new ArrayList<>(rawUids.length);
            int uidGroup = 0;
            for (int i = 0; i <= rawUids.length; ++i) {
                if (i < rawUids.length && !TextUtils.isEmpty(rawUids[i])) {
                    tempIds.add(rawUids[i]);
                    ++uidCount;
                } else {
                    uids[uidGroup] = new String[tempIds.size()];
                    tempIds.toArray(uids[uidGroup]);
                    tempIds.clear();
                    ++uidGroup;
                }
            }
        }

        // Cards per user is the flat card count divided by the total user count, e.g. 12 cards for
        // 3 users gives 4 each. uidCount must be non-zero.
        int userCardCount = userCards.length / uidCount;
        {
            int chipsStart = 0;
            int cardsStart = 0;
            // Every slot of uids must have been filled, so the group count must equal the pool
            // count. Chips and cards are sliced in order: with groups [a,b] and [c] and 4 cards
            // each, a gets cards 0-3, b gets 4-7 and c gets 8-11, and chips 0, 1 and 2 likewise.
            for (int i = 0; i < uids.length; ++i) {
                int count = uids[i].length;
                uChipses[i] = Arrays.copyOfRange(userChipses, chipsStart, chipsStart + count);
                chipsStart += count;

                cCards[i] = new int[count][];
                for (int j = 0; j < count; ++j) {
                    cCards[i][j] = Arrays.copyOfRange(userCards, cardsStart, cardsStart + userCardCount);
                    cardsStart += userCardCount;
                }
            }
        }

        items = new ArrayList<>(insuranceStatuses.length);
        for (int i = 0; i < insuranceStatuses.length; ++i) {
            InsuranceModel model = new InsuranceModel();

            model.allowed = allowed[i] != 0;
            model.insuranceStatus = insuranceStatuses[i];
            model.poolChips = poolChips[i];

            // 总Outs
            model.outs = outs[i];
            // 最小保额
            model.minBet = minBets[i];
            // 保本
            model.fullCover = fullCovers[i];
            // 最大保额
            model.maxCover = maxCovers[i];
            // 已买
            model.poolPut = poolPuts[i];

            model.userNames = uids[i];
            model.userChips = uChipses[i];
            model.userCards = cCards[i];

            // Every out starts selected with the rate reset, and the observer is only added after
            // this setup.
            model.selectAllOuts();
            model.resetRate();

            model.addObserver(itemObserver);
            items.add(model);
        }


        // When the fragment is not attached, the models are still rebuilt, but the button,
        // countdown and panel stay untouched.
        if (isAdded()) {
            refreshBuyButton();
            updateAddTimeCost();

            // Converts seconds to milliseconds, e.g. 15 becomes 15000.
            countDown.startCountDown(countDownSeconds * 1000);

            // The panel is created and bound once, on the first insurance shown while added, and
            // reused after that.
            if (insurancePanel == null) {
                insurancePanel = new InsurancePanel(getActivity());
                insurancePanel.bindView(getView());
            }

            // Only the first pool's model goes on the panel here, so items must not be empty.
            insurancePanel.setModel(items.get(0));
            insurancePanel.setPublicCards(publicCards);
        }
    }

    public OperationTextCountDown getCountDown() {
        return countDown;
    }

    public void setCountDownSeconds(int seconds) {
        countDown.extend((long) (seconds * 1000));
    }

    /**
     * Hides the root view if there is one and stops the countdown. Unlike setPanelShown, it saves
     * no visibility.
     */
    public void hidePanel() {
        View rootView = getView();
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
        }
        countDown.stop();
    }

    /**
     * Supplied by the host. getPot and getTimeBankExponent set the add-time cost, and onBuy
     * receives three parallel arrays with one entry per pool being bought.
     */
    public interface InsuranceCallback {
        int getPot();

        int getTimeBankExponent();

        void onBuy(byte[] buyStatuses, int[] buyRates, int[][] buyOuts);

        void onAddTime(int seconds, int chips);

        void onCancel();
    }
}

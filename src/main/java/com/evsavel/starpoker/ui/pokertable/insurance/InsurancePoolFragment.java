/*
 * Shows up to two insurance pools, each in its own child InsurancePoolItemFragment placed in the
 * pool1 or pool2 slot. setPools stores the list and calls refreshViews. onViewCreated calls it
 * too, so pools set before the view exists are drawn once it is created, and either order works.
 * An item fragment is created the first time its index is shown and kept in itemFragments; after
 * that, only its data is replaced. The listener set here goes to items that already exist and to
 * each item created later.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;

import java.util.ArrayList;
import java.util.List;

public class InsurancePoolFragment extends Fragment {

    private static final String TAG = "PoolSelectFragment";

    List<InsuranceModel> pools;
    /**
     * Index here matches pool index: entry 0 lives in pool1 and entry 1 in pool2. The list only
     * grows, by appends in showPool, which keep that order.
     */
    List<InsurancePoolItemFragment> itemFragments = new ArrayList<>(2);

    private ModelUpdateListener listener;

    public void setListener(ModelUpdateListener listener) {
        this.listener = listener;

        // Items created later receive the listener when they are built in showPool.
        for (InsurancePoolItemFragment fragment : itemFragments) {
            fragment.setListener(listener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insurance_pool, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshViews();
    }

    public void setPools(List<InsuranceModel> pools) {
        this.pools = pools;
        refreshViews();
    }

    public void refreshViews() {
        View view = getView();
        // Drawing needs both the data and the view, and this runs again from whichever of setPools
        // or onViewCreated comes second.
        if (pools == null || view == null) {
            return;
        }

        // The second slot is hidden when there is at most one pool. An empty list hides both slots.
        view.findViewById(R.id.pool1).setVisibility(pools.isEmpty() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.pool2).setVisibility(pools.size() <= 1 ? View.GONE : View.VISIBLE);

        // showPool rejects any index above 1, so with three pools only two are drawn and an error
        // is logged for the third.
        for (int i = 0; i < pools.size(); i++) {
            showPool(i);
        }
    }

    public void stopAnimations() {
        for (InsurancePoolItemFragment fragment : itemFragments) {
            fragment.stopArrowAnimation();
        }
    }

    private void showPool(int index) {
        // The child transaction below needs the fragment manager of an attached fragment.
        if (!isAdded()) {
            Log.e(TAG, "showPoolFragment: fragment not added to activity!");
            return;
        }

        if (index > 1) {
            Log.e(TAG, "showPoolFragment: index exceed: " + index);
            return;
        }

        int playerId = index == 0 ? R.id.pool1 : R.id.pool2;

        // Items are appended in index order from 0, so size <= index means this slot has no item
        // yet. For example, with one item stored and index 1, 1 <= 1 creates the second item.
        if (itemFragments.size() <= index) {
            InsurancePoolItemFragment fragment = new InsurancePoolItemFragment();
            fragment.setPoolData(pools.get(index));
            fragment.setListener(listener);

            getFragmentManager()
                    .beginTransaction()
                    .replace(playerId, fragment)
                    .commitAllowingStateLoss();

            itemFragments.add(fragment);

        } else {
            // setPoolData already calls refreshView, so the explicit call redraws a second time.
            itemFragments.get(index).setPoolData(pools.get(index));
            itemFragments.get(index).refreshView();
        }

    }
}

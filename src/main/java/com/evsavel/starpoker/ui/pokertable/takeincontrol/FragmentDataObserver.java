/*
 * Forwards the adapter's change, range-change, insert and remove notifications to the fragment's
 * updateControls, so the select-all box and the allow and deny buttons follow the list after each
 * change.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.support.v7.widget.RecyclerView;

class FragmentDataObserver extends RecyclerView.AdapterDataObserver {

    /**
     * The fragment whose controls are refreshed; the observer is registered on the adapter in
     * setAdapter.
     */
    final TakeInRequestFragment fragment;

    FragmentDataObserver(TakeInRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        fragment.updateControls();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // The payload variant is overridden, so changes from notifyItemChanged also refresh the
        // controls.
        super.onItemRangeChanged(positionStart, itemCount, payload);
        fragment.updateControls();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        fragment.updateControls();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        fragment.updateControls();
    }
}

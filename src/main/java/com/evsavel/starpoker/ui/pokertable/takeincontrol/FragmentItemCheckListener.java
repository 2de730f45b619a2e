/*
 * Relays a row's check toggle to the fragment's updateControls and ignores the index and the new
 * state, since the controls are recomputed from the adapter.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

class FragmentItemCheckListener implements TakeInRequestAdapter.ItemCheckListener {
    final TakeInRequestFragment fragment;

    FragmentItemCheckListener(TakeInRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckChanged(int index, boolean isChecked) {
        fragment.updateControls();
    }
}

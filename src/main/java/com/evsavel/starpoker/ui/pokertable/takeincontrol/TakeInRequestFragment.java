/*
 * Screen for answering take-in requests, with a select-all box and allow and deny buttons. The
 * adapter comes from outside through setAdapter, which may run before or after the view exists, so
 * both setAdapter and onCreateView attach it to the list. The data observer and item check
 * listener call updateControls after every list or selection change. Allow and deny send the
 * selected uids in the background, remove those rows and, once the list is empty, call the back
 * listener to close.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.TitlebarView;

import app.util2.ThreadUtil;

public class TakeInRequestFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TakeInRequestAdapter adapter;

    private CheckBox selectAllBox;

    private View.OnClickListener backListener = null;

    public void setAdapter(TakeInRequestAdapter adapter) {
        this.adapter = adapter;
        // Each call registers a new observer and replaces the item listener on the given adapter.
        this.adapter.registerAdapterDataObserver(new FragmentDataObserver(this));
        this.adapter.setListener(new FragmentItemCheckListener(this));

        // When the view already exists, the adapter is attached here, but only if the list has
        // none yet.
        if (getView() != null) {
            RecyclerView list = (RecyclerView) getView().findViewById(R.id.list_requests);
            if (list.getAdapter() == null) {
                list.setAdapter(this.adapter);
            }
        }
    }

    final void updateControls() {
        // Does nothing before onCreateView or before an adapter is set.
        if (selectAllBox != null && adapter != null) {
            // The listener is detached while the box is set from code, so onCheckedChanged does
            // not call selectAll. Otherwise unchecking one row would uncheck the box and then
            // clear every row.
            selectAllBox.setOnCheckedChangeListener(null);
            selectAllBox.setChecked(adapter.isAllSelected());
            selectAllBox.setOnCheckedChangeListener(this);

            boolean hasSelected = adapter.hasSelectedItem();
            // Both buttons are enabled only while at least one non-expired row is selected.
            getView().findViewById(R.id.deny).setEnabled(hasSelected);
            getView().findViewById(R.id.allow).setEnabled(hasSelected);
        }
    }

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_take_in_requests, container, false);

        selectAllBox = (CheckBox) v.findViewById(R.id.checkBoxSelectAll);
        selectAllBox.setOnCheckedChangeListener(this);

        TitlebarView title = (TitlebarView) v.findViewById(R.id.title);
        title.setBackViewListener(this);

        RecyclerView requestList = (RecyclerView) v.findViewById(R.id.list_requests);
        requestList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // If setAdapter ran before the view existed, the adapter is attached here instead.
        if (adapter != null) {
            requestList.setAdapter(adapter);
        }

        v.findViewById(R.id.deny).setOnClickListener(this);
        v.findViewById(R.id.allow).setOnClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the box and buttons for the first time, since no data change may come.
        updateControls();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.deny) {
            // The uids are joined before removeSelected, which drops exactly the rows being
            // joined.
            submitDecision(false, adapter.joinSelectedUids(TakeInRequest.SEPARATOR));
            adapter.removeSelected();
            closeIfEmpty();
        } else if (view.getId() == R.id.allow) {
            submitDecision(true, adapter.joinSelectedUids(TakeInRequest.SEPARATOR));
            adapter.removeSelected();
            closeIfEmpty();
        } else if (view.getId() == R.id.back && backListener != null) {
            backListener.onClick(view);
        }
    }

    private void closeIfEmpty() {
        if (backListener != null && adapter.getItemCount() == 0) {
            // Passes the back view when the view exists, otherwise null.
            backListener.onClick(getView() == null ? null : getView().findViewById(R.id.back));
        }
    }

    private void submitDecision(boolean allow, String uid) {
        // With nothing selected, nothing is sent and no toast is shown.
        if (!TextUtils.isEmpty(uid)) {
            ThreadUtil.executeCached(new SubmitDecisionTask(this, allow, uid));

            Toast.makeText(getActivity(), allow ? R.string.room_take_in_accept : R.string.room_take_in_reject, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button.getId() == R.id.checkBoxSelectAll) {
            // A user toggle selects or clears all rows; the resulting change notifications call
            // updateControls, which sets the box again with its listener detached.
            adapter.selectAll(checked);
        }
    }
}

/*
 * Handles the select-all box of the request list: it checks or clears every entry of every room,
 * sets their totalCount, then redraws.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.CompoundButton;

import app.resources.AppResources;

import java.util.List;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CtrlManagerActivity activity;
    SelectAllCheckListener(CtrlManagerActivity a) {
        activity = a;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId() == AppResources.ViewIds.cb_select_all) {

            // With no grouped requests, nothing changes and the list is not redrawn.
            if(activity.requestsByRoom!=null) {
                for(int i=0; i<activity.requestsByRoom.size(); i++) {
                    List<CtrlManagerActivity.RequestItem> list =
                            activity.requestsByRoom.valueAt(i);
                    for(CtrlManagerActivity.RequestItem item : list) {
                        item.checked = isChecked;
                        // Here totalCount becomes the full list size, header included: a room of 4
                        // entries gets 4, and 0 when cleared.
                        item.totalCount = (isChecked ? list.size() : 0);
                    }
                }
                activity.adapter.notifyDataSetChanged();
            }

        }
    }
}

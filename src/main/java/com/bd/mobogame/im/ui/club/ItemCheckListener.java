/*
 * Keeps check state and per-room selected counts in step when one request row is toggled. Rows are
 * grouped by room in activity.requestsByRoom, and the first entry of each room list is treated as
 * its header. Toggling the header sets every entry of the room. Toggling a request updates the
 * room's shared totalCount and rechecks the header. The adapter then redraws.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.CompoundButton;

import java.util.List;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CtrlManagerActivity.RequestItemHolder adapterHolder;
    final CtrlManagerActivity activity;
    final CtrlManagerActivity.RequestItem item;
    ItemCheckListener(CtrlManagerActivity.RequestItemHolder holder, CtrlManagerActivity a,
                      CtrlManagerActivity.RequestItem requestItem) {
        adapterHolder = holder;
        activity = a;
        item = requestItem;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only presses by the user count; a check change made while the button is not pressed,
        // such as by code when rows are bound, is ignored.
        if(buttonView.isPressed()) {

            CtrlManagerActivity.RequestItem obj =
                    (CtrlManagerActivity.RequestItem) adapterHolder.owner.getItem(adapterHolder.position);
            // The clicked row's flag is stored on the adapter item, so the state lives in the
            // model rather than only in the view.
            obj.checked = isChecked;

            if(activity.requestsByRoom!=null) {
                List<CtrlManagerActivity.RequestItem> list =
                        activity.requestsByRoom.get(item.roomUid);
                if(list!=null) {
                    int count = list.size();
                    if(item.header) {

                        // header item toggles every request of its room
                        for(int i=0; i<count; i++) {
                            CtrlManagerActivity.RequestItem request = list.get(i);
                            request.checked = isChecked;
                            // Every item of the room gets count - 1 when checked, e.g. 3 for a
                            // room of 4 (header plus 3), and 0 when unchecked.
                            request.totalCount = isChecked ? count - 1 : 0;
                        }
                    } else {

                        List<CtrlManagerActivity.RequestItem> currentList =
                                adapterHolder.owner.getItems();
                        if(currentList==null ||
                                adapterHolder.position>=currentList.size()
                                || adapterHolder.position<0) {
                            return;
                        }

                        // All entries of a room share one totalCount, so the clicked row's value
                        // stands for the whole room.
                        int totalCount = ((CtrlManagerActivity.RequestItem) adapterHolder.owner
                                .getItem(adapterHolder.position)).totalCount;

                        if(isChecked) {
                            totalCount = totalCount + 1;
                        } else {
                            totalCount = totalCount - 1;
                        }

                        // the header is checked once all other items of the room are checked
                        if(count>0) {
                            CtrlManagerActivity.RequestItem headerItem = list.get(0);
                            // With a room of 4 entries (header plus 3) and totalCount 2, checking
                            // a request gives 3, and 3 + 1 == 4 checks the header; unchecking
                            // instead gives 1 and clears it.
                            headerItem.checked = (totalCount + 1 == count);
                        }

                        for(int i=0; i<count; i++) {
                            CtrlManagerActivity.RequestItem request = list.get(i);
                            request.totalCount = totalCount;
                        }
                    }
                    // Redraws the list so the header and sibling rows show the new state.
                    adapterHolder.owner.notifyDataSetChanged();
                }
            }
        }
    }
}

/*
 * Puts a newly arrived club request at the top of the list by inserting it at index 0 of the
 * adapter's own item list and refreshing. A null adapter or a null request is ignored.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.ClubRequest;
import app.util.ValueCallback;

class ClubRequestAddItemListener implements ValueCallback<ClubRequest> {

    final ClubRequestActivity activity;

    ClubRequestAddItemListener(ClubRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ClubRequest request) {
        if (activity.adapter != null && request != null) {
            activity.adapter.getItems().add(0, request);
            activity.adapter.notifyDataSetChanged();
        }
    }
}

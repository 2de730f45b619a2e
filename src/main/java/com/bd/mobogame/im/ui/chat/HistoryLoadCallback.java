/*
 * Adds a loaded page of history to the chat list and then positions the list. An empty or missing
 * page, a detached activity or a destroyed fragment leaves everything unchanged; the error
 * argument is not read.
 */
package com.bd.mobogame.im.ui.chat;

import app.model.IMMessage;
import app.history.HistoryListener;
import app.history.PagedResult;

import java.util.List;

class HistoryLoadCallback implements HistoryListener<IMMessage> {
    final ChatFragment fragment;
    final boolean prepend;

    HistoryLoadCallback(ChatFragment chatFragment, boolean prepend) {
        fragment = chatFragment;
        this.prepend = prepend;
    }

    public void onHistoryLoaded(PagedResult<IMMessage> result, Throwable throwable) {
        if (result != null && result.getItems() != null && result.getItems().size() != 0) {
            if (fragment.getActivity() != null && !fragment.destroyed) {
                List msgs = result.getItems();
                int selection = -1;
                if (msgs != null && msgs.size() > 0) {
                    fragment.addHistoryMessages(msgs, prepend);
                    // For a prepended page of n rows, selecting n puts the row that was first
                    // before the load at the top; for example, 20 older rows select position 20.
                    // An appended page selects the last row.
                    if (prepend) {
                        selection = msgs.size();
                    } else {
                        selection = fragment.adapter.getCount() - 1;
                    }
                }
                // Position 0 is never selected, so appending into an empty list with one row
                // leaves the list where it is.
                if (selection > 0) {
                    fragment.listView.setSelection(selection);
                }
            }
        }
    }
}

/*
 * Handles the load-more gesture for both record lists of a RecordDetailFragment. It reads the
 * fragment's held records to take the timestamp of the last one and asks for the next page from
 * there. When nothing is held, it ends the gesture at once.
 */
package com.evsavel.starpoker.ui.record;

import com.evsavel.starpoker.R;

class CommonLoadListener implements AutoListView.OnLoadListener{
    final RecordDetailFragment fragment;

    CommonLoadListener(RecordDetailFragment f) {
        this.fragment = f;
    }

    @Override
    public void onLoad(int id) {
        // Any id other than the common list is handled as the match list.
        if (id == R.id.record_common_list) {
            if (fragment.commonRecords.size() > 0) {
                RecordDetailAdapter.RecordDetailItem item = fragment.commonRecords.get(fragment.commonRecords
                        .size() - 1);
                // Type 0 marks a load-more, so the response ends the list's load state rather than
                // its refresh state.
                fragment.requestRecords(item.timestamp, 0, 0);
            } else {
                fragment.commonList.onLoadComplete();
                fragment.commonList.setResultSize(0);
            }
        } else {
            if (fragment.matchRecords.size() > 0) {
                SngRecordAdapter.SngRecord record = fragment.matchRecords.get(fragment.matchRecords.size() - 1);
                fragment.requestRecords(record.timestamp, 0, 1);
            } else {
                fragment.matchList.onLoadComplete();
                fragment.matchList.setResultSize(0);
            }
        }
    }
}

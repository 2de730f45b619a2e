/*
 * Handles pull-to-refresh on both record lists of a RecordDetailFragment. It asks for records
 * starting from the timestamp of the first held record, with type 1 so that the response ends the
 * refresh state. Any id other than the common list is handled as the match list.
 */
package com.evsavel.starpoker.ui.record;

import com.evsavel.starpoker.R;

class CommonRefreshListener implements AutoListView.OnRefreshListener {
    final RecordDetailFragment fragment;

    CommonRefreshListener(RecordDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh(int id) {
        if (id == R.id.record_common_list) {
            if (fragment.commonRecords.size() > 0) {
                RecordDetailAdapter.RecordDetailItem item = fragment.commonRecords.get(0);
                fragment.requestRecords(item.timestamp, 1, 0);
            } else {
                // With nothing held there is no timestamp to start from, so the literal "0" is
                // sent, as on first display.
                fragment.requestRecords("0", 1, 0);
            }
        } else {
            if (fragment.matchRecords.size() > 0) {
                SngRecordAdapter.SngRecord item = fragment.matchRecords.get(0);
                fragment.requestRecords(item.timestamp, 1, 1);
            } else {
                fragment.requestRecords("0", 1, 1);
            }
        }
    }
}

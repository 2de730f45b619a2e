/*
 * Handles a tap on a game record. It posts the record id and option flag as a TaggedValue on the
 * default EventBus and then closes the quick-play screen, leaving subscribers to act on the
 * choice.
 */
package com.evsavel.starpoker.ui.message;

import com.evsavel.starpoker.ui.discover.DiscoverRecordFragment;

import org.greenrobot.eventbus.EventBus;

import app.model2.TaggedValue;

class RecordClickListener implements DiscoverRecordFragment.ListItemClickCallback {

    final IMQuickPlayActivity activity;

    RecordClickListener(IMQuickPlayActivity originActivity) {
        this.activity = originActivity;
    }

    @Override
    public void onListItemClick(String recordId, int isOption) {
        EventBus.getDefault().post(new TaggedValue(recordId, isOption));
        this.activity.finish();
    }

}

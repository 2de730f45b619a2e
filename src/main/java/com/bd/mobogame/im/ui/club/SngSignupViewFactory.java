/*
 * Gives the sign-up request adapter its row holders, creating a new RequestViewHolder for the
 * activity on each call, whatever the record.
 */
package com.bd.mobogame.im.ui.club;

import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;

class SngSignupViewFactory implements AdapterCreators.AdapterCreator<SngSingupMessageActivity.RequestRecord> {

    final SngSingupMessageActivity activity;
    SngSignupViewFactory(SngSingupMessageActivity a) {
        activity = a;
    }
    @Override
    public ChatItemHolder createHolder(SngSingupMessageActivity.RequestRecord object) {
        return new SngSingupMessageActivity.RequestViewHolder(activity);
    }
}

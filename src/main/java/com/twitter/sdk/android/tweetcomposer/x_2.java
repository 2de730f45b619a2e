/*
 * Second step of the chain. After create succeeds, it calls update on b.i() with the stored text c
 * and the result's field a, continuing with y_2. Failures go to the same service through d.a().
 */
package com.twitter.sdk.android.tweetcomposer;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

class x_2 extends Callback<com.twitter.sdk.android.tweetcomposer.internal.a_2> {

    final w_2 a;

    x_2(w_2 parent) {
        this.a = parent;
    }

    @Override
    public void success(Result<com.twitter.sdk.android.tweetcomposer.internal.a_2> result) {
        // Despite its local name, this value is result.data.a from the create response, passed on
        // unchanged.
        final String mediaId = result.data.a;
        a.b.i().update(a.c, mediaId, new y_2(this));
    }

    @Override
    public void failure(TwitterException exception) {
        a.d.a(exception);
    }
}

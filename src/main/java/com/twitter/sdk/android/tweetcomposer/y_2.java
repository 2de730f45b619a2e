/*
 * Last step of the chain. On success it passes the posted tweet's id to the service's a() and
 * stops the service; on failure it passes the exception to a().
 */
package com.twitter.sdk.android.tweetcomposer;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

import models.PostedTweet;

class y_2 extends Callback<PostedTweet> {

    final x_2 a;

    y_2(x_2 parent) {
        this.a = parent;
    }

    @Override
    public void success(Result<PostedTweet> result) {
        a.a.d.a(result.data.getId());
        a.a.d.stopSelf();
    }

    @Override
    public void failure(TwitterException exception) {
        a.a.d.a(exception);
    }

}

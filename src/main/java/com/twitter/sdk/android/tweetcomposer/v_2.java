/*
 * Handles the result of posting a tweet for TweetUploadService. On success the posted tweet's id
 * goes to a() and the service stops itself; on failure the exception goes to a().
 */
package com.twitter.sdk.android.tweetcomposer;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

import models.PostedTweet;

class v_2 extends Callback<PostedTweet> {

    final TweetUploadService a;

    v_2(TweetUploadService service) {
        this.a = service;
    }

    @Override
    public void success(Result<PostedTweet> result) {
        a.a(result.data.getId());
        // stopSelf is the Android Service call that stops the service, reached here only on the
        // success path.
        a.stopSelf();
    }

    @Override
    public void failure(TwitterException exception) {
        a.a(exception);
    }

}

/*
 * First step of a chained callback for TweetUploadService. When the media upload succeeds, it
 * builds a tweet value with c_2.a from a, the uploaded media id and d.i.a(), then calls create on
 * b.j() with an x_2 callback. Any failure goes to d.a().
 */
package com.twitter.sdk.android.tweetcomposer;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

import models.UploadedMedia;

class w_2 extends Callback<UploadedMedia> {

    final TweetUploadService d;
    final b_2 a;
    final e_2 b;
    final String c;

    w_2(TweetUploadService service, b_2 session,
            e_2 client, String text) {
        this.d = service;
        this.a = session;
        this.b = client;
        this.c = text;
    }

    @Override
    public void success(Result<UploadedMedia> result) {
        final com.twitter.sdk.android.tweetcomposer.internal.b_2 buildTweet = c_2.a(a,
                Long.valueOf(result.data.mediaId), d.i
                .a());
        b.j().create(buildTweet, new x_2(this));
    }

    @Override
    public void failure(TwitterException exception) {
        d.a(exception);
    }

}

// Stand-in for the Twitter Kit core SDK (vendor code not available): the result callback.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}

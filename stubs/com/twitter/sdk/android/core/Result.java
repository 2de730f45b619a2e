// Stand-in for the Twitter Kit core SDK (vendor code not available).
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}

// Stand-in for the Twitter Kit core SDK (vendor code not available).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}

// Stand-in for the Twitter Kit core SDK (vendor code not available): an OAuth token and its secret.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;

    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}

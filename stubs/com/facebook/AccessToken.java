// Stand-in for the Facebook login SDK (vendor code not available): the access token of a sign-in.
package com.facebook;

public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

// Stand-in for the Facebook login SDK (vendor code not available).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}

package com.evsavel.starpoker.util.login.exception;

/**
 * A login step got a reply it cannot use (wrong packet type, non-zero status, no reply).
 */
public class LoginErrorResponseException extends Exception {
    public LoginErrorResponseException(String message) {
        super(message);
    }
}

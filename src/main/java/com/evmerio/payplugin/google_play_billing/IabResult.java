/*
 * Holds the code and message as given; success is judged by code 0 alone.
 */
package com.evmerio.payplugin.google_play_billing;

/**
 * Outcome of an in-app billing operation: a response code (0 = ok) and a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Any nonzero code fails, the helper's negative ones such as -1010 included.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // For example "IabResult: Billing not set up. (-1010)".
        return "IabResult: " + mMessage + " (" + mResponse + ")";
    }
}

/*
 * Turns a code into a message once, at construction, through IabHelper.getResponseDesc; success is
 * judged by the code alone.
 */
package com.zenmetro.game.mycon.g.billing;

/**
 * The outcome of an IabHelper operation: a Google Play billing response code (0 and up) or one of
 * IabHelper's own codes (-1000 and below), with a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        String desc = IabHelper.getResponseDesc(response);
        // A blank message gives the bare description; otherwise, e.g., (-1005, "User canceled.")
        // gives "User canceled. (response: -1005:User cancelled)".
        mMessage = (message == null || message.trim().isEmpty()) ? desc : message + " (response: " + desc + ")";
    }

    public int getResponse() {
        return mResponse;
    }

    public boolean isSuccess() {
        // Only code 0 succeeds, and every helper code is a failure.
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}

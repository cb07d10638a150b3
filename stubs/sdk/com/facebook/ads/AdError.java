/* Stand-in for Facebook Audience Network's ad error (see RewardedVideoAd). */
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    private final String errorMessage;

    /**
     * The code is dropped, and there is no getErrorCode, unlike the SDK's error.
     */
    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

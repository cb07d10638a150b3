/* Stand-in for Adjust's OnSessionTrackingSucceededListener (see Adjust). */
package com.adjust.sdk;

public interface OnSessionTrackingSucceededListener {
    void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData);
}

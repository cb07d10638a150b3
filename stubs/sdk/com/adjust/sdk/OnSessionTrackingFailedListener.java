/* Stand-in for Adjust's OnSessionTrackingFailedListener (see Adjust). */
package com.adjust.sdk;

public interface OnSessionTrackingFailedListener {
    void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData);
}

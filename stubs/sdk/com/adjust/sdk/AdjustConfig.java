/* Stand-in for Adjust's config (see Adjust): what it was made with and its listeners. */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public final String appToken;
    public final String environment;
    public LogLevel logLevel;
    public OnAttributionChangedListener attributionChangedListener;
    public OnEventTrackingSucceededListener eventTrackingSucceededListener;
    public OnEventTrackingFailedListener eventTrackingFailedListener;
    public OnSessionTrackingSucceededListener sessionTrackingSucceededListener;
    public OnSessionTrackingFailedListener sessionTrackingFailedListener;
    public OnDeeplinkResponseListener deeplinkResponseListener;

    /**
     * The context is ignored in this stub, unlike Adjust's config, which keeps it for the SDK.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionChangedListener = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        eventTrackingSucceededListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        eventTrackingFailedListener = listener;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        sessionTrackingSucceededListener = listener;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
        sessionTrackingFailedListener = listener;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
        deeplinkResponseListener = listener;
    }
}

/*
 * Stand-in for the AppLovin SDK, an ad service that can't be had here: see
 * adview.AppLovinIncentivizedInterstitial for what it answers.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    public static boolean initialized;

    private AppLovinSdk() {
    }

    /**
     * The context is ignored here; AppLovin's starts its SDK with it.
     */
    public static void initializeSdk(Context context) {
        initialized = true;
    }
}

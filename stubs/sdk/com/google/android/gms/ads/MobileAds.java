/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that can't be had here: see
 * rewarded.RewardedAd for what it answers.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static boolean initialized;

    private MobileAds() {
    }

    /**
     * Only sets a flag; nothing is started.
     */
    public static void initialize(Context context) {
        initialized = true;
    }
}

/* Stand-in for AdMob's FullScreenContentCallback (see MobileAds). */
package com.google.android.gms.ads;

/**
 * Each callback does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}

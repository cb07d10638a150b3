/* Stand-in for AdMob's LoadAdError (see MobileAds). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}

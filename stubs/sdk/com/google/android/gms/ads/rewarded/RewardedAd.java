/*
 * Stand-in for AdMob's rewarded ad (see MobileAds). A load is answered later on the main looper:
 * an ad, or no fill while a run has set noFill. An ad shows once: its show reports shown,
 * impression, the reward and dismissed, in that order; a second show of the same ad fails, as
 * the real one does, and so does a show while a run has set showFails, which spends the ad.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    static final int ERROR_CODE_NO_FILL = 3;
    static final int ERROR_CODE_AD_REUSED = 1;
    public static boolean noFill;
    public static boolean showFails;

    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd() {
    }

    /**
     * Context, ad unit id and request are ignored; the answer depends only on noFill.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        post(() -> {
            if (noFill) loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL));
            else loadCallback.onAdLoaded(new RewardedAd());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        post(() -> {
            if (shown || showFails) {
                shown = true;
                callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED));
                return;
            }
            shown = true;
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            // This reward item carries no amount or type.
            rewardListener.onUserEarnedReward(new RewardItem() {
            });
            callback.onAdDismissedFullScreenContent();
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

/*
 * Stand-in for AppLovin's rewarded video (see AppLovinSdk). A preload is answered later on the
 * main looper: an ad, or no fill while a run has set noFill. Showing the preloaded ad uses it up
 * and reports, in order, displayed, playback begun, playback ended (watched through) and hidden.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {
    static final int NO_FILL = 204;
    public static boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AppLovinAd preloaded;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        main.post(() -> {
            if (noFill) {
                listener.failedToReceiveAd(NO_FILL);
                return;
            }
            preloaded = new AppLovinAd() {
            };
            listener.adReceived(preloaded);
        });
    }

    public boolean isAdReadyToDisplay() {
        return preloaded != null;
    }

    /**
     * The reward listener is never called in this stub; AppLovin reports reward verification to
     * it.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener) {
        final AppLovinAd ad = preloaded;
        if (ad == null) return;
        preloaded = null;
        main.post(() -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
            playbackListener.videoPlaybackEnded(ad, 100, true);
            displayListener.adHidden(ad);
        });
    }
}

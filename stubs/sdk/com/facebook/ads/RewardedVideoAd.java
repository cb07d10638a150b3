/*
 * Stand-in for Facebook Audience Network's rewarded video, an ad service that can't be had here.
 * A load is answered later on the main looper: loaded, or a no-fill error while a run has set
 * noFill. show reports the impression, the completed video and the close, and leaves the ad
 * invalidated until it is loaded again (loadAd() loads with the same listener). destroy stops
 * every report.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    public static boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    /**
     * Context and placement id are ignored, and no request leaves the device.
     */
    public RewardedVideoAd(Context context, String placementId) {
    }

    public final class RewardedVideoLoadAdConfigBuilder {
        private RewardedVideoAdListener adListener;

        public RewardedVideoLoadAdConfigBuilder withAdListener(RewardedVideoAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(adListener);
        }
    }

    public static final class RewardedVideoLoadAdConfig {
        private final RewardedVideoAdListener adListener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener adListener) {
            this.adListener = adListener;
        }
    }

    public RewardedVideoLoadAdConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.adListener;
        loadAd();
    }

    /**
     * Unlike the SDK, which fetches an ad over the network, the answer here comes from the noFill
     * flag alone.
     */
    public void loadAd() {
        loaded = false;
        invalidated = false;
        report(() -> {
            if (noFill) {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        invalidated = true;
        report(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
        invalidated = true;
    }

    private void report(final Runnable callbacks) {
        main.post(() -> {
            if (listener != null) callbacks.run();
        });
    }
}

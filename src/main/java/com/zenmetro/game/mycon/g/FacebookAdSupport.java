package com.zenmetro.game.mycon.g;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookAdSupport {

	private static final String TAG = "WARACVSKR_FAD";
	public static RewardedVideoAd rewardedVideoAd;
	
	public static String adFacebookAppID = "";
	
	public static void facebookAdDestory()
	{
		if(rewardedVideoAd!=null)
		{
			rewardedVideoAd.destroy();
			rewardedVideoAd=null;
		}
	}
	
	public static void facebookAdInit(String fbAdID)
	{
        Log.e(TAG, "facebookAdInit");
		// An empty id returns with the current ad left as it is. facebookAd_Load does nothing
		// until a non-empty id has been stored.
		if(fbAdID.isEmpty())
			return;
		
		adFacebookAppID = fbAdID;
		
		// The previous ad is destroyed first, so only one instance holds a listener.
		facebookAdDestory();
		
		rewardedVideoAd = new RewardedVideoAd(GameActivity.Instance(), adFacebookAppID);

        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
                // Load errors pass the SDK message text to native code. Nothing retries here.
                facebookAdOnError(error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                facebookAdOnLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d(TAG, "Rewarded video ad clicked!");
                facebookAdOnClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
                Log.d(TAG, "Rewarded video ad impression logged!");
                facebookAdOnLoggingImpression();
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.

                Log.d(TAG, "Rewarded video completed!");

                facebookAdOnRewardedVideoCompleted();
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                Log.d(TAG, "Rewarded video ad closed!");

                facebookAdOnRewardedVideoClosed();
            }
        };

			rewardedVideoAd.loadAd(
			rewardedVideoAd
			.buildLoadAdConfig()
			.withAdListener(rewardedVideoAdListener)
			.build());
	}
	
	public static void facebookAd_Load()
	{
		// Rebuilds the ad with the last stored id on the GL thread. This is a fresh object and a
		// fresh load, not a reload.
		GameActivity.Instance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	facebookAdInit(adFacebookAppID);
            }
        });
	}
	
	public static void facebookAd_Show()
	{
		// A missing or invalidated ad goes to load, not show. That branch gives no show callbacks,
		// so the caller shows again after facebookAdOnLoaded.
		if(rewardedVideoAd==null || rewardedVideoAd.isAdInvalidated())
		{
			adLoad();
		}else
		{
			adshow();
		}
	}
	
	public static boolean facebookAd_IsLoaded()
	{
		boolean bReturn = false;
		if (rewardedVideoAd != null)
			bReturn = rewardedVideoAd.isAdLoaded();
		
		Log.d(TAG, "facebookAd_IsLoaded = " + bReturn);
		return bReturn;
	}
	
	/**
	 * Checks only invalidation, so it can differ from facebookAd_IsLoaded. Both return false when
	 * no ad object exists.
	 */
	public static boolean facebookAd_IsAvailable()
	{
		boolean bReturn = false;
		if (rewardedVideoAd != null)
			bReturn = rewardedVideoAd.isAdInvalidated() == false;
		Log.d(TAG, "facebookAd_IsAvailable = " + bReturn);
		return bReturn;
	}
	
	private static void adshow()
	{
		Log.d(TAG, "adshow");
		rewardedVideoAd.show();
	}
	
	private static void adLoad()
	{
		Log.d(TAG, "adLoad");
		// With no ad object the ad is built with the last stored id, as facebookAd_Load does.
		if(rewardedVideoAd==null)
			facebookAdInit(adFacebookAppID);
		else
			rewardedVideoAd.loadAd();
	}
	
	//Native function
	public native static void Test(String test);
	private static native void facebookAdOnError(String reason);
	private static native void facebookAdOnLoaded();	
	private static native void facebookAdOnClicked();
	private static native void facebookAdOnLoggingImpression();
	private static native void facebookAdOnRewardedVideoCompleted();
	private static native void facebookAdOnRewardedVideoClosed();
}

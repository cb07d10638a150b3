/*
 * Loads and shows one AdMob rewarded ad at a time for the native game code, and reports errors,
 * rewards and closes back through native methods. loadAd and Adxcorp_Show post their work to the
 * UI thread, where loadAdThread requests an ad and showAdThread shows the held one. mRewardedAd is
 * cleared once its ad shows, so each ad is shown once, and every close or failed show starts the
 * next load.
 */
package com.zenmetro.game.mycon.g;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdxcorpAsset {

	private static final String TAG = "WARACVSKR_ADX";

	public static RewardedAd mRewardedAd;
	/**
	 * True from a successful load until a show or a new load starts; Adxcorp_IsLoaded reads it.
	 */
	public static Boolean mbLoaded = false;

	public static String adUnitID = "ca-app-pub-0000000000000000/0000000000";
	
	public static String admobAppID = "ca-app-pub-0000000000000000~0000000000";
	public static String admobTestDevice ="";
	
	public static void AdxcorpAssetInit()
	{
		Log.d(TAG, "AdxcorpAssetInit");

    loadAd();
	}
	
	public static void loadAd() {
	  // Cleared before the load is posted, so a check made while the request is pending reads
	  // false.
	  mbLoaded = false;
	  GameActivity.Instance().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loadAdThread();
      }
    });
  }
	public static void loadAdThread() 
	{	  
	  Log.d(TAG, "loadAd");
	  //////////////////////////////////////////////////
    Bundle extras = new Bundle();

    //비개인화 광고 요청 bundle
    extras.putString("npa", "1");
    AdRequest adRequest = new AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
            .build();
	  //////////////////////////////////////////////////
	  RewardedAd.load(GameActivity.Instance(), adUnitID,
				adRequest, new RewardedAdLoadCallback() {
					@Override
					public void onAdLoaded(RewardedAd ad) {
					  Log.d(TAG, "onAdLoaded");
						mbLoaded = true;
						mRewardedAd = ad;
						mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
		          @Override
		          public void onAdFailedToShowFullScreenContent(AdError adError) {
		            // A failed show reports an error and then a close, so the native side gets a
		            // close for every show that started. The ad is dropped and the next one loaded.
		            mRewardedAd = null;
		            Log.d(TAG, "onRewardedAdFailedToShow : " + adError.getCode());
		            //광고 표시 실패
		            AdxcorpAdOnError("onRewardedAdFailedToShow");
		            //보상형 광고 종료
		            AdxcorpAdOnRewardedVideoClosed();
		            Adxcorp_Load();
		          }

		          @Override
		          public void onAdShowedFullScreenContent() {
		            // The ad is dropped as soon as it shows, so a second show request during
		            // playback finds null and starts a load instead of reusing it.
		            mRewardedAd = null;
		            Log.d(TAG, "onAdShowedFullScreenContent");
		            AdxcorpOnClicked();
		          }

		          @Override
		          public void onAdDismissedFullScreenContent() {
		            Log.d(TAG, "onAdDismissedFullScreenContent");
		            // Close is reported whether or not a reward was earned; the native side learns
		            // of a reward only through AdxcorpAdOnRewardedVideoCompleted.
		            AdxcorpAdOnRewardedVideoClosed();
		            //광고 다시로드
		            Adxcorp_Load();
		          }

              @Override
              public void onAdImpression() {
                Log.d(TAG, "onAdImpression");
              }
          });

					}
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						// Handle the error
						Log.d(TAG, "onRewardedAdFailedToLoad : " + adError.getCode());
						// No retry is started here; a later Adxcorp_Show with no ad held starts
						// the next load.
						AdxcorpAdOnError("onAdFailedToLoad");
					}
		});
	}
	
	public static void Adxcorp_Show()
	{	  
	  GameActivity.Instance().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showAdThread();
      }
    });
	}
	

	public static void showAdThread() {
		if (mRewardedAd != null) {
			mbLoaded = false;
			// The reward lambda is separate from the dismiss callback, so a fully watched ad
			// reports both a reward and a close.
			mRewardedAd.show(GameActivity.Instance(), item -> {
						// Handle the reward.
						Log.d(TAG, "onUserEarnedReward");
						AdxcorpAdOnRewardedVideoCompleted();
					});
		} else {
			Log.d(TAG, "The rewarded ad wasn't loaded yet.");
			// Showing with no ad starts a load and gives the native side no show or close
			// callback, so it must request the show again.
			loadAd();
		}
	}
	
	private static boolean Adxcorp_IsLoaded()
	{
		return mbLoaded;
	}
	
	private static void Adxcorp_Load()
	{
	  Log.d(TAG, "Adxcorp_Load");
	  loadAd();
	}
	
	//Native function
	private static native void AdxcorpAdOnLoaded();
	private static native void AdxcorpAdOnError(String error);
	
	private static native void AdxcorpAdOnRewardedVideoCompleted();
	private static native void AdxcorpAdOnRewardedVideoClosed();
	
	private static native void AdxcorpOnClicked();
	
	public static void onDestroy()
  {
    // Only the ad reference is dropped; a later show then starts a fresh load.
    mRewardedAd=null;
  }

	
}

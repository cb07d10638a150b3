/*
 * Checks GameActivity's Google sign-in, Play Games achievements and leaderboards, and analytics
 * sent to Firebase and Adjust. It also checks rewarded video from AdMob through AdxcorpAsset and
 * from AppLovin. Each test drives the static entry points the game calls and idles the main looper
 * so posted callbacks run. It then compares NativeGame.log() or the state recorded in Games,
 * Adjust and the Firebase log. Fill and show flags such as RewardedAd.noFill are static, so every
 * test that sets one resets it in a finally block.
 */
package com.zenmetro.game.mycon.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.Games;

import nativegame.Host;
import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleServicesTest {
    private GameActivity activity;

    @Before
    public void launch() {
        activity = Host.launch();
    }

    private void answerSignIn(int resultCode, Intent account) {
        // Interactive sign-in starts the account picker for result; answering it and idling
        // delivers the login result to the game.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, resultCode, account);
        Host.idle();
    }

    @Test
    public void googleSignInCancelledThenSignedInSilentlyAndOut() {
        GameActivity.googleLogin(true);
        // A cancelled picker gives ReceiveLoginGoogle(false, no_id, no_name).
        answerSignIn(Activity.RESULT_CANCELED, null);
        GameActivity.googleLogin(true);
        // The expected success carries the id g-7 and an empty name field even though a display
        // name is given.
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-7").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Aki"));
        assertTrue(GameActivity.isSignedIn());
        // A silent login while signed in reports the same success again without starting a screen.
        GameActivity.googleLogin(false);
        Host.idle();
        GameActivity.LogoutGoogle();
        Host.idle();
        assertFalse(GameActivity.isSignedIn());
        // After logout a silent login finds no account and fails with no_id and no_name.
        GameActivity.googleLogin(false);
        Host.idle();

        assertEquals(Arrays.asList("ReceiveLoginGoogle(false, no_id, no_name)", "ReceiveLoginGoogle(true, g-7, )",
                "ReceiveLoginGoogle(true, g-7, )", "ResponseGoogleLogout()", "ResponseGoogleLogout()",
                "ReceiveLoginGoogle(false, no_id, no_name)"), NativeGame.log());
    }

    @Test
    public void achievementsAndLeaderboardNeedASignedInPlayer() {
        // Signed out, so none of the calls below find a player: no screen starts and nothing is
        // unlocked.
        GameActivity.LogoutGoogle();
        GameActivity.showAchievements();
        GameActivity.unlockAchievement("first_clear");
        Host.idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(Games.unlocked.contains("first_clear"));

        GameActivity.googleLogin(true);
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-7"));
        GameActivity.showAchievements();
        GameActivity.unlockAchievement("first_clear");
        GameActivity.showLeaderboard();
        GameActivity.submitLeaderboard(1200);
        Host.idle();

        // Screens come back newest first: the leaderboard, started after the achievements, is read
        // before them.
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameActivity.RC_LEADERBOARD_UI, leaderboard.requestCode);
        assertEquals("leaderboard_main", leaderboard.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        assertEquals(GameActivity.RC_ACHIEVEMENT_UI, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(Games.unlocked.contains("first_clear"));
        // submitLeaderboard stores 1200 as the best score of leaderboard_main, the board
        // showLeaderboard opens.
        assertEquals(Long.valueOf(1200), Games.bestScores.get("leaderboard_main"));
    }

    @Test
    public void analyticsEventsReachFirebaseAndAdjust() {
        Adjust.tracked.clear();
        // The server user id becomes the prefix of the purchase's Adjust order id.
        GameActivity.SetServerUserID("u-9");
        GameActivity.TraceFriendCount(3);
        GameActivity.TracePurchase("gem_100", 120f, 1f, "JPY", 5);
        GameActivity.TraceMoneyAcquisition("gold", "quest", 10, 2);
        GameActivity.TraceMoneyConsumption("gold", "shop", 5, 2);
        GameActivity.TraceLevelUp(6);
        GameActivity.TraceEvent("stage_clear", "c1", "p1", "p2", 1.5, 6);

        List<Pair<String, Bundle>> logged = activity.mFirebaseAnalytics.logged;
        // Firebase event names in call order. The money calls log as acquisition and consumption,
        // with their source or sink as content_type.
        assertEquals(Arrays.asList("Friends", "add_payment_info", "acquisition", "consumption", "level_up", "Event"),
                Arrays.asList(logged.get(0).first, logged.get(1).first, logged.get(2).first, logged.get(3).first,
                        logged.get(4).first, logged.get(5).first));
        assertEquals(3, logged.get(0).second.getInt("count"));
        assertEquals("quest", logged.get(2).second.getString("content_type"));
        assertEquals("shop", logged.get(3).second.getString("content_type"));
        assertEquals("c1", logged.get(5).second.getString("code"));

        // The purchase is Adjust's first event and the level-up its second. So TraceFriendCount
        // and the two money calls add no Adjust events before them.
        AdjustEvent purchase = Adjust.tracked.get(0);
        assertEquals("add_payment_info", purchase.eventToken);
        assertEquals("JPY", purchase.currency);
        // Revenue is the 120 price as given, in the given currency.
        assertEquals(120.0, purchase.revenue, 0);
        assertTrue(purchase.orderId.startsWith("u-9_"));
        // Three distinct order ids: each tracked event gets its own.
        assertEquals(3, new HashSet<>(Arrays.asList(purchase.orderId, Adjust.tracked.get(1).orderId, Adjust.tracked.get(2).orderId)).size());
        assertEquals("6", Adjust.tracked.get(1).callbackParameters.get("level"));
        assertEquals("stage_clear", Adjust.tracked.get(2).eventToken);
        assertEquals("p2", Adjust.tracked.get(2).callbackParameters.get("param2"));
    }

    @Test
    public void admobRewardedAdShowsRewardsAndReloads() {
        // Init loads an ad, so mbLoaded is true. A show reports click, completion and close, and
        // the ad loaded after it makes mbLoaded true again.
        AdxcorpAsset.AdxcorpAssetInit();
        Host.idle();
        assertTrue(AdxcorpAsset.mbLoaded);
        AdxcorpAsset.Adxcorp_Show();
        Host.idle();

        assertEquals(Arrays.asList("AdxcorpOnClicked()", "AdxcorpAdOnRewardedVideoCompleted()", "AdxcorpAdOnRewardedVideoClosed()"),
                NativeGame.log());
        assertTrue(AdxcorpAsset.mbLoaded);
    }

    @Test
    public void admobErrorsWhenAnAdIsShownTwiceOrNotFilled() {
        AdxcorpAsset.AdxcorpAssetInit();
        Host.idle();
        AdxcorpAsset.Adxcorp_Show();
        // The second show comes before idling, so it cannot play and reports
        // onRewardedAdFailedToShow and a close. Each of the two closes starts a reload, and with
        // noFill set during the idle both fail with onAdFailedToLoad, leaving mbLoaded false.
        AdxcorpAsset.Adxcorp_Show();
        RewardedAd.noFill = true;
        try {
            Host.idle();
        } finally {
            RewardedAd.noFill = false;
        }

        assertEquals(Arrays.asList("AdxcorpOnClicked()", "AdxcorpAdOnRewardedVideoCompleted()", "AdxcorpAdOnRewardedVideoClosed()",
                "AdxcorpAdOnError(onRewardedAdFailedToShow)", "AdxcorpAdOnRewardedVideoClosed()",
                "AdxcorpAdOnError(onAdFailedToLoad)", "AdxcorpAdOnError(onAdFailedToLoad)"), NativeGame.log());
        assertFalse(AdxcorpAsset.mbLoaded);
    }

    @Test
    public void admobAdThatFailsToShowIsReplaced() {
        AdxcorpAsset.AdxcorpAssetInit();
        Host.idle();
        // With showFails the loaded ad fails to show and reports a close. The next show still
        // plays fully, so a replacement ad was loaded after the failure.
        RewardedAd.showFails = true;
        try {
            AdxcorpAsset.Adxcorp_Show();
            Host.idle();
        } finally {
            RewardedAd.showFails = false;
        }
        AdxcorpAsset.Adxcorp_Show();
        Host.idle();

        assertEquals(Arrays.asList("AdxcorpAdOnError(onRewardedAdFailedToShow)", "AdxcorpAdOnRewardedVideoClosed()",
                "AdxcorpOnClicked()", "AdxcorpAdOnRewardedVideoCompleted()", "AdxcorpAdOnRewardedVideoClosed()"), NativeGame.log());
    }

    @Test
    public void applovinRewardedVideoLoadsShowsAndReportsNoFill() {
        // Cleared so the first load finds no interstitial and answers
        // ResponseLoadApplovinReward(false) before init.
        GameActivity.applovinIncentivizedInterstitial = null;
        GameActivity.applovinLoadRewardVideo();
        GameActivity.applovinInit();
        Host.idle();
        GameActivity.applovinLoadRewardVideo();
        Host.idle();
        // A loaded video plays and reports completion, then its end.
        GameActivity.applovinShowRewardVideo();
        Host.idle();
        // With noFill, the show finds no video and answers ResponseLoadApplovinReward(false)
        // instead of playing.
        AppLovinIncentivizedInterstitial.noFill = true;
        try {
            GameActivity.applovinShowRewardVideo();
            Host.idle();
        } finally {
            AppLovinIncentivizedInterstitial.noFill = false;
        }

        assertEquals(Arrays.asList("ResponseLoadApplovinReward(false)", "ResponseInitApplovin(true)",
                "ResponseLoadApplovinReward(true)", "ResponseCompleteApplovinReward()", "ResponseEndApplovinReward()",
                "ResponseLoadApplovinReward(false)"), NativeGame.log());
    }
}

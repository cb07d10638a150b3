/*
 * Exercises GameActivity's Facebook features: login, logout, friend paging, game-request dialogs,
 * the key-hash log and Audience Network rewarded video. Each is judged by the native calls the
 * game receives, read back from NativeGame.log() as "name(args)" strings in call order. Login
 * screens and dialogs start as activities for result: started checks the newest one's action, the
 * test answers it with receiveResult, then idles the main looper so the callbacks run. Every test
 * logs out first so no token from an earlier test remains.
 */
package com.zenmetro.game.mycon.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.login.LoginManager;

import nativegame.Host;
import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private GameActivity activity;

    @Before
    public void launch() {
        activity = Host.launch();
        LoginManager.getInstance().logOut();
    }

    private ShadowActivity.IntentForResult started(String action) {
        // Idling first runs queued main-looper work, so a screen started from a posted task is
        // recorded before it is read.
        Host.idle();
        // getNextStartedActivityForResult removes the most recent screen it returns, so repeated
        // calls never see the same one twice.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, screen.intent.getAction());
        return screen;
    }

    private void logIn(String id, String name) {
        GameActivity.FacebookLogin(true);
        // Answers the login screen with an id and name; these come back as the profile fields of
        // FacebookLoginResult.
        shadowOf(activity).receiveResult(started(LoginManager.ACTION_LOGIN).intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, id).putExtra(LoginManager.EXTRA_USER_NAME, name));
        Host.idle();
    }

    @Test
    public void manualLoginSendsTheProfileAndAutoLoginReusesTheToken() {
        logIn("fb-1", "Mio");
        // Auto-login (false) reuses the token left by logIn and reports the same result a second
        // time.
        GameActivity.FacebookLogin(false);
        Host.idle();

        // The expected picture URL is built from the user id with width and height 50.
        String login = "FacebookLoginResult(1, " + AccessToken.getCurrentAccessToken().getToken()
                + ", fb-1, Mio, https://graph.facebook.com/fb-1/picture?width=50&height=50)";
        assertEquals(Arrays.asList(login, login), NativeGame.log());
    }

    @Test
    public void cancelledLoginAndAutoLoginWithoutATokenFailOnce() {
        GameActivity.FacebookLogin(true);
        // A cancelled login gives result code 0 with every other field empty.
        shadowOf(activity).receiveResult(started(LoginManager.ACTION_LOGIN).intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        // With no token after the cancel, auto-login fails with the same empty result.
        GameActivity.FacebookLogin(false);
        Host.idle();

        assertEquals(Arrays.asList("FacebookLoginResult(0, , , , )", "FacebookLoginResult(0, , , , )"), NativeGame.log());
    }

    @Test
    public void logoutRevokesTheTokenAndRestarts() {
        logIn("fb-1", "Mio");
        // Drops the login result so the log holds only what the logout sends.
        NativeGame.clear();
        GameActivity.Logout(true);
        Host.idle();

        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(Profile.getCurrentProfile());
        assertEquals(Collections.singletonList("Restart()"), NativeGame.log());
    }

    @Test
    public void friendsArePagedUntilAShortPageAndAFailedRequestEndsThem() {
        // Without a login, the friend request fails and ends at once with EndFriendForKakao and no
        // friends.
        GameActivity.GetFriendsForKakao();
        Host.idle();
        assertEquals(Collections.singletonList("EndFriendForKakao()"), NativeGame.log());

        logIn("fb-1", "Mio");
        NativeGame.clear();
        // GraphRequest.friends is static, so it is cleared before the 30 friends are added.
        GraphRequest.friends.clear();
        List<String> expected = new ArrayList<>();
        // With 30 friends the expected final offset is 25: one full page of 25 moved the offset,
        // then the page of 5, being short, ended the paging without moving it. All 30
        // AddFriendForKakao calls arrive in order before EndFriendForKakao.
        for (int i = 0; i < 30; i++) {
            GraphRequest.friends.add(new Profile("f" + i, "Friend " + i));
            expected.add("AddFriendForKakao(f" + i + ", Friend " + i + ")");
        }
        expected.add("EndFriendForKakao()");
        GameActivity.GetFriendsForKakao();
        Host.idle();

        assertEquals(expected, NativeGame.log());
        assertEquals(25, GameActivity.g_facebook_friends_offset);
    }

    @Test
    public void inviteCarriesItsTitleAndMessageAndHandsOnTheRecipients() {
        GameActivity.ShowInviteFriendsFB();
        ShadowActivity.IntentForResult dialog = started(GameRequestDialog.ACTION_GAME_REQUEST);
        // The invite dialog's title and message come from the app's string resources, not from the
        // caller.
        assertEquals(activity.getString(R.string.invite_friends_title), dialog.intent.getStringExtra(GameRequestDialog.EXTRA_TITLE));
        assertEquals(activity.getString(R.string.invite_friends_msg), dialog.intent.getStringExtra(GameRequestDialog.EXTRA_MESSAGE));
        // Each recipient gives one FbAddInviteFriend in order, then FbRequestInviteFriends closes
        // the list.
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(GameRequestDialog.EXTRA_RECIPIENTS, new ArrayList<>(Arrays.asList("f1", "f2"))));
        Host.idle();

        assertEquals(Arrays.asList("FbAddInviteFriend(f1)", "FbAddInviteFriend(f2)", "FbRequestInviteFriends()"), NativeGame.log());
    }

    @Test
    public void requestReportsSentAndCancelled() {
        GameActivity.ShowFBRequest("f1", "Gift", "A heart for you");
        ShadowActivity.IntentForResult dialog = started(GameRequestDialog.ACTION_GAME_REQUEST);
        assertEquals("f1", dialog.intent.getStringExtra(GameRequestDialog.EXTRA_TO));
        assertEquals("Gift", dialog.intent.getStringExtra(GameRequestDialog.EXTRA_TITLE));
        // Both results are delivered before idling, and the log keeps their order: RESULT_OK gives
        // ReceiveMessageFromKakao(0), cancel gives (1).
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent());
        GameActivity.ShowFBRequest("f2", "Gift", "Again");
        shadowOf(activity).receiveResult(started(GameRequestDialog.ACTION_GAME_REQUEST).intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertEquals(Arrays.asList("ReceiveMessageFromKakao(0)", "ReceiveMessageFromKakao(1)"), NativeGame.log());

        GameActivity.SendTemplateMessageForKakao("f1", "Mio", "msg", "");
        // A sender name fills s_templateMetaInfo. An empty one leaves the map empty, so the
        // previous call's name is not kept.
        assertEquals("Mio", GameActivity.s_templateMetaInfo.get("sender_name"));
        GameActivity.SendTemplateMessageForKakao("f1", "", "msg", "");
        assertTrue(GameActivity.s_templateMetaInfo.isEmpty());
    }

    @Test
    public void keyHashIsTheSha1OfEachSigningCertificate() throws Exception {
        // Any bytes serve as the certificate. The expected log entry is their SHA-1 in
        // Base64.DEFAULT form, which wraps and ends with a newline, under the tag "KeyHash:".
        byte[] certificate = {1, 2, 3, 4};
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature(certificate)};
        activity.CreateHaskKeyForFacebook();

        String hash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.DEFAULT);
        assertEquals(hash, ShadowLog.getLogsForTag("KeyHash:").get(0).msg);
    }

    @Test
    public void audienceNetworkVideoLoadsShowsReloadsReportsNoFillAndIsRebuiltWhenGone() {
        // Init loads the video, giving the first facebookAdOnLoaded.
        FacebookAdSupport.facebookAdInit("placement");
        Host.idle();
        assertTrue(FacebookAdSupport.facebookAd_IsLoaded());
        // A show plays the loaded video (impression, completed, closed) and leaves no ad
        // available.
        FacebookAdSupport.facebookAd_Show();
        Host.idle();
        assertFalse(FacebookAdSupport.facebookAd_IsAvailable());
        // Showing with nothing available loads a new video instead, giving the second
        // facebookAdOnLoaded.
        FacebookAdSupport.facebookAd_Show();
        Host.idle();
        RewardedVideoAd.noFill = true;
        try {
            FacebookAdSupport.facebookAd_Load();
            Host.idle();
        } finally {
            RewardedVideoAd.noFill = false;
        }
        FacebookAdSupport.facebookAdDestory();
        // After facebookAdDestory, a show rebuilds the ad and loads it, giving the final
        // facebookAdOnLoaded.
        FacebookAdSupport.facebookAd_Show();
        Host.idle();

        assertEquals(Arrays.asList("facebookAdOnLoaded()", "facebookAdOnLoggingImpression()", "facebookAdOnRewardedVideoCompleted()",
                "facebookAdOnRewardedVideoClosed()", "facebookAdOnLoaded()", "facebookAdOnError(No fill)", "facebookAdOnLoaded()"),
                NativeGame.log());
    }
}

/* The native game's side of FacebookAdSupport's native methods (see NativeGame). */
package nativegame;

import com.zenmetro.game.mycon.g.FacebookAdSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each native method just appends its name and arguments to NativeGame's log; no game code runs.
 */
@Implements(FacebookAdSupport.class)
public class ShadowFacebookAdSupport {
    @Implementation protected static void facebookAdOnError(String reason) { NativeGame.receive("facebookAdOnError", reason); }
    @Implementation protected static void facebookAdOnLoaded() { NativeGame.receive("facebookAdOnLoaded"); }
    @Implementation protected static void facebookAdOnClicked() { NativeGame.receive("facebookAdOnClicked"); }
    @Implementation protected static void facebookAdOnLoggingImpression() { NativeGame.receive("facebookAdOnLoggingImpression"); }
    @Implementation protected static void facebookAdOnRewardedVideoCompleted() { NativeGame.receive("facebookAdOnRewardedVideoCompleted"); }
    @Implementation protected static void facebookAdOnRewardedVideoClosed() { NativeGame.receive("facebookAdOnRewardedVideoClosed"); }
}

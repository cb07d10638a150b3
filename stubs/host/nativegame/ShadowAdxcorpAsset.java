/* The native game's side of AdxcorpAsset's native methods (see NativeGame). */
package nativegame;

import com.zenmetro.game.mycon.g.AdxcorpAsset;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each native method only records its name and arguments in NativeGame.
 */
@Implements(AdxcorpAsset.class)
public class ShadowAdxcorpAsset {
    @Implementation protected static void AdxcorpAdOnError(String error) { NativeGame.receive("AdxcorpAdOnError", error); }
    @Implementation protected static void AdxcorpAdOnRewardedVideoCompleted() { NativeGame.receive("AdxcorpAdOnRewardedVideoCompleted"); }
    @Implementation protected static void AdxcorpAdOnRewardedVideoClosed() { NativeGame.receive("AdxcorpAdOnRewardedVideoClosed"); }
    @Implementation protected static void AdxcorpOnClicked() { NativeGame.receive("AdxcorpOnClicked"); }
}

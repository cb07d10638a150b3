/* The native game's side of GameActivity's native methods (see NativeGame). */
package nativegame;

import com.zenmetro.game.mycon.g.GameActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each static native method of GameActivity is replaced by one that records its name and arguments
 * in NativeGame, in call order; extending ShadowActivity keeps Robolectric's usual activity
 * behaviour for everything else.
 */
@Implements(GameActivity.class)
public class ShadowGameActivity extends ShadowActivity {
    @Implementation protected static void purchaseSuccess(String receipt, String signature, String itemId) { NativeGame.receive("purchaseSuccess", receipt, signature, itemId); }
    @Implementation protected static void purchaseFailed(String failMsg) { NativeGame.receive("purchaseFailed", failMsg); }
    @Implementation protected static void ReceiveLoginGoogle(boolean isSuccess, String uid, String name) { NativeGame.receive("ReceiveLoginGoogle", isSuccess, uid, name); }
    @Implementation protected static void ResponseGoogleLogout() { NativeGame.receive("ResponseGoogleLogout"); }
    @Implementation protected static void ResponseInitApplovin(boolean isInited) { NativeGame.receive("ResponseInitApplovin", isInited); }
    @Implementation protected static void ResponseLoadApplovinReward(boolean isAdLoaded) { NativeGame.receive("ResponseLoadApplovinReward", isAdLoaded); }
    @Implementation protected static void ResponseCompleteApplovinReward() { NativeGame.receive("ResponseCompleteApplovinReward"); }
    @Implementation protected static void ResponseEndApplovinReward() { NativeGame.receive("ResponseEndApplovinReward"); }
    @Implementation protected static void setPermissionResult(boolean result) { NativeGame.receive("setPermissionResult", result); }
    @Implementation protected static void SetLanguage(String language, String country) { NativeGame.receive("SetLanguage", language, country); }
    @Implementation protected static void SetVersion(String version, String macAddress) { NativeGame.receive("SetVersion", version, macAddress); }
    @Implementation protected static void AddFriendForKakao(String uid, String username) { NativeGame.receive("AddFriendForKakao", uid, username); }
    @Implementation protected static void EndFriendForKakao() { NativeGame.receive("EndFriendForKakao"); }
    @Implementation protected static void FbRequestInviteFriends() { NativeGame.receive("FbRequestInviteFriends"); }
    @Implementation protected static void FbAddInviteFriend(String token) { NativeGame.receive("FbAddInviteFriend", token); }
    @Implementation protected static void ReceiveMessageFromKakao(int arg) { NativeGame.receive("ReceiveMessageFromKakao", arg); }
    @Implementation protected static void FacebookLoginResult(int result, String accessToken, String usrId, String usrName, String snsPict) { NativeGame.receive("FacebookLoginResult", result, accessToken, usrId, usrName, snsPict); }
    @Implementation protected static void Restart() { NativeGame.receive("Restart"); }
    @Implementation protected static void SetDeviceModelName(String modelName) { NativeGame.receive("SetDeviceModelName", modelName); }
    @Implementation protected static void SetPushToken(String token) { NativeGame.receive("SetPushToken", token); }
    /**
     * The image bytes are kept as given; NativeGame's log prints only their length.
     */
    @Implementation protected static void SetImageData(String url, byte[] data) { NativeGame.receive("SetImageData", url, data); }
}

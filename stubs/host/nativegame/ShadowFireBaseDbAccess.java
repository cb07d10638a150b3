/* The native game's side of FireBaseDbAccess's native methods (see NativeGame). */
package nativegame;

import com.zenmetro.game.mycon.g.FireBaseDbAccess;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Both native callbacks only record their name and arguments.
 */
@Implements(FireBaseDbAccess.class)
public class ShadowFireBaseDbAccess {
    @Implementation protected static void FireBaseDbSave(boolean result) { NativeGame.receive("FireBaseDbSave", result); }
    @Implementation protected static void FireBaseDbLoad(boolean result, String saveKey) { NativeGame.receive("FireBaseDbLoad", result, saveKey); }
}

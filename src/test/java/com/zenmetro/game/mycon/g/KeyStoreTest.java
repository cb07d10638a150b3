/*
 * Checks FireBaseDbAccess, which saves a key under an email, loads it back and removes it. It
 * reports results to the game as FireBaseDbSave and FireBaseDbLoad. The tests show that a load
 * consumes the saved key and that an empty key is refused when saved.
 */
package com.zenmetro.game.mycon.g;

import static org.junit.Assert.assertEquals;

import nativegame.Host;
import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreTest {
    @Before
    public void launch() {
        Host.launch();
    }

    @Test
    public void aSavedKeyLoadsOnceAndIsThenGone() {
        FireBaseDbAccess.setSaveDefaultData("mio@example", "K-1");
        Host.idle();
        FireBaseDbAccess.getSaveDefaultData("mio@example");
        Host.idle();
        // Second load of the same email: the first load removed the key, so this one fails with an
        // empty value.
        FireBaseDbAccess.getSaveDefaultData("mio@example");
        Host.idle();

        assertEquals(Arrays.asList("FireBaseDbSave(true)", "FireBaseDbLoad(true, K-1)", "FireBaseDbLoad(false, )"), NativeGame.log());
    }

    @Test
    public void aRemovedOrEmptyKeyDoesNotLoad() {
        FireBaseDbAccess.setSaveDefaultData("aki@example", "K-2");
        // Removed before idling, so the only results for aki@example are one FireBaseDbSave(true)
        // and a failed load.
        FireBaseDbAccess.removeDefaultData("aki@example");
        Host.idle();
        FireBaseDbAccess.getSaveDefaultData("aki@example");
        // An empty key is refused with FireBaseDbSave(false), and the load after it fails.
        FireBaseDbAccess.setSaveDefaultData("sora@example", "");
        Host.idle();
        FireBaseDbAccess.getSaveDefaultData("sora@example");
        Host.idle();

        assertEquals(Arrays.asList("FireBaseDbSave(true)", "FireBaseDbLoad(false, )", "FireBaseDbSave(false)",
                "FireBaseDbLoad(false, )"), NativeGame.log());
    }
}

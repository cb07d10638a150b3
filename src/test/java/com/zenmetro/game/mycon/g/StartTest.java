/*
 * Launches GameActivity and checks what a start leaves behind: the static instance, a full-width
 * LinearLayout added last to the content view, and a window laid out into the display cutout and
 * past its limits. It also checks that Adjust is resumed in production and that the language is
 * set. It then pauses, stops and destroys the activity, checking that Adjust is paused and the
 * billing helper is released. base64EncodedPublicKey is cleared at the end so later tests start
 * with no key.
 */
package com.zenmetro.game.mycon.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;

import nativegame.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndResumesFromTheLauncherIntentWithItsWebLayerAndWindowSetUp() {
        GameActivity activity = Host.launch();

        assertEquals(activity, GameActivity.Instance());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view is taken as the web layer, so the test relies on it
        // being added after the game's other views.
        View webLayer = content.getChildAt(content.getChildCount() - 1);
        assertTrue(webLayer instanceof LinearLayout);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webLayer.getLayoutParams().width);
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0);
        assertTrue(Adjust.resumed);
        assertEquals("production", Adjust.config.environment);
        assertEquals("en", GameActivity.mLanguage);

        // A helper is set up here so that destroying the activity can be seen to clear it.
        GameActivity.SetUpIABHelper("key");
        Host.controller().pause();
        assertFalse(Adjust.resumed);
        Host.controller().stop().destroy();
        assertNull(GameActivity.mHelper);
        GameActivity.base64EncodedPublicKey = null;
    }
}

/*
 * The host's part, as Android and Google Play play it on a device: GameActivity launched from the
 * manifest's launcher intent, with Google Play's billing service (the stand-in, unpaid) bound by
 * its intent, and the main looper, which also stands for the engine's GL thread, run.
 */
package nativegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.zenmetro.game.mycon.g.GameActivity;
import com.zenmetro.game.mycon.g.billing.IabHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

public final class Host {
    public static BillingServiceStandIn playStore;
    private static ActivityController<GameActivity> running;

    private Host() {
    }

    /** Ends the activity of an earlier launch, then launches GameActivity and runs the main looper. */
    public static GameActivity launch() {
        try {
            if (running != null && !running.get().isDestroyed()) running.pause().stop().destroy();
        } catch (IllegalStateException e) {
            // That activity belonged to an environment that Robolectric has since reset.
        }
        NativeGame.clear();
        Application app = RuntimeEnvironment.getApplication();
        playStore = new BillingServiceStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.VENDING_PACKAGE),
                new ComponentName(IabHelper.VENDING_PACKAGE, "com.android.vending.billing.InAppBillingService"), playStore);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) throw new IllegalStateException("The manifest names no launcher activity.");
        running = Robolectric.buildActivity(GameActivity.class, launcher).setup().windowFocusChanged(true);
        idle();
        return running.get();
    }

    public static ActivityController<GameActivity> controller() {
        return running;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that ends on another thread; 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        for (idle(); !condition.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting on the main looper.");
            Thread.sleep(10);
        }
    }
}

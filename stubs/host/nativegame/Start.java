/*
 * The start: GameActivity launched under Robolectric as Android launches it (see Host). Each
 * argument names a public static entry point without parameters that the native game calls next,
 * such as GetLocaleLanguage or GetVersion. Then it prints every native call that the game
 * received, in order.
 */
package nativegame;

import com.zenmetro.game.mycon.g.GameActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.setProperty("start.calls", String.join(",", args));
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        GameActivity activity = Host.launch();
        System.out.println("Started " + activity.getComponentName().flattenToShortString()
                + " from the launcher intent; window focused: " + activity.hasWindowFocus());
        for (String entryPoint : System.getProperty("start.calls", "").split(",")) {
            if (entryPoint.isEmpty()) continue;
            System.out.println("The game calls " + entryPoint + "()");
            GameActivity.class.getMethod(entryPoint).invoke(null);
            Host.idle();
        }
        List<String> log = NativeGame.log();
        System.out.println("The game received " + log.size() + " native call(s):");
        for (String call : log) System.out.println("  " + call);
    }
}

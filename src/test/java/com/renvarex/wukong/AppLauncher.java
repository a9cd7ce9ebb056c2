package com.renvarex.wukong;

import android.app.Activity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the launcher would (MAIN/LAUNCHER intent from the manifest) inside Robolectric, with
 * the backend stand-in running, and follows it through its start: agreement, permissions, the screens it opens.
 * Prints each screen and writes a PNG of the last one. Not a test (surefire skips it).
 * Run: mvn -B -DskipTests test-compile exec:exec@run-app
 */
public final class AppLauncher {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(Launch.class, "launch"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            AppHarness h = AppHarness.start();
            h.onScreen = (activity, event) -> System.out.print("── " + event + "\n" + AppHarness.describe(activity));
            h.launchLauncher();
            Activity last = h.settle(2500, 90_000);
            if (last == null) {
                System.out.println("── no activity left open");
                return;
            }
            System.out.print("── last screen\n" + AppHarness.describe(last));
            File out = new File(System.getProperty("screenshot", "target/screen.png"));
            AppHarness.screenshot(last, out);
            System.out.println("screenshot: " + out + " (" + last.getWindow().getDecorView().getWidth() + "x"
                    + last.getWindow().getDecorView().getHeight() + ")");
            h.stop();
        }
    }
}

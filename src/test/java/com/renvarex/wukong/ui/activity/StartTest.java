/*
 * Robolectric tests of the launch path. Each test starts a fresh AppHarness, launches the
 * launcher, and calls settle, whose returned Activity is checked as the screen reached. The first
 * test keeps the harness's automatic agreement. The second turns it off and refuses by hand. The
 * dialog helper searches the dialogs the harness records as shown.
 */
package com.renvarex.wukong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.WuKongApplication;
import com.renvarex.wukong.widget.dialog.LaunchExitDialog;
import com.renvarex.wukong.widget.dialog.UserAgreementDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher activity loads the global config from the backend, asks for the
 * agreement on the first launch, asks for permissions and lands a guest on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHarness harness;

    @After
    public void tearDown() {
        // The null check matters when AppHarness.start() fails, because the field is then never
        // assigned.
        if (harness != null) harness.stop();
    }

    @Test
    public void agreeingLandsOnTheMainScreenWithTheBackendsConfig() throws Exception {
        harness = AppHarness.start();
        harness.launchLauncher();
        Activity last = harness.settle();

        assertTrue("landed on " + last, last instanceof HomePageActivity);
        // The expected phone is read from the server's own global_config, so the next assertion
        // proves the app copied that value.
        String phone = harness.server.state().getAsJsonObject("global_config").get("consumerServicePhone").getAsString();
        assertNotNull(WuKongApplication.instance().getGlobalConfig());
        assertEquals(phone, WuKongApplication.instance().getGlobalConfig().getConsumerServicePhone());
    }

    @Test
    public void refusingTheAgreementAsksWhetherToLeave() throws Exception {
        harness = AppHarness.start();
        // With this off, the agreement dialog stays up for the test to answer instead of being
        // accepted.
        harness.autoAgree = false;
        harness.launchLauncher();
        harness.settle();

        Dialog agreement = showing(UserAgreementDialog.class);
        assertNotNull("agreement dialog", agreement);
        agreement.findViewById(R.id.tv_dis_agree).performClick();
        harness.settle();

        assertNotNull("exit dialog", showing(LaunchExitDialog.class));
        // Refusing leaves the app on the splash screen rather than moving on.
        assertTrue(harness.current() instanceof SplashActivity);
    }

    private static Dialog showing(Class<? extends Dialog> type) {
        // Returns the first recorded dialog of the type, or null when none was shown.
        for (Dialog d : AppHarness.shownDialogs()) if (type.isInstance(d)) return d;
        return null;
    }
}

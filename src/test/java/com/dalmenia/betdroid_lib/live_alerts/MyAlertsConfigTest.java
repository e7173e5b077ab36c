package com.dalmenia.betdroid_lib.live_alerts;

import android.view.View;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadTask;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.fragment.MyAlertsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInBackend;

/**
 * My Alerts and the config (a class of its own: a home screen left open by another test of the
 * same JVM would hear this app's config).
 */
@RunWith(RobolectricTestRunner.class)
public class MyAlertsConfigTest {

    @Test
    public void aConfigUpdateTurningLiveAlertsOffClosesMyAlerts() throws Exception {
        StandInBackend off = TestBackend.startEdited(config -> config.getAsJsonObject("featuresConfig").addProperty("enableLiveAlerts", false));
        try (HomeScreen home = HomeScreen.openLoggedIn("alice", "Secret-1")) {
            HomeFragmentManager screens = home.activity.getHomeFManager();
            View menu = home.activity.getSupportFragmentManager().findFragmentById(R.id.app_menu_fragment).getView();
            home.waitFor(() -> MyAlertsTest.row(menu, "My alerts") != null);
            MyAlertsTest.row(menu, "My alerts").performClick();
            home.waitFor(() -> screens.getCurrentVisibleFragment() instanceof MyAlertsFragment);

            // The next config fetch, as the app's loader makes it, has live alerts turned off
            AppConfig.instance().updateConfigs(DynaconConfigLoadTask.loadConfigFile(DynaconConfigLoadTask.buildConfigUrl("http://127.0.0.1:" + off.port())));
            home.waitFor(() -> !(screens.getCurrentVisibleFragment() instanceof MyAlertsFragment));
        } finally {
            off.stop();
        }
    }
}

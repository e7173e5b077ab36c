package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.data.InfoType;
import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.ui.activity.CountryChangeAlertActivity;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInBackend;

/**
 * The start-up gates and the periodic config refresh: the home screen is up, then the app starts
 * again (or refreshes) against a backend serving a changed config. (Robolectric's
 * Activity.showDialog records the id the app asks for.)
 */
@RunWith(RobolectricTestRunner.class)
public class InitializeManagerTest {

    private BetdroidApplication mApp;
    private Activity mHome;
    private ActivityController<HomeActivitySWBwines> mHomeScreen;
    private StandInBackend mBackend;

    @Before
    public void startHome() {
        mApp = BetdroidApplication.instance();
        TestBackend.awaitStartUp();
        mHomeScreen = Robolectric.buildActivity(HomeActivitySWBwines.class).setup();
        mHome = mHomeScreen.get();
        // The app's own start-up has passed its gates, so its answer can't land in a test's restart.
        awaitOnMain(() -> mApp.getUpdateStatus() != null);
    }

    @After
    public void closeHome() {
        // A home screen left resumed would hear the next test's config.
        mHomeScreen.pause().stop().destroy();
    }

    @After
    public void stopBackend() {
        if (mBackend != null) {
            mBackend.stop();
        }
    }

    @Test
    public void maintenanceShowsTheMaintenanceDialog() {
        restartWith(config -> section(config, "generalConfig").addProperty("enableMaintenance", true));
        awaitOnMain(() -> mApp.getUpdateStatus() != null);
        assertEquals(Integer.valueOf(InitializeManager.DIALOG_MAINTENANCE_MESSAGE), shadowOf(mHome).getLastShownDialogId());
    }

    @Test
    public void disabledAppOrBlockedCountryOpensTheCountryBlockedScreen() {
        restartWith(config -> section(config, "generalConfig").addProperty("enableApp", false));
        awaitCountryBlockedScreen();

        JsonArray countries = new JsonArray();
        countries.add("de");
        restartWith(config -> section(config, "playMarketConfig").add("countryList", countries));
        awaitCountryBlockedScreen();
    }

    @Test
    public void versionBelowLastSupportedAsksForTheRequiredUpdate() {
        restartWith(config -> {
            section(config, "playMarketConfig").addProperty("lastSupportedVersionCode", 400000072);
            section(config, "playMarketConfig").addProperty("latestVersionCode", 400000080);
        });
        awaitOnMain(() -> mApp.getUpdateStatus() != null);
        assertEquals(UpdateStatus.required, mApp.getUpdateStatus());
        assertEquals(Integer.valueOf(InitializeManager.DIALOG_UPDATE_REQUIRED), shadowOf(mHome).getLastShownDialogId());
    }

    @Test
    public void versionBelowLatestOffersTheUpdateOnceADay() {
        Consumer<JsonObject> newerVersion = config -> section(config, "playMarketConfig").addProperty("latestVersionCode", 400000080);
        Prefs.setLastUpdateDialogDisplayed(mApp, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        restartWith(newerVersion);
        awaitOnMain(() -> mApp.getUpdateStatus() != null);
        assertEquals(UpdateStatus.optional, mApp.getUpdateStatus());
        assertNull(shadowOf(mHome).getLastShownDialogId());

        Prefs.setLastUpdateDialogDisplayed(mApp, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        restartWith(newerVersion);
        awaitOnMain(() -> mApp.getUpdateStatus() != null);
        assertEquals(Integer.valueOf(InitializeManager.DIALOG_UPDATE_OPTIONAL), shadowOf(mHome).getLastShownDialogId());
    }

    @Test
    public void periodicRefreshEveryFiveMinutesAppliesChangedConfigAndKeepsRunning() throws Exception {
        mBackend = TestBackend.startEdited(config -> section(config, "generalConfig").addProperty("copyright", "(c) changed"));
        Prefs.setLastAvailableConfigHost(mApp, "http://127.0.0.1:" + mBackend.port());
        PeriodicalUpdateTaskHelper helper = PeriodicalUpdateTaskHelper.getInstance();
        TestBackend.await(() -> helper.isPeriodicalUpdateTaskActive(InfoType.external_config));
        Object schedule = ((Map<?, ?>) field(field(helper, "dataExecutor"), "threadsInfo")).get(InfoType.external_config);
        ScheduledFuture<?> future = (ScheduledFuture<?>) field(schedule, "future");
        assertEquals(5, future.getDelay(TimeUnit.MINUTES), 1);

        // Five minutes pass: the executor runs the scheduled task.
        ((Runnable) field(schedule, "runnable")).run();
        assertEquals("(c) changed", AppConfig.instance().getGeneralConfig().getCopyright());
        assertTrue(helper.isPeriodicalUpdateTaskActive(InfoType.external_config));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The app starts again (its start-up sequence), now with the config the edit makes. */
    private void restartWith(Consumer<JsonObject> edit) {
        stopBackend();
        mBackend = TestBackend.startEdited(edit);
        Prefs.setLastAvailableConfigHost(mApp, "http://127.0.0.1:" + mBackend.port());
        mApp.setUpdateStatus(null);
        InitializeManager.getInstance().onCreateApplication(mApp);
    }

    private void awaitCountryBlockedScreen() {
        awaitOnMain(() -> {
            Intent started = shadowOf(mApp).getNextStartedActivity();
            return started != null && CountryChangeAlertActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    private static JsonObject section(JsonObject config, String name) {
        return config.getAsJsonObject(name);
    }

    private static void awaitOnMain(BooleanSupplier condition) {
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }
}

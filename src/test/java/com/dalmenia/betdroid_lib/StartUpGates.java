package com.dalmenia.betdroid_lib;

import static org.robolectric.Shadows.shadowOf;
import static com.dalmenia.betdroid_lib.testhost.TestBackend.awaitOnMain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.ui.activity.CountryChangeAlertActivity;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInBackend;

/**
 * Base of the start-up gate and config refresh tests, one test a class (the app's singletons
 * outlive a test in one JVM): the home screen is up, then the app starts
 * again (or refreshes) against a backend serving a changed config. The host shows an activity's
 * start-up dialogs as Android does (ManagedDialogShadow).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartUpGates {

    protected BetdroidApplication mApp;
    protected Activity mHome;
    protected ActivityController<HomeActivitySWBwines> mHomeScreen;
    protected StandInBackend mBackend;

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

    protected static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The app starts again (its start-up sequence), now with the config the edit makes. */
    protected void restartWith(Consumer<JsonObject> edit) {
        stopBackend();
        mBackend = TestBackend.startEdited(edit);
        Prefs.setLastAvailableConfigHost(mApp, "http://127.0.0.1:" + mBackend.port());
        mApp.setUpdateStatus(null);
        InitializeManager.getInstance().onCreateApplication(mApp);
    }

    protected void awaitCountryBlockedScreen() {
        awaitOnMain(() -> {
            Intent started = shadowOf(mApp).getNextStartedActivity();
            return started != null && CountryChangeAlertActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    /** The start-up dialog once it shows, with this message. */
    protected AlertDialog awaitDialog(int message) {
        String text = mApp.getString(message);
        awaitOnMain(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && text.equals(shadowOf(dialog).getMessage().toString());
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The user presses the dialog's button (DialogInterface.BUTTON_...). */
    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last. */
    protected Intent lastStartedActivity() {
        Intent last = null;
        for (Intent started = shadowOf(mApp).getNextStartedActivity(); started != null; started = shadowOf(mApp).getNextStartedActivity()) {
            last = started;
        }
        return last;
    }

    protected static JsonObject section(JsonObject config, String name) {
        return config.getAsJsonObject(name);
    }
}

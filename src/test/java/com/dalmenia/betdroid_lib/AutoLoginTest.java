package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Login at start with the credentials a previous run saved: once the home screen's content exists
 * and the background initialization has completed (no blocking dialog), AutoLoginTrigger starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    private AccountBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new AccountBackend();
        AccountBackend.saveCredentials("alice", "Secret-1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The home screen once its splash has closed, and the background initialization done. */
    static void start() {
        Robolectric.buildActivity(HomeActivitySWBwines.class).setup().get().onCloseSplash();
        AccountBackend.idle();
        InitializeManager.getInstance().enableBackgroundAutoLogin(null);
    }

    @Test
    public void savedCredentialsLogInInTheBackground() throws Exception {
        Prefs.setAutoLogin(BetdroidApplication.instance(), true);
        start();
        AccountBackend.await(() -> Authorize.instance().isLoggedIn());
        assertEquals("alice", BetdroidApplication.instance().getUserData().getUserName());
    }

    @Test
    public void aRecognisedFingerprintLogsIn() throws Exception {
        BetdroidApplication app = BetdroidApplication.instance();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ReflectionHelpers.setStaticField(Fingerprint.class, "instance", null); // the device as set up above
        AppConfig.instance().getFeaturesConfig().setEnableTouchID(true);
        Prefs.setFingerprintLogin(app, true);

        start();
        AccountBackend.await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AccountBackend.await(() -> Authorize.instance().isLoggedIn());
        assertEquals("alice", app.getUserData().getUserName());
    }
}

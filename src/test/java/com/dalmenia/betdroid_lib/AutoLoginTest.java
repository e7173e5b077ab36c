/*
 * Checks that start-up logs in with the credentials setUp saves: once by plain auto-login and once
 * after a fingerprint prompt succeeds. The AccountBackend rule serves the account, and each test
 * turns a login preference on before starting the home screen through AccountBackend. Each test
 * then waits on the main looper until AutoLoginHelper clears its executing flag, and checks the
 * login state and the stored user name. tearDown takes the started home screen through pause, stop
 * and destroy, so each test has to assign home.
 */
package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Login at start with the credentials a previous run saved, as AutoLoginTrigger starts it once the
 * home screen's content exists and the background initialization has completed.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Rule
    public final AccountBackend backend = new AccountBackend();

    private ActivityController<HomeActivitySWBwines> home;

    @Before
    public void setUp() throws Exception {
        AccountBackend.saveCredentials("alice", "Secret-1");
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    @Test
    public void savedCredentialsLogInInTheBackground() throws Exception {
        Prefs.setAutoLogin(BetdroidApplication.instance(), true);
        home = AccountBackend.startHomeAfterSplash();
        // Waiting for the flag to drop, rather than for a login result, lets the assertions run
        // once the auto-login attempt has finished either way.
        TestBackend.awaitOnMain(() -> !AutoLoginHelper.isAutologinExecuting.get());
        assertTrue(Authorize.instance().isLoggedIn());
        assertEquals("alice", BetdroidApplication.instance().getUserData().getUserName());
    }

    @Test
    public void aRecognisedFingerprintLogsIn() throws Exception {
        BetdroidApplication app = BetdroidApplication.instance();
        // The package manager reports the fingerprint feature, and the shadow sensor reports
        // hardware with one enrolled fingerprint, so the device counts as able to do fingerprint
        // login.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // Cleared so that an instance cached earlier in this JVM is not reused.
        ReflectionHelpers.setStaticField(Fingerprint.class, "instance", null); // the device as set up above
        AppConfig.instance().getFeaturesConfig().setEnableTouchID(true);
        Prefs.setFingerprintLogin(app, true);

        home = AccountBackend.startHomeAfterSplash();
        // The prompt has to exist before the session can be authenticated.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        TestBackend.awaitOnMain(() -> !AutoLoginHelper.isAutologinExecuting.get());
        assertTrue(Authorize.instance().isLoggedIn());
        assertEquals("alice", app.getUserData().getUserName());
    }
}

package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    @Test
    public void savedCredentialsLogInInTheBackground() throws Exception {
        Prefs.setAutoLogin(BetdroidApplication.instance(), true);
        assertTrue(AutoLoginHelper.getInstance().startTryBackgroundLogin(Robolectric.setupActivity(FragmentActivity.class), false));
        AccountBackend.await(() -> !AutoLoginHelper.isAutologinExecuting.get());
        assertTrue(Authorize.instance().isLoggedIn());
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

        ActivityController<HomeActivitySWBwines> home = AccountBackend.startHome();
        assertTrue(AutoLoginHelper.getInstance().startTryBackgroundLogin(home.get(), false));
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        home.pause().stop().destroy(); // its content (built after the splash) is not part of this test
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AccountBackend.await(() -> !AutoLoginHelper.isAutologinExecuting.get());
        assertTrue(Authorize.instance().isLoggedIn());
        assertEquals("alice", app.getUserData().getUserName());
    }
}

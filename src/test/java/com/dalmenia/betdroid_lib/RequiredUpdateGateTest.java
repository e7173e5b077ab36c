/*
 * Checks the required-update gate. With the config's last-supported and latest version codes
 * raised, the status becomes required and the update dialog shows. Its positive button opens the
 * market details page for the app's package and kills the process.
 */
package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalmenia.betdroid_lib.testhost.TestBackend.awaitOnMain;

import android.content.DialogInterface;
import android.os.Process;

import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class RequiredUpdateGateTest extends StartUpGates {

    @Test
    public void versionBelowLastSupportedAsksForTheRequiredUpdate() {
        restartWith(config -> {
            section(config, "playMarketConfig").addProperty("lastSupportedVersionCode", 400000072);
            section(config, "playMarketConfig").addProperty("latestVersionCode", 400000080);
        });
        awaitOnMain(() -> mApp.getUpdateStatus() == UpdateStatus.required);
        assertEquals(UpdateStatus.required, mApp.getUpdateStatus());
        press(awaitDialog(R.string.update_required), DialogInterface.BUTTON_POSITIVE);
        // The store's page of the app opens and the app ends its process.
        assertEquals("market://details?id=" + mApp.getPackageName(), lastStartedActivity().getDataString());
        // ShadowProcess records the kill, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

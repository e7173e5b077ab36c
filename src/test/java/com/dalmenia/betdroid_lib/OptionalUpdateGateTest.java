/*
 * Checks how often the optional update dialog appears, with the config's latest version code
 * raised so that the status becomes optional. A dialog last shown an hour ago means no dialog on
 * restart. One shown 25 hours ago brings the dialog up, and its negative button closes it and
 * stores a new display time.
 */
package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalmenia.betdroid_lib.testhost.TestBackend.awaitOnMain;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.google.gson.JsonObject;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import org.junit.Test;

public class OptionalUpdateGateTest extends StartUpGates {

    @Test
    public void versionBelowLatestOffersTheUpdateOnceADay() {
        Consumer<JsonObject> newerVersion = config -> section(config, "playMarketConfig").addProperty("latestVersionCode", 400000080);
        // An hour back is too recent for the dialog to show again, as the null dialog id checked
        // below confirms.
        Prefs.setLastUpdateDialogDisplayed(mApp, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        restartWith(newerVersion);
        awaitOnMain(() -> mApp.getUpdateStatus() == UpdateStatus.optional);
        assertEquals(UpdateStatus.optional, mApp.getUpdateStatus());
        assertNull(shadowOf(mHome).getLastShownDialogId());

        Prefs.setLastUpdateDialogDisplayed(mApp, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        restartWith(newerVersion);
        AlertDialog dialog = awaitDialog(R.string.update_required);
        long pressed = System.currentTimeMillis();
        press(dialog, DialogInterface.BUTTON_NEGATIVE); // later
        assertFalse(dialog.isShowing());
        // At least the press time, so the press stored a new time rather than keeping the one set
        // 25 hours back.
        assertTrue(Prefs.getLastUpdateDialogDisplayed(mApp) >= pressed);
    }
}

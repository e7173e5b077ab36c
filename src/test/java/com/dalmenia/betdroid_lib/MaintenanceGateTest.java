/*
 * Checks that a config with maintenance enabled shows the maintenance dialog at restart. Its
 * positive button starts the home activity with the LOGOUT extra set to true.
 */
package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Test;

public class MaintenanceGateTest extends StartUpGates {

    @Test
    public void maintenanceShowsTheMaintenanceDialogWhoseButtonGoesBackHome() {
        restartWith(config -> section(config, "generalConfig").addProperty("enableMaintenance", true));
        press(awaitDialog(R.string.maintenance_message), DialogInterface.BUTTON_POSITIVE);
        // The press idles the main looper first, so the intent the button started is the last one
        // recorded.
        Intent home = lastStartedActivity();
        assertEquals(HomeActivitySWBwines.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("LOGOUT", false));
    }
}

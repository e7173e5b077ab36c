package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.dalmenia.betdroid_lib.testhost.TestBackend.awaitOnMain;
import org.junit.Test;

public class MaintenanceGateTest extends StartUpGates {

    @Test
    public void maintenanceShowsTheMaintenanceDialog() {
        restartWith(config -> section(config, "generalConfig").addProperty("enableMaintenance", true));
        awaitOnMain(() -> Integer.valueOf(InitializeManager.DIALOG_MAINTENANCE_MESSAGE).equals(shadowOf(mHome).getLastShownDialogId()));
        assertEquals(Integer.valueOf(InitializeManager.DIALOG_MAINTENANCE_MESSAGE), shadowOf(mHome).getLastShownDialogId());
    }
}

package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.dalmenia.betdroid_lib.testhost.TestBackend.awaitOnMain;
import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import org.junit.Test;

public class RequiredUpdateGateTest extends StartUpGates {

    @Test
    public void versionBelowLastSupportedAsksForTheRequiredUpdate() {
        restartWith(config -> {
            section(config, "playMarketConfig").addProperty("lastSupportedVersionCode", 400000072);
            section(config, "playMarketConfig").addProperty("latestVersionCode", 400000080);
        });
        awaitOnMain(() -> mApp.getUpdateStatus() == UpdateStatus.required);
        assertEquals(UpdateStatus.required, mApp.getUpdateStatus());
        assertEquals(Integer.valueOf(InitializeManager.DIALOG_UPDATE_REQUIRED), shadowOf(mHome).getLastShownDialogId());
    }
}

package com.dalmenia.wrapper_bwines;

import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInBackend;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartSmokeTest {
    @Test
    public void starts() throws Exception {
        ShadowLog.stream = System.out;
        StandInBackend backend = StandInBackend.start(8089, new File("stubs/backend/data"));
        try {
            Robolectric.buildActivity(HomeActivitySWBwines.class).setup();
            Thread.sleep(3000);
        } finally {
            backend.stop();
        }
    }
}

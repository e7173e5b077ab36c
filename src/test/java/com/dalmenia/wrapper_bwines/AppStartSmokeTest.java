package com.dalmenia.wrapper_bwines;

import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartSmokeTest {
    @Test
    public void starts() throws Exception {
        ShadowLog.stream = System.out;
        TestBackend.awaitStartUp();
        Robolectric.buildActivity(HomeActivitySWBwines.class).setup();
    }
}

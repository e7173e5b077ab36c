package com.dalmenia.betdroid_lib.initialize.loadtask;

import static org.junit.Assert.assertEquals;

import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynaconConfigLoadTaskTest {

    @Test
    public void loadConfigFileReadsTheBatchAnswer() {
        DynaconConfigInfo info = DynaconConfigLoadTask.loadConfigFile(DynaconConfigLoadTask.buildConfigUrl(TestBackend.url()));
        assertEquals(TestBackend.url() + "/sports", info.servicesConfig.getBetSearchUrl());
        assertEquals(TestBackend.url(), info.servicesConfig.getPosApiUrl().get(0));
        assertEquals("AT", info.geoLocationData.getCountryCode());
        assertEquals("127.0.0.1", info.geoLocationData.getResolvedIP());
        assertEquals(TestBackend.url() + "/lobby/?channel=app", info.portalConfig.getmWebUrl());
    }
}

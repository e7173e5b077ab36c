/*
 * Tests config loading against the local test backend. The start-up fetch must yield the country
 * and the general and slider-game settings. A load task whose last host is dead must fall back
 * through the saved host list, record the working host as last and drop the dead one.
 * loadConfigFile must read the batch answer straight from the URL buildConfigUrl makes.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynaconConfigLoadTaskTest {

    /** Nothing listens on port 1. */
    private static final String DEAD_HOST = "http://127.0.0.1:1";

    @Test
    public void appFetchesConfigAtStartAndResolvesCountry() {
        // Blocks until start-up is done, so the country and AppConfig below come from its fetch.
        TestBackend.awaitStartUp();
        assertEquals("at", BetdroidApplication.instance().getCountryID());
        AppConfig config = AppConfig.instance();
        assertEquals(TestBackend.url() + "/download/app.apk", config.getGeneralConfig().getUpdateUrl().toString());
        assertEquals(400000071, config.getGeneralConfig().getLatestVersionCode());
        assertTrue(config.getGeneralConfig().getKnownHosts().contains("127.0.0.1"));
        assertEquals(TestBackend.url() + "/slidergames/", config.getSliderGameConfig().getBaseUrl());
    }

    @Test
    public void fallsBackThroughSavedHostsWhenTheLastHostFails() {
        TestBackend.awaitStartUp();
        BetdroidApplication app = BetdroidApplication.instance();
        // The last host points at a port nothing listens on, so the first attempt fails.
        Prefs.setLastAvailableConfigHost(app, DEAD_HOST);
        // The saved list holds the live host first and the dead host second; after the fetch only
        // the live host is left.
        Prefs.setDynamicConfigHosts(app, Arrays.asList(TestBackend.url(), DEAD_HOST));
        DynaconConfigLoadTask task = new DynaconConfigLoadTask(true);
        // doUpdate is called directly and the assertions follow it, so it finishes the fetch
        // before returning.
        task.doUpdate();
        // getInfo returns the loaded info, cast to DynaconConfigInfo to reach servicesConfig.
        assertEquals(TestBackend.url() + "/sports", ((DynaconConfigInfo) task.getInfo()).servicesConfig.getBetSearchUrl());
        assertEquals(TestBackend.url(), Prefs.getLastAvailableConfigHost(app));
        assertEquals(Collections.singletonList(TestBackend.url()), Prefs.getDynamicConfigHosts(app));
    }

    @Test
    public void loadConfigFileReadsTheBatchAnswer() {
        DynaconConfigInfo info = DynaconConfigLoadTask.loadConfigFile(DynaconConfigLoadTask.buildConfigUrl(TestBackend.url()));
        assertEquals(TestBackend.url() + "/sports", info.servicesConfig.getBetSearchUrl());
        // posApiUrl is a list, and its first entry is the backend's root URL.
        assertEquals(TestBackend.url(), info.servicesConfig.getPosApiUrl().get(0));
        assertEquals("AT", info.geoLocationData.getCountryCode());
        assertEquals("127.0.0.1", info.geoLocationData.getResolvedIP());
        assertEquals(TestBackend.url() + "/lobby/?channel=app", info.portalConfig.getmWebUrl());
    }
}

/*
 * Parses a config JSON that has only a general section and a portal section, and checks that the
 * two given values are read while every other section keeps the parser's defaults.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynaconConfigParserTest {

    @Test
    public void missingSectionsKeepTheirDefaultsAndNoGeolocationLeavesItNull() throws Exception {
        // The input sets only enableMaintenance and webUrl. Every later assertion except the web
        // URL checks a value the input never names, so it reads a default: the app stays enabled,
        // features exist, the slider is off, cross-sale is empty and no geolocation object is
        // built.
        DynaconConfigInfo info = new DynaconConfigParser().parseDynaconConfigInfo(
                "{\"DYNACON_CONFIG\": {\"generalConfig\": {\"enableMaintenance\": true}, \"portalConfig\": {\"webUrl\": \"http://lobby/\"}}}");
        assertTrue(info.generalConfig.isEnableMaintenance());
        assertTrue(info.generalConfig.isEnableApp());
        assertEquals("http://lobby/", info.portalConfig.getmWebUrl());
        assertNotNull(info.featuresConfig);
        assertFalse(info.sliderGameConfig.isEnable());
        assertTrue(info.crossSaleConfig.isEmpty());
        assertNull(info.geoLocationData);
    }
}

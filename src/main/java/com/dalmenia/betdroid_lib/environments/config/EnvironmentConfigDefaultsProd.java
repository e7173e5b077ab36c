/*
 * Builds a shared EnvironmentConfigData from the TAGS template in a static initializer and presets
 * only its two GeoIpOverride values, leaving every other value null.
 */
package com.dalmenia.betdroid_lib.environments.config;

public class EnvironmentConfigDefaultsProd {
    public static final EnvironmentConfigData configData = new EnvironmentConfigData(EnvironmentConfigTemplate.TAGS);
    static {
        EnvironmentConfigData d = configData;

        d.putValue(EnvironmentConfigTemplate.TAGS.GeoIpOverride.countryId, "ua");
        d.putValue(EnvironmentConfigTemplate.TAGS.GeoIpOverride.ipAddress, "203.0.113.10");
    }
}

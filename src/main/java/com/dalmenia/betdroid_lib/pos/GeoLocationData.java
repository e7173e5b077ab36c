package com.dalmenia.betdroid_lib.pos;

/**
 * Answer of the geolocation service: the country (ISO code, any case) and the IP it was resolved
 * from. The field names are the JSON keys.
 */
public class GeoLocationData {
    private String countryCode;
    private String resolvedIP;

    public String getCountryCode() {
        return countryCode;
    }

    public String getResolvedIP() {
        return resolvedIP;
    }
}

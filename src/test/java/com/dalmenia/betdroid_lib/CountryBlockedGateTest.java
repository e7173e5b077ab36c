package com.dalmenia.betdroid_lib;

import com.google.gson.JsonArray;
import org.junit.Test;

public class CountryBlockedGateTest extends StartUpGates {

    @Test
    public void disabledAppOrBlockedCountryOpensTheCountryBlockedScreen() {
        restartWith(config -> section(config, "generalConfig").addProperty("enableApp", false));
        awaitCountryBlockedScreen();

        JsonArray countries = new JsonArray();
        countries.add("de");
        restartWith(config -> section(config, "playMarketConfig").add("countryList", countries));
        awaitCountryBlockedScreen();
    }
}

/*
 * Checks InitializeManager.checkAccessibleCountryList with a two-country list in both modes. A
 * white list admits listed countries and a black list refuses them, whatever the letter case.
 */
package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.brandconfig.BrandConfig.RegionsListMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The country lists of the config (Play-Store countries, casino, cross-sale ...). */
@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

    @Test
    public void whiteListAllowsItsCountriesBlackListDeniesThemUnknownCountryTakesTheDefault() {
        String[] list = {"DE", "AT"};
        assertTrue(InitializeManager.checkAccessibleCountryList("at", list, RegionsListMode.WHITE_LIST, false));
        assertFalse(InitializeManager.checkAccessibleCountryList("fr", list, RegionsListMode.WHITE_LIST, true));
        assertFalse(InitializeManager.checkAccessibleCountryList("AT", list, RegionsListMode.BLACK_LIST, true));
        assertTrue(InitializeManager.checkAccessibleCountryList("fr", list, RegionsListMode.BLACK_LIST, false));
        // With no country, the result is the boolean passed last: true here, false on the next
        // line with the black list.
        assertTrue(InitializeManager.checkAccessibleCountryList(null, list, RegionsListMode.WHITE_LIST, true));
        assertFalse(InitializeManager.checkAccessibleCountryList(null, list, RegionsListMode.BLACK_LIST, false));
    }
}

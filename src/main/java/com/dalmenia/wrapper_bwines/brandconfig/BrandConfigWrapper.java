/*
 * Turns on slider games and reports "SW:1" as the Dynacon service artifact for this brand.
 */
package com.dalmenia.wrapper_bwines.brandconfig;

import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;

public class BrandConfigWrapper extends BrandConfig
{
    @Override
    public boolean isSupportSliderGames()
    {
        return true;
    }

    @Override
    public String getDynaconServiceArtifact() {
        return "SW:1";
    }
}

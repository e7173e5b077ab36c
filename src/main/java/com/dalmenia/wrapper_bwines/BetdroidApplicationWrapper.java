/*
 * Supplies this brand's configuration and helper singletons at the library's brand-flavour
 * initialization hook.
 */
package com.dalmenia.wrapper_bwines;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.wrapper_bwines.brandconfig.BrandConfigWrapper;

public class BetdroidApplicationWrapper extends BetdroidApplication
{
    @Override
    protected void initializeBrandFlavor()
    {
        // Sets the brand config first, then installs the app helper and initialize-manager
        // singletons the library reads later.
        mBrandConfig = new BrandConfigWrapper();
        AppHelper.setInstance(new AppHelperWrapper());
        InitializeManager.setInstance(new InitializeManager());
    }
}

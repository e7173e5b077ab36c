package com.dalmenia.wrapper_bwines;

import com.dalmenia.wrapper_bwines.brandconfig.BrandConfigWrapper;

/**
 * The app as a brand that checks the player's place and logs in natively (as the NJ brands do):
 * tests of those parts run with {@code @Config(application = NjBrandApplication.class)}.
 */
public class NjBrandApplication extends HostApplication {

    @Override
    protected void initializeBrandFlavor() {
        super.initializeBrandFlavor();
        mBrandConfig = new BrandConfigWrapper() {
            @Override
            public boolean isVelveTecRequired() {
                return true;
            }

            @Override
            public boolean hasNativeLogin() {
                return true;
            }
        };
    }
}

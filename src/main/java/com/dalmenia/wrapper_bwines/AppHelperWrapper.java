/*
 * Points the shared library's AppHelper at this brand's own home activity and at the library's
 * stock login fragment.
 */
package com.dalmenia.wrapper_bwines;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

public class AppHelperWrapper extends AppHelper
{
    /**
     * Library code that opens the home screen gets this brand's subclass instead of a generic
     * activity.
     */
    @Override
    public Class<?> getHomeActivityClass() {
        return HomeActivitySWBwines.class;
    }

    @Override
    public Class getLoginFragmentClass() {
        return LoginFragment.class;
    }
}

/*
 * Base for live-alert screens that require a login and listen for app configuration while resumed.
 * When a configuration arrives with live alerts disabled, the current application fragment is
 * closed on the UI thread.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;

public abstract class AbstractLiveAlertsFragment extends AbstractNavigableFragment implements AppConfig.ConfigListener{
    public abstract void subscribeToLiveAlerts();

    @Override
    public boolean isLoggedInRequired() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.instance().addConfigListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppConfig.instance().removeConfigListener(this);
    }

    @Override
    public void onConfigObtained(AppConfig config) {
        // This reads the shared AppConfig instance, not the passed config. runOnUiThread runs the
        // close at once when already on the UI thread, and posts it otherwise.
        if(!AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts() && mHomeActivity != null){
            mHomeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHomeActivity.getHomeFManager().closeCurrentApplicationFragment();
                }
            });
        }
    }
}

/*
 * Holds the current environment config together with the user's saved edits for it. On first use
 * it loads the environment, parses the edited data stored in EnvPrefs into page holders, keeps the
 * one whose header name matches the environment and writes its values into the config. Both public
 * methods load first, and all of them are synchronized on this object.
 */
package com.dalmenia.betdroid_lib.environments.config;

import android.content.Context;

import com.dalmenia.betdroid_lib.environments.EnvPrefs;
import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.HoldersXml;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringValue;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;

import java.util.List;

public class EnvCurrentConfig {
    private final Context mAppContext;

    private EnvironmentConfigData mConfigData;

    private List<ConfigPageHolder<ItemStringValue>> mSavedHolders;
    private ConfigPageHolder<ItemStringValue> mSavedHolder = null;

    public EnvCurrentConfig(Context appContext) {
        mAppContext = appContext;
    }

    private synchronized void loadCurrentConfigIfNeed() {
        // After one successful load both fields are set, so later calls skip the reload.
        if (mConfigData == null || mSavedHolders == null) {
            mConfigData = EnvironmentConfigManager.getCurrentEnvironmentConfig(mAppContext);

            String origOldData = EnvPrefs.getEditedData(mAppContext);
            mSavedHolders = HoldersXml.parseQuiet(origOldData);

            // The loop keeps overwriting, so if several saved pages share the environment's name,
            // the last one wins.
            for (ConfigPageHolder<ItemStringValue> holder : mSavedHolders)
                if (mConfigData.getName().equals(holder.Header.name.getValue()))
                    mSavedHolder = holder;

            // With no matching saved page the config stays exactly as loaded.
            if (mSavedHolder != null) {
                EnvApply.applyToConfig(mSavedHolder, mConfigData);
            }
        }
    }

    public synchronized EnvironmentConfigData getEnvironmentConfig() {
        loadCurrentConfigIfNeed();

        return mConfigData;
    }

    public synchronized void applySavedEnvironmentData(DynaconConfigInfo configInfo) {
        loadCurrentConfigIfNeed();

        // Nothing is written to configInfo when no saved page matched.
        if (mSavedHolder != null) {
            EnvApply.applyToApp(mSavedHolder, configInfo);
        }
    }
}

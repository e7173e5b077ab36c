/*
 * Loads a config from a host named in the link's name query parameter and switches the app to it.
 * The background step fetches the config. The external step stores the host, the load time and the
 * POS API host list in Prefs, and passes them to a running DynaconConfigLoadTask. Home is opened
 * whether or not the load succeeded.
 */
package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadTask;
import com.dalmenia.common_lib.Logger;

import java.util.ArrayList;

/*package */ class EvasionDomainAction extends AbstractAction
{
    private DynaconConfigInfo mConfig;
    private String mConfigUrl;

    EvasionDomainAction(Uri uri) {
        super(uri);
    }

    @Override
    public boolean isValidActionUri() {
        // A path is not allowed, and the name parameter is required.
        return super.isValidActionUri() && mUri.getQueryParameter("name") != null;
    }

    @Override
    public void doInBackground() {
        mConfigUrl = mUri.getQueryParameter("name");

        if (Uri.parse(mConfigUrl).getHost() == null) {
            mConfigUrl = "https://" + mConfigUrl;
        }

        String dynaconUrl = DynaconConfigLoadTask.buildConfigUrl(mConfigUrl);

        // Null on failure, which leads runExternalDeeplink to log and skip storing anything.
        mConfig = DynaconConfigLoadTask.loadConfigFile(dynaconUrl);
    }

    @Override
    public void runExternalDeeplink(Activity activity) {
        if (mConfig != null) {
            ArrayList<String> posApiUrl;
            if (mConfig.servicesConfig != null) {
                posApiUrl = mConfig.servicesConfig.getPosApiUrl();
            } else {
                // Without a services section, an empty host list is stored and passed on.
                posApiUrl = new ArrayList<>();
            }

            Prefs.setLastDnsFileLoadTime(activity, System.currentTimeMillis());
            Prefs.setLastAvailableConfigHost(activity, mConfigUrl);
            if (posApiUrl != null) {
                Prefs.setDynamicConfigHosts(activity, posApiUrl);
            }
            if (DynaconConfigLoadTask.isRunning()) {
                // A config load still in progress is told about the new host and hosts.
                DynaconConfigLoadTask.setSuccessEvasionDomainAndHosts(mConfigUrl, posApiUrl);
            }
        } else {
            Logger.i(Logger.Type.AntiBlocking, "EvasionDomain is invalid. Impossible to receive valid config!");
        }
        Intent i = new Intent(activity, AppHelper.getInstance().getHomeActivityClass());
        i.putExtra("close_left_side_menu", true);
        activity.startActivity(i);
    }

    @Override
    public boolean waitConfigLoading() {
        // This action runs at once, without waiting for data preloading.
        return false;
    }
}

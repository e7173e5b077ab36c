/*
 * On the download-app click event, compared without regard to case, calls
 * SystemHelper.updateNewVersion with the home activity and false. All other events are ignored.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

/**
 * DownloadAppClicked from the page starts the download of the new app version.
 */
public class DownloadNewAppHandler extends WebContainerInterface {

    private HomeActivity mHomeActivity;

    public DownloadNewAppHandler(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        try {
            if (json.getString(CCBConstants.EVENT_NAME).equalsIgnoreCase(CCBConstants.DOWNLOAD_APK_CLICKED)) {
                SystemHelper.updateNewVersion(mHomeActivity, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValidCCB(String s) {
        return false;
    }
}

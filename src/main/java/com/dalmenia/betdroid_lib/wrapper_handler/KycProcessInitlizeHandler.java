/*
 * Watches web messages for KYC_PROCESS_INITALIZED, matched without regard to case, and asks for
 * camera permission with request code 501 when the parameters say camera access is needed.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.app.Activity;

import com.dalmenia.betdroid_lib.util.Utility;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class KycProcessInitlizeHandler extends WebContainerInterface {

    private Activity mActivity;

    public KycProcessInitlizeHandler(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void messageFromWeb(JSONObject jsonObject) {
        if (isKycInitilized(jsonObject)) {

            try {
                JSONObject params = jsonObject.getJSONObject("parameters");
                // A missing or non-boolean needCameraAccess throws here and is caught below, so no
                // permission is requested.
                boolean needCameraAccess = params.getBoolean("needCameraAccess");

                if (needCameraAccess) {
                    Utility.checkAndRequestCameraPermissions(mActivity, 501);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns false when the message has no eventName, because the exception is caught.
     */
    private boolean isKycInitilized(JSONObject jsonObject) {
        try {
            String eventName = jsonObject.getString("eventName");

            return eventName.equalsIgnoreCase("KYC_PROCESS_INITALIZED");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean isValidCCB(String currentCCB) {
        return false;
    }
}

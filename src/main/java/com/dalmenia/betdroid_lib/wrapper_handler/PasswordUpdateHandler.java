/*
 * Handles PasswordUpdate events from the web container by handing a non-empty newPassword
 * parameter to AutoLoginHelper.updatePassword; every other event is ignored.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

public class PasswordUpdateHandler extends WebContainerInterface {
    private static final String PASSWORD_UPDATE_EVENT = "PasswordUpdate";
    private static final String NEW_PASSWORD = "newPassword";
    private HomeActivity mActivity;

    public PasswordUpdateHandler(HomeActivity activity) {
        this.mActivity = activity;
    }

    public void messageFromWeb(JSONObject json) {
        if (!isPasswordUpdateEvent(json)) {
            return;
        }
        try {
            JSONObject jsonObject = json.getJSONObject("parameters");
            // An absent or empty newPassword is skipped; a missing parameters object throws
            // JSONException, which is printed and ignored.
            if (jsonObject.has(NEW_PASSWORD) && !TextUtils.isEmpty(jsonObject.getString(NEW_PASSWORD))) {
                AutoLoginHelper.getInstance().updatePassword(jsonObject.getString(NEW_PASSWORD));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPasswordUpdateEvent(JSONObject json) {
        try {
            // Event names match case-insensitively, so passwordupdate also counts; a missing
            // eventName returns false.
            return json.getString("eventName").equalsIgnoreCase(PASSWORD_UPDATE_EVENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isValidCCB(String s) {
        return false;
    }
}

/*
 * Listens for LOGIN_FAILED web events and clears the stored auto-login credentials when the error
 * code is 600. Any other code, or no code at all, leaves the credentials alone.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

public class LoginFailHandler extends WebContainerInterface {

    private static final String TAG = "LoginFailHandler";

    private static final String LOGIN_FAILED_EVENT = "LOGIN_FAILED";
    private static final String ERROR_CODE = "errorCode";

    private static final int ERROR_CODE_PASSWORD_CHANGE = 600;

    /**
     * The activity argument is not kept.
     */
    public LoginFailHandler(HomeActivity activity) {
    }

    @Override
    public void messageFromWeb(JSONObject jsonObject) {

        if (!isLoginFailedEvent(jsonObject)) {
            return;
        }

        try {
            JSONObject params = jsonObject.getJSONObject("parameters");

            // Calling toString before Integer.valueOf accepts the code as a JSON number or as a
            // string. Both 600 and "600" match. A non-numeric code throws NumberFormatException,
            // which is caught below.
            if (params.has(ERROR_CODE) &&
                    ERROR_CODE_PASSWORD_CHANGE == Integer.valueOf(params.get(ERROR_CODE).toString())) {
                AutoLoginHelper.getInstance().clearUserCredentials();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValidCCB(String currentCCB) {
        return false;
    }

    /**
     * Matched without regard to case. A message without an eventName returns false.
     */
    private boolean isLoginFailedEvent(JSONObject jsonObject) {
        try {
            String eventName = jsonObject.getString("eventName");

            return eventName.equalsIgnoreCase(LOGIN_FAILED_EVENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}

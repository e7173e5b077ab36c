/*
 * Reacts only to the login-screen-active event. After checking the callback, the fingerprint
 * feature, the user's preference and the saved data, it shows a fingerprint dialog. The dialog's
 * success listener reads in-memory credentials and posts them to the page as a LOGIN message
 * through the web container callback. A failed scan sends nothing, so the user logs in by hand.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.betdroid_lib.login.fingerprint.FingerprintIdentifierDialogFragment;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.betdroid_lib.util.Utility;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Touch-ID login: when the web login screen opens and fingerprint login is on with saved
 * credentials, a fingerprint scan sends the saved credentials to the page as LOGIN.
 */
public class FastLoginHandler extends WebContainerInterface {

    private HomeActivity mHomeActivity;

    public FastLoginHandler(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        try {
            if (!json.getString(CCBConstants.EVENT_NAME).equalsIgnoreCase(CCBConstants.LOGIN_SCREEN_ACTIVE_EVENT)) {
                return;
            }
            // All four conditions must hold; without a container callback the credentials could
            // not be sent, so the dialog is not shown at all.
            if (getWebContainerCallback() == null || !Fingerprint.instance().isEnabled()
                    || !Prefs.isFingerprintLogin(mHomeActivity) || !Utility.isUserDataSaved(mHomeActivity)) {
                return;
            }
            FingerprintIdentifierDialogFragment dialog = new FingerprintIdentifierDialogFragment();
            dialog.setListener(new FingerprintIdentifierDialogFragment.Listener() {
                @Override
                public void onAuthenticationSuccess() {
                    sendCredentials();
                }

                // Errors are ignored and the page's own login form stays in use.
                @Override
                public void onAuthenticationError(int lastErrorId) {
                }
            });
            dialog.show(mHomeActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendCredentials() {
        // The credentials come from AutoLoginHelper's memory, not from the saved-data check above,
        // so they can be null even though isUserDataSaved passed; in that case nothing is sent.
        Tuple.AB credentials = AutoLoginHelper.getInstance().getInMemoryCredentials();
        // The callback is read again because this runs later, when the scan succeeds, not when the
        // event arrived.
        if (credentials == null || getWebContainerCallback() == null) {
            return;
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(CCBConstants.USERNAME, credentials.a);
        parameters.put(CCBConstants.PASSWORD, credentials.b);
        // The parameters map USERNAME to credentials.a and PASSWORD to credentials.b, and
        // getFormattedCCBJson wraps them under the LOGIN event name.
        getWebContainerCallback().messageToWeb(CCBConstants.getFormattedCCBJson(CCBConstants.LOGIN_EVENT, parameters));
    }

    @Override
    public boolean isValidCCB(String s) {
        return false;
    }
}

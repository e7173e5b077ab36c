/*
 * Clears the AppsFlyer campaign registration payload once the page reports either registration
 * event name. Unlike the other handlers, the match here is case-sensitive, and no other event has
 * any effect.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.tracking.AppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

/**
 * A completed registration (REGISTRATION or RegistrationEvent) uses up the campaign registration
 * payload.
 */
public class RegistrationCompletionHandler extends WebContainerInterface {

    /**
     * The activity is not used.
     */
    public RegistrationCompletionHandler(HomeActivity homeActivity) {
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        try {
            String eventName = json.getString(CCBConstants.EVENT_NAME);
            // Both event names count as a completed registration; equals is exact, so a name in
            // different letter case is ignored.
            if (eventName.equals(CCBConstants.REGISTER_EVENT) || eventName.equals(CCBConstants.REGISTRATION_EVENT)) {
                AppsFlyerTracker.clearRegistrationPayload();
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

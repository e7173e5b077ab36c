/*
 * Runs a two-step migration driven by page events. The migrationStarted flag links the steps, so a
 * POST_LOGIN event triggers the second step only after INITIATE_MIGRATION_FLOW, and clearing it
 * there means later logins do nothing. With migration switched off in the features config, every
 * message is ignored before its event name is read.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

/**
 * Takes over the data of the previous app when migration is enabled: initiateMigrationFlow reads
 * the saved credentials and login flags, and the first POST_LOGIN after it the remaining settings.
 */
public class DataMigrationHandler extends WebContainerInterface {

    private HomeActivity mHomeActivity;
    /**
     * Set by the initiate event and reset by the next post-login event; it lives only as long as
     * this handler instance.
     */
    private boolean migrationStarted;

    public DataMigrationHandler(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        try {
            if (!AppConfig.instance().getFeaturesConfig().isEnableMigration()) {
                return;
            }
            String eventName = json.getString(CCBConstants.EVENT_NAME);
            if (eventName.equalsIgnoreCase(CCBConstants.INITIATE_MIGRATION_FLOW)) {
                migrationStarted = true;
                BetdroidApplication.instance().readAndSaveValuesFromLocalDB();
            } else if (migrationStarted && eventName.equalsIgnoreCase(CCBConstants.POST_LOGIN_EVENT)) {
                migrationStarted = false;
                BetdroidApplication.instance().migrateAllDataPostSuccessLogin();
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

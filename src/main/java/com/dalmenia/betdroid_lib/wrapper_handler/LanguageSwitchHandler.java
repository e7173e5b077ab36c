/*
 * Reacts to the LanguageUpdated web event by saving the new language and spreading it to the app
 * locale, the tracker and the slider game. The value is read from routeValue when present,
 * otherwise from newLanguage. An empty value changes nothing.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

public class LanguageSwitchHandler extends WebContainerInterface {

    private static final String TAG = "LanguageSwitchHandler";

    private static final String LANGUAGE_SWITCH_EVENT = "LanguageUpdated";
    private static final String NEW_LANGUAGE = "newLanguage";
    private static final String ROUTE_VALUE = "routeValue";

    private HomeActivity mHomeActivity;

    public LanguageSwitchHandler(HomeActivity activity) {
        this.mHomeActivity = activity;
    }

    @Override
    public void messageFromWeb(JSONObject jsonObject) {

        if (!isLanguageSwitchEvent(jsonObject)) {
            return;
        }

        try {
            // Missing parameters, or a missing newLanguage when there is no routeValue, throw, and
            // the catch below ends processing silently.
            JSONObject params = jsonObject.getJSONObject("parameters");
            String newLanguage = null;

            // "routeValue" takes precedence over "newLanguage"
            if(params.has(ROUTE_VALUE))
                newLanguage = params.getString(ROUTE_VALUE);
            else
                newLanguage = params.getString(NEW_LANGUAGE);

            // The locale is updated before the tracker and the slider game, so both read the
            // language that was just stored.
            if (!StringHelper.isEmptyString(newLanguage)) {

                // save dynamic lang was changed to prefs
                Prefs.setWebLangPref(mHomeActivity, newLanguage);
                // refresh stored currently set/app started language
                BwinLanguage.updateLocale(mHomeActivity);
                // Update Tracker language
                TrackerHandler.getInstance().updateLanguage();

                SliderGameManager.changeLocale(LocaleHelper.getCurrentLanguage());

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
     * Event names are compared without regard to case. A message without an eventName returns
     * false.
     */
    private boolean isLanguageSwitchEvent(JSONObject jsonObject) {
        try {
            String eventName = jsonObject.getString("eventName");
            return eventName.equalsIgnoreCase(LANGUAGE_SWITCH_EVENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

/*
 * Checks web page messages against a set of required parameter keys chosen by event name, and
 * reports gaps through FabricLogger. isValidCCB parses the JSON text and picks the key set in a
 * case-sensitive switch. It hands that set to validateParams, which gathers every missing or blank
 * key into one log message. messageFromWeb runs the same check on incoming messages but drops the
 * result. An unknown or missing event name gives false, with nothing logged.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Context;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.tracking.FabricLogger;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateCCBHandler extends WebContainerInterface {

    private final HomeActivity mHomeActivity;
    private Context mContext;

    public ValidateCCBHandler(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
        mContext = mHomeActivity.getApplicationContext();
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        // Passes the object through its string form so incoming messages get the same check as
        // isValidCCB; the boolean result is discarded.
        isValidCCB(json.toString());
    }

    @Override
    public boolean isValidCCB(String jsonData) {
        JSONObject json = null;
        String eventName = null;
        JSONObject parameters = null;
        // A parse error is printed and leaves eventName null, so the method returns false. A
        // message without parameters keeps parameters null, and validateParams then reports every
        // key as missing.
        try {
            json = new JSONObject(jsonData);
            if(json.has("eventName") && !json.isNull("eventName")) {
                eventName = json.getString("eventName");
            }
            if(json.has("parameters") && !json.isNull("parameters")) {
                parameters = json.getJSONObject("parameters");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex){
            Logger.e("suma", "messageFromWeb: ", ex);
        }

        if (!TextUtils.isEmpty(eventName)) {
            switch (eventName) {
                case "PRE_LOGIN":
                    // Each case builds a fresh key set. Keys are checked, and listed in the log,
                    // in HashSet iteration order, not in the order written here.
                    Set<String> keys = new HashSet<>(Arrays.asList(
                            "userName",
                            "password"
                    ));
                    return validateParams(eventName, parameters, keys);
                case "POST_LOGIN":
                    keys = new HashSet<>(Arrays.asList(
                            "accountBalance",
                            "accountCurrency",
                            "accountId",
                            "countryCode",
                            "language",
                            "nameIdentifier",
                            "screenName",
                            "sessionToken",
                            "ssoToken",
                            "timeStamp",
                            "userToken",
                            "workflowType"
                    ));
                    return validateParams(eventName, parameters, keys);
                case "IS_LOGGED_IN":
                    keys = new HashSet<>(Arrays.asList(
                            "isLoggedIn"
                    ));
                    return validateParams(eventName, parameters, keys);
                case "BetPlaced":
                    keys = new HashSet<>(Arrays.asList(
                            "isSuccessful"
                    ));
                    return validateParams(eventName, parameters, keys);
                case "SensitivePage":
                    keys = new HashSet<>(Arrays.asList(
                            "action",
                            "id",
                            "isSensitiveForPushNotifications",
                            "isSensitiveForSliderGames",
                            "type"
                    ));
                    return validateParams(eventName, parameters, keys);
                case "RegistrationEvent":
                    keys = new HashSet<>(Arrays.asList(
                            "accountCurrency",
                            "accountId",
                            "language",
                            "timeStamp"
                    ));
                    return validateParams(eventName, parameters, keys);
                //bet placement
                case "BetSlip":
                    keys = new HashSet<>(Arrays.asList(
                            "eventId",
                            "eventName",
                            "marketId",
                            "marketName",
                            "resultId",
                            "resultName",
                            "sportId"
                    ));
                    return validateParams(eventName, parameters, keys);
                case "BetConfirmation":
                    keys = new HashSet<>(Arrays.asList(
                            "betType",
                            "bets",
                            "stake"
                    ));
                    return validateParams(eventName, parameters, keys);
                case "BetPlacement":
                    keys = new HashSet<>(Arrays.asList(
                            "betType",
                            "bets",
                            "currency",
                            "isEachWaySelected",
                            "isLive",
                            "stake",
                            "totalPickCount"
                    ));
                    return validateParams(eventName, parameters, keys);
                // Requires the same four keys as RegistrationEvent.
                case "REGISTRATION":
                    keys = new HashSet<>(Arrays.asList(
                            "accountId",
                            "accountCurrency",
                            "language",
                            "timeStamp"
                    ));
                    return validateParams(eventName, parameters, keys);
            }
        }
        return false;
    }

    /**
     * A key passes when parameters has it and its string form is not blank after trimming. For
     * example, "password":"  " fails, while a JSON null passes because String.valueOf gives
     * "null". Failing keys are appended to one message, so a PRE_LOGIN with only userName yields
     * "... missing keys : password".
     */
    private boolean validateParams(String eventName, JSONObject parameters, Set<String> keys) {
        String logMessage = null;
        for (String key : keys) {
            try {
                if (parameters != null && parameters.has(key) && !(parameters.get(key) == null)
                        && String.valueOf(parameters.get(key)).trim().length() != 0) {
                    continue;
                }
                if (logMessage == null) {
                    logMessage = "CCB Event : " + eventName + " has  malformed with missing keys : " + key;
                } else {
                    logMessage += ", " + key;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (logMessage == null) {
                    logMessage = "CCB Event : " + eventName + " has malformed with missing keys : " + key;
                } else {
                    logMessage += ", " + key;
                }
                FabricLogger.getInstance().logException(FabricLogger.LOGGER.CCB_CRASH, logMessage);
            }
        }

        // Any missing key makes the check fail. The parameters object is stored as text ("null"
        // when absent) with FabricLogger before the message is logged.
        if (logMessage != null) {
            FabricLogger.getInstance().setCcbJson(String.valueOf(parameters));
            FabricLogger.getInstance().logException(FabricLogger.LOGGER.CCB_CRASH, logMessage);
            return false;
        } else {
            return true;
        }
    }
}

/*
 * Forwards tracking events posted by the web page to the app's tracking classes. messageFromWeb
 * reads eventName and an optional parameters object from the message. It then switches on the
 * name, case-sensitively. Per event, it either pulls fields from parameters, reads a deposit URL's
 * query string, or maps parameters through Gson into a model, and passes the result to
 * WrapperAppsFlyerTracker, TrackerHandler or BetdroidApplication. Names that match no case are
 * ignored, and isValidCCB returns false here.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.tracking.WrapperAppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingEventHandler extends WebContainerInterface {

    /**
     * Compared exactly with the message's eventName. The bet events are mixed case and the others
     * upper case, so "betslip" or "deposit" would match no case.
     */
    private static final String TRACKING_DEPOSIT = "DEPOSIT";
    private static final String TRACKING_REGISTRATION = "REGISTRATION";
    private static final String TRACKING_LOGIN = "POST_LOGIN";
    private static final String TRACKING_LOGOUT = "LOGOUT";
    private static final String TRACKING_BET_PLACEMENT = "BetPlacement";
    private static final String TRACKING_BET_CONFIRMATION = "BetConfirmation";
    private static final String TRACKING_BET_SLIP = "BetSlip";

    /**
     * Keys read from the parameters object. URL holds the deposit page address, whose query string
     * carries the deposit details.
     */
    private static final String ACCOUNT_CURRENCY = "accountCurrency";
    private static final String ACCOUNT_ID = "accountId";
    private static final String URL = "URL";
    private static final String TIME_STAMP = "timeStamp";

    private HomeActivity mHomeActivity;
    /**
     * Application context taken from the activity in the constructor and handed to the
     * WrapperAppsFlyerTracker calls.
     */
    private Context mContext;

    public TrackingEventHandler(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
        mContext = mHomeActivity.getApplicationContext();
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        String accountCurrency = "";
        int accountID = 0;
        String eventName = "";
        long timeStamp = 0;
        JSONObject parameters = new JSONObject();
        // A JSONException here is only printed, so processing goes on with whatever was read
        // before it. Any other exception, including one from a null message, is logged and ends
        // the call. A missing parameters object stays empty, so the cases below find none of their
        // fields.
        try {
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
            return;
        }

        Gson gson = new Gson();
        if (!TextUtils.isEmpty(eventName)) {
            switch (eventName) {
                case TRACKING_REGISTRATION:
                    // Absent fields keep their defaults of accountID 0, currency "" and timeStamp
                    // 0, and those defaults are still sent. For example, a missing accountId
                    // stores account ID "0". Any exception is logged, and every call after the
                    // failing one is skipped.
                    try {
                        if(parameters.has(TIME_STAMP) && !parameters.isNull(TIME_STAMP)) {
                            timeStamp = parameters.getLong(TIME_STAMP);
                        }
                        if(parameters.has(ACCOUNT_CURRENCY) && !parameters.isNull(ACCOUNT_CURRENCY)) {
                            accountCurrency = parameters.getString(ACCOUNT_CURRENCY);
                        }
                        if(parameters.has(ACCOUNT_ID) && !parameters.isNull(ACCOUNT_ID)) {
                            accountID = parameters.getInt(ACCOUNT_ID);
                        }
                        BetdroidApplication.instance().setAccountID(String.valueOf(accountID));
                        WrapperAppsFlyerTracker.handleSuccessfullRegistration(mContext, accountCurrency, accountID);
                        TrackerHandler.getInstance().setLastRegistrationDateTag(timeStamp);
                        TrackerHandler.getInstance().sendRegistrationEvent(accountID);
                    } catch (Exception e) {
                        Logger.e("suma", "messageFromWeb: ", e);
                    }
                    break;


                // Reads the same three fields, then records the account ID both as the application
                // account ID and as the tracker's tracking ID. For example, accountId 1234 becomes
                // "1234" in both. The tracker is also marked logged in, with the login timestamp.
                case TRACKING_LOGIN:
                    try {
                        if(parameters.has(ACCOUNT_ID) && !parameters.isNull(ACCOUNT_ID)) {
                            accountID = parameters.getInt(ACCOUNT_ID);
                        }
                        if(parameters.has(ACCOUNT_CURRENCY) && !parameters.isNull(ACCOUNT_CURRENCY)) {
                            accountCurrency = parameters.getString(ACCOUNT_CURRENCY);
                        }
                        if(parameters.has(TIME_STAMP) && !parameters.isNull(TIME_STAMP)) {
                            timeStamp = parameters.getLong(TIME_STAMP);
                        }
                        WrapperAppsFlyerTracker.handleUserLogin(mContext, accountID, accountCurrency);
                        WrapperAppsFlyerTracker.handleMainActivityOnCreate(accountCurrency);
                        BetdroidApplication.instance().setAccountID(String.valueOf(accountID));
                        TrackerHandler.getInstance().setTrackingId(Integer.toString(accountID));
                        TrackerHandler.getInstance().setHasLoggedInTag(true);
                        TrackerHandler.getInstance().setLastLoginDateTag(timeStamp);
                    } catch (Exception e) {
                        Logger.e("suma", "messageFromWeb: ", e);
                    }
                    break;

                // Nothing is sent without a URL parameter. The URL goes to WrapperAppsFlyerTracker
                // as is, and its query string is read for TrackerHandler. For
                // ...?event=FIRST_DEPOSIT&type=card&currency=EUR&amount=10.5 this passes currency
                // EUR, pay method card, isFirstDeposit true, and the amount converted from "10.5"
                // by StringHelper.safeConvertToDouble.
                case TRACKING_DEPOSIT:
                    if(parameters.has(URL) && !parameters.isNull(URL)) {
                        try {
                            String urlSubstring = parameters.getString(URL);
                            WrapperAppsFlyerTracker.handleSuccessfullDeposit(mContext, Uri.parse(urlSubstring));

                            Uri uri = Uri.parse(urlSubstring);
                            String eventActionParameter = uri.getQueryParameter("event");
                            String payMethod = uri.getQueryParameter("type");
                            String currency = uri.getQueryParameter("currency");
                            double amount = StringHelper.safeConvertToDouble(uri.getQueryParameter("amount"));
                            // Comparing from the literal side means a missing event parameter
                            // gives false instead of throwing; case is ignored.
                            boolean isFirstDeposit = "first_deposit".equalsIgnoreCase(eventActionParameter);
                            TrackerHandler.getInstance().sendSuccessfulDepositEvent(amount, currency, payMethod, isFirstDeposit);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case TRACKING_LOGOUT:
                    // Cleared before the balance is read, so the logout is recorded even when
                    // accountBalance is absent or not a number.
                    TrackerHandler.getInstance().setHasLoggedInTag(false);
                    try {
                        if(parameters.has("accountBalance") && !parameters.isNull("accountBalance")) {
                            double accountBalance = parameters.getDouble("accountBalance");
                            TrackerHandler.getInstance().setLastSessionCloseBalanceTag(accountBalance);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case TRACKING_BET_PLACEMENT:
                    // Hands over the raw parameters object; the tracker reads its own fields.
                    TrackerHandler.getInstance().trackSuccessBetPlacement(parameters);
                    break;
                case TRACKING_BET_CONFIRMATION:
                    // Gson maps the parameters JSON onto the model's fields. With no parameters
                    // this parses "{}", giving a model whose fields keep their defaults.
                    BetPlacementInfoModel betPlacementInfoModel = gson.fromJson(parameters.toString(), BetPlacementInfoModel.class);
                    TrackerHandler.getInstance().sendBetConfirmationEvent(betPlacementInfoModel);
                    break;
                case TRACKING_BET_SLIP:
                    // Same Gson mapping as the confirmation case, into a BetSlipResult.
                    BetSlipResult betSlipResult = gson.fromJson(parameters.toString(), BetSlipResult.class);
                    TrackerHandler.getInstance().sendAddBetToBetSlipEvent(betSlipResult);
                    break;
            }
        }
    }

    @Override
    public boolean isValidCCB(String jsonData) {
        return false;
    }

}

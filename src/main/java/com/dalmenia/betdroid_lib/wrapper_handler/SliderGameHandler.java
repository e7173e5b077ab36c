/*
 * Applies three web container events to native state. SENSITIVE_EVENT shows or hides the slider
 * game. UserBalance stores a new balance in the user data and broadcasts MY_BALANCE_UPDATED
 * locally, and ScreenNameUpdated stores the screen name and passes it to the slider game library.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.Broadcast;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

public class SliderGameHandler extends WebContainerInterface {
    private HomeActivity mHomeActivity;

    public SliderGameHandler(HomeActivity activity) {
        mHomeActivity = activity;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        try {
            // The three checks are separate ifs, but an event name can match only one of them; any
            // exception, such as a missing parameter, skips the rest and is printed.
            if (json.getString("eventName").equalsIgnoreCase(("SENSITIVE_EVENT"))) {
                JSONObject jsonObject = json.getJSONObject("parameters");
                boolean isSensitive = jsonObject.getBoolean("isSensitiveForSliderGames");
                boolean isPortrait = mHomeActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                // The slider is shown only when the page is not sensitive for slider games and the
                // device is in portrait, so landscape always hides it.
                setSliderGameVisibility(!isSensitive && isPortrait);
            }
            if (json.getString("eventName").equalsIgnoreCase(("UserBalance"))) {
                JSONObject jsonObject = json.getJSONObject("parameters");
                // The amount arrives as a string, so "12.50" parses to 12.5; a non-numeric value
                // throws NumberFormatException, and nothing is stored or broadcast.
                Double amount = Double.valueOf(jsonObject.getString("amount"));
                String currencyCode = jsonObject.getString("currencyCode");
                Intent myBalanceIntent = new Intent(Broadcast.Event.MY_BALANCE_UPDATED.mAction);
                myBalanceIntent.putExtra("get_balance", true);
                Balance balance = new Balance(amount, currencyCode);
                // The balance is stored before the broadcast is sent, so receivers reading the
                // user data find the new value.
                BetdroidApplication.instance().getUserData().setBalance(balance);
                LocalBroadcastManager.getInstance(mHomeActivity)
                        .sendBroadcast(myBalanceIntent);
            }
            if (json.getString("eventName").equalsIgnoreCase(("ScreenNameUpdated"))) {
                JSONObject jsonObject = json.getJSONObject("parameters");
                if (jsonObject.has("screenName")) {
                    // An empty screen name is ignored, so the stored name is not blanked.
                    if (!TextUtils.isEmpty(jsonObject.getString("screenName"))) {
                        String screenName = jsonObject.getString("screenName");
                        BetdroidApplication.instance().getUserData().setScreenName(screenName);
                        SliderGameManager.setScreenName(screenName);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValidCCB(String s) {
        return false;
    }

    private void setSliderGameVisibility(boolean isVisible) {
        mHomeActivity.updateSliderVisibility(() -> isVisible);
    }
}

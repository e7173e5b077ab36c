/*
 * Reacts to bet-placement messages from the web container. A successful BetPlaced event is
 * reported to tracking and advances a staged rate-app prompt, whose progress is kept as Gson JSON
 * under "feedbackData" in the default SharedPreferences. Each stage in the feedback config needs a
 * number of days since the last prompt and a number of bets. When both are met the prompt is
 * shown, or marked pending if a sensitive page is open. Any other message shows a pending prompt
 * once the page is not sensitive and the user is logged in.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.app.AlarmManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalmenia.betdroid_lib.FeedbackData;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.RateAppFeedbackConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.tracking.WrapperAppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.google.gson.Gson;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class BetPlacementHandler extends WebContainerInterface {

	private HomeActivity mHomeActivity;

	public BetPlacementHandler(HomeActivity homeActivity) {
		mHomeActivity = homeActivity;
	}

	@Override
	public void messageFromWeb(JSONObject jsonMessage) {
		try {
			if (isBetPlaced(jsonMessage)) {
				WrapperAppsFlyerTracker.handleSuccessfulBetPlacement(mHomeActivity);
				FeedbackConfig feedbackConfig = AppConfig.instance().getFeedbackConfig();
				// Stops before any counting when feedback is switched off, a rating was already
				// given or the user has cancelled as often as allowed.
				if (!feedbackConfig.isEnable() || Prefs.isRatingGiven(mHomeActivity)
						|| Prefs.getCancelCount(mHomeActivity) >= feedbackConfig.getMaxCancelCount()) {
					return;
				}

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mHomeActivity);
				Gson gson = new Gson();
				FeedbackData feedbackData = gson.fromJson(preferences.getString("feedbackData", null),
						FeedbackData.class);

				final Calendar calendar = Calendar.getInstance();
				// On the first counted bet there is no stored state, so the day count starts from
				// now.
				if (feedbackData == null) {
					feedbackData = new FeedbackData();
					feedbackData.setLastShowDate(calendar.getTimeInMillis());
				}

				int times = feedbackData.getShownTimes();
				ArrayList<RateAppFeedbackConfig> allShowingConfig = feedbackConfig.getCfg();
				// shownTimes indexes the stage list, so once every stage has been shown nothing
				// more is counted or saved.
				if (times < allShowingConfig.size()) {
					feedbackData.setPlacedBets(feedbackData.getPlacedBets() + 1);
					RateAppFeedbackConfig config = allShowingConfig.get(times);
					// Whole days come from integer division. Example: a stage needs 3 days and 5
					// bets and the prompt was last shown 4 days ago. On the fifth bet daysEnough
					// is true and 5 >= 5, so the prompt fires, the bet count resets to 0 and
					// shownTimes moves on to the next stage.
					boolean daysEnough = (calendar.getTimeInMillis() - feedbackData.getLastShowDate()) / AlarmManager.INTERVAL_DAY >= config
							.getDays();
					if (daysEnough && feedbackData.getPlacedBets() >= config.getBets()) {
						feedbackData.setPlacedBets(0);
						feedbackData.setLastShowDate(calendar.getTimeInMillis());
						feedbackData.setShownTimes(times + 1);
						if (!SensitivePageHandler.isSensitivePage(mHomeActivity)) {
							Prefs.setRateAppPending(mHomeActivity, false);
							HomeActivityWrapper.showRateApp(mHomeActivity);
						} else {
							Prefs.setRateAppPending(mHomeActivity, true);
						}
					}

					// Saved on every counted bet, whether or not the prompt is shown, so the bet
					// count survives restarts.
					preferences.edit().putString("feedbackData", gson.toJson(feedbackData)).commit();
				}
			} else if (!SensitivePageHandler.isSensitivePage(mHomeActivity) && InterceptorLoginHandler.isLoggedIn) {
				if (Prefs.isRateAppPending(mHomeActivity)) {
					Prefs.setRateAppPending(mHomeActivity, false);
					HomeActivityWrapper.showRateApp(mHomeActivity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing eventName throws, as does a BetPlaced message without parameters or isSuccessful;
	 * the caller's catch then ignores the message.
	 */
	private boolean isBetPlaced(JSONObject jsonMessage) throws Exception {
		if (jsonMessage.getString(CCBConstants.EVENT_NAME).equalsIgnoreCase(CCBConstants.BET_PLACED_EVENT)) {
			JSONObject betPlacementObj = jsonMessage.getJSONObject("parameters");
			if (betPlacementObj.getBoolean(CCBConstants.IS_SUCCESSFUL)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isValidCCB(String stringfromweb) {
		// Dummy
		return false;
	}

}

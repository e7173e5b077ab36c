/*
 * Bridges the web container's application settings page to native preferences. messageFromWeb
 * first lets parseSensitiveEvent store the sensitivity flags from any sensitive-page message in
 * fields. It then handles two event names: a GET request is answered with a SET message that
 * carries the current slider-game, keep-signed-in and touch-ID values, and an UPDATE message
 * writes the values it supplies to Prefs. The stored sensitivity flags are sent back to native
 * whenever the slider-game setting changes. Turning on touch-ID login may save encrypted in-memory
 * credentials and open an auto-clear dialog, and every UPDATE ends with a local database refresh.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.os.Bundle;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.crypt.CryptUtil;
import com.dalmenia.betdroid_lib.data.BwinProvider;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.TouchIdAutoClearDialogFragment;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationSettingsHandler extends WebContainerInterface {

	public static final String UPDATE_APPLICATION_SETTINGS = "UPDATE_APPLICATION_SETTINGS";
	public static final String SET_APPLICATION_SETTINGS = "SET_APPLICATION_SETTINGS";
	public static final String GET_APPLICATION_SETTINGS = "GET_APPLICATION_SETTINGS";
	public static final String SLIDER_GAMES_ENABLED = "sliderGamesEnabled";
	public static final String KEEP_ME_SIGNED_IN_ENABLED = "keepMeSignedInEnabled";
	private HomeActivity homeActivity;
	/**
	 * Last sensitivity flags seen in a sensitive-page message. They stay false until one arrives,
	 * persist across later messages and are reported in the SENSITIVE_EVENT sent after a
	 * slider-game update.
	 */
	private boolean notificationSensitive;
	private boolean sliderGameSensitive;

	public ApplicationSettingsHandler(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	public static final String DEVICE_TOUCH_SUPPORTED = "deviceTouchSupported";
	public static final String IS_TOUCH_IDLOGIN_ENABLED = "isTouchIDLoginEnabled";
	@Override
	public void messageFromWeb(JSONObject json) {
		try {
			// Runs for every incoming message so the sensitivity flags stay current; for other
			// event names it changes nothing.
			parseSensitiveEvent(json);
			if (json.getString("eventName").equalsIgnoreCase(
					GET_APPLICATION_SETTINGS)) {
				
				// Only keys whose feature is available are added, so the web side must treat a
				// missing key as unsupported. For example, with touch ID disabled in config the
				// reply holds neither deviceTouchSupported nor isTouchIDLoginEnabled.
				Map<String, Object> parameters = new HashMap<String, Object>();

				if (BetdroidApplication.instance()
						.hasPossibilityToPlaySliderGame())
					parameters.put(SLIDER_GAMES_ENABLED,
							Prefs.isSliderGameEnabled(homeActivity));

				if (AppConfig.instance().getFeaturesConfig().isEnableAutoLogin()) {
					parameters.put(KEEP_ME_SIGNED_IN_ENABLED,
							Prefs.isAutoLogin(homeActivity));
				}

				if (AppConfig.instance().getFeaturesConfig().isEnableTouchID()){
					parameters.put(DEVICE_TOUCH_SUPPORTED,Fingerprint.instance().isEnabled());
					parameters.put(IS_TOUCH_IDLOGIN_ENABLED, Prefs.isFingerprintLogin(homeActivity));
				}
				
				JSONObject settings = new JSONObject();
				settings.put("eventName", SET_APPLICATION_SETTINGS);
				settings.put("parameters", new JSONObject(parameters));

				getWebContainerCallback().messageToWeb(settings.toString());

			}

			if (json.getString("eventName").equalsIgnoreCase(
					UPDATE_APPLICATION_SETTINGS)) {

				// If parameters is not a JSON object, the cast throws ClassCastException and the
				// outer catch swallows it, so no setting is updated.
				JSONObject parameters = (JSONObject) json.get("parameters");
				// Marks this change as not part of a login; the isFromLogin() test in the touch-ID
				// dialog condition below reads this flag.
				homeActivity.setFromLogin(false);

				if (parameters.has(SLIDER_GAMES_ENABLED)) {

					Prefs.setSliderGameEnabled(homeActivity,
							parameters.getBoolean(SLIDER_GAMES_ENABLED));
					// Reports the stored sensitivity flags to native with isFromServer false; this
					// is skipped when no callback is attached.
					if (getWebContainerCallback() != null) {
						getWebContainerCallback().messageToNative(
								"{ \"eventName\": \"SENSITIVE_EVENT\", "
										+ "\"parameters\": { \""
										+ CCBConstants.IS_SENSITIVE_FOR_PUSH_NOTIFICATIONS
										+ "\":" + notificationSensitive + ", "
										+ "\""
										+ CCBConstants.IS_SENSITIVE_FOR_SLIDER_GAMES
										+ "\":" + sliderGameSensitive + ", "
										+ "\""
										+ "isFromServer"
										+ "\": false } }");
					}
				}

				if (parameters.has(KEEP_ME_SIGNED_IN_ENABLED)) {

					Prefs.setAutoLogin(homeActivity,
							parameters.getBoolean(KEEP_ME_SIGNED_IN_ENABLED));
				}

				if (parameters.has(IS_TOUCH_IDLOGIN_ENABLED)) {
					try {
						Prefs.setFingerprintLogin(homeActivity,
								parameters.getBoolean(IS_TOUCH_IDLOGIN_ENABLED));
						// Reads the just-stored preference back. Credentials are encrypted only
						// when none are saved yet, so existing stored credentials are kept.
						if (Prefs.isFingerprintLogin(homeActivity)) {
							if (Prefs.getEncryptedUserCredentials(homeActivity)
									== null) {
								saveCredentailsEnablingtouchId();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						// offer the auto-clear option for touch ID credentials
						if (parameters.getBoolean(IS_TOUCH_IDLOGIN_ENABLED)) {
							// The dialog opens only when four things hold: a login time other than
							// "0" is stored, the change is not part of a login, the configured
							// auto-clear timeout is positive and the activity holds no dialog
							// instance yet.
							if (!Prefs.getLastLoginDateTime(homeActivity).equalsIgnoreCase("0") && !homeActivity.isFromLogin()
									&& AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout() > 0 &&
									homeActivity.getTouchIdAutoClearDialogFragment() == null) {
								homeActivity.setTouchIdAutoClearDialogFragment(new TouchIdAutoClearDialogFragment());
								Bundle args = new Bundle();
								args.putString("from", "settings");
								homeActivity.getTouchIdAutoClearDialogFragment().setArguments(args);
								homeActivity.getTouchIdAutoClearDialogFragment().show(homeActivity.getSupportFragmentManager(), "fragmentnote");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// Runs after every UPDATE message, even one that carries none of the known keys.
				BwinProvider.getInstance().refreshLocalDB(homeActivity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false for any input.
	 */
	@Override
	public boolean isValidCCB(String stringfromweb) {
		// Dummy
		return false;
	}

	/**
	 * Accepts both spellings of the sensitive-page event. Each flag is overwritten only when its
	 * key is present, so a message with just one flag leaves the other at its previous value. A
	 * missing eventName or parameters throws JSONException, which is logged and ignored.
	 */
	private void parseSensitiveEvent(JSONObject jsonEventMessage){
		try {
			if (jsonEventMessage.getString("eventName").equalsIgnoreCase(
					CCBConstants.SENSITIVE_PAGE_EVENT)
					|| jsonEventMessage.getString("eventName").equalsIgnoreCase(
							CCBConstants._SENSITIVE_PAGE_EVENT)) {

				JSONObject messageParams = jsonEventMessage.getJSONObject("parameters"); 

				if(messageParams.has(CCBConstants.IS_SENSITIVE_FOR_PUSH_NOTIFICATIONS)){
					notificationSensitive = messageParams.getBoolean(CCBConstants.IS_SENSITIVE_FOR_PUSH_NOTIFICATIONS);
				}
				if (messageParams.has(CCBConstants.IS_SENSITIVE_FOR_SLIDER_GAMES)) {
					sliderGameSensitive = messageParams
							.getBoolean(CCBConstants.IS_SENSITIVE_FOR_SLIDER_GAMES);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Saves nothing when no key can be made or no password is held in memory. Otherwise username
	 * and password are packed into one string, encrypted with the CryptUtil key and stored through
	 * Prefs, where the stored-credentials check in messageFromWeb looks for them.
	 */
	private void saveCredentailsEnablingtouchId() {
		CryptUtil.generateKeyIfNeed();
		if (CryptUtil.hasKey()
				&& AutoLoginHelper.getInstance()
						.getInMemoryCredentials().second != null) {
			/*if a password is held in memory the credentials will be encrypted*/
			String username = AutoLoginHelper.getInstance()
					.getInMemoryCredentials().first;
			String password = AutoLoginHelper.getInstance()
					.getInMemoryCredentials().second;

			String strToEncrypt = CryptUtil.packStrings(username, password);
			String encryptedCredentials = CryptUtil.encrypt(strToEncrypt);
			Prefs.setEncryptedUserCredentials(homeActivity,
					encryptedCredentials);
		}
	}
	
}

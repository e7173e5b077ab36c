/*
 * A settings screen that doubles as the app's store for persisted values. As an activity it builds
 * its preference list from several XML resources, adds the slider game, autologin and fingerprint
 * switches only when their feature checks pass, and routes switch changes through AutoLoginHelper,
 * retrying a refused enable in onResume once KeySafe is unlocked. Its static getters and setters
 * read and write two SharedPreferences files: the default file, which also backs the screen's
 * checkboxes, and a private file whose name is the package name plus "_prefs". Most writes use
 * commit, which is synchronous; a few use apply, which writes in the background. The static
 * isRestored flag is shared by every instance and cleared only by logout, so the first resume
 * after each login rebuilds the list once.
 */
package com.dalmenia.betdroid_lib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.BuildInfo;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.crypt.KeySafe;
import com.dalmenia.betdroid_lib.crypt.SimpleCrypto;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigManager;
import com.dalmenia.betdroid_lib.eventbus.GcmEvent;
import com.dalmenia.betdroid_lib.eventbus.GcmEventListener;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.slidergame.SliderGameAvailabilityImpl;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Prefs extends PreferenceActivity implements GcmEventListener {

    static {
        try {
            if (!BuildInfo.appdynamicsGeneratedBuildId_b84789a8_128b_44fd_bb90_46058f0e30a5) {
                BuildInfo.appdynamicsGeneratedBuildId_b84789a8_128b_44fd_bb90_46058f0e30a5 = true;
            }
        } catch (Throwable e) {
        }
    }

    private static final String IS_DEFAULT_FAVORITES_KEY = "is_default_favorites_need_show_before_any_action";
    private static final long LIVE_LAST_SPORT_DEFAULT_VALUE = BwinConstants.LIVE_PAGE_HIGHLIGHTS_GROUP_ID;
    private static final long LIVE_LAST_REGION_DEFAULT_VALUE = BwinConstants.LIVE_REGION_UNDEFINED;
    /**
     * A null default makes getEncryptedUserCredentials return null both when no token is stored
     * and when reading it fails. onLoginCheckBoxChanged treats null as "nothing to clear".
     */
    private static final String LOGIN_SSO_TOKEN_DEFAULT = null;
    private static final String USERNAME_DEFAULT = "";
    private static final String LAST_PLACE_BET_EVENT_ID_DEFAULT = "";
    private static final String LAST_PLACE_BET_EVENT_TYPE_DEFAULT = "";
    private static final String LAST_PLACE_BET_LEAGUE_ID_JSON_DEFAULT = "";
    private static final boolean PUSH_NOTIFICATIONS_ENABLED_KEY_DEFAULT = false;
    /**
     * Sentinel returned when no tutorial version was ever stored, so a caller can tell a first
     * start apart from any version it saved itself; the slider game prompter uses the same
     * sentinel.
     */
    private static final String LAST_SHOWN_TUTORIAL_VERSION_DEFAULT = "first_start";
    private static final String LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION_DEFAULT = "first_start";
    private static final String SLIDER_GAME_ENABLE = "slider_game_enable";
    private static final boolean SLIDER_GAME_ENABLE_DEFAULT = true;
    private static final String SHOW_BETPROTEKTOR_TOOLTIP = "show_bet_protektor_tooltip";
    private static final String SHOW_BETPROTECTOR_TOOLTIP_COUNTER = "show_bet_protektor_tooltip_counter";
    private static final String SMART_VIDEO_TUTORIAL_SHOWN_TIMES = "smart_video_tutorial_shown_times";
    private static final String LAST_SYSTEM_NOTIFICATION_ID = "last_sytem_notification_id";
    private static final String LAST_BETPLACEMENT_INFO_ID = "last_betplacement_info_id";
    private static final String SLIDER_GAME_LAST_HANDLER_POSITION_X = "slider_game_handler_last_position_x";
    private static final String SLIDER_GAME_LAST_HANDLER_POSITION_Y = "slider_game_handler_last_position_y";

    private static final String KEY_BREAD_CRUMB_DATA = "breadcrumb_data_v5";

    private static final String CAROUSEL_ITEMS = "carousel_items_v5";
    private static final String CAROUSEL_CUSTOM_ORDER = "carousel_custom_order";

    private static final String BOOTOM_ITEMS = "bottom_items_v1";

    /**
     * The token lives in the private file opened by getSharedPrefs, not in the default file that
     * holds the autologin and fingerprint flags. Code that clears one file does not affect the
     * other.
     */
    private static final String LOGIN_SSO_TOKEN = "login_sso_token";
    /**
     * Also the key of the fingerprint CheckBoxPreference, so the checkbox on screen and
     * isFingerprintLogin/setFingerprintLogin share one entry in the default file; LOGIN_AUTOLOGIN
     * works the same way for the autologin box.
     */
    private static final String LOGIN_FINGERPRINT = "login_fingerprint";
    private static final String LOGIN_AUTOLOGIN = "login_autologin";
    private static final String USER_CURRENCY_KEY = "usercurrency";
    private static final String USERNAME_KEY = "username";
    private static final String WEB_LANG_PREF = "web_lang_pref";
    private static final String APP_VERSION_CODE = "APP_VERSION_CODE";
    private static final String RATING_GIVEN = "RATING_GIVEN";
    private static final String LAUNCH_COUNT = "LAUNCH_COUNT";
    private static final String CANCEL_COUNT = "CANCEL_COUNT";
    private static final String FAST_LOGIN_REQUEST_SHOWN = "fast_login_request_shown";
    private static final String RATE_APP_PENDING = "rate_app_pending";
    private static final String SLIDER_ANIMATED = "slider_animated";
    private static final String LAST_VERSION_APP_KEY = "last_version_app";
    private static final String LAST_SHOWN_OPTIONAL_UPDATE = "last_shown_optional_update";
    public static final String PAYOUT_ACCEPT_ANY_CHANGES_KEY = "isPayoutAcceptAnyChanges_v2";
    public static final String PAYOUT_WITH_SHOWING_CONFIRM_PAGE = "isPayoutWithShowingConfirmPage";
    public static final String ACCEPT_ANY_ODDS_CHANGING_DIALOG_KEY = "menu_settings_accept_any_odds_confirm";
    public static final String ACCEPT_HIGHER_ODDS_CHANGING_DIALOG_KEY = "menu_settings_accept_higher_odds_confirm";

    private static final String LAST_PLACE_BET_EVENT_ID = "last_place_bet_event_id";
    private static final String LAST_PLACE_BET_EVENT_TYPE = "last_place_bet_event_type";
    private static final String LAST_PLACE_BET_LEAGUE_ID_JSON = "last_place_bet_league_id";
    private static final String LAST_SHOWN_TUTORIAL_VERSION = "last_shown_tutorial_version";
    private static final String LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION = "last_shown_slider_game_prompter_version";
    private static final String APP_INSTANCE_KEY = "appinstance";
    private static final boolean SMS_KEY_DEFAUUL = false;
    private static final boolean EMAIL_KEY_DEFAUL = false;

    public static final String APP_IDENTIFIER = "app_identifier";
    public static final String PUSH_NOTIFICATIONS_ENABLED_KEY = "menu_settings_push_notification";
    public static final String SMS_KEY = "menu_settings_notification_sms";
    public static final String USER_NAME = "user_name";

    public static final String MARKETING_NOTIFICATION_ENABLED_KEY = "marketing_notification_enabled";
    private static final boolean MARKETING_NOTIFICATION_ENABLED_KEY_DEFAULT = true;

    public static final String EMAIL_KEY = "menu_settings_notification_email";
    public static final String IS_LOGGED_IN = "is_logged_in";
    public static final String LOBBY_URL_KEY = "lobby_url_new";
    public static final String IP_ADDRESS = "ip_address";
    public static final String SKIP_BETTING_OPTIONS_MESSAGE_KEY = "hide_options_message";
    public static final String ODDS_FORMAT_KEY = "settings_oddisplay";
    public static final String DEFAULT_STAKE_1 = "editStake1Pref";
    public static final String DEFAULT_STAKE_2 = "editStake2Pref";
    public static final String DEFAULT_STAKE_3 = "editStake3Pref";
    public static final String DEFAULT_STAKE_4 = "editStake4Pref";
    public static final String DEFAULT_STAKE_5 = "editStake5Pref";
    public static final String DEFAULT_STAKE_VALUE_KEY = "default_stake_value";
    public static final String ODDS_CHANGES_ACCEPTANCE_KEY = "odds_changes_acceptance";
    private static final String FAVOURITES = "favourites_list";

    private static final String AUTOREFRESH_KEY = "autorefresh";
    private static final boolean AUTOREFRESH_DEFAULT = true;
    private static final boolean SKIP_BETTING_OPTIONS_MESSAGE_DEFAULT = false;
    private static final boolean IS_DEFAULT_FAVORITES_DEFAULT = true;
    private static final String DYNAMIC_CONFIG_HOSTS_KEY_OLD = "dynamic_config_hosts";
    private static final String LAST_AVAILABLE_CONFIG_HOST_KEY_OLD = "last_available_config_host";
    private static final String LAST_AVAILABLE_CONFIG_HOST_KEY = "last_available_config_host_new";

    private static final String DYNAMIC_CONFIG_HOSTS_KEY = "dynamic_config_hosts_new";

    public static final String IS_LB_PREFS = "is_lb_prefs";

    private static final String MY_BETS_STATUS_FILTER_KEY = "my_bets_status_filter";

    private static final String LIVE_LAST_REGION_KEY = "live_last_region_key";
    private static final String LIVE_LAST_SPORT_KEY = "live_last_sport_key";
    private static final String IS_REGISTRATION_PAYLOAD_IGNORED = "ignore_registration_payload";
    private static final String IS_POST_DEPOSIT_DEEPLINK_IGNORED = "ignore_post_deposit_deeplinkz";

    private static final String IS_LIVE_ALERT_ENABLED = "is_live_alert_enable";
    private static final String FREEBETS_ACTIVATED_KEY = "is_freebets_activated";

    private static final String HAS_USER_TRIED_EVENT_LIVE_ALERTS = "has_user_tried_live_alerts";
    private static final String HAS_USER_TRIED_LEAGUE_LIVE_ALERTS = "has_user_tried_league_alerts";
    private static final String HAS_USER_TRIED_FAVORITES = "has_user_tried_favorites";


    public static final String DONTSHOWAGAIN_AUTOLOGIN = "dontshowagain";
    public static final String NAME_IDENTIFIER = "nameIdentifier";

    /**
     * Static, so it outlives any one instance of this activity. It is set on the first logged-in
     * onResume to trigger a single reload, and only logout() sets it back to false, so the next
     * login reloads once more.
     */
    private static boolean isRestored = false;
    private static String lastLoginDateTime = "";
    public static final String MIGRATED_SSO = "m_sso";

    private static final String LAST_DNS_FILE_LOAD_TIME = "last_dns_file_load_time";
    private static final String LAST_SLIDER_GAME = "last_slider_game";

    private static final String REGISTRATION_PAYLOAD = "registration_payload";
    private static final String CAMPAIGN_PAYLOAD = "campaign_payload";
    private static final String ATTR_CAMPAIGN_PAYLOAD = "attr_campaign_payload";
    private static final String IS_TRACKER_QUERY_PARAMS_AVL = "is_tracker_params_avl";
    private static final String IS_ATTR_TRACKER_QUERY_PARAMS_AVL = "is_attr_tracker_params_avl";
    private static final String POST_DEPOSIT_DEEPLINK = "post_deposit_deeplink";

    private static final String IS_USER_HAD_TRIED_OPEN_SLIDER_GAME = "is_user_had_tried_open_slider_game";
    private static final boolean IS_USER_HAD_TRIED_OPEN_SLIDER_GAME_DEFAULT = false;

    /**
     * Maps a stake slot index 0..4 to its key. Both predefined-stake methods index this array
     * directly, so an index outside 0..4 throws ArrayIndexOutOfBoundsException before any
     * preference is read or written.
     */
    private static final String[] STAKE_KEYS = {
            DEFAULT_STAKE_1,
            DEFAULT_STAKE_2,
            DEFAULT_STAKE_3,
            DEFAULT_STAKE_4,
            DEFAULT_STAKE_5,
    };
    private static final String KENISISDATA = "kensisData";
    private static final String KIBANA_ENABLE_EVENTS_DATA = "Kibana_Enable_Events_Data";
    /**
     * Boxed Integer that is unboxed to -1 as the default in getLastVersionCodeApp, so -1 is
     * returned until a version code has been stored under LAST_VERSION_APP_KEY.
     */
    private static final Integer LAST_VERSION_CODE_APP = -1;

    /**
     * Set by the autologin listener when the user turned the switch on but AutoLoginHelper
     * refused. onResume clears it and retries once, and only if KeySafe is unlocked by then.
     */
    private boolean checkAutologinConditionsOnResume;
    /**
     * The fingerprint counterpart of the flag above. Its retry in onResume also requires at least
     * one enrolled fingerprint.
     */
    private boolean checkFingerprintConditionsOnResume;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Lifecycle events are reported to the monitoring runtime before the framework handles
        // them. Each overridden callback in this class starts the same way.
        InstrumentationCallbacks.onCreateCalled(this, savedInstanceState);

        // The settings theme is applied before super.onCreate and before any view is inflated, so
        // it covers the whole screen. Below API 14 the activity keeps its default theme.
        if (Build.VERSION.SDK_INT >= 14) {
            setTheme(R.style.Theme_Activity_Settings);
        }

        super.onCreate(savedInstanceState);

        // Sections are appended in call order: responsible gaming first, then general settings,
        // then the optional sections added by the three init methods. The slider game switch is
        // then moved by setOrder rather than by its place in the XML.
        addPreferencesFromResource(R.xml.settings_responsible_gaming_section);
        addPreferencesFromResource(R.xml.settings);
        initSliderGameSwitcher();
        initAutologinSwitcher();
        initFingerprintSwitcher();
        // The content view is set after every section has been added. reload() repeats this whole
        // sequence on the same instance.
        setContentView(R.layout.preference);

    }

    /**
     * Adds the autologin checkbox only for a logged-in user whose brand config enables autologin.
     * Without it, findPreference(LOGIN_AUTOLOGIN) returns null. onResume only looks the box up
     * after this listener has set the retry flag, and the listener exists only when the box was
     * added.
     */
    private void initAutologinSwitcher() {
        if (Authorize.instance().isLoggedIn() && AppConfig.instance().getFeaturesConfig().isEnableAutoLogin()) {
            addPreferencesFromResource(R.xml.settings_autologin);
            CheckBoxPreference mCheckBoxPreference = (CheckBoxPreference) findPreference(LOGIN_AUTOLOGIN);
            mCheckBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Turning the box on without stored credentials for the current user does not
                    // enable it. Empty credentials are recorded with the third boolean argument
                    // set (the fingerprint listener sets the fourth instead), the confirm dialog
                    // opens, and returning false keeps the box unchecked.
                    boolean checked = (boolean) newValue;
                    if (checked && !AutoLoginHelper.getInstance().hasCredentialsForCurrentUser()) {
                        AutoLoginHelper.getInstance().setUserCredentials(null, null, true, false);
                        showConfirmCredentialsDialog();
                        return false;
                    }

                    // The helper returns the state that actually took effect. A refused enable
                    // sets the retry flag so onResume can finish the job after the user comes
                    // back.
                    boolean result = AutoLoginHelper.getInstance().onAutologinChecked(Prefs.this, checked);
                    if (checked && !result) {
                        checkAutologinConditionsOnResume = true;
                    }
                    // Passes the new autologin result together with the stored fingerprint flag,
                    // so credentials are kept while either login method is still on.
                    onLoginCheckBoxChanged(result, isFingerprintLogin(Prefs.this));

                    // The change is accepted only when the helper's result matches the request.
                    // Checked with true persists true, and unchecked with false persists false.
                    // Checked with false, or unchecked with true, is rejected, and the box keeps
                    // its old value.
                    return result == checked;
                }
            });
        }
    }

    /**
     * Same flow as the autologin switch, but gated on the fingerprint feature being enabled and
     * driven by onFingerprintChecked and the LOGIN_FINGERPRINT key.
     */
    private void initFingerprintSwitcher() {
        if (Authorize.instance().isLoggedIn() && Fingerprint.instance().isEnabled()) {
            addPreferencesFromResource(R.xml.settings_fingerprint);
            // The cast holds because the settings_fingerprint XML just added supplies a checkbox
            // under this key. The lookup happens right after adding it, so it is not null here.
            CheckBoxPreference mCheckBoxPreference = (CheckBoxPreference) findPreference(LOGIN_FINGERPRINT);
            mCheckBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean checked = (boolean) newValue;
                    if (checked && !AutoLoginHelper.getInstance().hasCredentialsForCurrentUser()) {
                        AutoLoginHelper.getInstance().setUserCredentials(null, null, false, true);
                        showConfirmCredentialsDialog();
                        return false;
                    }

                    boolean result = AutoLoginHelper.getInstance().onFingerprintChecked(Prefs.this, checked);
                    if (checked && !result) {
                        checkFingerprintConditionsOnResume = true;
                    }
                    // Here the stored autologin flag is paired with the new fingerprint result,
                    // mirroring the call in the autologin listener.
                    onLoginCheckBoxChanged(isAutoLogin(Prefs.this), result);

                    return result == checked;
                }
            });
        }
    }

    /**
     * Keeps the encrypted token in step with the two switches. While either switch is on, the
     * helper saves the current user's credentials to the keychain. When both are off and a token
     * exists, it is cleared. The token is read first, so the clear branch sees what was stored
     * when the switch changed.
     */
    private void onLoginCheckBoxChanged(boolean checkedAutologin, boolean checkedFingerprint) {
        String oldToken = getEncryptedUserCredentials(Prefs.this);
        if (checkedAutologin || checkedFingerprint) {
            AutoLoginHelper.getInstance().saveUserCredentialsToKeychain();

        } else {
            if (!checkedAutologin && !checkedFingerprint && oldToken != null) {
                // Writing null removes the entry, because SharedPreferences treats putString(key,
                // null) the same as remove(key).
                setEncryptedUserCredentials(Prefs.this, null);
            }
        }
    }

    /**
     * Builds the two-button dialog from frag_dialog_info. Cancel only dismisses it. OK logs the
     * user out and opens the home activity on the login fragment, where credentials can be entered
     * again.
     */
    private void showConfirmCredentialsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.frag_dialog_info);

        // The title is uppercased with the device's default locale.
        final String infoTitleString = getResources().getString(R.string.login_info_title_you_must_be_logged_in_lrl).toUpperCase();
        ((TextView) dialog.findViewById(R.id.dialog_info_title)).setText(infoTitleString);
        ((TextView) dialog.findViewById(R.id.dialog_info_subtitle_1)).setText(R.string.login_info_text_to_allow_autologin_lrl);
        // Only the first subtitle carries text, so the second is removed from the layout with
        // GONE.
        dialog.findViewById(R.id.dialog_info_subtitle_2).setVisibility(View.GONE);

        dialog.findViewById(R.id.dialog_info_divider).setBackgroundResource(R.color.brand_color);

        final Button btnOk = (Button) dialog.findViewById(R.id.dialog_button_ok);
        btnOk.setText(getResources().getString(R.string.login_info_btn_ok_contunue_login_lrl));
        InstrumentationCallbacks.setOnClickListenerCalled(btnOk, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The home activity receives the fragment to show through the required_fragment
                // extras. The arguments bundle prefills the last user name when one is known and
                // hides the register option.
                Intent intent = new Intent(Prefs.this, AppHelper.getInstance().getHomeActivityClass());
                intent.putExtra("required_fragment", LoginFragment.class.getName());
                Bundle fragmentArguments = new Bundle();
                Userdata userdata = BetdroidApplication.instance().getUserData();
                // getUserData may return null. In that case the user name argument is simply left
                // out of the bundle.
                String lastLogin = userdata != null ? userdata.getUserName() : null;
                if (lastLogin != null) {
                    fragmentArguments.putString(LoginFragment.USERNAME_EXTRA, lastLogin);
                }
                fragmentArguments.putBoolean(LoginFragment.HIDE_REGISTER_EXTRA, true);
                intent.putExtra("required_fragment_arguments", fragmentArguments);

                // The session is ended, with logout's second argument false, before the home
                // activity is started, so the login fragment opens for a logged-out user.
                Authorize.instance().logout(Prefs.this, false);
                startActivity(intent);
            }

        });

        final Button btnCancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText(R.string.login_cancel_button_text);


        // The cancel view is looked up by id again rather than through btnCancel, but both refer
        // to the same dialog view.
        InstrumentationCallbacks.setOnClickListenerCalled(dialog.findViewById(R.id.dialog_button_cancel),
                new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Adds the slider game section only when SliderGameAvailabilityImpl says it belongs in
     * settings. The listener just reports the new value to Tracker and returns true. The
     * preference then persists the value under SLIDER_GAME_ENABLE, the same key
     * isSliderGameEnabled reads.
     */
    private void initSliderGameSwitcher() {
        final SliderGameAvailabilityImpl sliderGameAvailability = new SliderGameAvailabilityImpl();
        if (sliderGameAvailability.isShowInSettings()) {
            addPreferencesFromResource(R.xml.settings_slider_game_section);
            Preference enablePreference = findPreference(SLIDER_GAME_ENABLE);
            // setOrder(2) positions the switch by order value within its parent group instead of
            // leaving it at the end where the section was appended.
            enablePreference.setOrder(2);
            enablePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    boolean enable = (boolean) newValue;

                    Tracker.handleSliderGameActivation(enable);

                    return true;
                }
            });
        }
    }

    @Override
    protected void onStart() {
        InstrumentationCallbacks.onStartCalled(this);
        super.onStart();
        // AppHelper is told about start and stop after the framework's own handling. onStop
        // mirrors this by calling onStopPrefsActivity after super.onStop.
        AppHelper.getInstance().onStartPrefsActivity(this);
    }


    @Override
    protected void onStop() {
        InstrumentationCallbacks.onStopCalled(this);
        super.onStop();
        AppHelper.getInstance().onStopPrefsActivity();
    }

    // region onResume and onPause
    @Override
    protected void onResume() {
        InstrumentationCallbacks.onResumeCalled(this);
        // Here AppHelper is notified before super.onResume, unlike in onStart, where it is
        // notified after super.
        AppHelper.getInstance().onResumePrefsActivity(this);
        super.onResume();
        // Rebuilds the preference list once per login. For example: log in and open settings, and
        // reload runs; resume again, and it does not, because isRestored is now true; after
        // logout() and a new login, it runs again.
        if (Authorize.instance().isLoggedIn() && !isRestored) {
            isRestored = true;
            reload();
        }
        // Retries a refused autologin enable. The flag is cleared first, so each refusal gets one
        // retry. setChecked does not call the change listener, so the listener is invoked by hand
        // with true. If it answers false, the stored flag and the box are both rolled back. A
        // second refusal sets the flag again for the next resume.
        if (checkAutologinConditionsOnResume) {
            checkAutologinConditionsOnResume = false;
            KeySafe keySafe = KeySafe.getInstance();
            if (keySafe.isUnlocked()) {
                CheckBoxPreference autologinCheckbox = (CheckBoxPreference) findPreference(LOGIN_AUTOLOGIN);
                setAutoLogin(Prefs.this, true);
                autologinCheckbox.setChecked(true);
                if (!autologinCheckbox.getOnPreferenceChangeListener().onPreferenceChange(autologinCheckbox, true)) {
                    setAutoLogin(Prefs.this, false);
                    autologinCheckbox.setChecked(false);
                }
            }
        }
        // The same retry for fingerprint login. It runs only when the device has an enrolled
        // fingerprint and KeySafe is unlocked.
        if (checkFingerprintConditionsOnResume) {
            checkFingerprintConditionsOnResume = false;
            KeySafe keySafe = KeySafe.getInstance();
            Fingerprint fingerprint = Fingerprint.instance();
            if (fingerprint.hasEnrolledFingerprints() && keySafe.isUnlocked()) {
                CheckBoxPreference fingerprintCheckbox = (CheckBoxPreference) findPreference(LOGIN_FINGERPRINT);
                setFingerprintLogin(Prefs.this, true);
                fingerprintCheckbox.setChecked(true);
                if (!fingerprintCheckbox.getOnPreferenceChangeListener().onPreferenceChange(fingerprintCheckbox, true)) {
                    setFingerprintLogin(Prefs.this, false);
                    fingerprintCheckbox.setChecked(false);
                }
            }
        }
        ((BetdroidApplication) getApplicationContext()).getEventBus().registerSticky(this);
        // applicationAlive is true only from this point until the matching onPause sets it back to
        // false.
        AppState.applicationAlive.set(true);

        InitializeManager.getInstance().resetReminderDialog();
    }

    @Override
    protected void onPause() {
        InstrumentationCallbacks.onPauseCalled(this);
        super.onPause();
        AppHelper.getInstance().onPausePrefsActivity();
        ((BetdroidApplication) getApplicationContext()).getEventBus().unregister(this);
        // Unregistering and clearing applicationAlive here keeps both symmetric with onResume, so
        // no event arrives while the screen is paused.
        AppState.applicationAlive.set(false);

        InitializeManager.getInstance().resetReminderDialog();
    }
    // endregion

    @Override
    public void onEventMainThread(GcmEvent gcmEvent) {
        // Forwards each GCM event to preferences that implement GcmEventListener. Only direct
        // children of the root screen are visited, so a listener nested inside a
        // PreferenceCategory is not reached. Before any resource has been added the screen is
        // null, and the event is dropped.
        PreferenceScreen screen = Prefs.this.getPreferenceScreen();
        if (screen == null)
            return;
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference pref = screen.getPreference(i);
            if (pref instanceof GcmEventListener) {
                ((GcmEventListener)pref).onEventMainThread(gcmEvent);
            }
        }
    }

    /**
     * Re-runs onCreate on the same instance with an empty bundle. This applies the theme, adds the
     * XML sections and init switches again, and sets the content view, so switches that need a
     * logged-in user are built after login.
     */
    private void reload() {
        onCreate(new Bundle());
    }

    /**
     * A value stored under the slot's key wins. When nothing is stored, an index in 0..4 falls
     * back to the configured default at that position, formatted with String.valueOf(double); for
     * example, 2.5 gives "2.5".
     */
    public static String getPredefinedUserStake(Context context, int index) {
        double[] defaultArray = AppConfig.instance().getBetSlipConfig().getDefaultStakes();
        String defaultValue = (index > -1 && index < 5)
                ? String.valueOf(defaultArray[index])
                : getDefaultStake();
        return PreferenceManager.getDefaultSharedPreferences(context).getString(STAKE_KEYS[index],
                defaultValue);
    }

    /**
     * Stores the stake string as given, without parsing, under the slot's key. The index must be
     * 0..4. commit makes the value readable by the next getPredefinedUserStake call.
     */
    public static void setPredefinedUserStake(Context context, String stake, int index) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(STAKE_KEYS[index], stake)
                .commit();
    }

    /**
     * Falls back to the configured single default stake. For example, a configured 10 is returned
     * as "10.0" because getDefaultStake formats a double.
     */
    public static String getDefaultUserStake(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(DEFAULT_STAKE_VALUE_KEY,
                getDefaultStake());
    }

    public static void setDefaultUserStake(Context context, String stake) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(DEFAULT_STAKE_VALUE_KEY, stake)
                .commit();
    }

    /**
     * Always rendered from the bet slip config's double, so the string carries a decimal part such
     * as "5.0".
     */
    public static String getDefaultStake() {
        return String.valueOf(AppConfig.instance().getBetSlipConfig().getDefaultStake());
    }

    /**
     * Creates the id lazily. The first call stores the current time in milliseconds as a decimal
     * string, and every later call returns that stored string until the entry is removed.
     */
    public static String getAppInstanceId(Context context) {
        String instanceid = PreferenceManager.getDefaultSharedPreferences(context).getString(APP_INSTANCE_KEY, null);
        if (instanceid == null) {
            instanceid = "" + System.currentTimeMillis();
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString(APP_INSTANCE_KEY, instanceid)
                    .commit();

        }
        return instanceid;
    }

    /**
     * Breadcrumb data is kept as an opaque string and returned unchanged; the result is null until
     * setContentDescriptionArray has stored something.
     */
    public static String getContentDescriptionArray(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_BREAD_CRUMB_DATA, null);
    }

    public static void setContentDescriptionArray(Context context, String data) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(KEY_BREAD_CRUMB_DATA, data)
                .commit();

    }

    /**
     * Carousel items are an opaque string, null until first saved. Whether the user reordered them
     * is tracked separately under CAROUSEL_CUSTOM_ORDER, which is false by default.
     */
    public static String getSavedCarouselItems(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CAROUSEL_ITEMS, null);
    }

    public static void setSavedCarouselItems(Context context, String items) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(CAROUSEL_ITEMS, items)
                .commit();
    }

    public static boolean isCustomCarouselOrder(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CAROUSEL_CUSTOM_ORDER, false);
    }

    public static void setCustomCarouselOrder(Context context, boolean customOrder) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(CAROUSEL_CUSTOM_ORDER, customOrder)
                .commit();
    }

    /**
     * Bottom items, like carousel items, are stored as a string and read back unchanged, or as
     * null when never saved.
     */
    public static String getSavedBottomItems(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(BOOTOM_ITEMS, null);
    }

    public static void setSavedBottomItems(Context context, String items) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(BOOTOM_ITEMS, items)
                .commit();
    }

    /**
     * The same constant is passed to both SimpleCrypto calls, so a stored user name is decrypted
     * with the seed it was encrypted with.
     */
    private static final String SEED = "PLACEHOLDER_CRYPTO_SEED";

    /**
     * Null passes through as null. A RuntimeException thrown by SimpleCrypto.decrypt is turned
     * into null instead of reaching the caller.
     */
    private static String decryptString(String encrypted) {
        if (encrypted == null) return null;
        try {
            return SimpleCrypto.decrypt(SEED, encrypted);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Null passes through as null. Unlike decryptString, exceptions from SimpleCrypto.encrypt are
     * not caught and reach the caller.
     */
    private static String encryptString(String data) {
        if (data == null) return null;
        return SimpleCrypto.encrypt(SEED, data);
    }

    /**
     * Reads the token from the private file. Any exception, for example a ClassCastException when
     * the entry is not a String, yields the null default.
     */
    public static String getEncryptedUserCredentials(Context context) {
        try {
            return getSharedPrefs(context).getString(LOGIN_SSO_TOKEN, LOGIN_SSO_TOKEN_DEFAULT);
        } catch (Exception e) {
            return LOGIN_SSO_TOKEN_DEFAULT;
        }
    }

    /**
     * Stores the token exactly as given. Passing null removes the entry, which is how
     * onLoginCheckBoxChanged clears it.
     */
    public static void setEncryptedUserCredentials(Context context, String userCredentials) {
        getSharedPrefs(context).edit()
                .putString(LOGIN_SSO_TOKEN, userCredentials)
                .commit();
    }

    /**
     * Removes the token from the private file. After this, getEncryptedUserCredentials returns
     * null.
     */
    public static void removeEncryptedUserCredentials(Context context) {
        getSharedPrefs(context).edit().remove(LOGIN_SSO_TOKEN).commit();
    }

    /**
     * Reads the same default-file entry the fingerprint checkbox persists to; false until enabled.
     */
    public static boolean isFingerprintLogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(LOGIN_FINGERPRINT, false);
    }

    public static void setFingerprintLogin(Context context, boolean fingerprintLogin) {
        PreferenceManager.getDefaultSharedPreferences(context).
                edit()
                .putBoolean(LOGIN_FINGERPRINT, fingerprintLogin)
                .commit();
    }

    /**
     * Reads the entry shared with the autologin checkbox. onResume writes it directly before
     * re-running the checkbox listener.
     */
    public static boolean isAutoLogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(LOGIN_AUTOLOGIN, false);
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(LOGIN_AUTOLOGIN, autoLogin)
                .commit();
    }

    /**
     * Opens the second, private file, named after the package plus "_prefs"; for package
     * com.example.app this is com.example.app_prefs. It is separate from the file
     * PreferenceManager returns, so a key written through one is not visible through the other.
     */
    private static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);

    }

    /**
     * When no currency is stored, the bet slip config's default currency is returned.
     */
    public static String getLastUserCurrency(Context context) {
        String userCurrency = AppConfig.instance().getBetSlipConfig().getDefaultCurrency();
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USER_CURRENCY_KEY, userCurrency);
    }

    public static void setLastUserCurrency(Context context, String currency) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(USER_CURRENCY_KEY, currency)
                .commit();
    }

    /**
     * User names are stored encrypted. setLastUsername runs the name through encryptString, and
     * this getter decrypts it, returning null when decryption throws.
     */
    public static String getLastUsername(Context context) {
        return decryptString(PreferenceManager.getDefaultSharedPreferences(context).getString(USERNAME_KEY, USERNAME_DEFAULT));
    }

    /**
     * A null name stays null through encryptString, so the entry is removed rather than
     * overwritten.
     */
    public static void setLastUsername(Context context, String username) {
        String enctypedUserName = encryptString(username);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(USERNAME_KEY, enctypedUserName)
                .commit();
    }

    /**
     * Defaults to true, so auto refresh is on until false is stored under AUTOREFRESH_KEY.
     */
    public static boolean getAutoRefresh(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AUTOREFRESH_KEY, AUTOREFRESH_DEFAULT);
    }

    /**
     * Email and SMS notification flags default to false. The marketing flag below defaults to
     * true.
     */
    public static boolean isEmailNotificationChecked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(EMAIL_KEY, EMAIL_KEY_DEFAUL);
    }

    public static void setEmailNotificationChecked(Context context, boolean checked) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(EMAIL_KEY, checked)
                .commit();
    }

    public static boolean isMarketingNotificationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MARKETING_NOTIFICATION_ENABLED_KEY
                , MARKETING_NOTIFICATION_ENABLED_KEY_DEFAULT);
    }

    /**
     * Push notifications read as disabled until setPushNotificationsEnabled stores true.
     */
    public static boolean isPushNotificationChecked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PUSH_NOTIFICATIONS_ENABLED_KEY, PUSH_NOTIFICATIONS_ENABLED_KEY_DEFAULT);
    }

    public static void setPushNotificationsEnabled(Context context, boolean isEnabled) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PUSH_NOTIFICATIONS_ENABLED_KEY, isEnabled)
                .commit();
    }

    public static boolean isSMSNotificationChecked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SMS_KEY, SMS_KEY_DEFAUUL);
    }

    public static void setSMSNotificationChecked(Context context, boolean checked) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(SMS_KEY, checked)
                .commit();
    }

    /**
     * Reads false until setSkipBetPlacementConfirmation stores true under
     * SKIP_BETTING_OPTIONS_MESSAGE_KEY.
     */
    public static boolean isSkipBetPlacementConfirmation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SKIP_BETTING_OPTIONS_MESSAGE_KEY, SKIP_BETTING_OPTIONS_MESSAGE_DEFAULT);
    }

    public static void setSkipBetPlacementConfirmation(Context context, boolean isEnabled) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(SKIP_BETTING_OPTIONS_MESSAGE_KEY, isEnabled)
                .commit();
    }

    /**
     * Returns null when no odds format is stored, leaving the choice of a format to the caller.
     */
    public static String getOddsFormat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(ODDS_FORMAT_KEY, null);
    }

    /**
     * Both odds-change dialog flags default to true and read as false only after the matching
     * setter stores false.
     */
    public static boolean isShowAcceptAnyOddsChangingDialog(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(ACCEPT_ANY_ODDS_CHANGING_DIALOG_KEY, true);
    }

    public static void setShowAcceptAnyOddsChangingDialog(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(ACCEPT_ANY_ODDS_CHANGING_DIALOG_KEY, value)
                .commit();
    }

    public static boolean isShowAcceptHigherOddsChangingDialog(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(ACCEPT_HIGHER_ODDS_CHANGING_DIALOG_KEY, true);
    }

    public static void setShowAcceptHigherOddsChangingDialog(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(ACCEPT_HIGHER_ODDS_CHANGING_DIALOG_KEY, value)
                .commit();
    }


    /**
     * This method and the getter below take no Context. They reach the default file through
     * BetdroidApplication.instance(), as the other context-free methods further down do.
     */
    public static void setIsDefaultFavorites(boolean isDefaultFavorites) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance())
                .edit()
                .putBoolean(IS_DEFAULT_FAVORITES_KEY, isDefaultFavorites)
                .commit();
    }

    public static boolean isDefaultFavorites() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getBoolean(IS_DEFAULT_FAVORITES_KEY, IS_DEFAULT_FAVORITES_DEFAULT);
    }

    /**
     * Null or empty stored text gives Collections.emptyList(), which is immutable, so callers
     * cannot add hosts to that result. Otherwise the stored JSON array is parsed by Gson.
     */
    public static List<String> getDynamicConfigHosts(Context context) {
        String urlsJson = readString(context, DYNAMIC_CONFIG_HOSTS_KEY, null);
        if (StringHelper.isEmptyString(urlsJson)) {
            return Collections.emptyList();
        }
        // The anonymous TypeToken subclass keeps the List<String> element type that erasure would
        // otherwise lose, so Gson builds a list of strings.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return new Gson().fromJson(urlsJson, type);
    }

    /**
     * The list is written as a JSON array; for example, two hosts a and b are stored as ["a","b"].
     */
    public static void setDynamicConfigHosts(Context context, List<String> listWSUrls) {
        writeString(context, DYNAMIC_CONFIG_HOSTS_KEY, new Gson().toJson(listWSUrls));
    }

    /**
     * When no host has been recorded, the account base URL of the current environment config is
     * returned.
     */
    public static String getLastAvailableConfigHost(Context context) {
        EnvironmentConfigData configData
                = EnvironmentConfigManager.getCurrentEnvironmentConfig(context);
        return readString(context, LAST_AVAILABLE_CONFIG_HOST_KEY,
                configData.getValue(configData.tags.POS.baseUrlAccount));
    }

    public static String getLobbyurl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOBBY_URL_KEY, null);
    }

    /**
     * Written through writeString with commit. clearLobbyUrl removes the entry, so getLobbyurl
     * returns null afterwards.
     */
    public static void setLobbyurl(Context context, String lobbyUrl) {
        writeString(context, LOBBY_URL_KEY, lobbyUrl);
    }

    public static void clearLobbyUrl(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LOBBY_URL_KEY).commit();
    }

    public static String getIpAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(IP_ADDRESS, null);
    }

    public static void setIpAddress(Context context, String ip) {
        writeString(context, IP_ADDRESS, ip);
    }

    public static void setLastAvailableConfigHost(Context context, String value) {
        writeString(context, LAST_AVAILABLE_CONFIG_HOST_KEY, value);
    }

    /**
     * Returns 0 until setLastDnsFileLoadTime has stored a value.
     */
    public static long getLastDnsFileLoadTime(Context context) {
        return readLong(context, LAST_DNS_FILE_LOAD_TIME, 0);
    }

    public static void setLastDnsFileLoadTime(Context context, long value) {
        writeLong(context, LAST_DNS_FILE_LOAD_TIME, value);
    }

    public static void setMyBetsStatusFilter(Context context, int filter) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(MY_BETS_STATUS_FILTER_KEY, filter).commit();
    }

    /**
     * The live sport and region setters below use apply, so they return at once and the write
     * reaches disk in the background. The defaults come from LIVE_PAGE_HIGHLIGHTS_GROUP_ID and
     * LIVE_REGION_UNDEFINED.
     */
    public static long getLastLiveSport(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LIVE_LAST_SPORT_KEY, LIVE_LAST_SPORT_DEFAULT_VALUE);
    }

    public static void setLastLiveSport(Context context, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LIVE_LAST_SPORT_KEY, value).apply();
    }

    public static long getLastLiveRegion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LIVE_LAST_REGION_KEY, LIVE_LAST_REGION_DEFAULT_VALUE);
    }

    public static void setLastLiveRegion(Context context, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LIVE_LAST_REGION_KEY, value).apply();
    }

    /**
     * Touches no stored value. It only clears isRestored, so the next logged-in onResume rebuilds
     * the settings list.
     */
    public static void logout() {
        isRestored = false;
    }

    /**
     * Returns -1 until a version code has been stored. This entry lives in the default file and is
     * separate from the APP_VERSION_CODE entry kept in the private file by setVersionCode.
     */
    public static int getLastVersionCodeApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAST_VERSION_APP_KEY, LAST_VERSION_CODE_APP);
    }

    public static void setLastVersionCodeApp(Context context, int versionCode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(LAST_VERSION_APP_KEY, versionCode).commit();
    }

    /**
     * The timestamp defaults to 0 and is written with apply.
     */
    public static long getLastUpdateDialogDisplayed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_SHOWN_OPTIONAL_UPDATE, 0);
    }

    public static void setLastUpdateDialogDisplayed(Context context, long timestamp) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAST_SHOWN_OPTIONAL_UPDATE, timestamp).apply();
    }

    public static void setPayoutAcceptAnyChanges(Context context, int acceptAnyPayoutChanges) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PAYOUT_ACCEPT_ANY_CHANGES_KEY, acceptAnyPayoutChanges)
                .commit();
    }

    /**
     * Despite its is- prefix, this returns the stored int, which is 0 when nothing has been set.
     */
    public static int isPayoutAcceptAnyChanges(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PAYOUT_ACCEPT_ANY_CHANGES_KEY,
                0);
    }

    public static void setPayoutWithShowingConfirmPage(Context context, boolean show) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PAYOUT_WITH_SHOWING_CONFIRM_PAGE, show)
                .commit();
    }

    /**
     * Defaults to true, so the confirm page counts as on until false is stored.
     */
    public static boolean isPayoutWithShowingConfirmPage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PAYOUT_WITH_SHOWING_CONFIRM_PAGE, true);
    }

    /**
     * The three LAST_PLACE_BET getters fall back to their matching _DEFAULT constants when nothing
     * is stored, and each setter commits a plain string.
     */
    public static String getLastPlaceBetEventId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_PLACE_BET_EVENT_ID, LAST_PLACE_BET_EVENT_ID_DEFAULT);
    }

    public static void setLastPlaceBetEventId(Context context, String eventId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_PLACE_BET_EVENT_ID, eventId).commit();
    }

    public static String getLastPlaceBetEventType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_PLACE_BET_EVENT_TYPE, LAST_PLACE_BET_EVENT_TYPE_DEFAULT);
    }

    public static void setLastPlaceBetEventType(Context context, String eventType) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_PLACE_BET_EVENT_TYPE, eventType).commit();
    }

    public static String getLastPlaceBetLeagueIdJSON(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_PLACE_BET_LEAGUE_ID_JSON, LAST_PLACE_BET_LEAGUE_ID_JSON_DEFAULT);
    }

    public static void setLastPlaceBetLeagueIdJSON(Context context, String leagueId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_PLACE_BET_LEAGUE_ID_JSON, leagueId).commit();
    }

    /**
     * Returns the "first_start" sentinel until a version string is stored. The slider game
     * prompter version works the same way.
     */
    public static String getLastShownTutorialVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_SHOWN_TUTORIAL_VERSION, LAST_SHOWN_TUTORIAL_VERSION_DEFAULT);
    }

    public static void setLastShownTutorialVersion(Context context, String version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_SHOWN_TUTORIAL_VERSION, version).commit();
    }

    public static String getLastShownSliderGamePrompterVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION, LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION_DEFAULT);
    }

    /**
     * False until setUserHadTriedOpenSliderGame stores true.
     */
    public static boolean isUserHadTriedOpenSliderGame(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_USER_HAD_TRIED_OPEN_SLIDER_GAME, IS_USER_HAD_TRIED_OPEN_SLIDER_GAME_DEFAULT);
    }

    public static void setUserHadTriedOpenSliderGame(Context context, boolean isTried) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_USER_HAD_TRIED_OPEN_SLIDER_GAME, isTried).commit();
    }

    public static void setLastShownSliderGamePrompterVersion(Context context, String version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION, version).commit();
    }

    /**
     * Defaults to true and uses the same key as the slider game switch on the settings screen.
     */
    public static boolean isSliderGameEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SLIDER_GAME_ENABLE, SLIDER_GAME_ENABLE_DEFAULT);
    }

    public static void setSliderGameEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SLIDER_GAME_ENABLE, enabled).commit();
    }

    /**
     * The tooltip is shown only while it has auto-disappeared fewer than three times and the flag
     * is still true. For example, counter 2 with the flag true shows it; counter 3 hides it
     * whatever the flag says.
     */
    public static boolean isShowBetprotektorTooltip() {
        Context context = BetdroidApplication.instance();
        return getBetProtectorTooltipAutoDisappearedCounter() < 3 &&
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_BETPROTEKTOR_TOOLTIP, true);
    }

    public static void setShowBetprotektorTooltip(boolean showBetprotektorTooltip) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putBoolean(SHOW_BETPROTEKTOR_TOOLTIP, showBetprotektorTooltip).commit();
    }

    /**
     * Reads the counter, adds one and commits. Stored 2 becomes 3, after which
     * isShowBetprotektorTooltip returns false.
     */
    public static void onBetProtektorTooltipAutoDisappered() {
        Context context = BetdroidApplication.instance();
        int counter = getBetProtectorTooltipAutoDisappearedCounter();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SHOW_BETPROTECTOR_TOOLTIP_COUNTER, ++counter).commit();
    }

    private static int getBetProtectorTooltipAutoDisappearedCounter() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance())
                .getInt(SHOW_BETPROTECTOR_TOOLTIP_COUNTER, 0);
    }

    /**
     * The count starts at 0; callers store the new total through setSmartVideoTutorialShownTimes.
     */
    public static int getSmartVideoTutorialShownTimes() {
        return  PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance())
                .getInt(SMART_VIDEO_TUTORIAL_SHOWN_TIMES, 0);
    }

    public static void setSmartVideoTutorialShownTimes(int value) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putInt(SMART_VIDEO_TUTORIAL_SHOWN_TIMES, value).commit();
    }

    // Returns the stored id and stores the next one; starts over at minimumId once the maximum is reached.
    private static int generatePersistentCyclicId(Context context, int minimumId, String key) {
        // Trace with minimumId 1: with nothing stored it reads 1, returns 1 and stores 2; with 7
        // stored it returns 7 and stores 8. With Integer.MAX_VALUE - 1 stored, lastId < maxId
        // fails, so 1 is returned and 2 is stored. The returned id therefore never exceeds
        // Integer.MAX_VALUE - 2.
        int id = minimumId;
        int maxId = Integer.MAX_VALUE - 1;

        int lastId = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, minimumId);
        if (lastId < maxId) {
            id = lastId;
        }

        // The next id is committed synchronously, so a later call in the same process reads the
        // advanced value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, id + 1).commit();

        return id;
    }

    /**
     * Notification ids and bet placement info ids use different keys, so the two sequences advance
     * independently, each starting at 1.
     */
    public static int getNextSystemNotificationId(Context context) {
        return generatePersistentCyclicId(context, 1, LAST_SYSTEM_NOTIFICATION_ID);
    }

    public static int getNextBetplacementInfoId(Context context) {
        return generatePersistentCyclicId(context, 1, LAST_BETPLACEMENT_INFO_ID);
    }

    /**
     * x and y are written in two separate commits. The getter returns 0 for any coordinate that
     * was never saved.
     */
    public static void setSliderGameLastHandlerPosition(Point position){
        Context context = BetdroidApplication.instance();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SLIDER_GAME_LAST_HANDLER_POSITION_X, position.x).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SLIDER_GAME_LAST_HANDLER_POSITION_Y, position.y).commit();
    }

    public static Point getSliderGameLastHandlerPosition() {
        Context context = BetdroidApplication.instance();
        int x = PreferenceManager.getDefaultSharedPreferences(context).getInt(SLIDER_GAME_LAST_HANDLER_POSITION_X, 0);
        int y = PreferenceManager.getDefaultSharedPreferences(context).getInt(SLIDER_GAME_LAST_HANDLER_POSITION_Y, 0);
        Point position = new Point(x,y);
        return position;
    }

    /**
     * Stores the layout id as an int; getLastSliderGame returns 0 until one is saved.
     */
    public static void setLastSliderGame(int layoutId) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putInt(LAST_SLIDER_GAME, layoutId).commit();
    }

    public static int getLastSliderGame() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getInt(LAST_SLIDER_GAME, 0);
    }

    /**
     * The favourites are kept as a single string, null until setFavouritesList is called.
     */
    public static String getFavouritesList() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getString(FAVOURITES, null);
    }

    public static void setFavouritesList(String favouritesIds) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putString(FAVOURITES, favouritesIds).commit();
    }

    public static String getRegistrationPayload() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getString(REGISTRATION_PAYLOAD, "");
    }

    public static void setRegistrationPayload(String payload) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putString(REGISTRATION_PAYLOAD, payload).commit();
    }

    /**
     * The logged-in state is stored as a String, not a boolean. getIsLoggedIn returns the empty
     * default until it is set.
     */
    public static void setLoggedIn(String isLoggedIn) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putString(IS_LOGGED_IN, isLoggedIn).commit();
    }

    public static String getIsLoggedIn() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getString(IS_LOGGED_IN, "");
    }

    /**
     * Parses the stored JSON text, using "{}" when nothing is stored, and copies each top-level
     * key into a new HashMap.
     */
    public static Map getCampaignPayload() {
        Context context = BetdroidApplication.instance();
        Map payload = new HashMap();

        try {
            String temp = PreferenceManager.getDefaultSharedPreferences(context).getString(CAMPAIGN_PAYLOAD, "{}");
            JSONObject campaignPayload = new JSONObject(temp);
            Iterator iterator = campaignPayload.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Values are copied as JSONObject.get returns them, so nested objects and arrays
                // stay JSONObject and JSONArray instances, and numbers and booleans keep their
                // boxed types.
                payload.put(key, campaignPayload.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payload;
    }


    /**
     * Same conversion as getCampaignPayload, but for the attribution payload stored under
     * ATTR_CAMPAIGN_PAYLOAD.
     */
    public static Map getAttrCampaignPayload() {
        Context context = BetdroidApplication.instance();
        Map payload = new HashMap();
        try {
            String temp = PreferenceManager.getDefaultSharedPreferences(context).getString(ATTR_CAMPAIGN_PAYLOAD, "{}");
            JSONObject campaignPayload = new JSONObject(temp);
            Iterator iterator = campaignPayload.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                payload.put(key, campaignPayload.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Unlike getCampaignPayload, a parse failure returns null here. A missing entry still yields
     * an empty JSONObject, through the "{}" default.
     */
    public static JSONObject getCampaignPayloadJson() {
        Context context = BetdroidApplication.instance();
        try {
            String temp = PreferenceManager.getDefaultSharedPreferences(context).getString(CAMPAIGN_PAYLOAD, "{}");
            return new JSONObject(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getAttrCampaignPayloadJson() {
        Context context = BetdroidApplication.instance();
        try {
            String temp = PreferenceManager.getDefaultSharedPreferences(context).getString(ATTR_CAMPAIGN_PAYLOAD, "{}");
            return new JSONObject(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the whole stored payload with the JSON form of the given map, so keys that are
     * absent from the new map are dropped.
     */
    public static void setCampaignPayload(Map payload) {
        JSONObject campaignPayload = new JSONObject(payload);
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putString(CAMPAIGN_PAYLOAD, campaignPayload.toString()).commit();
    }

    public static void setAttrCampaignPayload(Map payload) {
        JSONObject campaignPayload = new JSONObject(payload);
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putString(ATTR_CAMPAIGN_PAYLOAD, campaignPayload.toString()).commit();
    }

    /**
     * Returns the empty default until a deep link is stored.
     */
    public static void setPostDepositDeepLink(String deepLink) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putString(POST_DEPOSIT_DEEPLINK, deepLink).commit();
    }

    public static String getPostDepositDeepLink() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getString(POST_DEPOSIT_DEEPLINK, "");
    }

    /**
     * The registration payload and post-deposit deep link ignore flags both default to false.
     */
    public static void setRegistrationPayloadIgnored(boolean isIgnored) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putBoolean(IS_REGISTRATION_PAYLOAD_IGNORED, isIgnored).commit();
    }

    public static boolean isRegistrationPayloadIgnored() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getBoolean(IS_REGISTRATION_PAYLOAD_IGNORED, false);
    }

    public static void setPostDepositDeeplinkIgnored(boolean isIgnored) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putBoolean(IS_POST_DEPOSIT_DEEPLINK_IGNORED, isIgnored).commit();
    }

    public static boolean isPostDepositDeeplinkIgnored() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getBoolean(IS_POST_DEPOSIT_DEEPLINK_IGNORED, false);
    }

    public static void setLiveAlertEnabled(boolean isEnabled) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putBoolean(IS_LIVE_ALERT_ENABLED, isEnabled).commit();
    }

    public static boolean isLiveAlertEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getBoolean(IS_LIVE_ALERT_ENABLED, false);
    }

    /**
     * Freebets read as activated until setFreebetsActivated stores false.
     */
    public static boolean isFreebetsActivated() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getBoolean(FREEBETS_ACTIVATED_KEY, true);
    }

    public static void setFreebetsActivated(boolean isActivated) {
        PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).edit().putBoolean(FREEBETS_ACTIVATED_KEY, isActivated).commit();
    }

    /**
     * Writes, with apply, only while the flag is still false. Once set to true, nothing in this
     * class resets it. The league and favorites markers below follow the same pattern.
     */
    public static void markUserTriedEventLiveAlerts() {
        Context context = BetdroidApplication.instance();
        if (!hasUserTriedEventLiveAlerts()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(HAS_USER_TRIED_EVENT_LIVE_ALERTS, true).apply();
        }
    }

    public static boolean hasUserTriedEventLiveAlerts() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getBoolean(HAS_USER_TRIED_EVENT_LIVE_ALERTS, false);
    }

    public static void markUserTriedLeagueLiveAlerts() {
        Context context = BetdroidApplication.instance();
        if (!hasUserTriedLeagueLiveAlerts()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(HAS_USER_TRIED_LEAGUE_LIVE_ALERTS, true).apply();
        }
    }

    public static boolean hasUserTriedLeagueLiveAlerts() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getBoolean(HAS_USER_TRIED_LEAGUE_LIVE_ALERTS, false);
    }

    public static void markUserTriedFavorites() {
        Context context = BetdroidApplication.instance();
        if (!hasUserTriedFavorites()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(HAS_USER_TRIED_FAVORITES, true).apply();
        }
    }

    public static boolean hasUserTriedFavorites() {
        return PreferenceManager.getDefaultSharedPreferences(BetdroidApplication.instance()).getBoolean(HAS_USER_TRIED_FAVORITES, false);
    }

    /**
     * Kept in the private file. A reset writes 0 and returns without incrementing. Otherwise the
     * stored count is read, increased by one and written back.
     */
    public static void incrementLaunchCount(Context context, boolean shouldReset) {
        if (shouldReset) {
            getSharedPrefs(context).edit().putInt(LAUNCH_COUNT, 0).commit();
            return;
        }

        int count = getLaunchCount(context);
        count++;
        // Check count overflow
        count = count <= Integer.MAX_VALUE - 1 ? count : Integer.MAX_VALUE - 1;
        getSharedPrefs(context).edit().putInt(LAUNCH_COUNT, count).commit();
    }

    public static int getLaunchCount(Context context) {
        return getSharedPrefs(context).getInt(LAUNCH_COUNT, 0);
    }

    /**
     * Same reset-or-increment logic as incrementLaunchCount, applied to the cancel counter in the
     * private file.
     */
    public static void incrementCancelCount(Context context, boolean shouldReset) {
        if (shouldReset) {
            getSharedPrefs(context).edit().putInt(CANCEL_COUNT, 0).commit();
            return;
        }

        int count = getCancelCount(context);
        count++;
        // Check count overflow
        count = count <= Integer.MAX_VALUE - 1 ? count : Integer.MAX_VALUE - 1;
        getSharedPrefs(context).edit().putInt(CANCEL_COUNT, count).commit();
    }

    public static int getCancelCount(Context context) {
        return getSharedPrefs(context).getInt(CANCEL_COUNT, 0);
    }

    /**
     * This version code lives in the private file and defaults to -1. It is separate from the
     * default-file entry used by getLastVersionCodeApp.
     */
    public static void setVersionCode(Context context, int versionCode) {
        getSharedPrefs(context).edit().putInt(APP_VERSION_CODE, versionCode).commit();
    }

    public static int getVersionCode(Context context) {
        return getSharedPrefs(context).getInt(APP_VERSION_CODE, -1);
    }

    /**
     * The rating, fast login and rate-app-pending flags below all live in the private file and
     * default to false.
     */
    public static void setRatingGiven(Context context, boolean given) {
        getSharedPrefs(context).edit().putBoolean(RATING_GIVEN, given).commit();
    }

    public static boolean isRatingGiven(Context context) {
        return getSharedPrefs(context).getBoolean(RATING_GIVEN, false);
    }

    public static void setFastLoginRequestShown(Context context, boolean shown) {
        getSharedPrefs(context).edit().putBoolean(FAST_LOGIN_REQUEST_SHOWN, shown).commit();
    }

    public static boolean isFastLoginRequestShown(Context context) {
        return getSharedPrefs(context).getBoolean(FAST_LOGIN_REQUEST_SHOWN, false);
    }

    /**
     * Generic helpers for any key in the default file. As with every typed SharedPreferences
     * getter, reading a key that holds another type throws ClassCastException.
     */
    public static String readString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void writeString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static long readLong(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    public static void writeLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static int readInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void writeInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void setRateAppPending(Context context, boolean pending) {
        getSharedPrefs(context).edit().putBoolean(RATE_APP_PENDING, pending).commit();
    }

    public static boolean isRateAppPending(Context context) {
        return getSharedPrefs(context).getBoolean(RATE_APP_PENDING, false);
    }

    /**
     * The web language lives in the private file; null until set.
     */
    public static void setWebLangPref(Context context, String language) {
        getSharedPrefs(context).edit().putString(WEB_LANG_PREF, language).commit();
    }

    public static String getWebLangPref(Context context) {
        return getSharedPrefs(context).getString(WEB_LANG_PREF, null);
    }

    public static boolean isSliderAnimated(Context context) {
        return getSharedPrefs(context).getBoolean(SLIDER_ANIMATED, false);
    }

    public static void setSliderAnimated(Context context, boolean animated) {
        getSharedPrefs(context).edit().putBoolean(SLIDER_ANIMATED, animated).commit();
    }

    /**
     * The date of birth is kept in the private file under the literal key "birthDate"; null until
     * set.
     */
    public static void setDateOfBirth(Context context, String dob) {
        getSharedPrefs(context).edit().putString("birthDate", dob).commit();
    }

    public static String getDateOfBirth(Context context) {
        return getSharedPrefs(context).getString("birthDate", null);
    }

    /**
     * The app identifier is kept in the private file and returned as the empty default until it is
     * updated.
     */
    public static void updateAppIndentifier(Context context, String app_identifier) {
        getSharedPrefs(context).edit().putString(APP_IDENTIFIER, app_identifier).commit();
    }

    public static String getAppIdentifier(Context context) {
        return getSharedPrefs(context).getString(APP_IDENTIFIER, "");
    }

    public static String getLastLoginDateTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(lastLoginDateTime, "0");
    }

    public static void setLastLoginDateTime(String lastLogin, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(lastLoginDateTime, lastLogin).commit();
    }
    public static void clearlastLoginTime(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(lastLoginDateTime).commit();
    }
    /**
     * The autologin "don't show again" choice defaults to false.
     */
    public static void dontShowAgainEnabled(Context context, boolean rememberme) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(DONTSHOWAGAIN_AUTOLOGIN, rememberme).commit();
    }
    public static boolean isDontShowAgainEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DONTSHOWAGAIN_AUTOLOGIN, false);
    }
    /**
     * The tracker and attribution tracker query-param flags are separate entries, and both default
     * to false.
     */
    public static void setTrackerQueryParamsAvl(Context context, boolean valued){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_TRACKER_QUERY_PARAMS_AVL,valued).commit();
    }
    public static boolean isTrackerQueryParamsAvl(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_TRACKER_QUERY_PARAMS_AVL,false);
    }

    public static void setAttrTrackerQueryParamsAvl(Context context, boolean valued){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_ATTR_TRACKER_QUERY_PARAMS_AVL,valued).commit();
    }
    public static boolean isAttrTrackerQueryParamsAvl(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_ATTR_TRACKER_QUERY_PARAMS_AVL,false);
    }
    /**
     * Kept in the private file under IS_LB_PREFS; false until setLadbrokesPrefRead stores true.
     */
    public static boolean isLadbrokesPrefRead(Context context) {
        return getSharedPrefs(context).getBoolean(IS_LB_PREFS, false);
    }

    public static void setLadbrokesPrefRead(Context context, boolean val) {
        getSharedPrefs(context).edit().putBoolean(IS_LB_PREFS, val).commit();
    }

    public static void setMigratedSSO(String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MIGRATED_SSO, value).commit();
    }

    /**
     * Stored as a plain string in the default file. The getter returns the empty default after
     * clearKenisisData removes the entry; the Kibana events data methods below work the same way.
     */
    public static void setKenisisData(Context context, String data) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KENISISDATA, data).commit();
    }

    public static String getKenisisData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KENISISDATA, "");
    }

    public static void clearKenisisData(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KENISISDATA).commit();
    }

    public static void setKibanaEnableEventsData(Context context, String data) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KIBANA_ENABLE_EVENTS_DATA, data).commit();
    }

    public static String getKibanaEnableEventsData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KIBANA_ENABLE_EVENTS_DATA, "");
    }

    public static void clearKibanaEnableEventsData(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KIBANA_ENABLE_EVENTS_DATA).commit();
    }

    /**
     * Plain-text name under USER_NAME, separate from the encrypted value under USERNAME_KEY that
     * getLastUsername reads. Any exception while reading yields the empty default.
     */
    public static String getUserName(Context context) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(USER_NAME, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Like getUserName, any exception while reading yields the empty default instead of
     * propagating.
     */
    public static String getNameIdentifier(Context context) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(NAME_IDENTIFIER, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void setUserName(Context context, String userName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(USER_NAME, userName).commit();
    }

    public static void setNameIdentifier(Context context, String nameIdentifier) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(NAME_IDENTIFIER, nameIdentifier).commit();
    }

    /**
     * Reports the touch to the monitoring runtime, then hands it to the framework, whose result is
     * returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        InstrumentationCallbacks.dispatchTouchEventCalled(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Configuration changes are only reported; the preference list is not rebuilt here.
        InstrumentationCallbacks.onConfigurationChangedCalled(this, configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onDestroy() {
        // The destroy and restart callbacks below only report to the monitoring runtime before
        // delegating to the framework.
        InstrumentationCallbacks.onDestroyCalled(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        InstrumentationCallbacks.onRestartCalled(this);
        super.onRestart();
    }

}

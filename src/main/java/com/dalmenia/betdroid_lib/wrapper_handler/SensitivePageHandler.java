/*
 * Tracks whether the page shown in the web container is sensitive for push notifications and for
 * slider games, and reports both flags back as a SENSITIVE_EVENT message. On ON_PAGE_LOAD the
 * flags are derived from the page URL, checked against the configured known hosts and sensitive
 * URL lists. SensitivePage events set them directly and can also mark an overlay open or closed.
 * One shared instance holds this state, and static helpers let other code query it.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SensitivePageHandler extends WebContainerInterface {
    private static final String TAG = "SensitivePageHandler";
    /**
     * Shared instance. getInstance(HomeActivity) replaces the stored activity whenever a non-null
     * one is passed, while getInstance() creates the instance without an activity if none exists
     * yet.
     */
    private static SensitivePageHandler instance;
    private boolean overlayOpened;
    private HomeActivity mHomeActivity;
    private boolean notificationSensitive;
    private boolean sliderGameSensitive;

    private SensitivePageHandler(HomeActivity mHomeActivity) {
        this.mHomeActivity = mHomeActivity;
    }

    private SensitivePageHandler() {
        // empty constructor
    }

    public static SensitivePageHandler getInstance(HomeActivity mHomeActivity) {
        if (instance == null) {
            instance = new SensitivePageHandler(mHomeActivity);
        } else if (mHomeActivity != null) {
            instance.mHomeActivity = mHomeActivity;
        }
        return instance;
    }

    public static SensitivePageHandler getInstance() {
        if (instance == null) {
            instance = new SensitivePageHandler();
        }
        return instance;
    }

    public void messageFromWeb(JSONObject json) {
        // A reply is sent only when the status was updated; unknown hosts, unparsable URLs, other
        // event names and JSON errors all return false.
        if (!loadSensitivePageStatus(json)) {
            return;
        }
        if (getWebContainerCallback() != null) {
            getWebContainerCallback().messageToNative("{\"eventName\": \"SENSITIVE_EVENT\"," +
                    "\"parameters\": {" +
                    "\"isSensitiveForPushNotifications\": " + notificationSensitive + "," +
                    "\"isSensitiveForSliderGames\": " + sliderGameSensitive + "}}");
        }
    }

    private boolean loadSensitivePageStatus(JSONObject json) {
        try {
            // ON_PAGE_LOAD recomputes both flags from the URL, while SensitivePage and
            // SENSITIVE_PAGE take the flags from the parameters instead.
            if (json.getString("eventName").equalsIgnoreCase("ON_PAGE_LOAD")) {
                Logger.e(TAG, "loadSensitivePageStatus() called with: json = [" + json + "]");
                JSONObject jsonObject = json.getJSONObject("parameters");
                String url = jsonObject.getString("URL");
                return handleLoadedPage(url);
            } else if (json.getString("eventName").equalsIgnoreCase("SensitivePage") ||
                    json.getString("eventName").equalsIgnoreCase("SENSITIVE_PAGE")) {
                Logger.e(TAG, "loadSensitivePageStatus() called with: json = [" + json + "]");
                JSONObject jsonObject = json.getJSONObject("parameters");
                String id = null, type = null, action = null;
                if (jsonObject.has("id")) {
                    id = jsonObject.getString("id");
                }
                if (jsonObject.has("type")) {
                    type = jsonObject.getString("type");
                }
                if (jsonObject.has("action")) {
                    action = jsonObject.getString("action");
                }
                // Without both action and type the flags are simply copied, and open copies them
                // and marks an overlay open. Close recomputes the flags from the container's
                // current URL and marks an overlay closed. Any other action leaves the flags alone
                // but still returns true.
                if (action == null || type == null) {
                    extractSensitiveInfo(jsonObject);
                } else if (action.equalsIgnoreCase("open")) {
                    extractSensitiveInfo(jsonObject);
                    if (type.equalsIgnoreCase("overlay")) {
                        overlayOpened = true;
                    }
                } else if (action.equalsIgnoreCase("close")) {
                    Logger.e(TAG, "showMessage: URL: " + getWebContainerCallback().getURL());
                    if (type.equalsIgnoreCase("overlay")) {
                        overlayOpened = false;
                    }
                    return handleLoadedPage(getWebContainerCallback().getURL());
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean handleLoadedPage(String url) {
        ArrayList<String> knownHosts = AppConfig.instance().getGeneralConfig().getKnownHosts();
        // With no known hosts configured nothing is recomputed and false is returned, so no
        // SENSITIVE_EVENT is sent.
        if (knownHosts != null && knownHosts.size() > 0) {
            boolean isKnownHost = false;
            String domainName = null;
            try {
                domainName = getDomainName(url);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return false;
            }
            for (String knownHost : knownHosts) {
                if (TextUtils.isEmpty(knownHost)) {
                    continue;
                }
                if (domainName.contains(knownHost)) {
                    isKnownHost = true;
                    break;
                }
            }
            if (isKnownHost) {
                for (String sensitiveUrl : AppConfig.instance().getSensitivePageConfig().getFullUrls()) {
                    // Each entry is tried as a URL prefix and as a regular expression over the
                    // whole URL. The flag ends true if any entry matches and false otherwise, and
                    // it stays unchanged when the list is empty.
                    if (!TextUtils.isEmpty(sensitiveUrl) && (url.startsWith(sensitiveUrl) || url.matches(sensitiveUrl))) {
                        notificationSensitive = true;
                        break;
                    } else {
                        notificationSensitive = false;
                    }
                }
                for (String sensitiveUrl : AppConfig.instance().getSensitiveSliderGameConfig().getFullUrls()) {
                    if (!TextUtils.isEmpty(sensitiveUrl) && (url.startsWith(sensitiveUrl) || url.matches(sensitiveUrl))) {
                        sliderGameSensitive = true;
                        break;
                    } else {
                        sliderGameSensitive = false;
                    }
                }
                return true;
            } else {
                // The exception is caught in loadSensitivePageStatus, which then returns false.
                throw new RuntimeException(""); // unknown host
            }
        }
        return false;
    }

    private void extractSensitiveInfo(JSONObject jsonObject) throws JSONException {
        // Only keys present in the event change a flag; absent keys keep the previous value.
        if (jsonObject.has("isSensitiveForPushNotifications")) {
            notificationSensitive = jsonObject.getBoolean("isSensitiveForPushNotifications");
        }
        if (jsonObject.has("isSensitiveForSliderGames")) {
            sliderGameSensitive = jsonObject.getBoolean("isSensitiveForSliderGames");
        }
    }

    public boolean isOverlayOpened() {
        return overlayOpened;
    }

    public boolean isNotificationSensitive() {
        return notificationSensitive;
    }

    public void setNotificationSensitive(boolean notificationSensitive) {
        this.notificationSensitive = notificationSensitive;
    }

    public boolean isSliderGameSensitive() {
        return sliderGameSensitive;
    }

    private void setSliderGameVisibility(boolean isVisible) {
        mHomeActivity.updateSliderVisibility(() -> isVisible);
    }

    public static String getDomainName(String url) throws URISyntaxException {
        URI uri = new URI(url);
        String domain = uri.getHost();
        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }

    public static String getUrlWithoutParameters(String url) throws URISyntaxException {
        URI uri = new URI(url);
        // Rebuilds the URI without its query but keeps scheme, authority, path and fragment; for
        // example a URL ending /path?x=1#top becomes one ending /path#top.
        return new URI(uri.getScheme(),
                uri.getAuthority(),
                uri.getPath(),
                null, // Ignore the query part of the input url
                uri.getFragment()).toString();
    }

    public static boolean isSensitivePage(HomeActivity homeActivity) {
        // Uses the shared instance, so a page counts as sensitive if notifications were flagged or
        // the activity reports an open slider game.
        boolean isSensitive = getInstance().isNotificationSensitive();
        return isSensitive || homeActivity.isSliderGameOpened();
    }

    @Override
    public boolean isValidCCB(String s) {
        return false;
    }
}

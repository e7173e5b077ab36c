package com.dalmenia.wrapper_bwines;

import android.content.Intent;
import android.os.Looper;

import com.dalmenia.betdroid_lib.AccountBackend;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as a test drives it: the page's side (CCB messages through the bridge) and the
 * message the app last sent to the page.
 */
public class HomeScreen {

    public final ActivityController<HomeActivitySWBwines> controller;
    public final HomeActivitySWBwines activity;

    /** Starts the home screen (AccountBackend.startHome); the page reports that it is initialised. */
    public HomeScreen() {
        controller = AccountBackend.startHome();
        activity = controller.get();
        fromPage("{\"eventName\":\"APP_INITIALIZED\"}");
    }

    /** An intent for the running home screen (singleTask), as Android delivers it: pause, new intent, resume. */
    public void deliver(Intent intent) {
        controller.pause();
        controller.newIntent(intent);
        controller.resume();
        idle();
    }

    /** A CCB message as the page sends it through the JavaScript bridge. */
    public void fromPage(String json) {
        activity.webContainer.messageFromWeb(json);
        idle();
    }

    /** The last JavaScript the app ran in the page (CCB messages go there). */
    public String toPage() {
        idle();
        return shadowOf(activity.webContainer.getWebView()).getLastEvaluatedJavascript();
    }

    /**
     * The page logs the player in on the account API, then tells the app (POST_LOGIN with what
     * the page knows of the account).
     */
    public JSONObject logIn(AccountBackend backend, String user, String password) throws Exception {
        JSONObject login = backend.post("Authentication.svc/Login", new JSONObject().put("username", user)
                .put("password", password).toString(), null, null);
        JSONObject parameters = new JSONObject().put("userName", user).put("password", password)
                .put("countryCode", login.getJSONObject("userData").getString("country"))
                .put("timeStamp", String.valueOf(System.currentTimeMillis()));
        for (String key : new String[]{"accountId", "nameIdentifier", "accountBalance", "accountCurrency", "screenName",
                "language", "ssoToken", "sessionToken", "userToken", "workflowType"}) {
            parameters.put(key, login.get(key));
        }
        fromPage(new JSONObject().put("eventName", "POST_LOGIN").put("parameters", parameters).toString());
        return login;
    }

    public String url() {
        idle();
        return shadowOf(activity.webContainer.getWebView()).getLastLoadedUrl();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

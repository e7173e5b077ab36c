package com.dalmenia.betdroid_lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.crypt.CryptUtil;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInBackend;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A fresh stand-in backend for each test (a rule), on a free port, with the app's account API host
 * pointed at it through the saved config host the app reads (Prefs), plus what a test needs to play
 * the page or the home screen, or to wait.
 */
public class AccountBackend extends ExternalResource {

    private StandInBackend server;
    private String url;

    @Override
    protected void before() throws Exception {
        server = StandInBackend.start(0, new File("stubs/backend/data"));
        url = "http://127.0.0.1:" + server.port();
        Prefs.setLastAvailableConfigHost(BetdroidApplication.instance(), url);
    }

    /** A call as the page or the server side makes it: POST {url}/V3/{path}; the answer, or the error body. */
    public JSONObject post(String path, String body, String sessionToken, String userToken) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/V3/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("x-bwin-accessId", "stand-in-partner");
        if (sessionToken != null) {
            connection.setRequestProperty("x-bwin-sessionToken", sessionToken);
            connection.setRequestProperty("x-bwin-userToken", userToken);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The home screen, once this application's start-up is done (its config and the content objects on it). */
    public static ActivityController<HomeActivitySWBwines> startHome() {
        TestBackend.awaitStartUp();
        return Robolectric.buildActivity(HomeActivitySWBwines.class).setup();
    }

    /**
     * The home screen after its splash, and the background initialization done without a blocking
     * dialog: the point where AutoLoginTrigger starts a login with saved credentials.
     */
    public static ActivityController<HomeActivitySWBwines> startHomeAfterSplash() {
        ActivityController<HomeActivitySWBwines> home = startHome();
        home.get().onCloseSplash();
        idle();
        InitializeManager.getInstance().enableBackgroundAutoLogin(null);
        idle();
        return home;
    }

    /** Stops the server and forgets the session (the app's singletons outlive a test). */
    @Override
    protected void after() {
        server.stop();
        Session.instance().setAuthorized(false);
        Session.instance().clear();
        BetdroidApplication.instance().setUserData(null);
        AutoLoginHelper.getInstance().clearUserCredentials();
        AutoLoginHelper.getInstance().setBackgroundAutoLoginStarted(false);
        AutoLoginHelper.getInstance().setBackgroundFingerprintStarted(false);
    }

    /** Credentials a previous run saved, as the app keeps them: encrypted in Prefs. */
    public static void saveCredentials(String userName, String password) {
        CryptUtil.generateKeyIfNeed();
        Prefs.setEncryptedUserCredentials(BetdroidApplication.instance(), CryptUtil.encrypt(CryptUtil.packStrings(userName, password)));
    }

    /** The native login screen opened on the home screen, the credentials typed and login tapped; its view. */
    public static View logInOnScreen(HomeActivitySWBwines home, String userName, String password) {
        home.getHomeFManager().openLogin(SlideDirection.DOWN, false);
        Fragment login = home.getHomeFManager().getCurrentVisibleFragment().getInstance();
        TestBackend.awaitOnMain(() -> login.getView() != null);
        View screen = login.getView();
        ((TextView) screen.findViewById(R.id.uname)).setText(userName);
        ((TextView) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.login).performClick();
        return screen;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

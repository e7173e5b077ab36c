/*
 * Checks the Touch ID auto-clear notice, a fragment tagged fragmentnote, when the page turns Touch
 * ID login on. logInWithPopUpTexts serves the given texts from the backend's site-core section,
 * starts the home screen and sets a 24-hour auto-clear timeout. It then sends the page's login
 * messages and loads site-core data the way start-up does. Without a main_content text no notice
 * is added. With one, the notice is gone after the activity stops and 12 seconds pass. tearDown
 * sets the timeout back to zero so it does not carry into later tests.
 */
package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Executors;

import standin.StandInBackend;

/**
 * The Touch ID auto-clear notice, as the page's settings show it: after a login, with the
 * credentials auto-clear timeout on (24 h), the user turns Touch ID login on.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchIdAutoClearDialogTest {

    /**
     * Started by logInWithPopUpTexts in each test and stopped in tearDown.
     */
    private StandInBackend mBackend;

    @After
    public void tearDown() {
        AppConfig.instance().getFeaturesConfig().setAutoClearCredentialsTimeout(0);
        mBackend.stop();
    }

    @Test
    public void popUpTextsWithoutMainContentCloseTheNotice() throws Exception {
        HomeActivitySWBwines home = logInWithPopUpTexts("<s key=\"title\">Fingerprint</s><s key=\"positive_btn_text\">Got it</s>").get();

        page(home, "UPDATE_APPLICATION_SETTINGS", "{\"isTouchIDLoginEnabled\": true}");

        assertNull(home.getSupportFragmentManager().findFragmentByTag("fragmentnote"));
    }

    @Test
    public void theNoticeClosesItselfWhileTheAppIsInTheBackground() throws Exception {
        ActivityController<HomeActivitySWBwines> controller = logInWithPopUpTexts("<s key=\"title\">Fingerprint</s>"
                + "<s key=\"main_content\">{method} credentials are cleared after {hrs} hours</s><s key=\"positive_btn_text\">Got it</s>");
        HomeActivitySWBwines home = controller.get();
        page(home, "UPDATE_APPLICATION_SETTINGS", "{\"isTouchIDLoginEnabled\": true}");
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("fragmentnote"));

        // Saving state and stopping puts the activity in the background, and idleFor then runs
        // every main-looper task due within 12 seconds.
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        assertNull(home.getSupportFragmentManager().findFragmentByTag("fragmentnote"));
    }

    /** The home screen after a login on the page, the site core serving these pop-up texts. */
    private ActivityController<HomeActivitySWBwines> logInWithPopUpTexts(String strings) throws Exception {
        // The pop-up entry is a Fields array holding one field keyed "strings", whose Content
        // wraps the given s elements in a strings element.
        mBackend = TestBackend.startEdited("accounts.json", accounts -> {
            JsonObject field = new JsonObject();
            field.addProperty("Key", "strings");
            field.addProperty("Content", "<strings>" + strings + "</strings>");
            JsonObject popUp = new JsonObject();
            popUp.add("Fields", new JsonArray());
            popUp.getAsJsonArray("Fields").add(field);
            accounts.getAsJsonObject("sitecore").add("touchIdPopUp", popUp);
        });
        ActivityController<HomeActivitySWBwines> controller = AccountBackend.startHome();
        HomeActivitySWBwines home = controller.get();
        // As the config serves it: credentials saved for Touch ID are cleared 24 h after the last login
        AppConfig.instance().getFeaturesConfig().setAutoClearCredentialsTimeout(24 * 60 * 60);
        // The page's login comes in two messages: the credentials first, then the result's
        // identity, balance, currency and tokens.
        page(home, "PRE_LOGIN", "{\"userName\": \"anna\", \"password\": \"secret1\"}");
        page(home, "POST_LOGIN", "{\"nameIdentifier\": \"n-anna\", \"accountId\": \"4711\", \"accountBalance\": \"25.5\", \"accountCurrency\": \"EUR\","
                + " \"ssoToken\": \"sso-1\", \"sessionToken\": \"session-1\", \"userToken\": \"user-1\"}");
        // The site core content, loaded as the app's start-up loads it
        Prefs.setLastAvailableConfigHost(home, "http://127.0.0.1:" + mBackend.port());
        // getSiteCoreData runs on its own single-thread executor and get() blocks until it
        // returns, so the request leaves the test's main thread. Its result is then applied here.
        InitializeManager.getInstance().initializeSiteCoreData(
                Executors.newSingleThreadExecutor().submit(() -> PosManager.instance().getSiteCoreData()).get());
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void page(HomeActivitySWBwines home, String eventName, String parameters) {
        // The parameters are inserted verbatim into the JSON text, so they must already be a JSON
        // value.
        home.webContainer.messageFromWeb("{\"eventName\": \"" + eventName + "\", \"parameters\": " + parameters + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }
}

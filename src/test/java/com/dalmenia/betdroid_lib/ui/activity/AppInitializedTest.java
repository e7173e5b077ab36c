package com.dalmenia.betdroid_lib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.norvomex.bwinwebviewengine.LobbyPage;
import com.norvomex.bwinwebviewengine.RecordingWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppInitializedTest {

    @Test
    public void answersFingerprintAndLoginState() throws Exception {
        ShadowLog.stream = System.out;
        LobbyPage page = LobbyPage.open();
        page.send("APP_INITIALIZED", null);
        System.out.println("RECEIVED " + page.received());
        JSONObject fingerprint = page.received("fingerprint");
        assertNotNull(fingerprint);
        assertEquals("ANDROID", fingerprint.getJSONObject("parameters").getJSONObject("deviceDetails").getString("os"));
        assertNotNull(page.received("IS_LOGGED_IN"));
    }
}

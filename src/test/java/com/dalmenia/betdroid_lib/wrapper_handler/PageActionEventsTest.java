/*
 * Tests page messages that make the app act on Android. It checks the chooser started for a shared
 * bet, the camera permission requested for the KYC flow after a pre-prompt, and the campaign ids
 * sent back when the registration screen becomes active. Each test opens a page through PagePlayer
 * with PageShadow and checks what the page activity started, requested or sent back.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.norvomex.bwinwebviewengine.PagePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class PageActionEventsTest {

    private PagePlayer page;

    @Before
    public void openLobby() {
        page = PagePlayer.open();
    }

    @Test
    public void shareMyBetOpensTheShareChooser() {
        page.send("ShareMyBet", "{\"text\":\"My bet\",\"url\":\"http://127.0.0.1/bet/42\"}");

        ShadowActivity.IntentForResult share = shadowOf(page.activity).getNextStartedActivityForResult();
        // The test pins the request code to 7.
        assertEquals(7, share.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the message text and the URL joined by a newline.
        assertEquals("My bet\nhttp://127.0.0.1/bet/42", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void kycAsksForTheCamera() {
        page.send("KYC_PROCESS_INITALIZED", "{\"needCameraAccess\":true}");
        // the config asks for a pre-prompt before the system dialog
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The permission request follows the button click only after posted work runs, so the
        // looper is idled first.
        PagePlayer.idle();

        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        // The permission request must use request code 501 and must include CAMERA among the
        // permissions it asks for.
        assertEquals(501, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void registrationScreenGetsTheCampaignIds() throws Exception {
        Map<String, String> campaign = new HashMap<>();
        campaign.put("WMID", "wm-1");
        campaign.put("BTAG", "bt-2");
        // The campaign payload must be stored before the page event, because the handler reads it
        // from Prefs when answering.
        Prefs.setCampaignPayload(campaign);

        page.send("Registration_Screen_Active", null);

        // Both ids arrive in the parameters of a single setWMID message sent back to the page.
        assertEquals("wm-1", page.received("setWMID").getJSONObject("parameters").getString("WMID"));
        assertEquals("bt-2", page.received("setWMID").getJSONObject("parameters").getString("BTAG"));
    }
}

/*
 * Tests the home activity's bridge to its web page through PagePlayer, which sends page events and
 * reads the messages sent back. The tests cover the answers to APP_INITIALIZED, idle and session
 * timers, header visibility per loaded URL, the file chooser's gallery and camera paths, and
 * downloads handed to the DownloadManager. Each test opens its own page. Timer tests advance the
 * main looper's clock instead of waiting in real time.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.deeplinking.actions.WrapperAction;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;
import com.norvomex.bwinwebviewengine.PagePlayer;
import com.dalmenia.wrapper_bwines.host.PageShadow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class HomeActivityWrapperTest {

    @Test
    public void appInitializedIsAnsweredWithFingerprintAndLoginState() throws Exception {
        PagePlayer page = PagePlayer.open();

        // The event is sent with null parameters.
        page.send("APP_INITIALIZED", null);

        JSONObject fingerprint = page.received("fingerprint");
        // The device details sit under parameters.deviceDetails in the fingerprint message.
        assertEquals("ANDROID", fingerprint.getJSONObject("parameters").getJSONObject("deviceDetails").getString("os"));
        assertNotNull(page.received("IS_LOGGED_IN"));
    }

    @Test
    public void appInitializedHandlesThePendingDeepLink() throws Exception {
        // A deep link in the launch intent is held until the page reports APP_INITIALIZED, then
        // sent back as NAVIGATE_TO with the same URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivitySWBwines.class)
                .putExtra(WrapperAction.DEEP_LINK, "http://127.0.0.1/sports/football");
        PagePlayer page = PagePlayer.open(intent);

        page.send("APP_INITIALIZED", null);

        assertEquals("http://127.0.0.1/sports/football", page.received("NAVIGATE_TO").getJSONObject("parameters").getString("URL"));
    }

    @Test
    public void idleTimeoutWarnsThenLogsOut() throws Exception {
        PagePlayer page = PagePlayer.open();
        // Idle timeout of 60 s with the warning 10 s before it, both set before logIn: the warning
        // is due at 60 − 10 = 50 s and the logout message at 60 s.
        AppConfig.instance().getFeaturesConfig().setIdleTimeout(60);
        AppConfig.instance().getFeaturesConfig().setIdleTimeoutWarnBefore(10);
        page.logIn("anna", "secret1");

        // Reaching 50 s shows the warning dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(page.activity.getString(R.string.idle_timeout_warn_msg), shownMessage());

        // Another 10 s reaches 60 s, where the timeout dialog replaces the warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(page.activity.getString(R.string.idle_timeout_msg), shownMessage());
        // Confirming the dialog and idling must send LOGOUT to the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PagePlayer.idle();
        assertNotNull(page.received("LOGOUT"));
    }

    @Test
    public void sessionTimeReminderShowsTheTimeLoggedIn() {
        PagePlayer page = PagePlayer.open();
        // 1800 s is 30 min, so after 30 minutes logged in the reminder reads "0 h 30 m".
        AppConfig.instance().getFeaturesConfig().setSessionTimeout(1800);
        page.logIn("anna", "secret1");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));

        // The actual message is the failure text, so a mismatch shows what the dialog said.
        assertTrue(shownMessage(), shownMessage().startsWith("You have been logged in for 0 h 30 m."));
    }

    @Test
    public void forceHeaderRulesShowAndHideTheToolbar() {
        PagePlayer page = PagePlayer.open();
        View toolbar = page.activity.findViewById(R.id.toolbar_layout);

        // the stand-in config shows the header (with back) on unknown hosts, not on known ones
        page.finishLoading("https://payments.example/deposit");
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.toolbar_back).getVisibility());

        // A URL on the backend's own host hides the whole toolbar.
        page.finishLoading("http://127.0.0.1/lobby/?channel=app");
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void fileChooserHandsTheGalleryPickToThePage() {
        PagePlayer page = PagePlayer.open();
        // A one-element holder lets the lambda store the Uri array the page would receive.
        Uri[][] chosen = new Uri[1][];
        page.chooseFile(uris -> chosen[0] = uris);

        // The gallery entry in the chooser dialog starts a picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.gvc_files).performClick();
        Intent picker = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/7");
        // An OK result whose data is the picked URI must reach the callback as a one-element
        // array.
        shadowOf(page.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        assertArrayEquals(new Uri[]{picked}, chosen[0]);
    }

    @Test
    public void fileChooserHandsTheCameraPhotoToThePage() {
        PagePlayer page = PagePlayer.open();
        // The camera permission and a fake activity with an IMAGE_CAPTURE filter in the DEFAULT
        // category give the capture intent an activity to resolve to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(page.activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("camera.app", "camera.app.Capture"));
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(page.activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("camera.app", "camera.app.Capture"), capture);
        Uri[][] chosen = new Uri[1][];
        page.chooseFile(uris -> chosen[0] = uris);

        ShadowDialog.getLatestDialog().findViewById(R.id.gvc_camera).performClick();
        Intent camera = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries no data, so the URI handed to the page is the app's own file, checked
        // below as a file: URI ending in .jpg.
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, null);

        assertEquals("file", chosen[0][0].getScheme());
        assertTrue(chosen[0][0].getPath().endsWith(".jpg"));
    }

    @Test
    public void downloadsGoToTheDownloadManager() {
        PagePlayer page = PagePlayer.open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Calling the listener directly simulates a page download with a content disposition, a
        // MIME type and a content length of 100.
        shadowOf(page.bridge.getWebView()).getDownloadListener()
                .onDownloadStart("http://127.0.0.1/docs/terms.pdf", "agent", "attachment; filename=terms.pdf", "application/pdf", 100);

        DownloadManager downloads = (DownloadManager) page.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is enqueued, and its URI is the download URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse("http://127.0.0.1/docs/terms.pdf"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    /**
     * Fails unless the latest dialog is showing and returns its message; the cast assumes that
     * dialog is an AlertDialog.
     */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }
}

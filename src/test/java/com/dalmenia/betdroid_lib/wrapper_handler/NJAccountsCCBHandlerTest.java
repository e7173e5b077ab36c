/*
 * Drives the native login form with real account calls served by the AccountBackend rule. The
 * application is NjBrandApplication, and setUp opens the form through an OpenLogin page event.
 * Submitting the form, creating an account or resetting a password makes the home screen start a
 * WebViewActivity for a result. portalPage plays that page and feeds its result back, and the
 * tests then check the form, the login state, the home URL or a toast.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.AccountBackend;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.wrapper_bwines.HomeScreen;
import com.dalmenia.wrapper_bwines.NjBrandApplication;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.pos.gvc.gvclibrary.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = NjBrandApplication.class)
public class NJAccountsCCBHandlerTest {

    @Rule
    public final AccountBackend backend = new AccountBackend();
    private HomeScreen home;
    /**
     * The native login layout, looked up once in setUp; tests read its visibility and child views
     * after each step.
     */
    private View form;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        home.fromPage("{\"eventName\":\"OpenLogin\"}");
        form = home.activity.findViewById(R.id.layout_native_login);
    }

    /**
     * Fills the user name and password fields and presses the login button. The backend call that
     * follows runs off the main thread, so callers wait on its effects.
     */
    private void submit(String user, String password) {
        ((EditText) form.findViewById(R.id.uname)).setText(user);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.login).performClick();
    }

    /**
     * The portal page the app opened for a result: Robolectric runs no page, so the test plays it
     * (it ends by opening the app's scheme URL, or the user goes back) and hands its result to the
     * home screen as Android does. Returns the page's URL.
     */
    private String portalPage(String endUrl) throws Exception {
        ShadowActivity shadowHome = shadowOf(home.activity);
        // The page is started only after the backend answers, so the test waits on the main thread
        // until an activity-for-result is queued.
        TestBackend.awaitOnMain(() -> shadowHome.peekNextStartedActivityForResult() != null);
        Intent started = shadowHome.getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so the page has already
        // loaded its URL when it is read next.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        // The WebView is taken as the first child of the content frame, which assumes the activity
        // sets it as its only content view.
        WebView webView = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        if (endUrl != null) {
            // Giving the WebViewClient a scheme URL is the way the page signals it is done; the
            // activity must finish on it.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, endUrl);
        } else {
            page.get().onBackPressed();
        }
        assertTrue(page.get().isFinishing());
        // Robolectric does not return results between activities by itself, so the finished page's
        // code and data are handed to the home screen, and idle then runs the work that handling
        // them posts.
        shadowHome.receiveResult(started, shadowOf(page.get()).getResultCode(), shadowOf(page.get()).getResultIntent());
        HomeScreen.idle();
        return url;
    }

    @Test
    public void rightCredentialsLogInAndReloadTheLobby() throws Exception {
        assertEquals(View.VISIBLE, form.getVisibility());
        submit("alice", "Secret-1");
        // The page is ended with a scheme URL, and the URL it opened must be the post-login portal
        // page.
        String page = portalPage("bwinex://alice/done");
        assertTrue(page, page.contains("/portal/postlogin"));
        TestBackend.awaitOnMain(() -> Authorize.instance().isLoggedIn());
        assertEquals(View.GONE, form.getVisibility());
        // After the login, the home screen must have moved to a lobby URL.
        assertTrue(home.url(), home.url().contains("/lobby/"));
    }

    @Test
    public void blockedAccountShowsItsMessage() throws Exception {
        // The backend answers this account as blocked, so the form stays and shows the message
        // from the library's own string resources.
        submit("carla", "Secret-3");
        TextView error = form.findViewById(R.id.login_error_message);
        TestBackend.awaitOnMain(error::isShown);
        assertEquals(home.activity.getString(pos.gvc.com.poslibrary.R.string.blocked), error.getText().toString());
    }

    @Test
    public void registrationAndForgotPasswordOpenTheirPortalPages() throws Exception {
        form.findViewById(R.id.create_new_account).performClick();
        // Ending the registration page with back must leave the login form visible.
        assertTrue(portalPage(null).contains("/portal/registration"));       // the user goes back
        assertEquals(View.VISIBLE, form.getVisibility());

        form.findViewById(R.id.forgot_password).performClick();
        // Ending the forgot-password page with a reset scheme URL must make the home screen show a
        // "success" toast.
        assertTrue(portalPage("bwinex://alice/reset").contains("/portal/account/forgotpassword"));
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }
}

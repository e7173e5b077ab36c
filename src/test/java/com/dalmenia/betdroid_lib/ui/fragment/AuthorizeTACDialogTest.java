/*
 * Tests that login for an account that must accept terms is held back until the terms dialog is
 * accepted. One test covers auto-login at start and the other a login from the login screen, where
 * declining leaves the user logged out. The dialog is found as a fragment tagged with its class
 * name. tearDown pauses, stops and destroys the home activity each test assigns to home.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dalmenia.betdroid_lib.AccountBackend;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeTACDialogTest {

    @Rule
    public final AccountBackend backend = new AccountBackend();

    /**
     * Set by each test and closed in tearDown.
     */
    private ActivityController<HomeActivitySWBwines> home;

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    @Test
    public void showsTheServersTermsAndAcceptingFinishesTheLogin() throws Exception {
        // bruno must accept the terms before his login is complete
        AccountBackend.saveCredentials("bruno", "Secret-2");
        // Saved credentials plus auto-login make the app log in on start with no login screen.
        Prefs.setAutoLogin(BetdroidApplication.instance(), true);
        home = AccountBackend.startHomeAfterSplash();
        FragmentManager fragments = home.get().getSupportFragmentManager();
        // awaitOnMain polls until the dialog fragment has been added.
        TestBackend.awaitOnMain(() -> fragments.findFragmentByTag(AuthorizeTACDialog.class.getName()) != null);
        View dialog = fragments.findFragmentByTag(AuthorizeTACDialog.class.getName()).getView();
        TextView text = dialog.findViewById(R.id.tac_text);
        // The terms text arrives from the server after the dialog opens, so the test waits for its
        // content.
        TestBackend.awaitOnMain(() -> text.getText().toString().contains("General Terms"));
        assertEquals("Terms and Conditions", ((TextView) dialog.findViewById(R.id.tac_title)).getText().toString());
        assertEquals("I have read and accept the terms.", ((TextView) dialog.findViewById(R.id.tac_checkbox_text)).getText().toString());
        // The user is not logged in while the dialog is open.
        assertFalse(Authorize.instance().isLoggedIn());

        View accept = dialog.findViewById(R.id.tac_accept_button);
        // Accept stays disabled until the checkbox is checked.
        assertFalse(accept.isEnabled());
        ((CheckBox) dialog.findViewById(R.id.tac_checkbox)).setChecked(true);
        // performClick returns true only when a click listener handled the click.
        assertTrue(accept.performClick());
        TestBackend.awaitOnMain(() -> Authorize.instance().isLoggedIn());
        assertEquals("bruno", BetdroidApplication.instance().getUserData().getUserName());
    }

    @Test
    public void theLoginScreensLoginWaitsForTheTermsDeclineLeavesTheUserOutAcceptLogsIn() throws Exception {
        home = AccountBackend.startHome();
        FragmentManager fragments = home.get().getSupportFragmentManager();
        // Returns the login screen's view, used below to check that it stays and later closes.
        View screen = AccountBackend.logInOnScreen(home.get(), "bruno", "Secret-2");
        TestBackend.awaitOnMain(() -> fragments.findFragmentByTag(AuthorizeTACDialog.class.getName()) != null);
        fragments.findFragmentByTag(AuthorizeTACDialog.class.getName()).getView().findViewById(R.id.tac_decline_button).performClick();
        TestBackend.awaitOnMain(() -> fragments.findFragmentByTag(AuthorizeTACDialog.class.getName()) == null);
        assertFalse(Authorize.instance().isLoggedIn());
        // After decline, the login screen stays with its button enabled, so the user can try
        // again.
        assertTrue(screen.isShown() && screen.findViewById(R.id.login).isEnabled());

        // The second attempt must show the terms dialog again.
        screen.findViewById(R.id.login).performClick();
        TestBackend.awaitOnMain(() -> fragments.findFragmentByTag(AuthorizeTACDialog.class.getName()) != null);
        View dialog = fragments.findFragmentByTag(AuthorizeTACDialog.class.getName()).getView();
        ((CheckBox) dialog.findViewById(R.id.tac_checkbox)).setChecked(true);
        dialog.findViewById(R.id.tac_accept_button).performClick();
        // Accepting logs the user in and closes the login screen.
        TestBackend.awaitOnMain(() -> Authorize.instance().isLoggedIn() && !screen.isShown());
        assertEquals("bruno", BetdroidApplication.instance().getUserData().getUserName());
    }
}

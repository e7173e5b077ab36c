/*
 * Logs in through PosManager with right, wrong and blocked credentials. The checks read the parsed
 * response: the user data, balance and claims, or the server's error code and message. The last
 * test runs the blocked login through the login screen of a started home and waits for its error
 * text.
 */
package com.dalmenia.betdroid_lib.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalmenia.betdroid_lib.AccountBackend;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PosLoginTest {

    @Rule
    public final AccountBackend backend = new AccountBackend();

    @Test
    public void rightCredentialsLogInAndAWrongPasswordGivesTheServersError() {
        // A successful response carries the user name, balance with currency and the claims, where
        // the name-identifier claim is the account id 1001.
        LoginResponse response = PosManager.instance().login("alice", "Secret-1", null);
        assertTrue(response.isSuccessful());
        assertEquals("alice", response.getUserData().getUserName());
        assertEquals(120.5, response.getUserData().getBalance().getAmount(), 0.001);
        assertEquals("EUR", response.getUserData().getBalance().getCurrency());
        assertEquals("1001", response.getClaimValues().getValue(ClaimValues.NAME_IDENTIFIER_KEY));

        // The password differs only in its first letter's case, so the server refuses it: code 600
        // and its message arrive in a ResponseError.
        LoginResponse wrong = PosManager.instance().login("alice", "secret-1", null);
        assertFalse(wrong.isSuccessful());
        ResponseError error = (ResponseError) wrong.getError();
        assertEquals(600, error.errorCode);
        assertEquals("The user name or password is wrong.", error.errorMessage);
    }

    @Test
    public void aBlockedAccountGetsTheBlockedCode() {
        // carla's right password still fails: the server answers with code 605 for a blocked
        // account.
        LoginResponse response = PosManager.instance().login("carla", "Secret-3", null);
        assertFalse(response.isSuccessful());
        assertEquals(605, ((ResponseError) response.getError()).errorCode);
    }

    @Test
    public void theLoginScreenShowsWhyTheServerRefusedTheLogin() {
        ActivityController<HomeActivitySWBwines> home = AccountBackend.startHome();
        TextView error = AccountBackend.logInOnScreen(home.get(), "carla", "Secret-3").findViewById(R.id.login_error_message);
        // The error view is filled in later on the main thread, so the test waits until it is
        // shown before reading its text.
        TestBackend.awaitOnMain(error::isShown);
        assertEquals("Your account is blocked.", error.getText().toString());
        // Closes the home so it does not outlive this test.
        home.pause().stop().destroy();
    }
}

/*
 * Checks that AppHelper.updateUserBalance reads the current balance from the server and announces
 * it through a local broadcast. After a login, a cash-out posted with the session's tokens changes
 * the server balance. A receiver registered for MY_BALANCE_UPDATED captures the broadcast's
 * arguments. The test waits on the main looper until they arrive, then also checks the balance
 * stored in the user data.
 */
package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.util.Broadcast;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BalanceRefreshTest {

    @Rule
    public final AccountBackend backend = new AccountBackend();

    @Test
    public void updateUserBalanceReadsTheBalanceAndBroadcastsIt() throws Exception {
        assertTrue(Authorize.instance().login("alice", "Secret-1"));
        // the balance changes on the server after the login (a bet paid out elsewhere)
        String sessionToken = Session.instance().getPosSession().getPosTokens().getSessionToken();
        // Both tokens come from the session that the login created, and the cash-out request
        // carries them.
        String userToken = Session.instance().getPosSession().getPosTokens().getUserToken();
        backend.post("Betting.svc/CashOut", "{\"betNumber\":\"B-100\"}", sessionToken, userToken);
        AtomicReference<CharSequence[]> received = new AtomicReference<>();
        // Registered before the refresh starts so the broadcast cannot be missed.
        LocalBroadcastManager.getInstance(BetdroidApplication.instance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.set(intent.getCharSequenceArrayExtra(Broadcast.EXTRA_ARGUMENTS));
            }
        }, new IntentFilter(Broadcast.Event.MY_BALANCE_UPDATED.mAction));

        AppHelper.getInstance().updateUserBalance();
        TestBackend.awaitOnMain(() -> received.get() != null);
        // The amount arrives as text with two decimals and the currency as the second argument,
        // while the stored amount is compared as a double within 0.001.
        assertArrayEquals(new CharSequence[]{"162.50", "EUR"}, received.get());
        assertEquals(162.5, BetdroidApplication.instance().getUserData().getBalance().getAmount(), 0.001);
    }
}

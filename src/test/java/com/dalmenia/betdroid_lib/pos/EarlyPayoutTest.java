/*
 * Cashes out bets through PosManager with alice logged in before each test, and checks the
 * returned status, payout and the balance in the app's user data. The backend picks the outcome by
 * bet number: B-100 succeeds with 42.0, B-200 stays pending and B-300 fails with a message.
 */
package com.dalmenia.betdroid_lib.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.AccountBackend;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutParams;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseResult;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseStatus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EarlyPayoutTest {

    @Rule
    public final AccountBackend backend = new AccountBackend();

    @Before
    public void setUp() throws Exception {
        assertTrue(Authorize.instance().login("alice", "Secret-1"));
    }

    /**
     * Only the bet number is set on the params; cashOutNow returns its result directly, so the
     * checks need no waiting.
     */
    private static CashOutResponseResult cashOut(String betNumber) {
        CashOutParams params = new CashOutParams();
        params.setBetNumber(betNumber);
        return PosManager.instance().cashOutNow(params);
    }

    @Test
    public void aSucceededPayoutCreditsTheBalance() {
        CashOutResponseResult result = cashOut("B-100");
        assertEquals(CashOutResponseStatus.succeeded, result.getStatus());
        assertEquals(42.0, result.getActualPayout(), 0.001);
        // 162.5 is the login balance of 120.5 plus the 42.0 payout.
        assertEquals(162.5, BetdroidApplication.instance().getUserData().getBalance().getAmount(), 0.001);
    }

    @Test
    public void pendingAndFailedPayoutsLeaveTheBalance() {
        assertEquals(CashOutResponseStatus.pending, cashOut("B-200").getStatus());
        CashOutResponseResult failed = cashOut("B-300");
        assertEquals(CashOutResponseStatus.failed, failed.getStatus());
        assertEquals("The odds have changed.", failed.getResultMessage());
        // paid out once only
        assertEquals(CashOutResponseStatus.succeeded, cashOut("B-100").getStatus());
        // A second cash-out of B-100 gets the already-paid message. The balance ends at 162.5, as
        // in the first test: only one 42.0 payout on top of 120.5, and the pending and failed bets
        // add nothing.
        assertEquals("The bet is already paid out.", cashOut("B-100").getResultMessage());
        assertEquals(162.5, BetdroidApplication.instance().getUserData().getBalance().getAmount(), 0.001);
    }
}

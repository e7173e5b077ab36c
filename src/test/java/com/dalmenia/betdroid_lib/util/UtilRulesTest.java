/*
 * Unit checks for the util helpers: odds formatting, URL building with the session key and
 * language, a size-capped stack, and an interval timer driven by Robolectric's main looper. setUp
 * waits for app start-up, then sets the web language to "de" and the SSO token to "sso-1". Those
 * two values are what the expected URLs contain.
 */
package com.dalmenia.betdroid_lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Before
    public void setUp() {
        // the app Robolectric starts finishes its start-up here rather than in the next test
        TestBackend.awaitStartUp();
        // The language preference alone is not enough: updateLocale must run after it so that the
        // helpers reading the current locale also see "de".
        Prefs.setWebLangPref(RuntimeEnvironment.getApplication(), "de");
        BwinLanguage.updateLocale(RuntimeEnvironment.getApplication());
        Session.instance().getPosSession().setSsoTokenString("sso-1");
    }

    @Test
    public void oddsAreFormattedTheUsAndUkWay() {
        // The expected values follow the usual decimal-to-American conversion. Below 2.0 it is
        // -100/(d-1), so 1.4 gives -100/0.4 = -250. From 2.0 up it is +(d-1)*100, so 2.25 gives
        // +125. At 1.0 the divisor would be zero, so the formatter returns "---".
        assertEquals("-250", OddsFormatter.getUSOdds(1.4));
        assertEquals("-125", OddsFormatter.getUSOdds(1.8));
        assertEquals("+100", OddsFormatter.getUSOdds(2.0));
        assertEquals("+125", OddsFormatter.getUSOdds(2.25));
        assertEquals("---", OddsFormatter.getUSOdds(1.0));
        // UK odds are d-1 as a reduced fraction: 3.5 gives 2.5 = 5/2, 1.45 gives 0.45 = 9/20, and
        // 2.0 gives 1/1 rather than a bare 1.
        assertEquals("5/2", OddsFormatter.getFormattedOddsUK(3.5));
        assertEquals("9/20", OddsFormatter.getFormattedOddsUK(1.45));
        assertEquals("1/1", OddsFormatter.getFormattedOddsUK(2.0));
    }

    @Test
    public void constructUrlAddsSessionKeyAndLanguage() {
        // When the URL already has a query, sessionKey and lang are appended with "&". A {LANG}
        // placeholder is replaced by the language and lang is then not added again. The first
        // parameter gets "?" when there was no query. Null yields an empty string.
        assertEquals("https://m.example/lobby?x=1&sessionKey=sso-1&lang=de", Utility.constructURL("https://m.example/lobby?x=1"));
        assertEquals("https://m.example/de/lobby?sessionKey=sso-1", Utility.constructURL("https://m.example/{LANG}/lobby"));
        assertEquals("", Utility.constructURL(null));
    }

    @Test
    public void portalUrlsGetLanguageAndSessionKey() {
        // The "XX" path segment is replaced by the current language, and the encoded %20 in the
        // query is kept as it is. The boolean decides whether the sessionKey parameter is
        // appended.
        assertEquals("https://p.example/de/help?q=a%20b&sessionKey=sso-1",
                PortalUrlTools.ensureRequestUrl("https://p.example/XX/help?q=a%20b", true));
        assertEquals("https://p.example/de/help?q=1", PortalUrlTools.ensureRequestUrl("https://p.example/XX/help?q=1", false));
    }

    @Test
    public void limitedSizeStackDropsTheOldest() {
        // With a capacity of 2, pushing three items keeps only the newest two, so pops come back
        // newest first and return null once the stack is empty.
        LimitedSizeStack<String> stack = new LimitedSizeStack<>(2);
        stack.push(Arrays.asList("a", "b", "c"));
        assertEquals("c", stack.pop());
        assertEquals("b", stack.pop());
        assertNull(stack.pop());
    }

    @Test
    public void intervalTimerCallsBackOnTheTickReachingTheInterval() {
        AtomicInteger calls = new AtomicInteger();
        IntervalTimer.Callback callback = calls::incrementAndGet;
        IntervalTimer timer = new IntervalTimer();
        timer.subscribe(12000, callback);
        // The timer fires callbacks only while applicationAlive is set, which the last part of the
        // test relies on.
        AppState.applicationAlive.set(true);
        timer.resume();
        // Idling the main looper advances Robolectric's clock. There is no call after 14 seconds
        // and exactly one by 15 seconds, so the callback comes on a tick that reaches the 12000
        // interval, not at an exact deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(0, calls.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, calls.get());
        // Once applicationAlive is cleared, 30 more seconds pass with no further call, even though
        // that covers more than two intervals.
        AppState.applicationAlive.set(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, calls.get());
        timer.pause();
    }
}

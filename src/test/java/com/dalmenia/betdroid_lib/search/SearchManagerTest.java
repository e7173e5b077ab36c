/*
 * Checks SearchManager.getNamesByIds against the test backend's data once start-up is done. A
 * single call resolves event, league and sport names together in one map keyed by numeric id. A
 * sport-only lookup must print no "HTTP Request" line to System.out. Each test first calls
 * TestBackend.awaitStartUp.
 */
package com.dalmenia.betdroid_lib.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {

    @Test
    public void myAlertsNamesAreResolvedByType() {
        TestBackend.awaitStartUp();
        // as MyAlertsInfoLoadTask sends them: event ids with the vendor prefix
        HashMap<String, String> ids = new HashMap<>();
        ids.put("eventid", "bwin_1001,bwin_2002");
        ids.put("leagueid", "43");
        ids.put("sportid", "7");

        // The prefixed event ids are split and lose their prefix, so "bwin_1001" becomes key 1001L
        // next to the league key 43L and the sport key 7L in the same result map.
        Map<Long, MyAlertsData> names = SearchManager.instance().getNamesByIds("eventid", ids);

        assertEquals("Arsenal - Chelsea", names.get(1001L).getName());
        assertEquals(Long.valueOf(4), names.get(1001L).getSportId());
        assertEquals("R. Federer - A. Murray", names.get(2002L).getName());
        assertEquals("Bundesliga", names.get(43L).getName());
        assertEquals("Germany", names.get(43L).getRegionName());
        assertEquals("Basketball", names.get(7L).getName());
    }

    @Test
    public void sportsRequestsPrintNothingOnTheConsole() {
        TestBackend.awaitStartUp();
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The stream flushes automatically, so everything printed during the call is in the buffer
        // when it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            SearchManager.instance().getNamesByIds("sportid", new HashMap<>(Collections.singletonMap("sportid", "7")));
        } finally {
            // Restoring in finally puts the real console back even if the lookup throws.
            System.setOut(console);
        }
        // The captured output is used as the failure message, so a failure shows what was printed.
        assertFalse(printed.toString(), printed.toString().contains("HTTP Request"));
    }
}

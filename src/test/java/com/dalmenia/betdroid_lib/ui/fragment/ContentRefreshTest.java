/*
 * Checks that a list adapter reloads at its update interval and keeps its schedule after errors. A
 * live event gets the live update interval. The first load and the reload one interval later
 * succeed over the network. The bet search URL then points at a closed port, so the next two loads
 * report connection errors. The clock is advanced on the main looper, and results are collected by
 * a load listener.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.content_description.ContentDescEventDetail;
import com.dalmenia.betdroid_lib.content_description.UpdateIntervalFactory;
import com.dalmenia.betdroid_lib.data.BwinDataAdapter;
import com.dalmenia.betdroid_lib.data.IBwinDataLoadListener;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask.RequestResult;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ServicesConfig;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContentRefreshTest {

    /**
     * CopyOnWriteArrayList lets loads append results while the test reads the list.
     */
    private final List<RequestResult> mResults = new CopyOnWriteArrayList<>();

    @Test
    public void shownListReloadsAtItsIntervalAndReportsErrors() throws Exception {
        TestBackend.awaitStartUp();
        ContentDescEventDetail liveEvent = new ContentDescEventDetail(1001, "standin", 0);
        // Pins that this event uses the live interval, so the timing below can rely on it.
        assertEquals(UpdateIntervalFactory.EVENT_DETAIL_LIVE_UPDATE_INTERVAL_MS, UpdateIntervalFactory.getUpdateInterval(liveEvent));
        // the adapter of the screen, started as AbstractBwinListFragment starts it
        BwinDataAdapter<?> adapter = new ContentFragment().mBwinDataAdapter;
        adapter.setContentDescription(liveEvent);
        adapter.addDataLoadListener(new IBwinDataLoadListener() {
            @Override
            public void onStartContentLoad() {
            }

            @Override
            public void onEndContentLoad(Info info, RequestResult requestResult) {
                mResults.add(requestResult);
            }
        });
        // The adapter is resumed with a bare activity before startLoad.
        adapter.onActivityResume(Robolectric.buildActivity(Activity.class).get(), true);
        adapter.startLoad();
        // One millisecond runs the posted first load.
        idle(Duration.ofMillis(1));
        awaitResults(1);

        int interval = UpdateIntervalFactory.EVENT_DETAIL_LIVE_UPDATE_INTERVAL_MS;
        // One second before the interval is due, there is still only one result.
        idle(Duration.ofMillis(interval - 1000));
        assertEquals(1, mResults.size());
        // Another 1500 ms puts the clock 500 ms past the due time, so the second load runs.
        idle(Duration.ofMillis(1500));
        awaitResults(2);
        ServicesConfig services = AppConfig.instance().getServicesConfig();
        String betSearchUrl = services.getBetSearchUrl();
        // Port 0 binds a free port; the socket closes at the end of the block, so nothing listens
        // there when the next loads connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            services.setBetSearchUrl("http://127.0.0.1:" + closed.getLocalPort() + "/sports");
        }
        try {
            idle(Duration.ofMillis(interval));
            awaitResults(3);
            // still scheduled after the error
            idle(Duration.ofMillis(interval));
            awaitResults(4);
        } finally {
            services.setBetSearchUrl(betSearchUrl);
            adapter.onActivityPause();
        }
        // Two network successes, then two connection errors, in that order.
        assertEquals(Arrays.asList(RequestResult.SUCCESS_NETWORK, RequestResult.SUCCESS_NETWORK,
                RequestResult.CONNECTION_ERROR, RequestResult.CONNECTION_ERROR), mResults);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void awaitResults(int count) {
        // Each poll idles the main looper so results delivered there are added; >= lets an extra
        // result pass.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return mResults.size() >= count;
        });
    }
}

package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.data.InfoType;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class PeriodicConfigRefreshTest extends StartUpGates {

    @Test
    public void periodicRefreshEveryFiveMinutesAppliesChangedConfigAndKeepsRunning() throws Exception {
        mBackend = TestBackend.startEdited(config -> section(config, "generalConfig").addProperty("copyright", "(c) changed"));
        Prefs.setLastAvailableConfigHost(mApp, "http://127.0.0.1:" + mBackend.port());
        PeriodicalUpdateTaskHelper helper = PeriodicalUpdateTaskHelper.getInstance();
        TestBackend.await(() -> helper.isPeriodicalUpdateTaskActive(InfoType.external_config));
        // dataExecutor.threadsInfo maps each info type to an entry holding its future and
        // runnable, and these names must match the helper's private fields.
        Object schedule = ((Map<?, ?>) field(field(helper, "dataExecutor"), "threadsInfo")).get(InfoType.external_config);
        ScheduledFuture<?> future = (ScheduledFuture<?>) field(schedule, "future");
        // The one-minute tolerance covers elapsed time, because getDelay in minutes truncates, so
        // 4 min 59 s reads as 4.
        assertEquals(5, future.getDelay(TimeUnit.MINUTES), 1);

        // Five minutes pass: the executor runs the scheduled task.
        ((Runnable) field(schedule, "runnable")).run();
        assertEquals("(c) changed", AppConfig.instance().getGeneralConfig().getCopyright());
        assertTrue(helper.isPeriodicalUpdateTaskActive(InfoType.external_config));
    }
}

package com.dalmenia.betdroid_lib.data.background_job;

import static org.junit.Assert.assertNull;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.loadtask.UpdateTaskFactory;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the job the app picks for a screen (UpdateTaskFactory, as BwinDataAdapter does) once the
 * app holds the stand-in backend's config, and hands back its info. The jobs run on the calling
 * thread and need no main-looper work.
 */
final class Jobs {

    private Jobs() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Info> T load(ContentDescription description) {
        return (T) run(UpdateTaskFactory.getUpdateTask(description));
    }

    static Info run(IBackgroundJob job) {
        awaitSportsOffer();
        job.doUpdate();
        assertNull(job.getErrorInfo());
        return job.getInfo();
    }

    /** Waits until the app's config names the backend's sports-offer API. */
    static void awaitSportsOffer() {
        TestBackend.await(() -> (TestBackend.url() + "/sports").equals(AppConfig.instance().getServicesConfig().getBetSearchUrl()));
    }

    static List<String> names(List<?> events) {
        List<String> names = new ArrayList<>();
        for (Object event : events) {
            names.add(((Event) event).getName());
        }
        return names;
    }
}

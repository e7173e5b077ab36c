/*
 * Runs two examples as Robolectric tests that print what they see instead of asserting. The first
 * queues two named actions on the shared SerialDispatcher. The second runs one TrueIpService
 * lookup against a StandInBackend that serves the stubs/backend/data folder. main runs both
 * through JUnitCore.
 */
package com.velvetec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvetec.action.FluxAction;
import com.velvetec.action.SerialDispatcher;
import com.velvetec.trueip.TrueIpService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInBackend;

/**
 * The README's examples of the com.velvetec calls no app code makes, on Robolectric's Android:
 * the action queue (SerialDispatcher) and the true-IP lookup (TrueIpService, asking the stand-in
 * backend's geolocation service). Run: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.velvetec.LibraryExamples
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExamples {

    public static void main(String[] args) {
        // Robolectric's Android from the local android-all jar (as AppDriver): the pre-instrumented one is not fetched.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The exit status is 0 only when every test passed and 1 otherwise, so a shell or build
        // step can check it.
        System.exit(new JUnitCore().run(LibraryExamples.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void actionQueue() throws Exception {
        CountDownLatch done = new CountDownLatch(2);
        SerialDispatcher dispatcher = SerialDispatcher.getInstance();
        for (String name : new String[]{"first", "second"}) {
            dispatcher.enqueue(new FluxAction<String>(name) {
                @Override
                public ActionResult execute() {
                    // params[0] is the name given to the FluxAction constructor, and the printed
                    // thread name shows where the dispatcher ran the action.
                    System.out.println("action " + params[0] + " runs on " + Thread.currentThread().getName());
                    done.countDown();
                    return null;
                }
            });
        }
        // Waits until both actions have counted down or 5 s have passed, then shuts the dispatcher
        // down either way; the result of await is not checked.
        done.await(5, TimeUnit.SECONDS);
        dispatcher.shutdown();
    }

    @Test
    public void trueIpLookup() throws Exception {
        StandInBackend backend = StandInBackend.start(0, new File("stubs/backend/data"));
        // A one-element array is used because the anonymous Handler can capture only effectively
        // final locals but still has to hand the reply back.
        Message[] reply = new Message[1];
        TrueIpService lookup = new TrueIpService();
        lookup.setAddress("http://127.0.0.1:" + backend.port() + "/V3/GeoLocation.svc/IP/");
        lookup.start(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                reply[0] = Message.obtain(message);
            }
        }, 5000);
        // Runs up to 250 rounds of 20 ms, about 5 s, idling the main looper so the handler can
        // receive the reply; without a reply, reply[0].obj throws NullPointerException.
        for (int i = 0; i < 250 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("true IP answer: " + reply[0].obj + " (error code " + reply[0].arg1 + ")");
        backend.stop();
    }
}

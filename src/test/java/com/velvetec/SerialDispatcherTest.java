/*
 * Checks that SerialDispatcher runs queued actions one at a time and in order. It also checks that
 * an action's setTimeout lets the queue move on while that action is still sleeping.
 */
package com.velvetec;

import static org.junit.Assert.assertEquals;

import com.velvetec.action.FluxAction;
import com.velvetec.action.SerialDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SerialDispatcherTest {

    /**
     * Each action logs its start, sleeps, then logs its end; an interrupted sleep returns early,
     * leaving only the start entry.
     */
    private static FluxAction<Void> action(final String label, final long sleepMs, final List<String> log) {
        return new FluxAction<Void>() {
            @Override
            public ActionResult execute() {
                log.add("start " + label);
                try {
                    Thread.sleep(sleepMs);
                } catch (InterruptedException e) {
                    return null;
                }
                log.add("end " + label);
                return null;
            }
        };
    }

    @Test
    public void runsActionsOneAfterAnotherAndCutsOffASlowOne() throws Exception {
        // A copy-on-write list is used because the actions append from the dispatcher's thread
        // while the test thread reads the list.
        final List<String> log = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        SerialDispatcher dispatcher = SerialDispatcher.getInstance();
        dispatcher.enqueue(action("a", 100, log));
        // The 5000 ms sleep cannot end before the assertion, so no "end slow" entry is expected.
        dispatcher.enqueue(action("slow", 5000, log).setTimeout(200));
        dispatcher.enqueue(action("b", 10, log));
        // Because the queue is serial, this runs only after b, so the wait ends once b has logged
        // its end.
        dispatcher.enqueue(new FluxAction<Void>() {
            @Override
            public ActionResult execute() {
                done.countDown();
                return null;
            }
        });

        done.await(5, TimeUnit.SECONDS);
        dispatcher.shutdown();
        // "a" ends before "slow" starts; "b" starts once "slow" timed out, before it could end.
        assertEquals(List.of("start a", "end a", "start slow", "start b", "end b"), log);
    }
}

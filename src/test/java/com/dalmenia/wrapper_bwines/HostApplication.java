package com.dalmenia.wrapper_bwines;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.google.firebase.FirebaseApp;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app as Robolectric hosts it. Android runs the manifest's content providers, among them
 * Firebase's init provider, before Application.onCreate; Robolectric runs none, so this does that
 * part of the platform's work, points the app at the tests' stand-in backend (TestBackend) and then
 * starts the real application.
 */
public class HostApplication extends BetdroidApplicationWrapper {

    @Override
    public void onCreate() {
        finishPreviousAppsWork();
        FirebaseApp.initializeApp(this);
        TestBackend.pointAppAt(this);
        super.onCreate();
    }

    /**
     * Background work the previous test's app started (e.g. the bottom bar fetched on a login)
     * finishes against that app, as it would have in its own process, instead of reaching this one.
     */
    private static void finishPreviousAppsWork() {
        ThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(AsyncTaskCoroutine.class, "EXECUTOR");
        long deadline = System.currentTimeMillis() + 3000;
        while (tasks.getCompletedTaskCount() < tasks.getTaskCount() && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            // That app may not have got as far as the work needs; it ends with it.
        }
    }
}

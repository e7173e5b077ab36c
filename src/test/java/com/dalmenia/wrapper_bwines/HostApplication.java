package com.dalmenia.wrapper_bwines;

import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.google.firebase.FirebaseApp;

/**
 * The app as Robolectric hosts it. Android runs the manifest's content providers, among them
 * Firebase's init provider, before Application.onCreate; Robolectric runs none, so this does that
 * part of the platform's work, points the app at the tests' stand-in backend (TestBackend) and then
 * starts the real application.
 */
public class HostApplication extends BetdroidApplicationWrapper {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        TestBackend.pointAppAt(this);
        super.onCreate();
    }
}

package com.dalmenia.wrapper_bwines;

import com.google.firebase.FirebaseApp;

/**
 * The app as Robolectric hosts it. Android runs the manifest's content providers, among them
 * Firebase's init provider, before Application.onCreate; Robolectric runs none, so this does that
 * part of the platform's work and then starts the real application.
 */
public class HostApplication extends BetdroidApplicationWrapper {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}

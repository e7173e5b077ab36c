/*
 * Runs the library home screen unchanged, then starts AppDynamics end-user monitoring for the app.
 */
package com.dalmenia.wrapper_bwines.ui.activity;

import android.os.Bundle;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivitySWrapper;

public class HomeActivitySWBwines extends HomeActivitySWrapper
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The superclass is set up first; monitoring then starts with the application context, so
        // it is not tied to this activity's lifetime.
        super.onCreate(savedInstanceState);

        //start eum instrumentation
        Instrumentation.start("YOUR_APPDYNAMICS_APP_KEY",
            getApplicationContext(), "https://eum-collector.example");
    }
}

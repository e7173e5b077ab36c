/*
 * Full-screen error activity shown while the network connection is down, with a message, a title
 * and one button whose texts come from string resource ids in the intent extras. It closes itself
 * as soon as a connection is available. onResume finishes at once if already connected; otherwise
 * it listens to the application's NetworkManager until onPause unregisters it, and onConnected
 * finishes. Each lifecycle method reports to the instrumentation callbacks first, and start, stop,
 * resume and pause also go to AppHelper's connection-failed hooks.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.BuildInfo;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.NetworkManager;

public class AlertActivity extends Activity implements NetworkManager.ConnectionListener {

    // AppDynamics instrumentation build marker
    static {
        try {
            // Sets the marker flag once; any Throwable from this check is swallowed, so class
            // loading does not fail here.
            if (!BuildInfo.appdynamicsGeneratedBuildId_b84789a8_128b_44fd_bb90_46058f0e30a5) {
                BuildInfo.appdynamicsGeneratedBuildId_b84789a8_128b_44fd_bb90_46058f0e30a5 = true;
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        InstrumentationCallbacks.onCreateCalled(this, savedInstanceState);
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.alert_activity_new);

        // With no extras, the layout's default texts stay as they are.
        Bundle alertTypeBundle = getIntent().getExtras();

        if (alertTypeBundle != null) {

            // The extras hold resource ids, not text; Bundle.getInt returns 0 for a missing key.
            String errorMessage = LocaleHelper.getString(this, alertTypeBundle.getInt("error_message"));
            String errorButtonText = LocaleHelper.getString(this, alertTypeBundle.getInt("error_button_text"));

            ((TextView) findViewById(R.id.alert_activity_message)).setText(errorMessage);
            ((TextView) findViewById(R.id.alert_activity_title)).setText(LocaleHelper.getString(this, R.string.error_screen_message_heading));
            ((Button) findViewById(R.id.alert_activity_button)).setText(errorButtonText);
        }
    }

    /**
     * Click handler that closes the screen without checking the connection.
     */
    public void onRetry(View view) {
        finish();
    }


    @Override
    protected void onStart() {
        InstrumentationCallbacks.onStartCalled(this);
        super.onStart();
        AppHelper.getInstance().onStartConnectionFailedActivity(this);
    }

    @Override
    protected void onStop() {
        InstrumentationCallbacks.onStopCalled(this);
        super.onStop();
        AppHelper.getInstance().onStopConnectionFailedActivity();
    }

    @Override
    public void onResume() {
        InstrumentationCallbacks.onResumeCalled(this);
        AppHelper.getInstance().onResumeConnectionFailedActivity(this);
        super.onResume();

        NetworkManager networkManager = ((BetdroidApplication) getApplication()).getNetworkManager();
        // Checked on every resume, so a connection restored while the activity was paused closes
        // the screen right away.
        if (networkManager.isConnected()) {
            finish();
        } else {
            networkManager.registerConnectionListener(this);
        }
    }

    @Override
    public void onPause() {
        InstrumentationCallbacks.onPauseCalled(this);
        super.onPause();

        // Unregistering here keeps the listener active only while the activity is in the
        // foreground, matching the registration in onResume.
        AppHelper.getInstance().onPauseConnectionFailedActivity();
        ((BetdroidApplication) getApplication()).getNetworkManager().unregisterConnectionListener(this);
    }

    @Override
    public void onConnected() {
        // The connection is back, so the error screen closes.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        InstrumentationCallbacks.dispatchTouchEventCalled(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        InstrumentationCallbacks.onConfigurationChangedCalled(this, configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onDestroy() {
        InstrumentationCallbacks.onDestroyCalled(this);
        super.onDestroy();
    }

    @Override
    public void onDisconnected() {
        // nothing
    }

    @Override
    protected void onRestart() {
        InstrumentationCallbacks.onRestartCalled(this);
        super.onRestart();
    }
}

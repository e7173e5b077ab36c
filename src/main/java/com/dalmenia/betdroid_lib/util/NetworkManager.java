/*
 * Tracks whether the device has a usable network and reacts to changes. The constructor registers
 * one instance as a connectivity broadcast receiver and as activity lifecycle callbacks, then runs
 * checkConnection. Every later connectivity broadcast and every activity resume runs that check
 * again. Each run recomputes mConnected, stores it in the application singleton and calls every
 * registered listener. It then either finishes a resumed AlertActivity or launches one over the
 * resumed activity. mActivity and isAlertActive, kept current by the resume and pause callbacks,
 * decide whether an alert may be launched.
 */
package com.dalmenia.betdroid_lib.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.AlertActivity;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("ALL")
public class NetworkManager extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    /**
     * Called from each checkConnection run, not only when the state changes, so a listener can
     * receive onConnected several times in a row.
     */
    public interface ConnectionListener {

        void onConnected();

        void onDisconnected();
    }

    /**
     * Last result of checkConnection; if that method throws partway, the value from its last
     * assignment stays.
     */
    private boolean mConnected;

    /**
     * A HashSet, so a listener equal to one already present is not added twice, and the order of
     * callbacks is unspecified. The callback loops iterate this set directly, so a listener must
     * not register or unregister listeners from inside onConnected or onDisconnected. The
     * resulting iterator exception is swallowed by checkConnection's catch, and the remaining
     * listeners are skipped.
     */
    private final Set<ConnectionListener> mListeners = new HashSet<ConnectionListener>();

    /**
     * True from the moment an AlertActivity is launched until an AlertActivity is paused; it
     * blocks a second launch in between.
     */
    private boolean isAlertActive = false;
    /**
     * The currently resumed activity, or null between a pause and the next resume; while it is
     * null no alert is launched.
     */
    private Activity mActivity;

    /**
     * The first check runs before any activity has resumed, so mActivity is null and a missing
     * network only updates state and listeners, without an alert.
     */
    public NetworkManager(@NonNull Application application) {
        application.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        application.registerActivityLifecycleCallbacks(this);
        checkConnection(application.getApplicationContext());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        printDebugLogMessage("network-resumelifecycle");
        // Stored before the check so that a failure can open the alert over this activity, and a
        // success can finish it when it is itself the AlertActivity.
        mActivity = activity;
        checkConnection(activity.getApplicationContext());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Tests the stored activity rather than the parameter; pausing the alert clears the flag
        // so a later failure may show it again.
        if (mActivity instanceof AlertActivity) {
            isAlertActive = false;
        }
        mActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    // BroadcastReceiver hook
    @Override
    public void onReceive(Context context, Intent intent) {
        // Indicate connected state depending on receiver
        printDebugLogMessage("Network connectivity state changed.");

        // Only a broadcast arriving after isAppLaunch was already true counts as a network change.
        // Because the next line sets it true, every broadcast after the first one sets the flag,
        // unless other code resets isAppLaunch.
        if (BetdroidApplication.instance().isAppLaunch()) {
            BetdroidApplication.instance().setNetworkChanged(true);
        }

        BetdroidApplication.instance().setAppLaunch(true);
        checkConnection(context);
    }

    // Registers a connection listener. Returns true if the listener
    // was not yet part of the internal set of connection listeners.
    public final boolean registerConnectionListener(ConnectionListener connectionListener) {
        // Returns false for null, for a listener already in the set, and when add throws; the
        // exception goes to the error log helper.
        boolean isSuccess = false;
        if (connectionListener != null) {
            try {
                // add returns false if the specified connection listener already exists.
                isSuccess = mListeners.add(connectionListener);
            } catch (UnsupportedOperationException e) {
                printErrorLogMessage(this.getClass().getName().concat(".registerConnectionListener()"), e);
            } catch (Exception e1) {
                printErrorLogMessage(this.getClass().getName().concat(".registerConnectionListener()"), e1);
            }
        }
        return isSuccess;
    }

    // Unregisters a connection listener.
    public final boolean unregisterConnectionListener(ConnectionListener connectionListener) {
        // Returns true only if the listener was in the set and was removed; null or a thrown
        // exception gives false.
        boolean isUnregistered = false;
        if (connectionListener != null) {
            try {
                isUnregistered = mListeners.remove(connectionListener);
            } catch (UnsupportedOperationException e) {
                printErrorLogMessage(this.getClass().getName().concat(".unregisterConnectionListener()"), e);
            } catch (ClassCastException e) {
                printErrorLogMessage(this.getClass().getName().concat(".unregisterConnectionListener()"), e);
            } catch (IllegalArgumentException e) {
                printErrorLogMessage(this.getClass().getName().concat(".unregisterConnectionListener()"), e);
            } catch (Exception e1) {
                printErrorLogMessage(this.getClass().getName().concat(".unregisterConnectionListener()"), e1);
            }
        }
        return isUnregistered;
    }

    // Indicates if the network is connected regardless the mean who does this connection,
    // either mobile or wifi.
    public final boolean isConnected() {
        return mConnected;
    }

    /**
     * Decides connectivity in two stages: the active NetworkInfo must report connected, and on API
     * 23 or later the active network must also have the validated or internet capability. Below
     * API 23 the first stage alone decides. Any exception ends the run without further callbacks,
     * and only a SecurityException is passed to the log helper.
     */
    private void checkConnection(@NonNull Context context) {
        try {
            printDebugLogMessage("inside-checkConnection");
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            // A missing ConnectivityManager leaves networkInfo null, which counts as disconnected.
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            printDebugLogMessage("after-checkConnection");
            mConnected = (networkInfo != null) && networkInfo.isConnected();

            if (mConnected) {
                if (Build.VERSION.SDK_INT >= 23) {
                    printDebugLogMessage("before-capabilities");
                    // connectivityManager is non-null here, because mConnected can only be true
                    // when networkInfo came from it.
                    NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    printDebugLogMessage("after-capabilities");
                    // Either capability is enough, so a network that has the internet capability
                    // but is not validated still counts as connected.
                    mConnected = actNw != null && (actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                            || actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                    printDebugLogMessage("final-capabilities");
                }
                if (mConnected)
                {
                    // Stored on every run, not just at launch, so the application flag follows the
                    // latest check.
                    BetdroidApplication.instance().setNetworkAvlOnLaunch(true);
                    for (ConnectionListener listener : mListeners) {
                        listener.onConnected();
                    }
                    printDebugLogMessage("Network is available.");

                    // Runs after the listeners, and finishes only an AlertActivity that is the
                    // resumed activity.
                    closeAlertDialog();
                } else {
                    BetdroidApplication.instance().setNetworkAvlOnLaunch(false);

                    for (ConnectionListener listener : mListeners) {
                        listener.onDisconnected();
                    }

                    printDebugLogMessage("Network is unavailable.");
                    reportConnectionFail();

                }
            } else {
                // Same disconnected handling as the capability failure above.
                BetdroidApplication.instance().setNetworkAvlOnLaunch(false);

                for (ConnectionListener listener : mListeners) {
                    listener.onDisconnected();
                }
                printDebugLogMessage("Network is unavailable.");
                reportConnectionFail();
            }
        } catch (Exception e) {
            if (e instanceof SecurityException) {
                printDebugLogMessage("SecurityException: " + e);
            }
        }
    }


    private void notifyConnectionListeners() {
        if (mConnected) {
            for (ConnectionListener connectionListener : mListeners) {
                connectionListener.onConnected();
            }
        } else {
            for (ConnectionListener connectionListener : mListeners) {
                connectionListener.onDisconnected();
            }
        }
    }

    /**
     * Launches the alert only when an activity is resumed, that activity is not the alert itself,
     * no alert is marked active, and AppState reports an active activity.
     */
    private void reportConnectionFail() {
        if (mActivity != null && BetdroidApplication.instance() != null && !isAlertActive && !(mActivity instanceof AlertActivity)
                && AppState.appHasActiveActivity.get()) {
            Intent intent = new Intent(BetdroidApplication.instance(), AlertActivity.class);
            // Needed because the activity is started from the application context rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Brings an AlertActivity already in the task to the front instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Both extras carry string resource ids as ints, not the text itself.
            intent.putExtra("error_message", R.string.connection_failed_activity_message);
            intent.putExtra("error_button_text", R.string.connection_retry_button);
            BetdroidApplication.instance().startActivity(intent);
            isAlertActive = true;
        }
    }

    private void closeAlertDialog() {
        if (mActivity instanceof AlertActivity) {
            mActivity.finish();
        }
    }

    /**
     * Returns the subtype and type names of the active Wi-Fi or mobile network joined by "-",
     * "nointernet" when nothing is connected, and "ex" when any exception is thrown.
     */
    public static String getNetWorkInfo() {
        NetworkInfo nwInfo = null;
        try {
            ConnectivityManager connectionManager = (ConnectivityManager)
                    BetdroidApplication.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            if (isConnected) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    nwInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    nwInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                }
                return nwInfo.getSubtypeName() + "-" + nwInfo.getTypeName();
            } else {
                return "nointernet";
            }
        } catch (Exception e) {
            return "ex";
        }
    }

    private static void printErrorLogMessage(String tag, Throwable e) {
    }

    private void printDebugLogMessage(String message) {
    }
}

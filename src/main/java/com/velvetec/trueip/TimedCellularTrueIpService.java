package com.velvetec.trueip;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * This class implements TrueIP over Cellular.
 * It receives the network object from a NetworkCallback passed to ConnectivityManager.requestNetwork(..)
 * To maintain a predictable response time, we employ a timer which generates a fail after
 * expiry if the callback is not called.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TimedCellularTrueIpService extends CellularTrueIpService {

    private Handler timeoutHandler;
    private Runnable timeoutTask;

    public TimedCellularTrueIpService() {
        // The Handler binds to the looper of the thread that builds this object, and the timeout
        // runs there.
        this.timeoutHandler = new Handler();
    }

    /**
     * If no context is available, nothing is requested and no result is delivered.
     */
    @Override
    protected void executeRequest() {
        if (ContextProvider.getContext() != null) {

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

            final ConnectivityManager connectivityManager = (ConnectivityManager) ContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    // This callback will only be called if we obtain a cellular network
                    super.onAvailable(network);
                    new CellularRequestTask().execute(network);
                    // Cancels the pending timeout so it cannot also report a failure after the
                    // request has started.
                    if (timeoutHandler != null && timeoutTask != null) {
                        timeoutHandler.removeCallbacks(timeoutTask);
                    }
                    connectivityManager.unregisterNetworkCallback(this);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    reportFailure();
                }
            };

            // A new timeout task is made for each attempt, and the field holds only the latest
            // one. onAvailable cancels it through that field.
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // If the callback is still registered fail
                    connectivityManager.unregisterNetworkCallback(callback);
                    reportFailure();
                }
            };

            if (connectivityManager != null) {
                connectivityManager.requestNetwork(builder.build(), callback);
                if (timeoutHandler != null) {
                    // Fixed 5 second wait for a cellular network. It is separate from the HTTP
                    // timeout.
                    timeoutHandler.postDelayed(this.timeoutTask, 5 * 1000);
                }
            } else {
                reportFailure();
            }
        }
    }
}

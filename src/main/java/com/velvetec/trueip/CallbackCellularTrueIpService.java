package com.velvetec.trueip;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * This class implements TrueIP over Cellular.
 * It receives the network object from a NetworkCallback passed to ConnectivityManager.requestNetwork(..)
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class CallbackCellularTrueIpService extends CellularTrueIpService {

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

            if (connectivityManager != null) {
                // A new callback is registered for each attempt, including retries.
                connectivityManager.requestNetwork(builder.build(),
                        new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(@NonNull Network network) {
                                // This callback will only be called if we obtain a cellular network
                                super.onAvailable(network);
                                new CellularRequestTask().execute(network);
                                connectivityManager.unregisterNetworkCallback(this);
                            }

                            @Override
                            public void onUnavailable() {
                                // This call back will be called if cellular network could not be obtained after 5 seconds
                                super.onUnavailable();
                                reportFailure();
                            }
                        },
                        5 * 1000); // 5 seconds in milliseconds

            } else {
                // With no ConnectivityManager the attempt fails at once. onPostExecute never runs
                // for it, so no retry follows.
                reportFailure();
            }
        }
    }
}

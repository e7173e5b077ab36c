/*
 * Provides the cellular variant of the IP lookup. A factory picks a subclass based on the platform
 * version checks. Failures are delivered as code 203 under message type 118. The request task
 * opens its connection through the Network it is given, when one is passed.
 */
package com.velvetec.trueip;

import android.annotation.SuppressLint;
import android.net.Network;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class implements TrueIP over Cellular.
 */
public abstract class CellularTrueIpService extends TrueIpService {

    /**
     * Returns null when neither version check passes, so callers must handle having no service.
     */
    public static CellularTrueIpService create() {

        if (Compat2.isAtLeastOreo()) {
            return new CallbackCellularTrueIpService();
        }
        else if (Compat2.isAtLeastLollipop()) {
            return new TimedCellularTrueIpService();
        }
        else {
            return null;
        }
    }

    protected void reportFailure() {
        deliverResult(null, 203);
    }

    @Override
    protected int getMessageType() {
        return 118;
    }

    @Override
    protected String getServiceName() {
        return "TrueIp over cellular Service";
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("StaticFieldLeak")
    protected class CellularRequestTask extends TrueIpService.RequestTask<Network> {
        @Override
        protected URLConnection openConnection(Network network, @NonNull URL url) throws IOException {
            // A null Network falls back to the default route through url.openConnection().
            if (network != null) {
                return network.openConnection(url);
            } else {
                return url.openConnection();
            }
        }
    }
}

/*
 * Collects device data (local IP, whether the active network is a VPN, model, OS release, and the
 * last known GPS or else network location) into a JSON object and hands it to the injected
 * Transport. The Transport's answer is posted to the main thread for the Listener. The mStopped
 * flag, set by stop() and read on any thread, blocks new requests and drops results that arrive
 * afterwards. Each requestGeolocation call is one independent check with no retry.
 */
package com.velvetec.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dalmenia.betdroid_lib.util.SystemHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Geolocation compliance check: sends what the device knows of its place (IP, VPN, last known
 * location) to the compliance service and reports whether playing is allowed there.
 */
public class VelveTecClient {

    /**
     * Carries the device data to the compliance service.
     */
    public interface Transport {
        void send(JSONObject deviceData, Callback callback);
    }

    /**
     * The service's answer; any thread.
     */
    public interface Callback {
        void onResult(Error error, boolean allowed);
    }

    /**
     * The result of a check, on the main thread. allowed is only meaningful with Error.NONE.
     */
    public interface Listener {
        void onGeolocationResult(Error error, boolean allowed);
    }

    private final Context mContext;
    private final Transport mTransport;
    private final Listener mListener;
    /**
     * Bound to the main looper, so the Listener runs on the main thread whatever thread the
     * Transport calls back on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so a stop() on one thread is seen by requests and deliveries on others; it is never
     * reset, so a stopped client cannot be restarted and a new one must be built.
     */
    private volatile boolean mStopped;

    public VelveTecClient(Context context, Transport transport, Listener listener) {
        mContext = context.getApplicationContext();
        mTransport = transport;
        mListener = listener;
    }

    public void requestGeolocation() {
        if (mStopped) {
            return;
        }
        JSONObject deviceData;
        try {
            deviceData = collectDeviceData();
        } catch (JSONException e) {
            deliver(Error.UNEXPECTED, false);
            return;
        }
        mTransport.send(deviceData, new Callback() {
            @Override
            public void onResult(Error error, boolean allowed) {
                deliver(error, allowed);
            }
        });
    }

    /**
     * Later results and requests are dropped.
     */
    public void stop() {
        mStopped = true;
    }

    private void deliver(final Error error, final boolean allowed) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again when the posted runnable runs, since stop() may have been called
                // between posting and running.
                if (!mStopped) {
                    mListener.onGeolocationResult(error, allowed);
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    private JSONObject collectDeviceData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("localIp", SystemHelper.getLocalIpAddress(mContext));
        data.put("vpn", isVpnActive());
        data.put("deviceModel", Build.MODEL);
        data.put("osVersion", Build.VERSION.RELEASE);
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first, and the network provider only when GPS has no last fix; with
            // neither, no coordinates are sent.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                data.put("latitude", location.getLatitude());
                data.put("longitude", location.getLongitude());
                data.put("accuracy", location.getAccuracy());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or provider: the service decides from the IP
        }
        return data;
    }

    private boolean isVpnActive() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork exists only from API 23 (M) on, so older devices always report no VPN.
        if (connectivityManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}

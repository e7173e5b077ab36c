package com.dalmenia.wrapper_bwines;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.google.firebase.FirebaseApp;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric hosts it. Android runs the manifest's content providers, among them
 * Firebase's init provider, before Application.onCreate; Robolectric runs none, so this does that
 * part of the platform's work, gives the device an accelerometer, puts it online on Wi-Fi, points the app at the tests'
 * stand-in backend (TestBackend) and then starts the real application.
 */
public class HostApplication extends BetdroidApplicationWrapper {

    @Override
    public void onCreate() {
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        setOnline(this, true);
        // A new process has not preloaded its first data; the preloader is a process-wide
        // singleton that outlives each test's application under Robolectric.
        ReflectionHelpers.setField(DataPreloader.getInstance(this), "mIsPreloadData", true);
        FirebaseApp.initializeApp(this);
        pointAtBackend();
        super.onCreate();
    }

    /** The tests' backend; the start command's host (AppDriver) leaves the app on its environment config. */
    protected void pointAtBackend() {
        TestBackend.pointAppAt(this);
    }

    /** The accelerometer reports the device held upright (portrait), as it does when the app watches it. */
    public static void holdUpright(Context context) {
        SensorManager sensors = (SensorManager) context.getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, SensorManager.GRAVITY_EARTH, 0f}).build());
    }

    /**
     * The device's network as Android reports it: Wi-Fi with internet access, or none. A change is
     * broadcast (CONNECTIVITY_ACTION) as the platform does.
     */
    public static void setOnline(Context context, boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = null;
        if (online) {
            wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                    true, NetworkInfo.State.CONNECTED);
        }
        shadowOf(manager).setActiveNetworkInfo(wifi);
        if (online) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        }
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}

package com.dalmenia.wrapper_bwines;

import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.wrapper_bwines.host.AppData;
import com.dalmenia.wrapper_bwines.host.MemoryKeyStore;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app as Robolectric hosts it. Android creates the manifest's content providers (Firebase's
 * init provider, the app's BwinProvider, ...) before Application.onCreate; Robolectric creates
 * them only when first asked, so this does that part of the platform's work. It gives the device an
 * AndroidKeyStore (MemoryKeyStore), a secure lock screen, an ANDROID_ID, an accelerometer and a touch screen, puts
 * it online on Wi-Fi, points the app at the tests' stand-in backend (TestBackend), gives it its
 * saved in-app hints and then starts the real application. Play services' answers and the
 * activities' dialogs are the host's shadows (robolectric.properties).
 */
public class HostApplication extends BetdroidApplicationWrapper {

    private static final String[] HINTS = {"LiveCommunicator", "QuickBetCommunicator", "SliderGameCommunicator",
            "MoreOptionsCommunicator", "FavoritesAndLACommunicator", "LeagueOverviewLACommunicator"};

    /** The device's ANDROID_ID (64 bits in hex), which Android sets on its first boot (kept with -DappData); Robolectric's device has none. */
    private static final String ANDROID_ID = AppData.id("androidId", String.format("%016x", new Random().nextLong()));

    @Override
    public void onCreate() {
        finishPreviousAppsWork();
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        setOnline(this, true);
        // A phone's screen starts in touch mode (Robolectric's in key mode, where a list selects its
        // first selectable row, e.g. a footer, and scrolls to it).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A new process has not preloaded its first data; the preloader is a process-wide
        // singleton that outlives each test's application under Robolectric.
        ReflectionHelpers.setField(DataPreloader.getInstance(this), "mIsPreloadData", true);
        // Nor has it the paths of its file providers, which FileProvider keeps process-wide.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        MemoryKeyStore.install();
        KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsDeviceSecure(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        createContentProviders();
        pointAtBackend();
        // The Kinesis recorder stand-in (stubs/libs) sends remote log records to the collector of the app's backend.
        System.setProperty("kinesis.collector.url", Prefs.getLastAvailableConfigHost(this) + "/collector");
        PreferenceManager.getDefaultSharedPreferences(this).edit().putStringSet("RealTimeCommunication", savedHints()).apply();
        super.onCreate();
    }

    /** The manifest's providers, highest initOrder first, as the platform installs them. */
    private void createContentProviders() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The in-app hints (RealTimeCommunication) as the device saved them: a user who has answered
     * them all, so that no hint covers another screen's test. The hint tests (rtc) start from their own.
     */
    protected Set<String> savedHints() {
        return answeredHints();
    }

    /** The saved state of a user who has answered every hint but these. */
    public static Set<String> answeredHints(String... toCome) {
        Set<String> saved = new HashSet<>();
        for (String hint : HINTS) {
            if (!Arrays.asList(toCome).contains(hint)) {
                saved.add("{\"communicator\":\"" + hint + "\",\"state\":5}");
            }
        }
        return saved;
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
            // Android names the network's type ("WIFI"); Robolectric's shadow has no setter for it.
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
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

    /**
     * Background work the previous test's app started (e.g. the bottom bar fetched on a login)
     * finishes against that app, as it would have in its own process, instead of reaching this one.
     */
    private static void finishPreviousAppsWork() {
        ThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(AsyncTaskCoroutine.class, "EXECUTOR");
        long deadline = System.currentTimeMillis() + 3000;
        while (tasks.getCompletedTaskCount() < tasks.getTaskCount() && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            // That app may not have got as far as the work needs; it ends with it.
        }
    }
}

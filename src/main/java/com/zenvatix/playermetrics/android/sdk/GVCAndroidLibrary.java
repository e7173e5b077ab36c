package com.zenvatix.playermetrics.android.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.zenvatix.playermetrics.android.sdk.beans.AppEvent;
import com.zenvatix.playermetrics.android.sdk.exception.InvalidOptionsException;
import com.zenvatix.playermetrics.android.sdk.log.Logger;
import com.zenvatix.playermetrics.android.sdk.network.HttpClient;

/**
 * Process-wide singleton wrapping the HttpClient used to post app events.
 */
public class GVCAndroidLibrary {

    private HttpClient httpClient;
    private static GVCAndroidLibrary instance;


    /**
     * Private Constructor- Uses singleton as class is only intended to be instantiated once.
     */
    private GVCAndroidLibrary(Context applicationContext) {
        // Device details are logged once per instance creation, not on each later access.
        logDeviceInfo();
        // http client
        this.httpClient = HttpClient.getInstance(applicationContext);
    }

    /**
     * It should be called only once prior to the creation of the object
     */
    public synchronized static void init(Application app) throws InvalidOptionsException {
        Logger.d("GVCAndroidLibrary: Initialising library with options...");

        if (app == null) {
            throw new InvalidOptionsException("Application cannot be null.");
        }

        // Only the application context is kept, so the singleton does not hold a shorter-lived
        // context.
        final Context applicationContext = app.getApplicationContext();

        if (!isInitialised()) {
            instance = new GVCAndroidLibrary(applicationContext);
        }

        Logger.d("GVCAndroidLibrary: Library has been initialised.");

    }

    /**
     * @return This will return an initialised instance of the class.
     */
    public synchronized static GVCAndroidLibrary getInstance(Context context) {

        if (!isInitialised()) {
            // Pass the Application Context instead of the given context.
            instance = new GVCAndroidLibrary(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns a boolean if getInstance has been instantiated.
     * @return Returns a true value if instance is not null, meaning class has been instantiated.
     */
    public static boolean isInitialised() {
        return instance != null;
    }

    /**
     * Posts the given app event through the http client.
     */
    public void registerAppEvent(final AppEvent appEvent, final String authorization) {
        Logger.d("AppEvent " + appEvent);
        httpClient.httpPostWithPayload(appEvent, authorization);
    }

    private void logDeviceInfo() {
        Logger.d("GVCAndroidLibrary: ----------- Device Info -------------");
        Logger.d("GVCAndroidLibrary: Device Board:" + Build.BOARD);
        Logger.d("GVCAndroidLibrary: Device Bootloader:" + Build.BOOTLOADER);
        Logger.d("GVCAndroidLibrary: Device Brand:" + Build.BRAND);
        Logger.d("GVCAndroidLibrary: Device CPU ABI:" + Build.CPU_ABI);
        Logger.d("GVCAndroidLibrary: Device Name:" + Build.DEVICE);
        Logger.d("GVCAndroidLibrary: Device Display:" + Build.DISPLAY);
        Logger.d("GVCAndroidLibrary: Device Fingerprint:" + Build.FINGERPRINT);
        Logger.d("GVCAndroidLibrary: Device Hardware:" + Build.HARDWARE);
        Logger.d("GVCAndroidLibrary: Device HOST:" + Build.HOST);
        Logger.d("GVCAndroidLibrary: Device Build ID:" + Build.ID);
        Logger.d("GVCAndroidLibrary: Device Manufacturer:" + Build.MANUFACTURER);
        Logger.d("GVCAndroidLibrary: Device Model:" + Build.MODEL);
        Logger.d("GVCAndroidLibrary: Device Product:" + Build.PRODUCT);
        Logger.d("GVCAndroidLibrary: Device Tags:" + Build.TAGS);
        Logger.d("GVCAndroidLibrary: Device Type:" + Build.TYPE);
        Logger.d("GVCAndroidLibrary: Device User:" + Build.USER);
        Logger.d("GVCAndroidLibrary: Device Code Name:" + Build.VERSION.CODENAME);
        Logger.d("GVCAndroidLibrary: Device Release:" + Build.VERSION.RELEASE);
        Logger.d("GVCAndroidLibrary: ----------- Device Info -------------");
    }
}

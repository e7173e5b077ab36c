/*
 * Collects device, OS and app details from Build fields and the PackageManager through one lazily
 * created shared instance. The Build readers default to "unknown" and log if a read throws. The
 * package readers differ on failure: getAppVersion returns "1.0", getAppName returns "unknown",
 * getAppVersionName throws an unchecked exception and getAppCleanInstallTime passes the checked
 * one on. getTimeZoneOffset is static and needs no instance.
 */
package com.zenvatix.playermetrics.android.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenvatix.playermetrics.android.sdk.log.Logger;

import java.util.TimeZone;

//
//  Utils
//  Player Metrics Android SDK
//
//
public class Utils {

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built object.
     */
    private static volatile Utils instance;

    private Context context;
    private static final String UNKNOWN = "unknown";
    private static final String AMAZON_MANUFACTURER = "amazon";
    private static final String KINDLE_PLATFORM = "kindle";
    private static final String ANDROID_PLATFORM = "android";

    /**
     * Double-checked locking: only the first call creates the instance, so later calls ignore
     * their Context and reuse the first one.
     */
    public static Utils getInstance(Context context){
        if(instance != null){
            return instance;
        }
        synchronized (Utils.class) {
            if(instance != null){
                return instance;
            }
            instance = new Utils(context);
        }
        return instance;
    }

    private Utils(Context context){
        this.context = context;
    }

    // Returns the os value according to the manufacturer
    public String getOsName() {
        // Compares the lowercased manufacturer: "Amazon" becomes "amazon" and so yields "kindle",
        // while anything else, including "unknown", yields "android".
        String nameOs = getManufacturer().equalsIgnoreCase(AMAZON_MANUFACTURER) ? KINDLE_PLATFORM : ANDROID_PLATFORM;
        return nameOs;
    }

    // Returns the value of the manufacturer tag or unknown if not found
    public String getManufacturer() {

        String deviceManufacturer = UNKNOWN;
        String auxDeviceManufacturer = UNKNOWN;

        // Get the device manufacturer from the class attributes of the Device
        try {
            auxDeviceManufacturer = Build.MANUFACTURER;
            // Null and empty values both become "unknown" before lowercasing, so this method never
            // returns null or an empty string.
            if (auxDeviceManufacturer == null) {
                auxDeviceManufacturer = UNKNOWN;
            }
            if (auxDeviceManufacturer.length() == 0) {
                auxDeviceManufacturer = UNKNOWN;
            }

            deviceManufacturer = auxDeviceManufacturer.toLowerCase();
        } catch (Exception ex) {

            // Something went wrong here.
            Logger.e("GVCAndroidLibrary: ###ERROR### - Exception Getting Device Manufacturer: ", ex);
        }

        return deviceManufacturer;
    }

    // Returns the Device Type if found or otherwise unknown
    public String getDeviceType() {

        String deviceType = UNKNOWN;

        try {
            // Build.MODEL is returned as read, with no null or empty check; "unknown" remains only
            // if the read throws.
            deviceType = Build.MODEL;
        } catch (Exception ex) {

            Logger.e("GVCAndroidLibrary: ###ERROR### - Exception Getting Device Type: ", ex);
        }

        return deviceType;
    }

    public String getDeviceVersion() {
        String deviceVersion = UNKNOWN;

        try {
            // Returns Build.PRODUCT as read, with no null handling.
            deviceVersion = Build.PRODUCT;
        } catch (Exception ex) {

            Logger.e("GVCAndroidLibrary: ###ERROR### - Exception Getting Device Version: ", ex);
        }

        return deviceVersion;
    }

    /**
     * Reads firstInstallTime, the first install time in milliseconds since the epoch, which stays
     * the same across updates; a missing package propagates NameNotFoundException to the caller.
     */
    public long getAppCleanInstallTime() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packageInfo.firstInstallTime;
    }

    // Returns the OS Version if found otherwise unknown
    public String getOsVersion() {

        String osVersion = UNKNOWN;
        String auxOsVersion = UNKNOWN;

        // Get the OS Version from the Build object
        try {
            auxOsVersion = Build.VERSION.RELEASE;
            // Uses the same null and empty handling as getManufacturer, then turns underscores
            // into dots: "8_1" becomes "8.1", while "7.1.1" passes unchanged.
            if (auxOsVersion == null) {
                auxOsVersion = UNKNOWN;
            }
            if (auxOsVersion.length() == 0) {
                auxOsVersion = UNKNOWN;
            }

            osVersion = auxOsVersion.toLowerCase().replace("_", ".");
        } catch (Exception ex) {

            // Something went wrong here.
            Logger.e("GVCAndroidLibrary: ###ERROR### - Exception Getting OS Version: ", ex);

        }

        return osVersion;
    }

    public String getAppVersion() {
        String versionName;

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ex) {

            // Something went wrong here.
            Logger.d("GVCAndroidLibrary: ###ERROR### - Problems getting App Version Name");
            // Any failure, not only a missing package, falls back to version "1.0".
            versionName = "1.0";
        }

        return versionName;
    }

    public String getAppVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Unlike getAppVersion, a missing package here becomes an unchecked RuntimeException.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public String getAppName() {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            // A NameNotFoundException is swallowed, which leaves applicationInfo null, so the name
            // falls back to "unknown".
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The label is a CharSequence converted to String. "unknown" is used when the application info
        // lookup failed.
        String applicationName = applicationInfo != null ? String.valueOf(packageManager.getApplicationLabel(applicationInfo)) : UNKNOWN;
        return applicationName;
    }

    /**
     * Raw offset of the default zone in milliseconds, without daylight saving; a UTC+1 zone yields
     * 3600000 even during summer time.
     */
    public static int getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        int timeZone_offset = tz.getRawOffset();
        return timeZone_offset;
    }
}

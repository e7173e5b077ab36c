/*
 * Holds one shared logger that records a crash type key and metadata text, serializes itself with
 * Gson and builds an Exception whose single stack frame carries a message derived from that state.
 * The message joins a prefix for the crash type, the package name, the metadata and, when known,
 * the current user name.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.google.gson.Gson;

public class FabricLogger {

    /**
     * These strings are both the enum keys and the switch labels in getExceptionTraceMessage, so
     * changing one changes the message selection too.
     */
    public static final String BATCH = "Batch Failed";
    public static final String CCB = "Invalid CCB";
    /**
     * Created on first getInstance call without synchronization.
     */
    public static FabricLogger instance;
    private String country;
    private String ccbJson;

    public String getCcbJson() {
        return ccbJson;
    }

    public void setCcbJson(String ccbJson) {
        this.ccbJson = ccbJson;
    }

    public enum LOGGER {
        BATCH_CRASH(BATCH),
        CCB_CRASH(CCB);

        LOGGER(String batch) {
            key = batch;
        }

        public String getKey() {
            return key;
        }

        private String key;
    }

    private String crashType;
    private String metaData;

    private FabricLogger() {
        init();
    }

    /**
     * Stores the enum's key and the metadata in instance fields before the other steps read them,
     * so a null crashType throws here, and calls from two threads can mix their fields.
     */
    public void logException(LOGGER crashType, String metaData) {
        this.crashType = crashType.getKey();
        this.metaData = metaData;
        setLog();
        logException();
    }

    private void setCountry() {
        if (!TextUtils.isEmpty(BetdroidApplication.instance().getCountryID())) {
            country = BetdroidApplication.instance().getCountryID();
        } else {
            country = BetdroidApplication.instance().getResources().getConfiguration().locale.getCountry();
        }
    }

    public static FabricLogger getInstance() {
        if (instance == null) {
            instance = new FabricLogger();
        }

        return instance;
    }


    private void init() {
    }

    private void setLog() {
        Gson jsonLibrary = new Gson();
        String jsonReadableObject = jsonLibrary.toJson(this);
    }

    public static void logOnFabricSSLError(String sslError, String url) {
    }

    public static void logAppsflyerTrackingData(String appsflyerEvent, String appsflyerEventParam) {
    }

    public static void logOnFabricCustomEventForTimeStats(String method, String time) {
    }

    public void logException() {
        StackTraceElement stackTraceElement = new StackTraceElement(crashType, "Exception", getExceptionTraceMessage(crashType), 0);
        StackTraceElement [] stackTraceElements = { stackTraceElement };
        Exception exception = new Exception(crashType);
        exception.setStackTrace(stackTraceElements);
    }

    //customize the exception message depending on the crash type for failed batch call or for CCB
    private String getExceptionTraceMessage(String type) {
        // A type matching neither case leaves the prefix empty while the user suffix is still
        // added; a null type makes the switch throw.
        String log = "";
        switch (type) {
            case BATCH:
                log = "Anti-blocking required for " + BetdroidApplication.instance().getPackageName() + " URL: " + metaData;
                break;

            case CCB:
                log = "Invalid CCB " + " for " + BetdroidApplication.instance().getPackageName() + "  " + metaData;
                break;
        }

        // The user name is skipped when null or when it is the text "null" in any case.
        if (BetdroidApplication.instance().getUserName() != null && !BetdroidApplication.instance().getUserName().equalsIgnoreCase("null")) {
            log += " for user " + BetdroidApplication.instance().getUserName();
        }
        return log;
    }
}

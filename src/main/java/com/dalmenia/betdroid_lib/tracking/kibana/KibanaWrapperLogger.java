/*
 * Sends the app's Kibana log lines through the KinesisLogger singleton, each method fixing its own
 * category name and level.
 */
package com.dalmenia.betdroid_lib.tracking.kibana;

import com.dalmenia.kibana.KinesisLogger;

/**
 * The app's Kibana log lines, each sent through KinesisLogger under its own category.
 */
public class KibanaWrapperLogger {

    /**
     * Level strings passed as the third argument; of the five log methods only logSSLErrorInfo
     * uses the error level.
     */
    private static final String TYPE_INFO = "info";
    private static final String TYPE_ERROR = "error";

    private static KibanaWrapperLogger instance;

    /**
     * Created on the first call; the private constructor keeps this the only instance.
     */
    public static KibanaWrapperLogger getInstance() {
        if (instance == null) {
            instance = new KibanaWrapperLogger();
        }
        return instance;
    }

    private KibanaWrapperLogger() {
    }

    public void logPushNotificationMessage(String message) {
        // The message text is passed on unchanged under the "PushNotification" category.
        KinesisLogger.getInstance().logKibanaMessage("PushNotification", message, TYPE_INFO);
    }

    public void logDownloadApkStatus(String message) {
        KinesisLogger.getInstance().logKibanaMessage("DownloadApk", message, TYPE_INFO);
    }

    public void logTimeToShowWebPage(String message) {
        KinesisLogger.getInstance().logKibanaMessage("Performance", message, TYPE_INFO);
    }

    public void logSSLErrorInfo(String message) {
        KinesisLogger.getInstance().logKibanaMessage("SSLError", message, TYPE_ERROR);
    }

    public void logAppsflyerData(String message) {
        KinesisLogger.getInstance().logKibanaMessage("AppsFlyer", message, TYPE_INFO);
    }
}

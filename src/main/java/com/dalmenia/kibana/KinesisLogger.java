/*
 * Sends app log entries to an AWS Kinesis stream through one shared KinesisRecorder. init stores
 * the Context and builds Cognito credentials and the recorder on a background task; until that
 * finishes, logException sends nothing because the recorder is null. logKibanaMessage wraps a
 * category, message and type into a KibanaLog, puts it in the KibanaMessage given to
 * setKibanaMessage, stamps the fingerprint with the current time and hands the Gson JSON to
 * sendRecords, which saves and submits it off the calling thread.
 */
package com.dalmenia.kibana;

import android.content.Context;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.amazonaws.regions.Regions;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.kibana.model.Data;
import com.dalmenia.kibana.model.KibanaLog;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class KinesisLogger {
    /**
     * Static, assigned only in initRecorder and read by sendRecords for every record.
     */
    private static String STREAM_ID;
    private Context context;
    private KibanaMessage kibanaMessage;
    /**
     * One fixed region serves both the Cognito credentials and the recorder.
     */
    private Regions regionName = Regions.fromName("ap-south-1");
    private KinesisRecorder kinesisRecorder;
    private AWSCredentialsProvider provider;
    private File directory;
    private static KinesisLogger instance;
    /**
     * Checked by logKibanaMessage; set by initRecorder and updateDynaconKibanaLoggerFlag.
     */
    private boolean enableKibana = true;
    private boolean enableFromCCB = true;
    private boolean enableToCCB = true;

    public static KinesisLogger getInstance() {
        if (instance == null) instance = new KinesisLogger();
        return instance;
    }

    private KinesisLogger() {

    }

    /**
     * The entry is dropped silently unless the recorder exists, the log is non-null and a
     * KibanaMessage was set. The shared message is changed in place, so it keeps the latest log
     * and timestamp.
     */
    public void logException(KibanaLog kibaneLog) {
        if (kinesisRecorder != null && kibaneLog != null && getKibanaMessage() != null) {
            KibanaMessage combinedLog = getKibanaMessage();
            combinedLog.setLog(kibaneLog);
            combinedLog.getDeviceFingerPrint().setTimestamp(System.currentTimeMillis());
            try {
                // kibanaMessage is the same object as combinedLog, so the JSON carries the log
                // just set.
                sendRecordsToKinesis(new Gson().toJson(kibanaMessage));
            } catch (Exception e) {
                Logger.e("", "" + e.getMessage());
            }
        }
    }

    /**
     * Context is stored first because initRecorder reads it on the background thread. While
     * kinesisRecorder is already set, later calls only update the context and CCB flags; their
     * pool id, stream id and enableKibana are not applied.
     */
    public void init(final Context context, String kibanaPoolId,
                     final String streamId,
                     boolean enableKibana,
                     boolean enableFromCCB,
                     boolean enableToCCB) {
        this.context = context;
        this.enableFromCCB = enableFromCCB;
        this.enableToCCB = enableToCCB;
        final String pool_id_prod = kibanaPoolId;
        if (kinesisRecorder == null) {
            initializeAwsMobileClient(context, pool_id_prod, streamId, enableKibana);
        }
    }

    public void sendRecordsToKinesis(String json) {
        sendRecords(json);
    }

    /**
     * Runs initRecorder in the background so init returns at once.
     */
    private void initializeAwsMobileClient(final Context context, final String pool_id_prod, final String STREAM_ID, final boolean enableKibana) {
        new AsyncTaskCoroutine<Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Intitialize only once
                    initRecorder(pool_id_prod, STREAM_ID, enableKibana);
                } catch (final AmazonClientException ex) {
                    ex.printStackTrace();
                    Logger.e("######", "kinesis.submitAll failed" + ex.getMessage());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Each call queues its own task that saves the bytes (platform default charset) under
     * STREAM_ID and then submits all saved records. Any failure, including a recorder not yet
     * created, is printed and swallowed.
     */
    public void sendRecords(final String jsonRecord) {
        new AsyncTaskCoroutine<Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Logger.d("##Kinesis Log is##", "-----> " + jsonRecord);
                    kinesisRecorder.saveRecord(jsonRecord.getBytes(), STREAM_ID);
                    kinesisRecorder.submitAllRecords();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.execute();
    }


    /**
     * Creates the cache directory and credentials provider once and reuses them, but builds a new
     * KinesisRecorder on each call.
     */
    protected void initRecorder(String kibanaPoolId, final String streamId, boolean enableKibana) {
        try {
            STREAM_ID = streamId;
            this.enableKibana = enableKibana;
            if (this.directory == null || this.provider == null) {
                this.directory = context.getCacheDir();
                // Cognito credentials used by the recorder
                this.provider = new CognitoCachingCredentialsProvider(
                        context, kibanaPoolId, regionName);
            }
            kinesisRecorder = new KinesisRecorder(directory, regionName, provider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a "device_fingerPrint" object of fixed literal app, device and network fields to the
     * given JSON and returns that same object, or null if a put fails.
     */
    public JSONObject addHeaders(JSONObject jsonRecord) {
        JSONObject fingerprintObj = new JSONObject();
        JSONObject appObj = new JSONObject();
        JSONObject deviceObj = new JSONObject();
        JSONObject networkObj = new JSONObject();

        try {
            fingerprintObj.put("@timestamp", "1619774857468");

            appObj.put("brand", "Sportingbet");
            appObj.put("bundleId", "com.sportingbet.casino.uk.ent");
            appObj.put("channel", "IH");
            appObj.put("dbInfo", "NA");
            appObj.put("flavour", "Wrapper");
            appObj.put("frontEndID", "bz");
            appObj.put("label", "LADBROKEUK");
            appObj.put("product", "LADBROKEUK");
            appObj.put("version", "20.04.30 (1)");
            appObj.put("environment", "dev");

            deviceObj.put("UUID", "0474c31e-7442-411c-b62f-c573baebe2b2");
            deviceObj.put("model", "Simulator iPhone12,8");
            deviceObj.put("platform", "Android");
            deviceObj.put("type", "OnePLus 7 Pro");
            deviceObj.put("version", "11");

            networkObj.put("channel", "WIFI");
            networkObj.put("deviceIP", "192.168.0.105");
            networkObj.put("isVPNConnected", false);
            networkObj.put("isp", "unknown");

            fingerprintObj.put("app", appObj);
            fingerprintObj.put("device", deviceObj);
            fingerprintObj.put("network", networkObj);
            fingerprintObj.put("sdk_version", "1.0.4 (1)");

            jsonRecord.put("device_fingerPrint", fingerprintObj);
            Log.v("requestObj:: ", jsonRecord.toString());

            return jsonRecord;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public KibanaMessage getKibanaMessage() {
        return kibanaMessage;
    }

    public void setKibanaMessage(KibanaMessage kibanaMessage) {
        this.kibanaMessage = kibanaMessage;
    }

    public void updateDynaconCCBEventFlag(boolean enableFromCCB, boolean enableToCCB) {
        this.enableFromCCB = enableFromCCB;
        this.enableToCCB = enableToCCB;
    }

    public void updateDynaconKibanaLoggerFlag(boolean enableKibana) {
        this.enableKibana = enableKibana;
    }

    /**
     * Returns early when enableKibana is false; exceptions while building or sending are printed
     * and swallowed, so logging never throws to the caller.
     */
    public void logKibanaMessage(String category, String message, String type) {
        try {
            if (!this.enableKibana) return;
            KibanaLog kibanaLog = new KibanaLog(new Data(category, message), type);
            logException(kibanaLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

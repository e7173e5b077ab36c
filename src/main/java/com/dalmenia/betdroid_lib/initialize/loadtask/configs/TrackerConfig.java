/*
 * Collects tracking settings: an on/off flag for each TrackerType, several strings, a device-id
 * flag and two nested config objects. The flag map is built lazily by setTrackers, so getTrackers
 * returns null until at least one flag has been stored, and callers must handle that. Most fields
 * are volatile.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.tracking.TrackerType;

import java.util.HashMap;

public class TrackerConfig {

    /**
     * Holds one entry per TrackerType; setting the same type again overwrites its earlier value.
     */
    private volatile HashMap<TrackerType, Boolean> trackers;
    private volatile String bwinOtherLevelsBaseUrl;
    /**
     * Defaults to false until setEnableDeviceIdTrackingToGtm is called.
     */
    private boolean isEnableDeviceIdTrackingToGtm = false;
    private volatile String playMetricsFrontEndKey;
    private volatile String gtmComponentLabelName;
    private volatile AppLoggerConfig appLoggerConfig;

    private volatile KibanaEnableEventsConfig enableKibanaEvents;


    public void setTrackers(TrackerType trackerType, boolean value){

        // The map exists only once the first flag has been stored.
        if (trackers == null)
            trackers = new HashMap<TrackerType, Boolean>();

        trackers.put (trackerType, value);
    }

    public HashMap<TrackerType, Boolean> getTrackers(){
        return trackers;
    }

    public String getBwinOtherLevelsBaseUrl() {

        // Turns both null and empty into "", so an unset URL comes back as "" rather than null and
        // callers can concatenate it without a null check.
        return (!TextUtils.isEmpty(bwinOtherLevelsBaseUrl)) ?
                bwinOtherLevelsBaseUrl :
                "";
    }

    public void setBwinOtherLevelsBaseUrl(String bwinOtherLevelsBaseUrl) {
        this.bwinOtherLevelsBaseUrl = bwinOtherLevelsBaseUrl;
    }

    public boolean isEnableDeviceIdTrackingToGtm() {
        return isEnableDeviceIdTrackingToGtm;
    }

    public void setEnableDeviceIdTrackingToGtm(boolean enableDeviceIdTrackingToGtm) {
        isEnableDeviceIdTrackingToGtm = enableDeviceIdTrackingToGtm;
    }

    public String getPlayMetricsFrontEndKey() {
        return playMetricsFrontEndKey;
    }

    public void setPlayMetricsFrontEndKey(String playMetricsFrontEndKey) {
        this.playMetricsFrontEndKey = playMetricsFrontEndKey;
    }

    public String getGtmComponentLabelName() {
        return gtmComponentLabelName;
    }

    public void setGtmComponentLabelName(String gtmComponentLabelName) {
        this.gtmComponentLabelName = gtmComponentLabelName;
    }

    public AppLoggerConfig getAppLoggerConfig() {
        return appLoggerConfig;
    }

    public void setAppLoggerConfig(AppLoggerConfig appLoggerConfig) {
        this.appLoggerConfig = appLoggerConfig;
    }

    public KibanaEnableEventsConfig getEnableKibanaEvents() {
        return enableKibanaEvents;
    }

    public void setEnableKibanaEvents(KibanaEnableEventsConfig enableKibanaEvents) {
        this.enableKibanaEvents = enableKibanaEvents;
    }
}

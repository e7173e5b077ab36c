/*
 * Carries the phase of GCM registration (started or finished), whether it succeeded and, when
 * given, the device token, as a value that has getters but no setters.
 */
package com.dalmenia.betdroid_lib.eventbus;

/**
 * Used to notify about success or failure of GCM registration
 */
public class GcmEvent {

    public enum EventType {REGISTRATION_STARTED, REGISTRATION_FINISHED}

    private EventType type;
    private boolean successfull;
    private String deviceToken;

    public EventType getType() {
        return type;
    }

    public boolean isSuccessfull() {
        return successfull;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * This form leaves the device token null, so code reading getDeviceToken must handle null.
     */
    public GcmEvent(EventType type, boolean successfull){
        this.type = type;
        this.successfull = successfull;
        this.deviceToken = null;
    }

    public GcmEvent(EventType type, boolean successfull, String deviceToken){
        this.type = type;
        this.successfull = successfull;
        this.deviceToken = deviceToken;
    }
}

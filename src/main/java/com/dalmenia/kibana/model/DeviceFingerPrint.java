/*
 * Gathers app, device, network, user name and SDK version into one object that Gson writes as
 * JSON, with the record time under the key @timestamp. The nested Builder sets everything but the
 * timestamp, which setTimestamp adds after build. App, network and user name can also be swapped
 * through setters after build, while device and SDK version stay as built.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Who sends a log record: the device, the app, the network and the user, stamped with the time
 * of the record.
 */
public class DeviceFingerPrint {

    /**
     * Neither the constructor nor the Builder sets this, so it is 0 until setTimestamp is called;
     * the unit is whatever the caller passes.
     */
    @Expose
    @SerializedName("@timestamp")
    private long timestamp;
    @Expose
    @SerializedName("app")
    private App app;
    @Expose
    @SerializedName("device")
    private Device device;
    @Expose
    @SerializedName("network")
    private Network network;
    @Expose
    @SerializedName("userName")
    private String userName;
    /**
     * Serialized under the snake-case key sdk_version.
     */
    @Expose
    @SerializedName("sdk_version")
    private String sdkVersion;

    /**
     * Private, so the Builder is the only way to create one; any field the Builder never received
     * stays null.
     */
    private DeviceFingerPrint(App app, Device device, Network network, String userName, String sdkVersion) {
        this.app = app;
        this.device = device;
        this.network = network;
        this.userName = userName;
        this.sdkVersion = sdkVersion;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public static class Builder {
        private App app;
        private Device device;
        private Network network;
        private String userName;
        private String sdkVersion;

        public DeviceFingerPrint build() {
            return new DeviceFingerPrint(app, device, network, userName, sdkVersion);
        }

        public Builder setApp(App app) {
            this.app = app;
            return this;
        }

        public Builder setDevice(Device device) {
            this.device = device;
            return this;
        }

        public Builder setNetwork(Network network) {
            this.network = network;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }
    }
}

/*
 * Describes the device a log record comes from as five strings, which Gson writes under the keys
 * UUID, model, platform, type and version. Instances come only from the nested Builder, since the
 * constructor is private.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device {

    /**
     * Written under the uppercase key UUID, unlike the lowercase keys of the other fields.
     */
    @Expose
    @SerializedName("UUID")
    private String uuid;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("platform")
    private String platform;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("version")
    private String version;

    private Device(String uuid, String model, String platform, String type, String version) {
        this.uuid = uuid;
        this.model = model;
        this.platform = platform;
        this.type = type;
        this.version = version;
    }

    /**
     * Each setter stores one value and returns the builder for chaining; fields never set stay
     * null, and every build call makes a new Device from the values held at that moment.
     */
    public static class Builder {
        private String uuid;
        private String model;
        private String platform;
        private String type;
        private String version;

        public Device build() {
            return new Device(uuid, model, platform, type, version);
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }
    }
}

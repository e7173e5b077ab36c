/*
 * Holds one app's identifying metadata as a Gson-mapped object, with each field written under the
 * JSON key in its @SerializedName when exposed. Instances are normally assembled through the
 * nested Builder, whose build() passes every collected value to the single constructor. After
 * construction only frontEndID can change, through setFrontEndID. Builder.setFlavour rewrites two
 * flavour codes before storing them, so the stored flavour can differ from the value passed in.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class App {

    @Expose
    @SerializedName("brand")
    private String brand;
    @Expose
    @SerializedName("bundleId")
    private String bundleId;
    @Expose
    @SerializedName("channel")
    private String channel;
    @Expose
    @SerializedName("dbInfo")
    private String dbInfo;
    @Expose
    @SerializedName("flavour")
    private String flavour;
    @Expose
    @SerializedName("frontEndID")
    private String frontEndID;
    @Expose
    @SerializedName("indigoFrontEndID")
    private String indigoFrontEndID;
    @Expose
    @SerializedName("cnsSublabel")
    private String cnsSublabel;
    @Expose
    @SerializedName("unityBrandName")
    private String unityBrandName;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("product")
    private String product;
    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("environment")
    private String environment;
    @Expose
    @SerializedName("versionCode")
    private String versionCode;

    /**
     * versionCode comes before environment in this parameter list, although the fields are
     * declared the other way round; Builder.build() follows this parameter order, so any new
     * caller must do the same.
     */
    public App(String brand, String bundleId, String channel, String dbInfo,
                String flavour, String frontEndID, String indigoFrontEndID, String cnsSublabel, String unityBrandName,
                String label, String product, String version, String versionCode, String environment) {
        this.brand = brand;
        this.bundleId = bundleId;
        this.channel = channel;
        this.dbInfo = dbInfo;
        this.flavour = flavour;
        this.frontEndID = frontEndID;
        this.indigoFrontEndID = indigoFrontEndID;
        this.cnsSublabel = cnsSublabel;
        this.unityBrandName = unityBrandName;
        this.label = label;
        this.product = product;
        this.version = version;
        this.environment = environment;
        this.versionCode = versionCode;
    }

    public String getBrand() { return brand; }

    public String getBundleId() { return bundleId; }

    public String getChannel() { return channel; }

    public String getDbInfo() { return dbInfo; }

    public String getFlavour() { return flavour; }

    public String getFrontEndID() { return frontEndID; }

    public String getLabel() { return label; }

    public String getProduct() { return product; }

    public String getVersion() { return version; }

    public String getEnvironment() { return environment; }

    /**
     * The only mutator, so frontEndID is the one field that can differ from what the constructor
     * received.
     */
    public void setFrontEndID(final String frontEndID) {
        this.frontEndID = frontEndID;
    }

    public String getVersionCode() { return versionCode; }

    /**
     * Collects values through chained setters that each return the same builder; any setter never
     * called leaves its field null in the built App.
     */
    public static class Builder {
        private String brand;
        private String bundleId;
        private String channel;
        private String dbInfo;
        private String flavour;
        private String frontEndID;
        private String indigoFrontEndId;
        private String cnsSublabel;
        private String unityBrandName;
        private String label;
        private String product;
        private String version;
        private String environment;
        private String versionCode;

        /**
         * Maps indigoFrontEndId to indigoFrontEndID and hands over versionCode before environment,
         * matching the constructor.
         */
        public App build()
        {
            return new App(brand, bundleId, channel, dbInfo, flavour,
                    frontEndID, indigoFrontEndId, cnsSublabel, unityBrandName,
                    label, product, version, versionCode, environment);
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setBundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDbInfo(String dbInfo) {
            this.dbInfo = dbInfo;
            return this;
        }

        /**
         * The switch throws NullPointerException on a null flavour, so callers must pass a
         * non-null value; "prod" is stored as "MIF", "prodMarket" as "PlayStore", and any other
         * value, such as "beta", is stored unchanged.
         */
        public Builder setFlavour(String flavour) {
            switch (flavour) {
                case "prod":
                    flavour = "MIF";
                    break;
                case "prodMarket":
                    flavour = "PlayStore";
                    break;
            }
            this.flavour = flavour;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public Builder setIndigoFrontEndID(String indigoFrontEndId) {
            this.indigoFrontEndId = indigoFrontEndId;
            return this;
        }

        public Builder setFrontEndID(String frontEndID) {
            this.frontEndID = frontEndID;
            return this;
        }

        public Builder setUnityBrandName(String unityBrandName) {
            this.unityBrandName = unityBrandName;
            return this;
        }

        public Builder setCNSSublabel(String cnsSublabel) {
            this.cnsSublabel = cnsSublabel;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setProduct(String product) {
            this.product = product;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }
    }
}

/*
 * Describes the network a log record was sent over: channel, device IP, ISP and a VPN flag,
 * written by Gson under channel, deviceIP, isp and isVPNConnected. Instances come from the nested
 * Builder; afterwards only the device IP can be changed, through setDeviceIP.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Network {

    @Expose
    @SerializedName("channel")
    private String channel;
    @Expose
    @SerializedName("deviceIP")
    private String deviceIP;
    @Expose
    @SerializedName("isp")
    private String isp;
    /**
     * A primitive, so it is false unless the Builder's setVPNConnected(true) was called.
     */
    @Expose
    @SerializedName("isVPNConnected")
    private boolean vpnConnected;

    private Network(String channel, String deviceIP, String isp, boolean vpnConnected) {
        this.channel = channel;
        this.deviceIP = deviceIP;
        this.isp = isp;
        this.vpnConnected = vpnConnected;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    /**
     * Setters chain by returning the builder; unset strings stay null and each build makes a new
     * Network.
     */
    public static class Builder {
        private String channel;
        private String deviceIP;
        private String isp;
        private boolean vpnConnected;

        public Network build() {
            return new Network(channel, deviceIP, isp, vpnConnected);
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDeviceIP(String deviceIP) {
            this.deviceIP = deviceIP;
            return this;
        }

        public Builder setISP(String isp) {
            this.isp = isp;
            return this;
        }

        public Builder setVPNConnected(boolean vpnConnected) {
            this.vpnConnected = vpnConnected;
            return this;
        }
    }
}

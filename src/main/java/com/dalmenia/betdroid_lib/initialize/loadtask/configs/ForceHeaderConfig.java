/*
 * Groups HostInfo rules into a default for known hosts, a default for unknown hosts, and one list
 * for each kind. Every field starts null, and each setter stores the object or list it receives
 * without copying it.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.initialize.loadtask.HostInfo;

import java.util.List;

public class ForceHeaderConfig {

    private volatile HostInfo defaultRule4Known;
    private volatile HostInfo defaultRule4Unknown;
    /**
     * The getters return these lists themselves, so changes a caller makes to a returned list show
     * up here as well.
     */
    private volatile List<HostInfo> knownUrls;
    private volatile List<HostInfo> unknownUrls;

    public HostInfo getDefaultRule4Known() {
        return defaultRule4Known;
    }

    public void setDefaultRule4Known(HostInfo defaultRule4Known) {
        this.defaultRule4Known = defaultRule4Known;
    }

    public HostInfo getDefaultRule4Unknown() {
        return defaultRule4Unknown;
    }

    public void setDefaultRule4Unknown(HostInfo defaultRule4Unknown) {
        this.defaultRule4Unknown = defaultRule4Unknown;
    }

    public List<HostInfo> getKnownUrls() {
        return knownUrls;
    }

    public void setKnownUrls(List<HostInfo> knownUrls) {
        this.knownUrls = knownUrls;
    }

    public List<HostInfo> getUnknownUrls() {
        return unknownUrls;
    }

    public void setUnknownUrls(List<HostInfo> unknownUrls) {
        this.unknownUrls = unknownUrls;
    }
}

package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * Kibana logger settings from the remote config; url is null and enabled false until set.
 */
public class KibanaConfig {

    private String url;
    private boolean enabled;

    @Override
    public String toString() {
        return "KibanaConfig{" +
                "url='" + url + '\'' +
                ", enabled=" + enabled +
                '}';
    }
}

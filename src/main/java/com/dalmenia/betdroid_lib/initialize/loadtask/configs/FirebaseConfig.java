/*
 * Holds a URL string and two flags that are filled by setters and read by getters; unlike the
 * other config holders shown, its fields are not volatile.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class FirebaseConfig {

    private String url;
    private boolean enableAll;
    private boolean enableErrors;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnableAll() {
        return enableAll;
    }

    public void setEnableAll(boolean enableAll) {
        this.enableAll = enableAll;
    }

    public boolean getEnableErrors() {
        return enableErrors;
    }

    /**
     * Prints all three fields with the URL in single quotes, for example
     * FirebaseConfig{url='null', enableAll=false, enableErrors=false} before any setter has run.
     */
    @Override
    public String toString() {
        return "FirebaseConfig{" +
                "url='" + url + '\'' +
                ", enableAll=" + enableAll +
                ", enableErrors=" + enableErrors +
                '}';
    }

    public void setEnableErrors(boolean enableErrors) {
        this.enableErrors = enableErrors;
    }
}

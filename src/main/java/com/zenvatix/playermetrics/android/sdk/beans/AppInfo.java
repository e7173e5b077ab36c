package com.zenvatix.playermetrics.android.sdk.beans;

import java.io.Serializable;

/**
 * The application part of an {@link AppEvent}; serialized under the field names.
 */
public class AppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appName;
    private String appVersion;
    private String appVersionInt;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionInt(String appVersionInt) {
        this.appVersionInt = appVersionInt;
    }
}

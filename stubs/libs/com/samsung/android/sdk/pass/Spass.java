/*
 * Stand-in for the Samsung Pass SDK, which no registry serves. It stands for the device's
 * Samsung fingerprint sensor, and this device has none: the feature reports as not enabled.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {

    public void initialize(Context context) {
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}

/*
 * Stand-in for the Samsung Pass fingerprint API, which no registry serves. The device has no
 * Samsung sensor (see Spass), so no finger is registered and identifying cannot start.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void startIdentify(IdentifyListener listener) {
        throw new IllegalStateException("No fingerprint sensor");
    }

    public void cancelIdentify() {
        throw new IllegalStateException("Identify was not started");
    }

    public String getGuideForPoorQuality() {
        return null;
    }
}

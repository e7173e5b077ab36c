/*
 * Lazily created singleton that chooses between a default and a Samsung-specific fingerprint
 * identifier, both built on the application. The default identifier is preferred when its hardware
 * is detected, then the Samsung one; otherwise there is none.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;

public class Fingerprint {
    private static Fingerprint instance = null;

    private DefaultIdentifier mDefaultIdentifier;
    private SamsungIdentifier mSamsungIdentifier;

    public static Fingerprint instance() {
        if (instance == null) {
            instance = new Fingerprint(BetdroidApplication.instance());
        }

        return instance;
    }

    private Fingerprint(BetdroidApplication application) {
        mDefaultIdentifier = new DefaultIdentifier(application);
        mSamsungIdentifier = new SamsungIdentifier(application);
    }

    public boolean isEnabled() {
        // Requires API 23 or later, the feature turned on in the brand config, an available
        // identifier, and at least one enrolled fingerprint.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && AppConfig.instance().getFeaturesConfig().isEnableTouchID()
                && getCurrentIdentifier() != null)
                && hasEnrolledFingerprints();
    }

    public boolean hasEnrolledFingerprints() {
        // Enrollments on either identifier count, whichever one getCurrentIdentifier picks.
        return mDefaultIdentifier.hasEnrolledFingerprint() || mSamsungIdentifier.hasEnrolledFingerprint();
    }

    public void showSettings() {
        // Assumes an identifier is available; with none, this throws a NullPointerException.
        getCurrentIdentifier().showSettings();
    }

    Identifier getCurrentIdentifier() {
        return mDefaultIdentifier.isEnabled() ?
                mDefaultIdentifier :
                (mSamsungIdentifier.isEnabled()
                        ? mSamsungIdentifier
                        : null);
    }

    interface Identifier {
        void startIdentify(FingerprintManagerCompat.AuthenticationCallback callback);

        void stopIdentify();

        void showSettings();

        boolean isEnabled();

        boolean hasEnrolledFingerprint();
    }
}

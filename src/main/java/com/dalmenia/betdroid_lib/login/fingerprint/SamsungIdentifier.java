/*
 * Wraps the Samsung Pass fingerprint SDK behind Fingerprint.Identifier and turns its identify
 * results into FingerprintManagerCompat callbacks. The constructor initializes the SDK and creates
 * the fingerprint object only when the feature check passes, so later calls guard against it being
 * null. startIdentify stores the callback and starts one session at a time, guarded by
 * onReadyIdentify. The listener's onFinished sets the retry and success flags, and onCompleted
 * reads them to restart identification after 100 ms on the main thread or to report an error.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.common_lib.Logger;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

class SamsungIdentifier implements Fingerprint.Identifier {

    private final Context mContext;
    private final Spass mSpass;
    private final Handler mHandler;

    /**
     * Stays false if initialize or the feature check throws, which leaves mSpassFingerprint null
     * and makes hasEnrolledFingerprint return false.
     */
    private boolean isFeatureEnabled_fingerprint;
    private SpassFingerprint mSpassFingerprint;
    /**
     * True from the start of a request until onCompleted, a failed start or stopIdentify clears
     * it; while true, further start requests are refused.
     */
    private boolean onReadyIdentify;
    /**
     * Set by onFinished and consumed by onCompleted; success is reset after every completion so it
     * never carries into the next session.
     */
    private boolean needRetryIdentify;
    private boolean success;

    private FingerprintManagerCompat.AuthenticationCallback mCallback;

    SamsungIdentifier(Context context) {
        mContext = context;
        mSpass = new Spass();
        // Bound to the main looper so the retries posted from onCompleted run on the main thread.
        mHandler = new Handler(Looper.getMainLooper());

        try {
            mSpass.initialize(mContext);
            isFeatureEnabled_fingerprint = mSpass.isFeatureEnabled(0);
        } catch (Exception ignored) {
        }
        if (isFeatureEnabled_fingerprint) {
            mSpassFingerprint = new SpassFingerprint(mContext);
        }
    }

    @Override
    public boolean isEnabled() {
        return isFeatureEnabled_fingerprint;
    }

    @Override
    public boolean hasEnrolledFingerprint() {
        try {
            // Any exception from the SDK query is logged and reported as no enrolled finger.
            return mSpassFingerprint != null && isEnabled() && mSpassFingerprint.hasRegisteredFinger();
        } catch (Exception e) {
            Logger.e(e);
        }
        return false;
    }

    @Override
    public void startIdentify(FingerprintManagerCompat.AuthenticationCallback callback) {
        mCallback = callback;
        startIdentify();
    }

    private void startIdentify() {
        if (onReadyIdentify) {
            Logger.e(Logger.Type.Autologin, "SamsungIddentifier.startIdentify() \"The previous request is remained. Please finished or cancel first\"");
            return;
        }
        try {
            // Set before the SDK call, and both catch branches reset it, so a start that throws
            // does not block later requests.
            onReadyIdentify = true;
            if (mSpassFingerprint != null) {
                mSpassFingerprint.startIdentify(mIdentifyListener);
            }
        } catch (SpassInvalidStateException ise) {
            onReadyIdentify = false;
            // Only invalid-state exceptions of type 1 are logged; other types are dropped
            // silently.
            if (ise.getType() == 1) {
                Logger.e(ise);
            }
        } catch (IllegalStateException e) {
            onReadyIdentify = false;
        }
    }

    @Override
    public void stopIdentify() {
        if (!onReadyIdentify) {
            Logger.e(Logger.Type.Autologin, "SamsungIddentifier.stopIdentify() \"Please request Identify first\"");
            return;
        }
        try {
            if (mSpassFingerprint != null) {
                mSpassFingerprint.cancelIdentify();
            }
        } catch (IllegalStateException e) {
            Logger.e(e);
        }
        // Cleared even if cancelIdentify threw, so a new startIdentify is accepted afterwards.
        onReadyIdentify = false;
        needRetryIdentify = false;
    }

    @Override
    public void showSettings() {
        Intent settings = new Intent(Settings.ACTION_SETTINGS);
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // needs a new task.
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(settings);
    }

    private SpassFingerprint.IdentifyListener mIdentifyListener = new SpassFingerprint.IdentifyListener() {
        @Override
        public void onFinished(int eventStatus) {
            // Retry is the default; only statuses 0 and 51 clear it. Statuses 8 and 4 retry with
            // no hint, while 12 and any unlisted status also send a help message.
            needRetryIdentify = true;

            if (eventStatus == 0) {
                // Success is reported with a null result object.
                mCallback.onAuthenticationSucceeded(null);
                needRetryIdentify = false;
                success = true;
            } else if (eventStatus == 51) {
                needRetryIdentify = false;
            } else if (eventStatus == 12) {
                needRetryIdentify = true;
                // The help text comes from the SDK's guide for the poor-quality case.
                mCallback.onAuthenticationHelp(-1, mSpassFingerprint.getGuideForPoorQuality());
            } else if (eventStatus != 8 && eventStatus != 4) {
                // statuses 8 and 4 retry without showing a hint
                needRetryIdentify = true;
                mCallback.onAuthenticationHelp(-1, mContext.getString(R.string.fingerprint_not_recognized));
            }
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onCompleted() {
            // The session is over, so the guard is cleared before any restart is attempted.
            onReadyIdentify = false;
            if (needRetryIdentify) {
                needRetryIdentify = false;
                // The private startIdentify reuses the stored mCallback, so the retry reports to
                // the same caller.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startIdentify();
                    }
                }, 100);
            } else if (!success) {
                // Reached when no retry was requested and there was no success, for example after
                // status 51.
                mCallback.onAuthenticationError(-1, mContext.getString(R.string.fingerprint_not_recognized));
            }
            success = false;
        }
    };
}

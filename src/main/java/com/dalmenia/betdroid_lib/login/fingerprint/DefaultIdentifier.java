/*
 * Adapts the compat fingerprint manager to the Identifier interface. startIdentify stores the
 * caller's callback and starts authentication with this object as the listener, and each result is
 * forwarded to that callback. stopIdentify cancels the running attempt and marks it as
 * self-cancelled, so the error that cancellation produces is not passed on.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.content.Context;
import android.content.Intent;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.dalmenia.common_lib.Logger;

class DefaultIdentifier extends FingerprintManagerCompat.AuthenticationCallback implements Fingerprint.Identifier {

    private final boolean isEnabled;
    private final Context mContext;

    private final FingerprintManagerCompat mFingerprintManager;
    private CancellationSignal mCancellationSignal;
    private boolean mSelfCancelled;
    private FingerprintManagerCompat.AuthenticationCallback mCurrentCallback;

    DefaultIdentifier(Context context) {
        super();

        mContext = context;
        mFingerprintManager = FingerprintManagerCompat.from(mContext);

        // Hardware presence is read once at construction, and isEnabled returns this cached value.
        isEnabled = FingerprintManagerCompat.from(mContext).isHardwareDetected();
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public boolean hasEnrolledFingerprint() {
        // Any exception from the query is logged and counted as having no enrolled fingerprint.
        try {
            return FingerprintManagerCompat.from(mContext).hasEnrolledFingerprints();
        } catch (Exception e) {
            Logger.e(e);
        }
        return false;
    }

    @Override
    public void startIdentify(FingerprintManagerCompat.AuthenticationCallback callback) {
        mCurrentCallback = callback;
        // A fresh signal is made for each attempt, because a cancelled signal cannot be reused.
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;

        // Passes no crypto object and no handler, with this object receiving the results.
        mFingerprintManager.authenticate(null, 0 /* flags */, mCancellationSignal, this, null);
    }

    @Override
    public void stopIdentify() {
        // Does nothing when no attempt is running, so repeated calls have no effect.
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void showSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
        // NEW_TASK is needed because the context may not be an activity; for example, Fingerprint
        // supplies the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

// Callback Functions

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        // A cancellation from stopIdentify arrives here as an error; the flag swallows it, so the
        // caller sees only errors it did not cause.
        if (!mSelfCancelled) {
            mCurrentCallback.onAuthenticationError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        mCurrentCallback.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        mCurrentCallback.onAuthenticationSucceeded(result);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        mCurrentCallback.onAuthenticationFailed();

    }
}

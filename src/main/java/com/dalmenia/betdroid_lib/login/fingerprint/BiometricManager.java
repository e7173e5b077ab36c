/*
 * Builds a system biometric prompt with localized texts and routes its three outcomes into one
 * listener: a recognised fingerprint, an error reported by the system, and the cancel button. Call
 * setListener before showBiometricPrompt. The listener field is read only when an outcome arrives,
 * and a null listener drops that outcome. The cancel button reports ERROR_CANCELLED_BY_USER
 * instead of a system code, so the listener handles cancellation through its error path.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.annotation.TargetApi;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

/**
 * Fingerprint scan through the system BiometricPrompt (API 28 and later), reporting to the same
 * Listener as FingerprintIdentifierDialogFragment.
 */
@TargetApi(Build.VERSION_CODES.P)
public class BiometricManager {

    private FingerprintIdentifierDialogFragment.Listener mListener;

    public void setListener(FingerprintIdentifierDialogFragment.Listener listener) {
        mListener = listener;
    }

    public void showBiometricPrompt(HomeActivity activity) {
        // Only the title passes through UiHelper.replaceAppName; the description and button text
        // are used as LocaleHelper returns them.
        String title = UiHelper.replaceAppName(activity, LocaleHelper.getString(activity, R.string.fingerprint_dialog_title_sports));
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(title)
                .setDescription(LocaleHelper.getString(activity, R.string.fingerprint_description))
                .setNegativeButton(LocaleHelper.getString(activity, R.string.login_cancel_button_text),
                        activity.getMainExecutor(), (dialog, which) -> {
                            if (mListener != null) {
                                mListener.onAuthenticationError(FingerprintIdentifierDialogFragment.ERROR_CANCELLED_BY_USER);
                            }
                        })
                .build();

        // The button handler and this callback both run on the activity's main executor, so the
        // listener is always called on the main thread.
        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                if (mListener != null) {
                    mListener.onAuthenticationSuccess();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (mListener != null) {
                    mListener.onAuthenticationError(errorCode);
                }
            }
        });
    }
}

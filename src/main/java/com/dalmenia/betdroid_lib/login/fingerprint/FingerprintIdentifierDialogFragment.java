/*
 * Shows fingerprint login as the system biometric prompt on Android 9 and later, or as this dialog
 * on older versions. In the dialog path, onResume starts identification through the current
 * identifier with mAuthenticationCallback and onPause stops it, so listening follows the visible
 * lifecycle. The callbacks update the icon and status text. Success notifies the listener after a
 * short delay and then dismisses, while a fatal error dismisses after a timeout. A dismissal
 * without success reports the last error id to the listener.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.crypt.KeySafe;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class FingerprintIdentifierDialogFragment extends AbstractDialogFragment {
    public static String TAG = "FingerprintAuthenticationDialogFragment";

    /**
     * Default error id, kept when the dialog closes before any fatal error is reported, such as
     * through the cancel button.
     */
    public static final int ERROR_CANCELLED_BY_USER = -1;

    /**
     * Delay before an error message resets to the hint, and before the dialog closes after a fatal
     * error.
     */
    static final long ERROR_TIMEOUT_MILLIS = 2000;
    /**
     * Pause after success so the success icon is seen before the listener runs.
     */
    static final long SUCCESS_DELAY_MILLIS = 400;
    /**
     * Null below Android 9, which makes show use the dialog path.
     */
    private final BiometricManager biometricManager;

    private FingerprintManagerCompat mFingerprintManager;

    private View mCancelButton;
    private ImageView mIcon;
    private TextView mErrorTextView;
    private Listener mListener;
    /**
     * Reported to the listener when the dialog is dismissed without success.
     */
    private int mLastErrorId = ERROR_CANCELLED_BY_USER;
    private FingerprintManagerCompat.AuthenticationCallback mAuthenticationCallback = new FingerprintManagerCompat.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            // A cancellation, such as one caused by stopListening on pause, is skipped, so it
            // neither shows an error nor closes the dialog.
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) { // cancellation errors are ignored
                return;
            }

            showError(errString);

            // Saved before the delayed dismiss, so onDismiss reports this code instead of the
            // cancel default.
            mLastErrorId = errMsgId;
            mIcon.postDelayed((new Runnable() {
                @Override
                public void run() {
                    // A fragment that is no longer attached has no fragment manager, and the
                    // dismiss is then skipped.
                    if (FingerprintIdentifierDialogFragment.this.getFragmentManager() != null) {
                        dismissAllowingStateLoss();
                    }
                }
            }), ERROR_TIMEOUT_MILLIS);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            showError(helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            showSuccess();
            // Set at once, so a dismissal during the success delay, for example via cancel, does
            // not also report an error.
            isAuthenticationSucceed = true;
            mIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAuthenticationSuccess();
                    }
                    dismissAllowingStateLoss();
                }
            }, SUCCESS_DELAY_MILLIS);
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // Non-fatal: a finger was read but not matched. Identification keeps running, and the
            // text resets after the timeout.
            showError(LocaleHelper.getString(mErrorTextView.getContext(), R.string.fingerprint_not_recognized));
        }
    };

    /**
     * Restores the hint text, colour and idle icon. showError posts it and showSuccess removes it,
     * so a pending reset cannot overwrite the success state.
     */
    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mErrorTextView.setTextColor(mErrorTextView.getResources().getColor(R.color.fingerprint_hint_color));
            mErrorTextView.setText(LocaleHelper.getString(mErrorTextView.getContext(), R.string.fingerprint_hint));
            mIcon.setImageResource(R.drawable.ic_fp_40px);
        }
    };
    private boolean isAuthenticationSucceed;

    @SuppressLint("NewApi")
    public void show(HomeActivity context) {
        // Does nothing unless a fingerprint is enrolled and the fingerprint login preference is
        // on.
        if (Fingerprint.instance().hasEnrolledFingerprints() &&
                Prefs.isFingerprintLogin(context)) {
            if (biometricManager != null) {
                this.biometricManager.setListener(this.mListener);
                // The listener is passed so prompt results reach it directly; the prompt is shown
                // only while the activity reports itself active.
                if (context.isActive()) this.biometricManager.showBiometricPrompt(context);
            } else if (context.getHomeFManager() != null) {
                context.getHomeFManager().showDialogFragment(this);
            }
        }
    }

    public FingerprintIdentifierDialogFragment() {
        super();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            biometricManager = new BiometricManager();
        } else {
            biometricManager = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the listener and state across configuration changes instead
        // of rebuilding the fragment.
        setRetainInstance(true);

        mFingerprintManager = FingerprintManagerCompat.from(getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close the dialog; the cancel button or an outcome does.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                // Stretches the window to the screen with a transparent background, leaving all
                // visuals to the inflated layout.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (WindowManager.BadTokenException e) {
            //ignore
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);

        String title = UiHelper.replaceAppName(v.getContext(), LocaleHelper.getString(v.getContext(), R.string.fingerprint_dialog_title_sports));
        ((TextView) v.findViewById(R.id.dialog_info_title)).setText(title);

        String description = LocaleHelper.getString(v.getContext(), R.string.fingerprint_description);
        ((TextView) v.findViewById(R.id.fingerprint_description)).setText(description);

        mIcon = (ImageView) v.findViewById(R.id.fingerprint_icon);
        mErrorTextView = (TextView) v.findViewById(R.id.fingerprint_status);

        mCancelButton = v.findViewById(R.id.cancel_button);
        ((TextView) mCancelButton).setText(LocaleHelper.getString(v.getContext(), R.string.login_cancel_button_text));
        // Set through the instrumentation callbacks helper. Cancelling dismisses the dialog, and
        // onDismiss then reports the last error id.
        InstrumentationCallbacks.setOnClickListenerCalled(mCancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        startListening();
        // Called after listening has started.
        AutoLoginHelper.getInstance().onResumeFingerprintFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Any close without success, whether by cancel or after a fatal error, reports
        // mLastErrorId.
        if (!isAuthenticationSucceed && mListener != null) {
            mListener.onAuthenticationError(mLastErrorId);
        }
    }

    private void startListening() {
        // Listening needs enrolled fingerprints and an unlocked key safe; otherwise the dialog
        // shows its texts and nothing is identified.
        if (Fingerprint.instance().hasEnrolledFingerprints() && KeySafe.getInstance().isUnlocked()) {
            Fingerprint.instance().getCurrentIdentifier().startIdentify(mAuthenticationCallback);
            mIcon.setImageResource(R.drawable.ic_fp_40px);
        }
    }

    private void stopListening() {
        // Runs on pause even if startListening began no attempt; DefaultIdentifier ignores a stop
        // when nothing is running.
        Fingerprint.instance().getCurrentIdentifier().stopIdentify();
    }

    private void showSuccess() {
        // Cancels any pending reset so the success text stays on screen.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mIcon.setImageResource(R.drawable.ic_fingerprint_success);
        mErrorTextView.setTextColor(mIcon.getResources().getColor(R.color.fingerprint_success_color));
        mErrorTextView.setText((LocaleHelper.getString(mErrorTextView.getContext(), R.string.fingerprint_success)));
    }

    private void showError(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);

        mErrorTextView.setText(error);
        mErrorTextView.setTextColor(mErrorTextView.getResources().getColor(R.color.fingerprint_warning_color));
        // Removing before posting keeps one reset pending, so each new error gets the full two
        // seconds.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onAuthenticationSuccess();

        void onAuthenticationError(int lastErrorId);
    }
}

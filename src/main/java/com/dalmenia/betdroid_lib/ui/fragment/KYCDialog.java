/*
 * Shows a frameless, non-cancelable prompt asking the user to verify their identity. Accept opens
 * a web view activity on the portal's KYC address for a result, and decline simply dismisses. When
 * that activity returns, the dialog dismisses itself and reports to the callback. While the dialog
 * is resumed, the home activity's sliding menu is disabled, and it is enabled again on pause. The
 * callback starts as a no-op object and can be replaced with setCallback. The fragment is retained
 * across configuration changes, so the callback and the day count survive them.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;

public class KYCDialog extends AbstractDialogFragment {
    /**
     * Key for the number of days left, stored as an int.
     */
    public static final String KYC_DATA_ID = "kyc_data_id";
    public static final String KYC_BUNDLE = "kyc_bundle";
    /**
     * Stays 0 when the key is absent, which selects the plain-text branch in onCreateView.
     */
    private int verificationDaysLeft;

    /**
     * A no-op default lets the callback be called without null checks until setCallback replaces
     * it.
     */
    private KycCallback callback = new KycCallback() {
        @Override
        public void onVerificationStarted() {
        }

        @Override
        public void onVerificationEnded() {
        }

        @Override
        public void onDismissed() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Dialog);
        setCancelable(false);
        // The callback is not in the arguments, so retaining the instance is what keeps it across
        // configuration changes.
        setRetainInstance(true);
        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey(KYC_DATA_ID)) {
            verificationDaysLeft = bundle.getInt(KYC_DATA_ID);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_kyc, null);
        TextView kycText = (TextView) view.findViewById(R.id.kyc_text);

        // A positive count is formatted into the text. Zero or a negative count uses the string
        // unformatted.
        if (verificationDaysLeft > 0) {
            kycText.setText(String.format(getString(R.string.string_empty), verificationDaysLeft));
        }
        else {
            kycText.setText(getString(R.string.string_empty));
        }

        InstrumentationCallbacks.setOnClickListenerCalled((Button) view.findViewById(R.id.kyc_accept_button), handleVerifyNowClick());
        InstrumentationCallbacks.setOnClickListenerCalled((Button) view.findViewById(R.id.kyc_decline_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KYCDialog.this.dismiss();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.handleKYCPage(getContext());

        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateSlidingMenuState(false);
        }

        // The dialog exists by onResume. Passing this fragment routes the dialog's dismiss events
        // to onDismiss below.
        getDialog().setOnDismissListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateSlidingMenuState(true);
        }
    }

    /**
     * The request code 123 must match the check in onActivityResult. The URL is passed under a
     * literal extra key.
     */
    private View.OnClickListener handleVerifyNowClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String kycUrl = AppUrls.portal().getKyc();
                Intent toWebView = new Intent(getActivity(), CommonWebViewActivity.class);
                toWebView.putExtra("intent.extra.transferred.url", kycUrl);
                startActivityForResult(toWebView, 123);
                callback.onVerificationStarted();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for this request, including a cancelled one, ends the flow. The dialog
        // is dismissed and then onVerificationEnded is called.
        if (requestCode == 123) {
            dismiss();
            callback.onVerificationEnded();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback is told before super finishes the dismissal.
        callback.onDismissed();
        super.onDismiss(dialog);
    }

    public void setCallback(KycCallback callback) {
        this.callback = callback;
    }

    public interface KycCallback {
        void onVerificationStarted();

        void onVerificationEnded();

        void onDismissed();
    }
}

/*
 * Shows a bottom-anchored popup that cannot be cancelled by BACK or an outside touch, filling its
 * title, icon, message and button labels from the site core data's touch-ID popup parameters.
 * onCreateDialog styles the window, onStart stretches it to full width, and onCreateView fills the
 * views, wires both buttons and schedules an automatic close. The "from" argument decides whether
 * the second button is shown and whether its click stores the don't-show-again preference, which
 * happens only for "login". Whenever the dialog closes, onDismiss clears the hosting
 * HomeActivity's reference to it.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.pos.TouchIdPopUpData;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.common_lib.Logger;

public class TouchIdAutoClearDialogFragment extends AbstractDialogFragment {

    private Context context;
    private TextView alertNote;
    private TextView title;
    private Button gotIt, dontShowBtn;
    private FontIconTextView fontIcon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Window features must be requested before any content is added to the window, and
        // DialogFragment only sets the content view after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corner_elevation));

        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Gravity is changed on the window's own attribute object; onStart later applies the
        // attributes again with setAttributes.
        windowParams.gravity = Gravity.BOTTOM;

        // setCancelable (false) would disable the Android BACK button

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // DialogFragment copies its own cancelable flag onto the dialog when it sets the dialog
        // up, so the fragment flag must also be false or the dialog's setting would be
        // overwritten.
        setCancelable(false);

        return dialog;
    }

    @Override
    public void onStart() {

        super.onStart();

        Dialog dialog = getDialog();

        // getDialog() is null when the fragment is not shown as a dialog, so window sizing is
        // skipped then.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();

            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // onStart runs after onCreateDialog, so this 0.6 dim replaces the 0.8 set there.
            dialog.getWindow().setDimAmount(0.6f);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();

            if (getArguments() != null) {
                String entryPoint = getArguments().getString("from");
                entryPoint.equalsIgnoreCase("login");
            }

            dialog.getWindow().setAttributes(wlp);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here because DialogFragment places it inside the dialog itself.
        View result = inflater.inflate(R.layout.touchid_alert_layout, container, false);
        alertNote = (TextView) result.findViewById(R.id.alertContent);
        title = (TextView) result.findViewById(R.id.title);
        gotIt = (Button) result.findViewById(R.id.gotItBtn);
        dontShowBtn = (Button) result.findViewById(R.id.dontshowBtn);
        fontIcon = (FontIconTextView) result.findViewById(R.id.lockFontIcon);


        // Any exception while filling the views is logged and the dialog is dismissed, as it is
        // when the site core data is missing.
        try {
            // A missing arguments bundle or "from" value throws here and is handled by the catch
            // below.
            String entryPoint = getArguments().getString("from");
            if (entryPoint.equalsIgnoreCase("login")) {
                dontShowBtn.setVisibility(View.VISIBLE);
            } else {
                dontShowBtn.setVisibility(View.GONE);
            }

            TouchIdPopUpData touchIdPopUpData = null;
            // When there is no popup data, dismiss() is requested but the method carries on with
            // the empty defaults, so the labels are set to empty text.
            if (BetdroidApplication.instance().getSiteCoreData() != null) {
                touchIdPopUpData = BetdroidApplication.instance().getSiteCoreData().getTouchIdPopUpData();
            }
            String icon = "", posBtnTxt = "", negBtnTxt = "", txt = "", titleText = "";
            if (touchIdPopUpData != null) {
                // Parameter values are cast to String, so a value of another type throws
                // ClassCastException and reaches the catch below.
                icon = (String) touchIdPopUpData.getParameters().get("icon");
                titleText = (String) touchIdPopUpData.getParameters().get("title");
                posBtnTxt = (String) touchIdPopUpData.getParameters().get("positive_btn_text");
                negBtnTxt = (String) touchIdPopUpData.getParameters().get("negative_btn_text");
                txt = (String) touchIdPopUpData.getParameters().get("main_content");
            } else {
                dismiss();
            }

            title.setText(titleText);
            fontIcon.setText(BetdroidApplication.instance().getFontIcons().getIcon(icon));

            String highlight = "";
            String customStr = "";
            Prefs.isFingerprintLogin(getActivity());
            // The {method} placeholder is always filled with "Fingerprint".
            highlight = "Fingerprint";

            // timeout is in seconds, shown in hours
            customStr = txt.replace("{method}", highlight).replace("{hrs}",
                    "" + AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout() / 60 / 60);
            // Example: a timeout of 86400 gives 86400 / 60 / 60 = 24, so {hrs} reads "24"; integer
            // division truncates, so 5400 gives 1. A missing main_content leaves txt null, and the
            // replace call above then throws.
            alertNote.setText(customStr);
            gotIt.setText(posBtnTxt);
            dontShowBtn.setText(negBtnTxt);

            gotIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            dontShowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The argument is read again at click time rather than kept from onCreateView.
                    String entryPoint = getArguments().getString("from");
                    if (entryPoint.equalsIgnoreCase("login")) {

                        // Stores the opt-out preference; from any other entry point the button
                        // only closes the dialog.
                        Prefs.dontShowAgainEnabled(getActivity(), true);
                    }
                    dismiss();

                }
            });

            // The Handler is created on the thread running onCreateView, and the task closes the
            // popup after 11000 ms (11 seconds).
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The isVisible() check skips the close if the user has already dismissed it;
                    // dismissAllowingStateLoss avoids the exception a normal dismiss throws after
                    // the activity has saved its state.
                    if (isVisible()) {
                        dismissAllowingStateLoss();
                    }
                }
            }, 11000);

        } catch (Exception e) {
            Logger.i("nj_crash", "touchIdAutoClearDialogFragment-" + e.toString());
            dismiss();
        }

        return result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The cast assumes the host is a HomeActivity, which drops its reference so it knows the
        // popup is gone.
        if ((HomeActivity) getActivity() != null) {
            ((HomeActivity) getActivity()).setTouchIdAutoClearDialogFragment(null);
        }

    }
}

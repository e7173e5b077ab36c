/*
 * Asks the player for a screen name in a custom alert dialog over the slider game activity, then
 * submits it to the POS backend. show() builds the dialog and displays it once per instance. The
 * OK button hands the text to a ScreenNameAsyncTask, which sends it, reports success through
 * ScreenNameListener.onScreenNameObtained and maps failure codes to an error dialog. The click
 * handlers and the dismiss listener share wasOkButtonClicked and mDialogShown, so the dismiss path
 * can tell a submit from a cancel. A listener must be set before show(), because the cancel,
 * success and error paths all call it without a null check.
 */
package com.dalmenia.betdroid_lib.slidergame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.ResponseError;
import com.dalmenia.betdroid_lib.util.FontFix;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.slidergamelib.SliderGameActivity;

public class ScreenNameDialog {

    /**
     * The OK handler sets this before dismissing, so the dismiss listener skips the listener's
     * onDismiss for a submit. The dismiss listener resets it to false, so the next show starts
     * clean.
     */
    private boolean wasOkButtonClicked;
    /**
     * Guards against stacking a second dialog from this instance. It is cleared whenever the dialog
     * is dismissed, however it was closed, so a later show() can open it again.
     */
    private boolean mDialogShown = false;
    private ScreenNameListener mListener;
    private SliderGameActivity mActivity;

    public ScreenNameDialog(@NonNull SliderGameActivity activity) {
        this.mActivity = activity;
    }

    public void setScreenNameListener(ScreenNameListener listener) {
        this.mListener = listener;
    }

    /**
     * Does nothing when this instance already has a dialog up or the activity is finishing, so no
     * window is shown on an activity that is going away.
     */
    public void show() {
        if (!mDialogShown && !mActivity.isFinishing()) {
            Dialog screenNameDialog = buildScreenNameDialog();
            screenNameDialog.show();
            mDialogShown = true;
        }
    }

    /**
     * Inflates the screen-name layout and takes all visible text from LocaleHelper rather than the
     * layout. It then wires the OK, Cancel, text and dismiss handlers. Touching outside does not
     * close the dialog, so it ends only through a button or a cancel such as back, and each of
     * these runs the dismiss listener.
     */
    private Dialog buildScreenNameDialog() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.slider_game_screen_name, null);

        Button cancelButton = (Button) dialogLayout.findViewById(R.id.cancel_button);
        final Button okButton = (Button) dialogLayout.findViewById(R.id.ok_button);
        final EditText screenNameEditText = (EditText) dialogLayout.findViewById(R.id.screen_name_edit_text);
        TextView screenTitle = (TextView) dialogLayout.findViewById(R.id.slider_screen_name_title);
        TextView screenDescription = (TextView) dialogLayout.findViewById(R.id.slider_screen_name_desc);


        cancelButton.setText(LocaleHelper.getString(BetdroidApplication.instance(), R.string.alert_dialog_button_cancel));
        okButton.setText(LocaleHelper.getString(BetdroidApplication.instance(), R.string.alert_dialog_button_ok));
        screenNameEditText.setHint(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_nickname));
        screenTitle.setText(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_title));
        screenDescription.setText(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_description));

        screenNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                boolean enabled = charSequence != null && charSequence.length() > 0;
                okButton.setEnabled(enabled);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        dialogBuilder.setView(dialogLayout);
        final Dialog dialog = dialogBuilder.create();

        dialog.setCanceledOnTouchOutside(false);
        // The activity listens for the show event here, and the dismiss listener below passes it
        // the dismissal too, so it sees both ends of the dialog's life.
        dialog.setOnShowListener(mActivity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The activity is told first, so it learns of every dismissal. Only a dismissal
                // not caused by OK, such as Cancel or back, reaches the listener as onDismiss.
                ScreenNameDialog.this.mActivity.onDismiss(dialog);

                if (!wasOkButtonClicked) {
                    mListener.onDismiss();
                }
                wasOkButtonClicked = false;
                mDialogShown = false;
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
            }
        });

        // The flag is set before dismissDialog because the dismiss listener reads it when the
        // dismissal is delivered. In the other order, a submit would be reported as a cancel. The
        // EditText still holds the text after dismissal, so reading it afterwards works.
        InstrumentationCallbacks.setOnClickListenerCalled(okButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wasOkButtonClicked = true;
                dismissDialog(dialog);
                String screenName = screenNameEditText.getText().toString();
                tryUpdateScreenName(screenName);
            }
        });
        return dialog;
    }

    /**
     * A name that StringHelper.isEmptyString rejects is dropped silently. No request is made, and
     * because OK already set wasOkButtonClicked, neither listener callback fires.
     */
    private void tryUpdateScreenName(String screenName) {
        if (!StringHelper.isEmptyString(screenName)) {
            new ScreenNameAsyncTask().execute(screenName);
        }
    }

    /**
     * Clears mDialogShown at once instead of waiting for the dismiss listener, which clears it
     * again.
     */
    private void dismissDialog(Dialog dialog) {
        dialog.dismiss();
        mDialogShown = false;
    }

    public interface ScreenNameListener {
        void onScreenNameObtained(String screenName);

        void onDismiss();
    }

    /**
     * Runs the screen-name request between a lock-screen spinner shown in onPreExecute and hidden
     * in onPostExecute. Its result is 0 on success, or the ResponseError's errorCode on failure.
     */
    private class ScreenNameAsyncTask extends AsyncTaskCoroutine<String, Integer> {

        /**
         * args holds the single name passed in by tryUpdateScreenName. PosManager receives the
         * name after StringHelper.encodeAmpersandToASCII, but the listener gets it as typed. A
         * ResponseError returns before the listener is reached, so onScreenNameObtained fires only
         * when setScreenName returns normally.
         */
        @Override
        protected Integer doInBackground(String... args) {
            if (args == null) {
                throw new IllegalStateException("Screen name is null");
            }
            String screenName = args[0];
            final int ERROR_CODE = 0;
            try {
                PosManager.instance().setScreenName(StringHelper.encodeAmpersandToASCII(screenName));
            } catch (ResponseError error) {
                return error.errorCode;
            }
            mListener.onScreenNameObtained(screenName);

            return ERROR_CODE;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AppHelper.getInstance().showLockScreenSpinner();
        }

        /**
         * Each listed non-zero code picks the string resource named after it, and any other
         * non-zero code falls back to the 111117 message. For example, 594 shows
         * slider_game_screen_name_error_594, while 42 shows the 111117 text. The spinner is hidden
         * whatever the result.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // 0 means the screen name was set successfully
            if (result != 0) {
                switch (result) {
                    case 1:
                        showScreenNameError(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_error_1));
                        break;
                    case 111111:
                        showScreenNameError(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_error_111111));
                        break;
                    case 111116:
                        showScreenNameError(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_error_111116));
                        break;
                    case 111117:
                        showScreenNameError(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_error_111117));
                        break;
                    case 111118:
                        showScreenNameError(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_error_111118));
                        break;
                    case 111114:
                        showScreenNameError(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_error_111114));
                        break;
                    case 111113:
                        showScreenNameError(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_error_111113));
                        break;
                    case 111112:
                        showScreenNameError(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_error_111112));
                        break;
                    case 594:
                        showScreenNameError(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_error_594));
                        break;
                    default:
                        showScreenNameError(LocaleHelper.getString(BetdroidApplication.instance(), R.string.slider_game_screen_name_error_111117));
                        break;
                }
            }

            AppHelper.getInstance().hideLockScreenSpinner();
        }
    }

    /**
     * Shows a separate one-button dialog holding the message. Because FontFix.showDialog gets a
     * dismiss listener, closing this dialog reports onDismiss to the listener, even though the
     * screen-name dialog itself ended with OK.
     */
    private void showScreenNameError(String errorMessage) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.slider_game_screen_name_error, null);
        TextView errorCaption = (TextView) dialogLayout.findViewById(R.id.error_message);
        final Button okButton = (Button) dialogLayout.findViewById(R.id.ok_button);

        okButton.setText(LocaleHelper.getString(BetdroidApplication.instance(), R.string.alert_dialog_button_ok));
        errorCaption.setText(errorMessage);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        dialogBuilder.setView(dialogLayout);

        final Dialog dialog = dialogBuilder.create();
        InstrumentationCallbacks.setOnClickListenerCalled(okButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        FontFix.showDialog(dialog, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListener.onDismiss();
            }
        });
    }

}

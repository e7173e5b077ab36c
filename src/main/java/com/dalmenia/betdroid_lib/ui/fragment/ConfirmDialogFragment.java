/*
 * Confirm/cancel dialog built on InfoDialogFragment. The factory methods pack the title, subtitle,
 * an empty message, line color, button texts, button styling and the two button action types into
 * the arguments, and readArguments restores them. setViewsProperties hides the message, labels
 * both buttons and attaches their click behaviour; a listener given through setAtionClickListener
 * takes precedence for the confirm button. LOGIN opens the login screen, DISMISS closes the dialog
 * and NONE does nothing. A dismiss listener, if set, is told after the base dismissal.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

/**
 * Dialog with a title, a subtitle and confirm/cancel buttons
 */

public class ConfirmDialogFragment extends InfoDialogFragment {

    private static final String DIALOG_CONFIRM_TEXT_ARG = "dialog_confirm_text_arg";
    private static final String DIALOG_DECLINE_TEXT_ARG = "dialog_decline_text_arg";
    private static final String DIALOG_ACTION_CONFIRM_TYPE_ARG = "dialog_action_confirm_type_arg";
    private static final String DIALOG_ACTION_CANCEL_TYPE_ARG = "dialog_action_cancel_type_arg";

    private String mConfirm;
    private String mCancel;

    private ActionType mConfirmActionType;
    private ActionType mCancelActionType;

    private View.OnClickListener mConfirmActionListener;
    private DialogInterface.OnDismissListener mDismissListener;

    /**
     * Defaults to confirm NONE and decline DISMISS, so the confirm button does nothing unless
     * setAtionClickListener supplies a listener.
     */
    public static ConfirmDialogFragment newInstance(String title, String subtitle, String confirmTxt, String declineTxt, @ColorInt int lineColor) {
        return newInstance(title, subtitle, confirmTxt, declineTxt, lineColor, ActionType.NONE, ActionType.DISMISS);
    }

    public static ConfirmDialogFragment newInstance(String title, String subtitle, String confirmTxt, String declineTxt, @ColorInt int lineColor, ActionType confirmActionType) {
        return newInstance(title, subtitle, confirmTxt, declineTxt, lineColor, confirmActionType, ActionType.DISMISS);
    }

    public static ConfirmDialogFragment newInstance(String title, String subtitle, String confirmTxt, String declineTxt, @ColorInt int lineColor, ActionType confirmActionType, ActionType declineActionType) {
        final Bundle args = new Bundle();
        args.putString("dialog_title", title);
        args.putString("dialog_subtitle", subtitle);
        // The message is blank and its view is hidden in setViewsProperties.
        args.putString("dialog_message", "");
        args.putInt("dialog_line_color", lineColor);
        args.putString(DIALOG_CONFIRM_TEXT_ARG, confirmTxt);
        args.putString(DIALOG_DECLINE_TEXT_ARG, declineTxt);
        // Action types are stored as ordinals, so reordering the ActionType constants changes what
        // saved arguments mean.
        args.putInt(DIALOG_ACTION_CONFIRM_TYPE_ARG, confirmActionType.ordinal());
        args.putInt(DIALOG_ACTION_CANCEL_TYPE_ARG, declineActionType.ordinal());
        args.putInt("dialog_button_ok_text_color", R.color.ms2_brand_button_text_color);
        args.putInt("dialog_button_ok_drawable_id", R.drawable.ms2_brand_button_background);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        mConfirm = args.getString(DIALOG_CONFIRM_TEXT_ARG, null);
        mCancel = args.getString(DIALOG_DECLINE_TEXT_ARG, null);
        // A missing key reads as 0 and maps to LOGIN, the first constant.
        mConfirmActionType = ActionType.values()[args.getInt(DIALOG_ACTION_CONFIRM_TYPE_ARG)];
        mCancelActionType = ActionType.values()[args.getInt(DIALOG_ACTION_CANCEL_TYPE_ARG)];
    }

    @Override
    protected void setViewsProperties() {
        super.setViewsProperties();

        mMessageView.setVisibility(View.GONE);

        mButtonOk.setText(mConfirm);
        // A custom listener fully replaces the confirm action type's behaviour.
        if (mConfirmActionListener != null) {
            InstrumentationCallbacks.setOnClickListenerCalled(mButtonOk, mConfirmActionListener);
        } else {
            InstrumentationCallbacks.setOnClickListenerCalled(mButtonOk, getClickAction(mConfirmActionType));
        }

        mButtonCancel.setVisibility(View.VISIBLE);
        mButtonCancel.setText(mCancel);
        InstrumentationCallbacks.setOnClickListenerCalled(mButtonCancel, getClickAction(mCancelActionType));

    }

    /**
     * NONE matches no case, so its listener does nothing when clicked.
     */
    private View.OnClickListener getClickAction(final ActionType actionType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (actionType) {
                    case LOGIN: {
                            Activity activity = getActivity();
                            // Inside HomeActivity, login opens in place, sliding down. Otherwise
                            // the home activity class is started with extras naming LoginFragment
                            // and an empty argument bundle.
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).getHomeFManager().openLogin(SlideDirection.DOWN, false);
                            } else {
                                Intent intent = new Intent(activity, AppHelper.getInstance().getHomeActivityClass());
                                intent.putExtra("required_fragment", LoginFragment.class.getName());
                                intent.putExtra("required_fragment_arguments", new Bundle());
                                activity.startActivity(intent);
                            }
                            break;
                    }
                    case DISMISS:
                        // Dismissing the Dialog triggers this fragment's onDismiss, which forwards
                        // to mDismissListener.
                        getDialog().dismiss();
                        break;
                }
            }
        };
    }

    public void setAtionClickListener(View.OnClickListener clickListener) {
        // Read only in setViewsProperties, so it takes effect only if set before that runs.
        mConfirmActionListener = clickListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first; the external listener is notified afterwards.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Constant order matters because arguments store ordinals.
     */
    public enum ActionType {
        LOGIN,
        DISMISS,
        NONE,
    }

}

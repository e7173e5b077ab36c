/*
 * Shows an informational dialog with an optional upper-cased title and coloured divider, an
 * optional subtitle, a message, and an OK button that dismisses it. The static factories put every
 * setting into an arguments Bundle. onCreate reads that Bundle back into fields through
 * readArguments, and onCreateView applies those fields to the inflated views in
 * setViewsProperties. The dismiss listener travels inside the Bundle as a Serializable and is
 * called from onDismiss. When the dialog is built from a Dialogs preset, the preset's ordinal is
 * stored as well, so getType can report which preset produced it.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.ui.dialog.Dialogs;
import com.dalmenia.slidergamelib.SliderGameDisplayable;

import java.io.Serializable;

public class InfoDialogFragment extends AbstractDialogFragment implements SliderGameDisplayable {

    /**
     * These keys are shared between the factories and readArguments. If a key is renamed in only
     * one place, the matching field falls back to the Bundle default: null for strings and 0 for
     * ints.
     */
    protected static final String DIALOG_TITLE = "dialog_title";
    protected static final String DIALOG_SUBTITLE = "dialog_subtitle";
    protected static final String DIALOG_MESSAGE = "dialog_message";
    protected static final String DIALOG_LINE_COLOR = "dialog_line_color";
    protected static final String DIALOG_DISMISS_LISTENER = "dialog_dismiss_listener";
    protected static final String DIALOG_BUTTON_OK_TEXT_COLOR_ID = "dialog_button_ok_text_color";
    protected static final String DIALOG_BUTTON_OK_DRAWABLE_ID = "dialog_button_ok_drawable_id";

    /**
     * Only the Resources/Dialogs factory writes this key. Dialogs built any other way have no
     * type, so getType returns null for them.
     */
    protected static final String DIALOG_TYPE = "dialog_type";

    // inner interface

    public interface OnDismissInfoListener extends DialogInterface.OnDismissListener, Serializable {
    }

    // data vars

    protected String mTitle;
    protected String mSubtitle;
    protected String mMessage;
    /**
     * Holds an already resolved colour value. The two OK-button fields below hold resource IDs
     * that are resolved later through ContextCompat.
     */
    protected int mDividerColor;
    protected int mButtonOkTextColorID;
    protected int mButtonOkDrawableID;
    protected OnDismissInfoListener mDismissListener;
    /**
     * Stays null unless the arguments carry DIALOG_TYPE.
     */
    private Dialogs mType;
    // gui vars

    protected Button mButtonCancel;
    protected Button mButtonOk;
    protected TextView mTitleView;
    protected TextView mSubtitleView;
    protected TextView mMessageView;
    protected View mDividerView;
    protected View mTitleContainer;

    // lifecycle

    public static InfoDialogFragment newInstance(Bundle args) {
        InfoDialogFragment dialog = new InfoDialogFragment();
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Resolves the preset's strings and colour at creation time, so the Bundle holds text and a
     * colour value rather than their IDs. It then adds the ordinal to the same Bundle that
     * getArguments returns. For example, a preset with ordinal 3 stores 3, and readArguments maps
     * it back with Dialogs.values()[3]. Reordering the Dialogs constants therefore changes what a
     * saved value maps to.
     */
    public static InfoDialogFragment newInstance(@NonNull Resources res, @NonNull Dialogs dialog,
            @Nullable OnDismissInfoListener dismissListener) {
        InfoDialogFragment df = InfoDialogFragment.newInstance(
                res.getString(dialog.titleID),
                res.getString(dialog.subtitleID),
                res.getString(dialog.messageID),
                res.getColor(dialog.colorID),
                dialog.buttonOkColorID,
                dialog.buttonOkDrawableID,
                dismissListener);
        df.getArguments().putInt(DIALOG_TYPE, dialog.ordinal());
        return df;
    }

    /**
     * Works like the seven-argument factory but fixes the OK button's text colour and background
     * to the brand button resources.
     */
    public static InfoDialogFragment newInstance(String title, String subtitle, String message, int lineColor,
            OnDismissInfoListener listener) {
        Bundle args = new Bundle();

        args.putString(InfoDialogFragment.DIALOG_TITLE, title);
        args.putString(InfoDialogFragment.DIALOG_SUBTITLE, subtitle);
        args.putString(InfoDialogFragment.DIALOG_MESSAGE, message);
        args.putInt(InfoDialogFragment.DIALOG_LINE_COLOR, lineColor);
        args.putInt(DIALOG_BUTTON_OK_TEXT_COLOR_ID, R.color.ms2_brand_button_text_color);
        args.putInt(DIALOG_BUTTON_OK_DRAWABLE_ID, R.drawable.ms2_brand_button_background);
        args.putSerializable(InfoDialogFragment.DIALOG_DISMISS_LISTENER, listener);

        return newInstance(args);
    }

    public static InfoDialogFragment newInstance(String title, String subtitle, String message, int lineColor,
            int buttonOkColorID, int buttonOkDrawableID, OnDismissInfoListener listener) {
        Bundle args = new Bundle();

        args.putString(InfoDialogFragment.DIALOG_TITLE, title);
        args.putString(InfoDialogFragment.DIALOG_SUBTITLE, subtitle);
        args.putString(InfoDialogFragment.DIALOG_MESSAGE, message);
        args.putInt(InfoDialogFragment.DIALOG_LINE_COLOR, lineColor);
        args.putInt(DIALOG_BUTTON_OK_TEXT_COLOR_ID, buttonOkColorID);
        args.putInt(DIALOG_BUTTON_OK_DRAWABLE_ID, buttonOkDrawableID);
        args.putSerializable(InfoDialogFragment.DIALOG_DISMISS_LISTENER, listener);

        return newInstance(args);
    }

    /**
     * This method is final, so subclasses customise setup by overriding readArguments. The
     * arguments must be present: a fragment created without a factory has a null Bundle, and
     * readArguments dereferences it directly.
     */
    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // read bundle data
        readArguments(this.getArguments());
    }

    protected void readArguments(Bundle arguments) {
        mTitle = arguments.getString(DIALOG_TITLE);
        mSubtitle = arguments.getString(DIALOG_SUBTITLE);
        mMessage = arguments.getString(DIALOG_MESSAGE);
        mDividerColor = arguments.getInt(DIALOG_LINE_COLOR);
        mButtonOkTextColorID = arguments.getInt(DIALOG_BUTTON_OK_TEXT_COLOR_ID);
        mButtonOkDrawableID = arguments.getInt(DIALOG_BUTTON_OK_DRAWABLE_ID);
        mDismissListener = (OnDismissInfoListener) arguments.getSerializable(DIALOG_DISMISS_LISTENER);

        // -1 marks the absent key, which is the case for every factory except the preset one.
        int dialogType = arguments.getInt(DIALOG_TYPE, -1);
        mType = dialogType == -1 ? null : Dialogs.values()[dialogType];
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        Dialog dlg = super.onCreateDialog(savedState);

        // A window feature has to be requested before the window gets its content, which
        // DialogFragment sets after this method returns.
        dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so the OK button is the in-dialog way to
        // dismiss it.
        dlg.setCanceledOnTouchOutside(false);

        return dlg;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view in the dialog
        // itself.
        View root = inflater.inflate(R.layout.frag_dialog_info, container, false);

        mTitleView = (TextView) root.findViewById(R.id.dialog_info_title);
        mTitleContainer = root.findViewById(R.id.title_container);
        mSubtitleView = (TextView) root.findViewById(R.id.dialog_info_subtitle_1);
        mMessageView = (TextView) root.findViewById(R.id.dialog_info_subtitle_2);
        mDividerView = root.findViewById(R.id.dialog_info_divider);
        mButtonOk = (Button) root.findViewById(R.id.dialog_button_ok);
        mButtonCancel = (Button) root.findViewById(R.id.dialog_button_cancel);

        // Runs after all the lookups because it reads every view field.
        setViewsProperties();

        return root;
    }

    protected void setViewsProperties() {
        // A null or empty title hides the whole title container, including the divider, and no
        // layout listener is registered.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleContainer.setVisibility(View.GONE);
        }
        else {
            mTitleView.setText(mTitle.toUpperCase());
            mDividerView.setBackgroundColor(mDividerColor);

            // The positions of the title's lines are only known after layout, so alignment waits
            // for the first layout change. The listener then removes itself, so it runs once per
            // created view.
            mTitleView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                        int oldBottom) {
                    alignTitleDivider();
                    mTitleView.removeOnLayoutChangeListener(this);
                }
            });
        }

        if (TextUtils.isEmpty(mSubtitle)) {
            mSubtitleView.setVisibility(View.GONE);
        }
        else {
            mSubtitleView.setText(mSubtitle);
        }

        // Set even when null, in which case the view shows no text.
        mMessageView.setText(mMessage);

        // Clicking OK dismisses the dialog, which leads to onDismiss and the forwarded listener.
        InstrumentationCallbacks.setOnClickListenerCalled(mButtonOk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialogFragment.this.dismiss();
            }
        });

        // Both IDs must be valid resources. getInt returns 0 for a key missing from a hand-built
        // Bundle.
        mButtonOk.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), mButtonOkDrawableID));
        mButtonOk.setTextColor(ContextCompat.getColor(getContext(), mButtonOkTextColorID));
    }

    /**
     * Places the divider from the leftmost start of any title line. It sets leftMargin =
     * minTextLeft + left margin − right margin − divider width, so the divider's right edge lands
     * at minTextLeft + left margin − right margin. For example, text starting at 40 px with
     * margins of 8 and 4 and a 20 px divider gives 40 + 8 − 4 − 20 = 24.
     */
    private void alignTitleDivider() {
        int dividerWidth = mDividerView.getWidth();
        int dividerLeftMargin = mDividerView.getResources().getDimensionPixelSize(R.dimen.frag_info_dialog_divider_left_margin);

        int dividerRightMargin = mDividerView.getResources().getDimensionPixelSize(R.dimen.frag_info_dialog_divider_right_margin);

        final Layout titleLayout = mTitleView.getLayout();
        int minTextLeft = (int) titleLayout.getLineLeft(0);
        for (int i = 1; i < mTitleView.getLayout().getLineCount(); i++) {
            int lineLeft = (int) titleLayout.getLineLeft(i);
            if (lineLeft < minTextLeft) {
                minTextLeft = lineLeft;
            }
        }

        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) mDividerView.getLayoutParams();
        // Changes the existing layout params object in place.
        dividerParams.leftMargin = minTextLeft + dividerLeftMargin - dividerRightMargin - dividerWidth;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, and the caller's listener then receives the same DialogInterface.
        super.onDismiss(dialog);

        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Returns null unless the dialog was built from a Dialogs preset.
     */
    public Dialogs getType() {
        return mType;
    }

    @Override
    public boolean isShowSliderGame() {
        return true;
    }
}

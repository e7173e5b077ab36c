/*
 * A dialog for uploading an identity document: camera and gallery buttons, a document-type
 * spinner, an optional comment, a preview image, a submit button and a progress overlay. Each
 * click, text change and type selection is handed to the DocumentUploader given through
 * setUploader. This must happen before the view is created, because onCreateView calls into it.
 * The uploader then drives the dialog back through the package-private preview, progress and
 * submit methods. The preview drawable and progress flag live in fields, so a rebuilt view shows
 * the same state, and a dismissal asked for while the dialog is not resumed is held back until
 * onResume.
 */
package com.ralvetro.uploader;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class UploadDialog extends DialogFragment {
    public static final String ROBOTO_TTF = "roboto_condensed.ttf";
    private static final String TAG = "UploadDialog";
    private boolean showComment = true;
    private View mProgressView;
    /**
     * Kept so that onCreateView can restore the overlay after the view is rebuilt.
     */
    private boolean isProgressDisplayed = false;
    private DocumentUploader uploader;
    private ImageView mImageView;
    private View verifyAccount;
    /**
     * Set when dismiss is called while the dialog is not resumed; onResume acts on it.
     */
    private boolean isShouldDismiss = false;
    /**
     * Kept so that a rebuilt view shows the same preview image.
     */
    private Drawable mPreviewDrawable;
    private Spinner spinner;
    /**
     * A TreeSet keeps the type names sorted; setUploader replaces this empty default.
     */
    private Set<String> typesSet = new TreeSet<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested before any content is set on the dialog; requestFeature
        // after that throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout, container, false);

        verifyAccount = view.findViewById(R.id.btn_verify_account);
        ((Button) verifyAccount).setText(LocaleHelper.getString(getActivity(), R.string.document_upload_submit));
        // Needs uploader set beforehand, or this throws NullPointerException; all the buttons
        // share one listener from the uploader.
        InstrumentationCallbacks.setOnClickListenerCalled(verifyAccount, uploader.getOnClickListener());

        mImageView = (ImageView) view.findViewById(R.id.img_preview);
        mProgressView = view.findViewById(R.id.progress_container);
        // Restores the overlay state saved in isProgressDisplayed.
        showProgress(isProgressDisplayed);

        EditText comment = (EditText) view.findViewById(R.id.leave_comment);
        comment.setHint(LocaleHelper.getString(getActivity(), R.string.document_upload_comments_placeholder));
        comment.addTextChangedListener(uploader.getTextWatcher());
        comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Clearing focus triggers the focus listener below, which hides the keyboard;
                // returning true consumes the editor action.
                comment.clearFocus();
                return true;
            }
        });
        InstrumentationCallbacks.setOnFocusChangeListenerCalled(comment, new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(comment);
                }
            }
        });
        int maxLength = 500;
        // Caps the comment at 500 characters.
        comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // INVISIBLE rather than GONE keeps the comment's space in the layout.
        comment.setVisibility(showComment ? View.VISIBLE : View.INVISIBLE);

        spinner = (Spinner) view.findViewById(R.id.doc_type);
        // With one type, e.g. {"Passport"}, size is 1, so the spinner is disabled; position 0 is
        // the alphabetically first type because of the TreeSet.
        spinner.setEnabled(typesSet.size() > 1);
        ArrayAdapter<String> adapter = new SpinnerArrayAdapter(getContext(), R.layout.spinner_main, typesSet);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);

        mImageView.setImageDrawable(mPreviewDrawable);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button open = (Button) view.findViewById(R.id.btn_make_photo);
        Button select = (Button) view.findViewById(R.id.btn_open_gallery);
        TextView title = (TextView) view.findViewById(R.id.document_upload_title);
        title.setText(LocaleHelper.getString(getActivity(), R.string.document_upload_title));

        InstrumentationCallbacks.setOnClickListenerCalled(open,uploader.getOnClickListener());
        InstrumentationCallbacks.setOnClickListenerCalled(select,uploader.getOnClickListener());

        // Close action
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.cancel),uploader.getOnClickListener());

        open.setText(LocaleHelper.getString(getActivity(), R.string.document_upload_camera_title));
        select.setText(LocaleHelper.getString(getActivity(), R.string.document_upload_select_gallery));

        // The type listener is attached here, after onCreateView has set the adapter and the
        // initial selection.
        spinner.setOnItemSelectedListener(uploader.getOnTypeSelectedListener());
        // Runs after all labels are set, and walks the whole view tree.
        fixTypeface(view);
    }


    /**
     * Must be called before the dialog's view is created, since onCreateView uses both values.
     */
    public void setUploader(DocumentUploader uploader,@NonNull TreeSet<String> types) {
        this.uploader = uploader;
        this.typesSet = types;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uploader != null) {
            // Passes camera and gallery results on to the uploader, which prepares the preview.
            uploader.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // With a retained instance, clearing the dismiss message keeps the view being destroyed on
        // a configuration change from being reported as a dismissal.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void showComment(boolean showComment) {
        this.showComment = showComment;
    }

    private void fixTypeface(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                fixTypeface(g.getChildAt(i));
            }
        } else if (v instanceof TextView) {
            // FontIconTextView is left alone; if the font cannot be loaded, the view keeps its
            // current typeface. The font is loaded again for each TextView.
            if (!(v instanceof FontIconTextView)) {
                try {
                    ((TextView) v).setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), ROBOTO_TTF));
                } catch (Exception e) {
                }
            }
        }
    }

    void setSubmitButtonEnabled(boolean enable) {
        // Valid only after onCreateView has run, since verifyAccount is assigned there.
        verifyAccount.setEnabled(enable);
    }

    void clearPreview() {
        mPreviewDrawable = null;
        mImageView.setImageDrawable(null);
    }

    void showPreview(@NonNull Bitmap bitmap) {
        // The drawable is stored as well as shown, so a recreated view can show it again.
        mPreviewDrawable = new BitmapDrawable(getResources(), bitmap);
        mImageView.setImageDrawable(mPreviewDrawable);
    }

    void showProgress(boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Recorded so that a rebuilt view restores the same overlay state.
        isProgressDisplayed = show;
    }

    void showFailedPreviewPrepareMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void dismiss() {
        // Dismissing a fragment that is not resumed can fail once its state is saved, so the
        // request is held until onResume.
        if (isResumed()) {
            super.dismiss();
        } else {
            isShouldDismiss = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShouldDismiss) {
            // Called while resumed, so this time it reaches super.dismiss.
            dismiss();
            isShouldDismiss = false;
        }
    }

    public boolean checkAndRequestPermissions() {
        FragmentActivity activity = getActivity();
        // Returns true when the camera permission is already granted; otherwise it asks for it and
        // returns false, and the answer arrives in onRequestPermissionsResult.
        int readStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 3 must match the check in onRequestPermissionsResult.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded
                    .size()]), 3);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 3) {

            // The result is only logged, so the caller has to start the camera action again once
            // the permission is granted.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.d(TAG, "Permission Granted.");
            } else {
                Log.d(TAG, "Permission Denied.");
            }
        }
    }


}

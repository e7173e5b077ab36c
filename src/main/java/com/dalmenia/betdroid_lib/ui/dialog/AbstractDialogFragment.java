package com.dalmenia.betdroid_lib.ui.dialog;

import androidx.fragment.app.DialogFragment;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * Base of the app's dialogs; they are shown through the support fragment manager of the hosting
 * AbstractActivity. On the home screen a dialog's close is told to it (HomeActivity.onDetachFragment),
 * as its attach is: the in-app hints that a "current_dialog_fragment" stopped run again.
 */
public abstract class AbstractDialogFragment extends DialogFragment {

    @Override
    public void onDetach() {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).onDetachFragment(this);
        }
        super.onDetach();
    }
}

package com.dalmenia.betdroid_lib.ui.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs; they are shown through the support fragment manager of the hosting
 * AbstractActivity.
 */
public abstract class AbstractDialogFragment extends DialogFragment {
}

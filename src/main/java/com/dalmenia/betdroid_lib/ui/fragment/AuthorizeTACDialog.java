/*
 * Shows a frameless, non-cancelable terms-and-conditions dialog whose accept button is enabled
 * only while its checkbox is checked. Each onResume reports the page to Tracker and loads the
 * content from PosManager, showing the progress dialog created in onStart. It then fills in the
 * title, the body with its <var> segment replaced by a link label, and the checkbox text.
 * Accepting finalizes the workflow through Authorize before continuing the login; declining only
 * dismisses. The TACResponseListener and TACAcceptResponseListener callbacks handle the same load
 * and accept outcomes when results arrive through those listeners.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.TaCContent;
import com.dalmenia.betdroid_lib.network.retrofit2.TACAcceptResponseListener;
import com.dalmenia.betdroid_lib.network.retrofit2.TACResponseListener;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.ResponseError;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;

import org.jetbrains.annotations.NotNull;

public class AuthorizeTACDialog extends AbstractDialogFragment implements TACResponseListener, TACAcceptResponseListener {

	protected static final String TAG = AuthorizeTACDialog.class.getName();

	private CheckBox mCheckBox;

	private TextView mCheckBoxTextView;

	private Button acceptButton;
	private Button declineButton;

	private TextView mlabel;

	private TextView mTaCField;

	/**
	 * Created in onStart and shared by loading, accepting and both error dialogs, each of which
	 * dismisses it when done.
	 */
	private ProgressDialog mDialog;

	private String stringOf(int nameID) {
		return getResources().getString(nameID);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Set before super.onCreate so the style and the non-cancelable flag are in place before
		// the dialog is built. Back and outside taps therefore do not close it; only the buttons
		// or an error dialog do.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		setCancelable(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_authorize_tac, container, false);
		mTaCField = (TextView) view.findViewById(R.id.tac_text);
		mCheckBox = (CheckBox) view.findViewById(R.id.tac_checkbox);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps accept tied to the checkbox, so the terms cannot be accepted without
				// ticking it.
				acceptButton.setEnabled(mCheckBox.isChecked());
			}
		});
		mlabel = view.findViewById(R.id.tac_title);
		mCheckBoxTextView = (TextView) view.findViewById(R.id.tac_checkbox_text);
		acceptButton = (Button) view.findViewById(R.id.tac_accept_button);
		declineButton = (Button) view.findViewById(R.id.tac_decline_button);
		InstrumentationCallbacks.setOnClickListenerCalled(acceptButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accept();
			}
		});
		InstrumentationCallbacks.setOnClickListenerCalled(declineButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				decline();
			}
		});

		// Accept starts disabled; onResume resyncs it with the checkbox in case the checkbox state
		// was restored.
		acceptButton.setEnabled(false);
		declineButton.setEnabled(true);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart always runs before onResume, so mDialog exists by the time loadTaCText shows it.
		mDialog = UiHelper.createProgressDialog(getActivity(), stringOf(R.string.string_empty));
	}

	private void loadTaCText() {

		new AsyncTaskCoroutine<Void, TaCContent>() {

			// Set in doInBackground and read in onPostExecute. It stays null if getTacContent
			// returns null without throwing, in which case no error dialog appears.
			Exception error;

			@Override
			protected void onPreExecute() {
				mDialog.show();
			}

			@Override
			protected TaCContent doInBackground(Void... params) {
				TaCContent tacContent = null;

				try {
					tacContent = PosManager.instance().getTacContent();
				} catch (Exception e) {
					error = e;
				}

				return tacContent;
			}

			@Override
			protected void onPostExecute(TaCContent tacContent) {

				if (tacContent != null) {
					String linkText = getString(R.string.label_url);
					String html = tacContent.TaCText;
					// Example: for "Read <var>x</var> now", "<var" is at 5 and "</var>" at 11,
					// giving 17. The result is "Read " + linkText + " now".
					int firstStringOfLink = html.indexOf("<var");
					int lastStringOfLink = html.indexOf("</var>") + 6;
					// A result of at least 6 means "</var>" was found, since a miss gives -1 + 6 =
					// 5. The start check also requires the opening tag to come before the closing
					// one.
					if (firstStringOfLink != -1 && lastStringOfLink >= 6 && firstStringOfLink < lastStringOfLink) {
						html = html.substring(0, firstStringOfLink) + linkText +
								html.substring(lastStringOfLink, html.length());
					}

					mTaCField.setText(Html.fromHtml(html));
					mTaCField.setMovementMethod(LinkMovementMethod.getInstance());
					// The checkbox text is flattened from HTML to a trimmed plain string before
					// display.
					mCheckBoxTextView.setText(Html.fromHtml(tacContent.checkBoxText).toString().trim());
					mCheckBoxTextView.setMovementMethod(LinkMovementMethod.getInstance());
					mlabel.setText(tacContent.TaCTitle);
				} else {
					// Disabling the checkbox keeps accept off, leaving decline as the way out.
					// Only HttpConnectionError and ResponseError show a dialog; any other error
					// just closes the progress dialog.
					mCheckBox.setEnabled(false);
					if (error instanceof HttpConnectionError)
						showErrorDialog();
					if (error instanceof ResponseError)
						showResponseErrorDialog((ResponseError) error);

				}
				// Reached in both branches, so the spinner never outlives the load.
				mDialog.dismiss();
			}
		}.execute();
	}

	protected void decline() {
		// Declining records nothing with Authorize; it only closes this dialog.
		dismiss();
	}

	protected void accept() {
		mDialog.setMessage(stringOf(R.string.string_empty));
		mDialog.show();

		new AsyncTaskCoroutine<Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Runs in doInBackground. onPostExecute then closes the progress dialog and this
				// dialog before resuming login, so login continues only after finalizeTACWorkflow
				// returns.
				Authorize.instance().finalizeTACWorkflow(getActivity());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mDialog.dismiss();
				dismiss();
				Authorize.instance().onPostExecuteLogin();
			}

		}.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		Tracker.handleWorkflowTACPage();
		acceptButton.setEnabled(mCheckBox.isChecked());
		// Runs on every resume, so coming back to the dialog fetches the content again.
		loadTaCText();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes any progress dialog left by a load or accept still in flight.
		mDialog.dismiss();
	}

	@UiThread
	private void showResponseErrorDialog(ResponseError error) {
		DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The error dialog's button closes the whole terms dialog, not just the alert.
				dismiss();

			}
		};

		// Example: status 500, code E1 and message Fail display as "500 - E1 - Fail".
		final String errorCode = error.statusCode + " - " + error.errorCode + " - " + error.errorMessage;
		Dialog alertDialog = UiHelper.createDialog(getActivity(), errorCode, buttonClickListener);
		mDialog.dismiss();
		alertDialog.show();
	}

	@UiThread
	private void showErrorDialog() {
		DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		};
		Dialog alertDialog = UiHelper.createDialog(getActivity(), stringOf(R.string.string_empty),
				buttonClickListener);
		mDialog.dismiss();
		alertDialog.show();
	}

	@Override
	public void onStarted() {

	}

	@Override
	public void onSuccess(@NotNull TaCContent tacContent) {
		// Applies the same <var> splice and field filling as the background load's onPostExecute.
		if(tacContent != null) {
			String linkText = getString(R.string.label_url);
			String html = tacContent.TaCText;
			int firstStringOfLink = html.indexOf("<var");
			int lastStringOfLink = html.indexOf("</var>") + 6;
			if (firstStringOfLink != -1 && lastStringOfLink >= 6 && firstStringOfLink < lastStringOfLink) {
				html = html.substring(0, firstStringOfLink) + linkText +
						html.substring(lastStringOfLink, html.length());
			}

			mTaCField.setText(Html.fromHtml(html));
			mTaCField.setMovementMethod(LinkMovementMethod.getInstance());
			mCheckBoxTextView.setText(Html.fromHtml(tacContent.checkBoxText).toString().trim());
			mCheckBoxTextView.setMovementMethod(LinkMovementMethod.getInstance());
			mlabel.setText(tacContent.TaCTitle);
		}

		mDialog.dismiss();
	}

	@Override
	public void onFailure(@NotNull Exception exception) {
		// Mirrors the background load's failure branch: the checkbox is disabled and a dialog is
		// shown only for the two known error types.
		mCheckBox.setEnabled(false);

		if (exception instanceof HttpConnectionError)
			showErrorDialog();

		if (exception instanceof ResponseError)
			showResponseErrorDialog((ResponseError) exception);

		mDialog.dismiss();
	}

	@Override
	public void onAcceptStarted() {

	}

	@Override
	public void onAcceptSuccess() {
		// mDialog is null until onStart runs, hence the check before dismissing.
		if(mDialog != null) {
			mDialog.dismiss();
		}
		dismiss();
		Authorize.instance().onPostExecuteLogin();
	}

	@Override
	public void onAcceptFailure(@NotNull Exception exception) {
		// A failed accept only hides the progress dialog, leaving the terms dialog open for
		// another attempt.
		if(mDialog != null) {
			mDialog.dismiss();
		}
	}
}

/*
 * Runs the native login: onCreateView fills the fields from the arguments, wires the buttons and
 * registers the screen as a login listener, and onDestroyView removes it again. A tap on the login
 * button starts one task that calls Authorize.login. Its onPostExecute either keeps the
 * credentials, hands a pending terms workflow to AuthorizeTACDialog, or leaves the outcome to the
 * listener callbacks. mCredentials links a login started here to those callbacks, which also
 * arrive for logins started elsewhere.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.LoginUIHelper;
import com.dalmenia.betdroid_lib.pos.ResponseError;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.PortalPageStarter;
import com.dalmenia.betdroid_lib.util.PortalUrlTools;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.pos.gvc.gvclibrary.ErrorMessageReader;

/**
 * The native login screen (layout frag_login): user name and password against the account API,
 * with links to registration and password recovery. A login that waits for the terms goes on in
 * AuthorizeTACDialog. Closes itself once logged in; a failed login shows the server's reason.
 */
public class LoginFragment extends AbstractNavigableFragment implements LoginListener {

    /** Prefills the user name. */
    public static final String USERNAME_EXTRA = "login_username";
    /** Opened by a deep link for another customer: the user types the password himself. */
    public static final String DEEP_LINK_MANUAL_EXTRA = "login_deep_link_manual";
    /** Hides the registration link. */
    public static final String HIDE_REGISTER_EXTRA = "login_hide_register";

    private TextView mUserName;
    private TextView mPassword;
    private TextView mErrorMessage;
    private Button mLoginButton;
    private LoginUIHelper mLoginUIHelper;
    /**
     * Guards against a second login while one is in flight: set in login before the task starts
     * and cleared first thing in onPostExecute, so double taps start only one request.
     */
    private boolean mLoginRunning;
    /** The credentials of this screen's login until the listeners hear how it ended. */
    private Tuple.AB<String, String> mCredentials;

    @Override
    public CarouselType getType() {
        return CarouselType.EMPTY;
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.frag_login;
    }

    @Override
    public int getHeaderPanelTitleID() {
        return R.string.string_empty;
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments, an empty bundle gives the defaults: an empty user name, no password
        // focus and the registration link shown.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        mUserName = (TextView) root.findViewById(R.id.uname);
        mPassword = (TextView) root.findViewById(R.id.password);
        mErrorMessage = (TextView) root.findViewById(R.id.login_error_message);
        mLoginButton = (Button) root.findViewById(R.id.login);
        mUserName.setText(args.getString(USERNAME_EXTRA, ""));
        if (args.getBoolean(DEEP_LINK_MANUAL_EXTRA, false)) {
            mPassword.requestFocus();
        }
        mLoginUIHelper = new LoginUIHelper(mLoginButton, mUserName, mPassword);
        // Paired with removeLoginListener in onDestroyView, so the callbacks below only reach a
        // screen whose view exists.
        Authorize.instance().addLoginListener(this);

        InstrumentationCallbacks.setOnClickListenerCalled(mLoginButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed; spaces around a password are sent as typed.
                login(mUserName.getText().toString().trim(), mPassword.getText().toString());
            }
        });

        View register = root.findViewById(R.id.create_new_account);
        register.setVisibility(args.getBoolean(HIDE_REGISTER_EXTRA, false) ? View.GONE : View.VISIBLE);
        InstrumentationCallbacks.setOnClickListenerCalled(register, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortalPageStarter.registration(mHomeActivity, null, null);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(root.findViewById(R.id.forgot_password), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortalConfig portal = AppConfig.instance().getPortalConfig();
                // The link does nothing unless both the portal URL and the forgot-password path
                // are non-empty; the page URL is the two joined, with the language id ensured.
                if (!StringHelper.isEmptyString(portal.getPortalUrl()) && !StringHelper.isEmptyString(portal.getForgotPasswordPath())) {
                    Intent intent = new Intent(mHomeActivity, CommonWebViewActivity.class);
                    intent.putExtra(CommonWebViewActivity.EXTRA_URL,
                            PortalUrlTools.ensureLangId(portal.getPortalUrl() + portal.getForgotPasswordPath()));
                    startActivity(intent);
                }
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(root.findViewById(R.id.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.getHomeFManager().closeCurrentApplicationFragment();
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Authorize.instance().removeLoginListener(this);
        if (mLoginUIHelper != null) {
            // Guarded because the helper is only assigned in onCreateView.
            mLoginUIHelper.removeWatchers();
        }
    }

    private void login(final String userName, final String password) {
        if (mLoginRunning) {
            return;
        }
        mLoginRunning = true;
        // Stored before the request so that keepCredentials and receiveLoginFailMessage can tell
        // this screen's login from one started elsewhere.
        mCredentials = Tuple.of(userName, password);
        // The button stays disabled after a plain failure until receiveLoginFailMessage turns it
        // back on.
        mLoginButton.setEnabled(false);
        mErrorMessage.setVisibility(View.GONE);
        new AsyncTaskCoroutine<Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return Authorize.instance().login(userName, password);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                mLoginRunning = false;
                // On success the credentials are kept here. A pending terms workflow while the
                // screen is attached returns early, skipping onPostExecuteLogin; mCredentials
                // stays set, so the later listener call can still keep or reject them. If the
                // screen is detached, it falls through like a failure.
                if (success) {
                    keepCredentials();
                } else if (Authorize.instance().isWorkflowPending() && isAdded()) {
                    // Accepting the terms finishes the login and tells the listeners, this screen
                    // among them; declining leaves the user logged out here.
                    mLoginButton.setEnabled(true);
                    new AuthorizeTACDialog().show(mHomeActivity.getSupportFragmentManager(), AuthorizeTACDialog.class.getName());
                    return;
                }
                // Reached on success and on any failure that did not open the terms dialog.
                Authorize.instance().onPostExecuteLogin();
            }
        }.execute();
    }

    /** Kept for auto-login and fingerprint login, which store them when enabled. */
    private void keepCredentials() {
        // The null check makes this run once per login: onPostExecute and receiveLoginMessage both
        // call it on success, and the second call finds mCredentials already cleared.
        if (mCredentials != null) {
            AutoLoginHelper.getInstance().setInMemoryCredentials(mCredentials.a, mCredentials.b);
            AutoLoginHelper.getInstance().saveUserCredentialsToKeychain();
            mCredentials = null;
        }
    }

    @Override
    public void receiveLoginMessage() {
        keepCredentials();
        // The callback can come after the screen was detached, and closing is only done while it
        // is added.
        if (isAdded()) {
            mHomeActivity.getHomeFManager().closeCurrentApplicationFragment();
        }
    }

    @Override
    public void receiveLogoutMessage() {
    }

    @Override
    public void receiveLoginFailMessage() {
        // Ignores failures of logins not started on this screen, repeats of one already reported
        // (mCredentials is cleared below), and calls after the screen was detached.
        if (mCredentials == null || !isAdded()) {
            return;
        }
        mCredentials = null;
        mLoginButton.setEnabled(true);
        Exception error = Authorize.instance().getLoginError();
        // A ResponseError is shown through its error code's message; any other exception,
        // including none (null fails instanceof), shows the generic technical error.
        mErrorMessage.setText(error instanceof ResponseError
                ? ErrorMessageReader.getErrorMessage(((ResponseError) error).errorCode, mHomeActivity)
                : LocaleHelper.getString(mContext, R.string.error_technicalError));
        mErrorMessage.setVisibility(View.VISIBLE);
    }
}

/*
 * Connects a native login layout to a GvcPlatform instance for login, registration and forgot
 * password. The constructor initialises the platform with the supplied login data, finds the
 * buttons and fields, and registers this object as their click and text listener. Each click first
 * makes sure a shared progress dialog exists, then dispatches to one flow, handing that dialog and
 * a callback to the platform. On login or registration success the user data is stored in
 * AppUserDataModel, a map of login-response fields goes to the Listener, a login notification is
 * sent, and the form is cleared and hidden. The host activity must forward onActivityResult and
 * onBackPressed.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.Logger;
import com.pos.gvc.gvclibrary.GvcPlatform;
import com.pos.gvc.gvclibrary.IPosCallBack;
import com.pos.gvc.gvclibrary.IPosDataCallBack;
import com.pos.gvc.gvclibrary.model.PosApiData;
import com.pos.gvc.gvclibrary.model.PosApiDataResponse;
import com.pos.gvc.gvclibrary.model.UserDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the native login layout: login, registration and forgot password
 * through the GVC platform.
 */
public class NJAccountsManager implements View.OnClickListener, TextWatcher {

    /**
     * Log tag used by passToLobbyView.
     */
    private static final String TAG = "NJAccountsManager";

    private final HomeActivity homeActivity;  // reference to activity
    private final View nativeLoginLayout;

    private final GvcPlatform gvcPlatform;

    private final Button loginButton;
    private final EditText unameET;
    private final TextView errorMessageTV;
    private final EditText passwordET;
    private final Listener listener;

    /**
     * Created on the first click and reused for every later platform call, which receives it as an
     * argument; it stays null until then.
     */
    private Dialog dialog;

    public NJAccountsManager(HomeActivity activity, View nativeLoginLayout,
                             PosApiDataResponse posApiLoginData, Listener listener) {

        homeActivity = activity;
        this.nativeLoginLayout = nativeLoginLayout;

        // The platform must be constructed before init and the header colour; init runs with the
        // supplied login data before any click can reach login, register or forgotPassword.
        gvcPlatform = new GvcPlatform(homeActivity);
        // UI callback of Login layout view
        this.listener = listener;

        gvcPlatform.init(posApiLoginData);
        gvcPlatform.setHeaderColor(activity.getResources().getColor(R.color.force_header_bg_color));

        // Kept as a field because afterTextChanged toggles its enabled state and text colour on
        // every edit.
        loginButton = nativeLoginLayout.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        nativeLoginLayout.findViewById(R.id.create_new_account).setOnClickListener(this);
        nativeLoginLayout.findViewById(R.id.forgot_password).setOnClickListener(this);
        nativeLoginLayout.findViewById(R.id.cancel).setOnClickListener(this);

        unameET = nativeLoginLayout.findViewById(R.id.uname);
        errorMessageTV = nativeLoginLayout.findViewById(R.id.login_error_message);
        // Hides the error label from the start, so it only appears after a failed login reports a
        // message.
        clearErrorMessage();
        passwordET = nativeLoginLayout.findViewById(R.id.password);

        // Both fields report to the same watcher, so the login button is re-evaluated whichever
        // field changes.
        unameET.addTextChangedListener(this);
        passwordET.addTextChangedListener(this);
    }

    private void clearErrorMessage() {
        errorMessageTV.setText("");
        errorMessageTV.setVisibility(View.GONE);
    }

    private void showLoginErrorMessage(String message) {
        errorMessageTV.setText(message);
        errorMessageTV.setVisibility(View.VISIBLE);
    }

    /**
     * callback any click occur on login screen
     */
    @Override
    public void onClick(final View v) {
        // Runs before the dispatch so the dialog field is non-null when it is passed to a platform
        // call; a cancel click also creates it, though cancel makes no call.
        createProgressDialog();

        if (v.getId() == R.id.forgot_password) {
            forgotPassword();
        } else if (v.getId() == R.id.login) {
            //on login click from native screen
            loginCall();
        } else if (v.getId() == R.id.cancel) {
            // Cancel wipes both fields and hides the keyboard before hiding the layout.
            clearCredentials();
            openLoginFlow(false);
        } else if (v.getId() == R.id.create_new_account) {
            register();
        }
    }

    /**
     * Both showing and hiding also clear any earlier error message.
     */
    public void openLoginFlow(boolean open) {
        nativeLoginLayout.setVisibility(open ? View.VISIBLE : View.GONE);
        clearErrorMessage();
    }

    private boolean isLoginFlowShowing() {
        return nativeLoginLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true when it consumed the back press by hiding the visible login layout; false tells
     * the caller to handle back itself.
     */
    public boolean onBackPressed() {
        if (isLoginFlowShowing()) {
            openLoginFlow(false);
            return true;
        } else {
            return false;
        }
    }

    private void createProgressDialog() {
        if (dialog == null) {

            // The window background is made transparent below, so only the inflated loading view
            // is seen.
            dialog = new Dialog(homeActivity, android.R.style.Theme_Black);
            @SuppressLint("inflateParams") View loading = LayoutInflater.from(homeActivity).inflate(R.layout.loading_view, null);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The user can dismiss it with back, but not by touching outside it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialog.setContentView(loading);
        }
    }

    /**
     * resets the username and password text boxes and hides the keyboard
     */
    private void clearCredentials() {
        unameET.setText("");
        passwordET.setText("");
        UiHelper.hideKeyboard(homeActivity);
    }

    /**
     * login api call with the entered credentials
     */
    private void loginCall() {
        // Both values are trimmed, so leading or trailing spaces typed in the password are not
        // sent.
        String uNameStr = unameET.getText().toString().trim();
        String pwdStr = passwordET.getText().toString().trim();
        // The password field is cleared before the call, whatever the outcome; this fires
        // afterTextChanged, which disables the login button until a password is typed again.
        passwordET.setText("");

        //data to be send
        HashMap<String, String> clientData = new HashMap<>();

        //callback may be success or failure
        gvcPlatform.login(uNameStr, pwdStr, clientData, new IPosDataCallBack() {
            @Override
            public void successCallBack(final UserDataModel posApiLoginResponse) {
                // Results are handled through runOnUiThread so that view and model updates run on
                // the UI thread.
                homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Must be stored before passToLobbyView, which reads userName and
                        // lastLoginUTC from AppUserDataModel for the notification.
                        AppUserDataModel.getInstance().setsUserDataModel(posApiLoginResponse);
                        passToLobbyView(false);
                    }
                });
            }

            @Override
            public void failure(final String errorMessage) {
                //calls when the api call fails
                homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A null or empty message leaves the error label as it was.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            showLoginErrorMessage(errorMessage);
                        }
                    }
                });
            }
        }, dialog);
    }

    /**
     * pass to registration/signup page
     */
    public void register() {
        // Copies campaign values from Prefs into the shared PosApiDataResponse before registering;
        // a missing key sets that field to null, replacing any earlier value.
        Map<String, String> conValue = Prefs.getCampaignPayload();
        String wmId = conValue.containsKey("WMID") ? conValue.get("WMID") : null;
        PosApiData.getInstance().getPosApiDataResponse().setWmid(wmId);

        String bTag = conValue.containsKey("BTAG") ? conValue.get("BTAG") : null;
        PosApiData.getInstance().getPosApiDataResponse().setBtag(bTag);

        String tdpEh = conValue.containsKey("TDPEH") ? conValue.get("TDPEH") : null;
        PosApiData.getInstance().getPosApiDataResponse().setTdpheh(tdpEh);

        String campaignName = conValue.containsKey("CAMPAIGNNAME") ? conValue.get("CAMPAIGNNAME") : null;
        PosApiData.getInstance().getPosApiDataResponse().setCmpName(campaignName);
        gvcPlatform.register(new IPosDataCallBack() {
            @Override
            public void successCallBack(final UserDataModel posApiLoginResponse) {
                homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        AppUserDataModel.getInstance().setsUserDataModel(posApiLoginResponse);
                        // true tells the listener this is a new user from registration rather than
                        // a login.
                        passToLobbyView(true);
                    }
                });
            }

            @Override
            public void failure(final String errorMessage) {
                homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            // Registration failures use a toast instead of the inline error label
                            // used by login.
                            showToast(errorMessage);
                        }
                    }
                });
            }
        }, dialog);
    }

    /**
     * redirect to GVC forgot password screen
     */
    private void forgotPassword() {
        gvcPlatform.forgotPassword(new IPosCallBack() {
            @Override
            public void successCallBack() {
                homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Success is reported only with the fixed text "success".
                        showToast("success");
                    }
                });

            }

            @Override
            public void failure(final String errorMessage) {
                homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            showToast(errorMessage);
                        }
                    }
                });
            }
        }, dialog);
    }

    /**
     * Forwards results only for the platform's login request code; other request codes are left to
     * the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GvcPlatform.START_ACT_REQ_CODE_LOGIN) {
            gvcPlatform.onActivityResult(resultCode, data);
        }
    }

    /**
     * Builds the listener's map from PosApiData's login response, not from the UserDataModel
     * passed to the callback. For example, after a login the listener gets onLoginSuccess(false,
     * map) with 18 keys, from accountId to accountCurrency.
     */
    private void passToLobbyView(boolean isRegistration) {

        Logger.e(TAG, "passToLobbyView() called" + AppUserDataModel.getInstance().getsUserDataModel());
        // An exception while building or delivering the map is only logged; the notification,
        // credential reset and hiding below still run.
        try {
            if (listener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("accountId", PosApiData.getInstance().getPosApiLoginReponse().accountId);
                map.put("realPlayer", PosApiData.getInstance().getPosApiLoginReponse().realPlayer);
                map.put("sessionToken", PosApiData.getInstance().getPosApiLoginReponse().sessionToken);
                map.put("ssoToken", PosApiData.getInstance().getPosApiLoginReponse().ssoToken);
                map.put("userToken", PosApiData.getInstance().getPosApiLoginReponse().userToken);
                map.put("userName", PosApiData.getInstance().getPosApiLoginReponse().userName);
                map.put("screenName", PosApiData.getInstance().getPosApiLoginReponse().screenName);
                map.put("language", PosApiData.getInstance().getPosApiLoginReponse().language);
                map.put("lastLoginUTC", PosApiData.getInstance().getPosApiLoginReponse().lastLoginUTC);
                map.put("workflowType", PosApiData.getInstance().getPosApiLoginReponse().workflowType);
                map.put("errorCode", PosApiData.getInstance().getPosApiLoginReponse().errorCode);
                map.put("subErrorCode", PosApiData.getInstance().getPosApiLoginReponse().subErrorCode);
                map.put("errorMessage", PosApiData.getInstance().getPosApiLoginReponse().errorMessage);
                map.put("needKYCData", PosApiData.getInstance().getPosApiLoginReponse().needKYCData);
                map.put("superCookie", PosApiData.getInstance().getPosApiLoginReponse().superCookie);
                map.put("nameIdentifier", PosApiData.getInstance().getPosApiLoginReponse().nameIdentifier);
                map.put("accountBalance", PosApiData.getInstance().getPosApiLoginReponse().accountBalance);
                map.put("accountCurrency", PosApiData.getInstance().getPosApiLoginReponse().accountCurrency);

                listener.onLoginSuccess(isRegistration, map);
            }
        } catch (Exception e) {
            Logger.e(TAG, "passToLobbyView: ", e);
        }
        // Reads AppUserDataModel, which both success callbacks set just before calling this
        // method.
        SystemHelper.sendLoginNotification(homeActivity,
                AppUserDataModel.getInstance().getsUserDataModel().userName,
                AppUserDataModel.getInstance().getsUserDataModel().lastLoginUTC
        );

        // reset all input credentials on successful login
        clearCredentials();
        // Hides the layout and clears the error label, so a later open starts with an empty form.
        openLoginFlow(false);
    }

    private void showToast(String message) {
        Toast.makeText(homeActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Checks both fields, not just the edited Editable s, so either field being empty disables the
     * button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Enable login button only when both fields are filled
        if (!TextUtils.isEmpty(unameET.getText())
                && !TextUtils.isEmpty(passwordET.getText())) {

            loginButton.setEnabled(true);
            // Context.getColor(int) exists only from API 23 (M); older versions go through
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                loginButton.setTextColor(homeActivity.getColor(R.color.black));
            } else {
                loginButton.setTextColor(homeActivity.getResources().getColor(R.color.black));
            }

        } else {
            loginButton.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                loginButton.setTextColor(homeActivity.getColor(R.color.gray_comment));
            } else {
                loginButton.setTextColor(homeActivity.getResources().getColor(R.color.gray_comment));
            }
        }
    }

    /**
     * isNewUser is true after registration and false after login; userData holds the 18 fields
     * built in passToLobbyView.
     */
    public interface Listener {
        void onLoginSuccess(boolean isNewUser, Map<String, Object> userData);
    }
}

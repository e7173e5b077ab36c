/*
 * Drives login, registration and forgot-password flows against the POS API and reports the results
 * to caller callbacks. login sends a credentials request once init has filled the PosApiData
 * singleton, and a zero errorCode opens WebViewActivity for the post-login step. The host must
 * pass that activity's result to onActivityResult, which runs auto-login with the web view's SSO
 * token and/or the user data call, ending in posDataCallBack. register and forgotPassword open the
 * same activity with a different request type. Callbacks, dialog and credentials live in instance
 * fields reused across calls, and network replies arrive on a PosApiClient executor thread, so UI
 * work goes through runOnUiThread.
 */
package com.pos.gvc.gvclibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.pos.gvc.gvclibrary.model.PosApiData;
import com.pos.gvc.gvclibrary.model.PosApiDataResponse;
import com.pos.gvc.gvclibrary.model.PosApiLoginResponse;
import com.pos.gvc.gvclibrary.model.PosApiUserDataResponse;
import com.pos.gvc.gvclibrary.model.PosApiWebviewResponse;
import com.pos.gvc.gvclibrary.model.UserDataModel;
import com.pos.gvc.gvclibrary.poscalls.PosApiAutoLoginRequest;
import com.pos.gvc.gvclibrary.poscalls.PosApiLoginRequest;
import com.pos.gvc.gvclibrary.poscalls.PosApiUserDataRequest;
import com.pos.gvc.gvclibrary.ui.WebViewActivity;

import java.util.Map;

public class GvcPlatform {
    /**
     * Intent extra keys. The value stored under START_ACT_REQUEST_CONTENT is START_ACT_REGISTER,
     * START_ACT_FORGOT_PASSWORD or START_ACT_POST_LOGIN, depending on which flow started the web
     * view.
     */
    public static final String START_ACT_URL_CONTENT = "urlContent";
    public static final String START_ACT_REQUEST_CONTENT = "requestContent";
    public static final String START_ACT_HEADER_COLOR = "header_color";
    public static final String START_ACT_TITLE_CONTENT = "titleContent";
    public static final String START_ACT_REGISTER = "register";
    public static final String START_ACT_FORGOT_PASSWORD = "password";
    public static final String START_ACT_POST_LOGIN = "post_login";
    /**
     * Every web view launch uses request code 2000, and onActivityResult acts only on result code
     * 2000. The request code itself is not checked here, so the host must filter it.
     */
    public static final int START_ACT_REQ_CODE_LOGIN = 2000;
    public static final int START_ACT_RESULT_CODE = 2000;
    /**
     * Values of the MESSAGE int extra in the result intent. 100 and 300 lead to auto-login, 200 to
     * the user data call, and 400 to the forgot-password success callback.
     */
    public static final int WORKFLOW_RESPONSE = 100;
    public static final int REGISTRATION = 300;
    public static final int FORGOT_PASSWORD = 400;
    public static final int POST_LOGIN_RESPONSE = 200;
    private String userName;
    Dialog progressDialog;
    private String password;
    private int headerColor;
    private Map<String, String> customProps;
    private IPosDataCallBack posDataCallBack;
    private IPosCallBack posCallBack;
    private Activity activity;

    /**
     * The activity is used for resources, runOnUiThread and startActivityForResult. A null
     * activity is reported through the callback of each public entry point instead of starting any
     * request.
     */
    public GvcPlatform(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before login, register or forgotPassword. Those methods fail with an "Initialise"
     * message while getPosApiDataResponse is null, and each PosApiClient reads its base URL and
     * access id from this data.
     */
    public void init(PosApiDataResponse posApiDataResponse) {
        PosApiData.getInstance().setPosUrl(posApiDataResponse.getPosApiUrl());
        PosApiData.getInstance().setPosApiDataResponse(posApiDataResponse);
    }

    /**
     * All arguments are stored in fields before the activity check because the asynchronous
     * listeners and onActivityResult read them later. A second call overwrites the callback and
     * dialog of the first.
     */
    public void login(String userName, String password, Map<String, String> customProps, IPosDataCallBack posDataCallBack, Dialog progressDialog) {
        this.progressDialog = progressDialog;
        this.userName = userName;
        this.password = password;
        this.customProps = customProps;
        this.posDataCallBack = posDataCallBack;

        if (activity == null) {
            if (posDataCallBack != null) {
                posDataCallBack.failure("Please pass activity context, while creating the object");
            }
            return;
        }
        serverCall();
    }


    /**
     * -------------------------------------------PosApi actual calls-------------------------------------------
     */

    private void serverCall() {
        // The dialog is shown before the init check, so the failure branch must hide it again
        // before reporting.
        showWaitView();
        if (PosApiData.getInstance().getPosApiDataResponse() == null) {
            hideWaitView();
            if (posDataCallBack != null) posDataCallBack.failure("Initialise the URLs");
            return;
        }
        posAPiLogin();
    }

    private void posAPiLogin() {

        // Sends the current LocaleHelper language with the credentials. Both listener methods hide
        // the dialog first. A reply with errorCode 0 moves on to the post-login web view, and any
        // other code is mapped through ErrorMessageReader.
        PosApiLoginRequest posApiLoginRequest = new PosApiLoginRequest(userName, password, customProps,
                LocaleHelper.getCurrentLanguage(),
                new PosApiLoginRequest.PosApiLoginResponseListener() {
                    @Override
                    public void posApiLoginRequestFailed(PosApiLoginRequest request, Integer errorCode) {
                        hideWaitView();
                        if (posDataCallBack != null) {
                            posDataCallBack.failure(ErrorMessageReader.getErrorMessage(errorCode, activity));
                        }
                    }

                    @Override
                    public void posApiLoginRequestComplete(PosApiLoginRequest request, PosApiLoginResponse response) {
                        Log.v("", "GvcPlatform posApiLoginRequestComplete");
                        hideWaitView();
                        if (response.errorCode == 0) {
                            loginWebView();
                        } else {
                            if (posDataCallBack != null) {
                                posDataCallBack.failure(ErrorMessageReader.getErrorMessage(response.errorCode, activity));
                            }
                        }
                    }
                });
        // Each request gets a new PosApiClient, which reads PosApiData in its constructor.
        PosApiClient pac = new PosApiClient();
        pac.execute(posApiLoginRequest);
    }

    /**
     * No dialog is shown at this stage. The registration outcome comes back through
     * onActivityResult with MESSAGE 300, which triggers auto-login and finally posDataCallBack.
     */
    public void register(IPosDataCallBack posDataCallBack, Dialog progressDialog) {
        this.progressDialog = progressDialog;
        this.posDataCallBack = posDataCallBack;

        if (activity == null) {
            if (this.posDataCallBack != null) {
                this.posDataCallBack.failure("Please pass activity context, while creating the object");
            }
            return;
        }
        registerWebViewBackendCall();
    }

    /**
     * Uses posCallBack instead of posDataCallBack. Success is reported only when the web view
     * returns MESSAGE 400.
     */
    public void forgotPassword(IPosCallBack posCallBack, Dialog progressDialog) {
        this.progressDialog = progressDialog;
        this.posCallBack = posCallBack;

        if (activity == null) {
            if (this.posCallBack != null) {
                this.posCallBack.failure("Please pass activity context, while creating the object");
            }
            return;
        }
        forgotPasswordWebViewBackendCall();
    }

    private void registerWebViewBackendCall() {
        if (PosApiData.getInstance().getPosApiDataResponse() == null) {
            if (posDataCallBack != null) posDataCallBack.failure("Initialise the URL");
            return;
        }
        registerWebView();
    }

    private void forgotPasswordWebViewBackendCall() {
        if (PosApiData.getInstance().getPosApiDataResponse() == null) {
            if (posCallBack != null) posCallBack.failure("Initialise the URL");
            return;
        }
        frgtPasswordWebView();
    }

    /**
     * headerColor is read each time an intent is built, so it must be set before a flow starts; it
     * defaults to 0.
     */
    public void setHeaderColor(int color) {
        this.headerColor = color;
    }

    /**
     * The launches post to the UI thread because loginWebView is reached from a listener running
     * on the PosApiClient executor thread.
     */
    private void registerWebView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra(START_ACT_REQUEST_CONTENT, START_ACT_REGISTER);
                intent.putExtra(START_ACT_HEADER_COLOR, headerColor);
                activity.startActivityForResult(intent, START_ACT_REQ_CODE_LOGIN);
            }
        });
    }

    private void frgtPasswordWebView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra(START_ACT_REQUEST_CONTENT, START_ACT_FORGOT_PASSWORD);
                intent.putExtra(START_ACT_HEADER_COLOR, headerColor);
                activity.startActivityForResult(intent, START_ACT_REQ_CODE_LOGIN);
            }
        });
    }

    private void loginWebView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra(START_ACT_REQUEST_CONTENT, START_ACT_POST_LOGIN);
                intent.putExtra(START_ACT_HEADER_COLOR, headerColor);
                activity.startActivityForResult(intent, START_ACT_REQ_CODE_LOGIN);
            }
        });
    }

    /**
     * The host activity must call this from its own onActivityResult. Any other resultCode, such
     * as a cancelled web view, is ignored, and a MESSAGE extra missing from the intent reads as 0
     * and matches no branch.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == START_ACT_RESULT_CODE) {
            int msg = data.getIntExtra("MESSAGE", 0);
            if (msg == WORKFLOW_RESPONSE || msg == REGISTRATION) {
                callAutoLoginPosApi();
            } else if (msg == POST_LOGIN_RESPONSE) {
                posUserDataCall();
            } else if (msg == FORGOT_PASSWORD) {
                if (posCallBack != null) {
                    posCallBack.successCallBack();
                }
            }
        }
    }

    /**
     * Relies on a PosApiWebviewResponse already stored in PosApiData. When it is absent, the
     * method returns without calling either callback and without showing the dialog.
     */
    private void callAutoLoginPosApi() {
        PosApiWebviewResponse posApiWebviewResponse = PosApiData.getInstance().getPosApiWebviewResponse();
        if (posApiWebviewResponse == null) {
            return;
        }
        showWaitView();
        // Reuses the login listener type, and the SSO token from the web view takes the place of
        // user name and password.
        PosApiAutoLoginRequest posApiLoginRequest = new PosApiAutoLoginRequest(posApiWebviewResponse.getSsoToken(),
                LocaleHelper.getCurrentLanguage(),
                new PosApiLoginRequest.PosApiLoginResponseListener() {
                    @Override
                    public void posApiLoginRequestFailed(PosApiLoginRequest request, Integer errorCode) {
                        hideWaitView();
                        if (posDataCallBack != null) {
                            posDataCallBack.failure(ErrorMessageReader.getErrorMessage(errorCode, activity));
                        }
                    }

                    @Override
                    public void posApiLoginRequestComplete(PosApiLoginRequest request, PosApiLoginResponse response) {
                        // An errorCode of 0 leads to the user data call. Any other value is
                        // reported as a failure.
                        hideWaitView();
                        if (response.errorCode == 0) {
                            posUserDataCall();
                        } else {
                            if (posDataCallBack != null) {
                                posDataCallBack.failure(ErrorMessageReader.getErrorMessage(response.errorCode, activity));
                            }
                        }
                    }
                });
        PosApiClient pac = new PosApiClient();
        pac.execute(posApiLoginRequest);
    }

    /**
     * On success the callback receives a model built from the stored login and user data
     * responses, not from the listener's response argument. It receives null when either stored
     * response is missing.
     */
    private void posUserDataCall() {
        showWaitView();
        PosApiUserDataRequest posApiUserDataRequest = new PosApiUserDataRequest(new PosApiUserDataRequest.PosApiUserDataResponseListener() {
            @Override
            public void posApiUserDataRequestFailed(PosApiUserDataRequest request, Integer errorCode) {
                hideWaitView();
                if (posDataCallBack != null) {
                    posDataCallBack.failure(ErrorMessageReader.getErrorMessage(errorCode, activity));
                }
            }

            @Override
            public void posApiUserDataRequestComplete(PosApiUserDataRequest request, PosApiUserDataResponse response) {
                hideWaitView();
                if (posDataCallBack != null) {
                    posDataCallBack.successCallBack(createUserDataModel());
                }
            }
        });
        PosApiClient pac = new PosApiClient();
        pac.execute(posApiUserDataRequest);
    }

    private void showWaitView() {
        // The auto-login and user data calls come back on the PosApiClient executor, and a dialog
        // can only be shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (!progressDialog.isShowing()) progressDialog.show();
                }
            }
        });
    }

    /**
     * Public so the host can dismiss the dialog itself. Like showWaitView, it posts to the UI
     * thread and does nothing when no dialog was given.
     */
    public void hideWaitView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Combines session, token and account fields from the stored login response with first name,
     * last name and birth date from the stored user data response.
     */
    private UserDataModel createUserDataModel() {
        PosApiLoginResponse loginResponse = PosApiData.getInstance().getPosApiLoginReponse();
        PosApiData.getInstance();
        PosApiUserDataResponse userDataResponse = PosApiData.getsPosApiUserDataResponse();
        if (loginResponse == null || userDataResponse == null) {
            return null;
        }
        UserDataModel userDataModel = new UserDataModel(
                loginResponse.sessionToken, loginResponse.ssoToken,
                loginResponse.userToken, loginResponse.userName,
                loginResponse.accountId, loginResponse.screenName,
                loginResponse.lastLoginUTC,
                userDataResponse.firstname, userDataResponse.lastname,
                userDataResponse.dateOfBirth);
        return userDataModel;
    }
}

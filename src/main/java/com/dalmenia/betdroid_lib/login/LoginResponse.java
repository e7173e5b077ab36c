package com.dalmenia.betdroid_lib.login;

import com.dalmenia.betdroid_lib.pos.ClaimValues;
import com.dalmenia.betdroid_lib.pos.Userdata;

/**
 * Outcome of a login, auto-login or finished login workflow. Either it carries the new tokens and
 * the user's data, or getError() tells why it failed. A workflow type other than
 * WORKFLOW_NONE means the tokens are only good for finishing that workflow (e.g. accepting the
 * terms and conditions).
 */
public class LoginResponse {
    public static final int WORKFLOW_NONE = 0;

    private String sessionToken;
    private String userToken;
    private String ssoToken;
    private int workflowType = WORKFLOW_NONE;
    private Userdata userData;
    private String userName;
    private String screenName;
    private String language;
    private ClaimValues claimValues = new ClaimValues();
    private Exception error;

    public LoginResponse() {
    }

    public LoginResponse(Exception error) {
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public Exception getError() {
        return error;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public void setTokens(String sessionToken, String userToken, String ssoToken) {
        this.sessionToken = sessionToken;
        this.userToken = userToken;
        this.ssoToken = ssoToken;
    }

    public int getWorkflowType() {
        return workflowType;
    }

    public void setWorkflowType(int workflowType) {
        this.workflowType = workflowType;
    }

    public Userdata getUserData() {
        return userData;
    }

    public void setUserData(Userdata userData) {
        this.userData = userData;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public ClaimValues getClaimValues() {
        return claimValues;
    }
}

package com.pos.gvc.gvclibrary.model;

/**
 * Answer of a login or auto-login. errorCode 0 means logged in; any other value is a POS error
 * code (600-696).
 */
public class PosApiLoginResponse {
    public int errorCode;
    public int subErrorCode;
    public String errorMessage;
    public String sessionToken;
    public String ssoToken;
    public String userToken;
    public String userName;
    public String accountId;
    public String screenName;
    public String language;
    public String lastLoginUTC;
    public int workflowType;
    public boolean realPlayer;
    public boolean needKYCData;
    public String superCookie;
    public String nameIdentifier;
    public double accountBalance;
    public String accountCurrency;
}

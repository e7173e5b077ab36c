package com.pos.gvc.gvclibrary.model;

/**
 * What a portal page handed back when it finished: the SSO token for the auto-login.
 */
public class PosApiWebviewResponse {
    private final String ssoToken;

    public PosApiWebviewResponse(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public String getSsoToken() {
        return ssoToken;
    }
}

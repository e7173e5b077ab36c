/*
 * Reuses the login request's handling of the answer but gives it the auto-login endpoint and a
 * body with the SSO token under "ticket" plus the language, so a success is stored and reported
 * exactly like a password login.
 */
package com.pos.gvc.gvclibrary.poscalls;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with the SSO token a portal page handed back (POST Authentication.svc/AutoLogin).
 */
public class PosApiAutoLoginRequest extends PosApiLoginRequest {

    public PosApiAutoLoginRequest(String ssoToken, String language, PosApiLoginResponseListener listener) {
        super("Authentication.svc/AutoLogin", autoLoginBody(ssoToken, language), listener);
    }

    private static Map<String, Object> autoLoginBody(String ssoToken, String language) {
        Map<String, Object> body = new HashMap<>();
        body.put("ticket", ssoToken);
        body.put("language", language);
        return body;
    }
}

/*
 * Synchronized holder for a session and user token pair plus an SSO token string. The pair is
 * replaced as a whole immutable object on each update, so getPosTokens returns a snapshot that
 * later updates do not change.
 */
package com.dalmenia.betdroid_lib.login;

import androidx.annotation.NonNull;

public class PosSession {
    @NonNull
    private ReadOnlyPosSession posTokens;
    private String ssoToken;

    @NonNull
    public synchronized ReadOnlyPosSession getPosTokens() {
        return this.posTokens;
    }

    public synchronized void setSsoTokenString(String str) {
        this.ssoToken = str;
    }

    public synchronized String getSsoTokenString() {
        // A null token is reported as an empty string, but isValid still sees the null.
        return this.ssoToken == null ? "" : this.ssoToken;
    }

    public synchronized void updateTokens(String sessionToken, String userToken) {
        this.posTokens = new ReadOnlyPosSession(sessionToken, userToken);
    }

    public synchronized void updateSessionToken(String sessionToken) {
        // Replaces only the session token, rebuilding the pair with the current user token.
        updateTokens(sessionToken, this.posTokens.getUserToken());
    }

    public synchronized void clear() {
        this.posTokens = new ReadOnlyPosSession("", "");
        this.ssoToken = null;
    }

    public synchronized boolean isValid() {
        // Requires both tokens to be non-empty and the SSO token to be set; an empty SSO string
        // still passes.
        return this.posTokens.isValid() && this.ssoToken != null;
    }

    PosSession() {
        this.posTokens = new ReadOnlyPosSession("", "");
    }

    public PosSession(PosSession session) {
        this.posTokens = new ReadOnlyPosSession(session.posTokens);
        this.ssoToken = session.ssoToken;
    }

    @Override
    public PosSession clone() {
        return new PosSession(this);
    }
}

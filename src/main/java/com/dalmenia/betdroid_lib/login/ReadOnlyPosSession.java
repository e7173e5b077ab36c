/*
 * Immutable pair of session and user tokens; the copy constructor takes both references from the
 * given pair.
 */
package com.dalmenia.betdroid_lib.login;

public class ReadOnlyPosSession {
    private final String sessionToken;
    private final String userToken;

    public String getSessionToken() {
        return this.sessionToken;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public ReadOnlyPosSession(String sessionToken, String userToken) {
        this.sessionToken = sessionToken;
        this.userToken = userToken;
    }

    public ReadOnlyPosSession(ReadOnlyPosSession session) {
        this.sessionToken = session.sessionToken;
        this.userToken = session.userToken;
    }

    public boolean isValid() {
        // The null checks come first, so isEmpty is never called on null; both tokens must be
        // non-empty for the pair to be valid.
        return (sessionToken != null) && (userToken != null) && !sessionToken.isEmpty() && !userToken.isEmpty();
    }
}

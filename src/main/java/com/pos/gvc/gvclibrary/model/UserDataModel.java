/*
 * An immutable record of the logged-in user's tokens and identity, together with the personal
 * data; every field is public and final, set once by the single constructor in the order of its
 * parameters.
 */
package com.pos.gvc.gvclibrary.model;

/**
 * The logged-in user, as handed to the app after a login or registration.
 */
public class UserDataModel {
    public final String sessionToken;
    public final String ssoToken;
    public final String userToken;
    public final String userName;
    public final String accountId;
    public final String screenName;
    public final String lastLoginUTC;
    public final String firstname;
    public final String lastname;
    public final String dateOfBirth;

    /**
     * All ten parameters are positional Strings, so a swapped pair still compiles; keep the call
     * sites in the order of this list.
     */
    public UserDataModel(String sessionToken, String ssoToken, String userToken, String userName, String accountId,
                         String screenName, String lastLoginUTC, String firstname, String lastname, String dateOfBirth) {
        this.sessionToken = sessionToken;
        this.ssoToken = ssoToken;
        this.userToken = userToken;
        this.userName = userName;
        this.accountId = accountId;
        this.screenName = screenName;
        this.lastLoginUTC = lastLoginUTC;
        this.firstname = firstname;
        this.lastname = lastname;
        this.dateOfBirth = dateOfBirth;
    }
}

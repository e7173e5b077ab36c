package com.pos.gvc.gvclibrary.model;

/**
 * The personal data of the logged-in user.
 */
public class PosApiUserDataResponse {
    public String firstname;
    public String lastname;
    public String dateOfBirth;
}

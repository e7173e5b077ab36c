/*
 * Holds the POS API address and access id plus the portal page addresses, which Gson fills from
 * the snake_case JSON keys named in the @SerializedName annotations, and four campaign values that
 * carry no annotation and also have setters. The address fields have getters only, so they change
 * only when new JSON is read.
 */
package com.pos.gvc.gvclibrary.model;

import com.google.gson.annotations.SerializedName;

/**
 * The POS API address and the portal pages of the flows, read from JSON, plus the campaign values
 * that go with a registration.
 */
public class PosApiDataResponse {

    @SerializedName("pos_api_url")
    private String posApiUrl;
    @SerializedName("pos_api_accessid")
    private String posApiAccessId;
    @SerializedName("registration_url")
    private String registrationUrl;
    @SerializedName("forgot_password_url")
    private String forgotPasswordUrl;
    @SerializedName("post_login_url")
    private String postLoginUrl;
    @SerializedName("work_flow_url")
    private String workFlowUrl;

    private String wmid;
    private String btag;
    private String tdpheh;
    private String cmpName;

    public String getPosApiUrl() {
        return posApiUrl;
    }

    public String getPosApiAccessId() {
        return posApiAccessId;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public String getPostLoginUrl() {
        return postLoginUrl;
    }

    public String getWorkFlowUrl() {
        return workFlowUrl;
    }

    public String getWmid() {
        return wmid;
    }

    public void setWmid(String wmid) {
        this.wmid = wmid;
    }

    public String getBtag() {
        return btag;
    }

    public void setBtag(String btag) {
        this.btag = btag;
    }

    public String getTdpheh() {
        return tdpheh;
    }

    public void setTdpheh(String tdpheh) {
        this.tdpheh = tdpheh;
    }

    public String getCmpName() {
        return cmpName;
    }

    public void setCmpName(String cmpName) {
        this.cmpName = cmpName;
    }
}

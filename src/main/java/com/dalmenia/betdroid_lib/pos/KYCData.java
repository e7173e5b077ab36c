/*
 * Mutable holder for a verification status code and the days left to verify, plus constants for
 * comparing status and account category values.
 */
package com.dalmenia.betdroid_lib.pos;

public class KYCData {
    /**
     * A String, the same type ClaimValues returns from getValue.
     */
    public static final String ACCOUNT_CATEGORY_ID_VALUE_SUSPENDED = "3";

    public static final int KYC_STATUS_VERIFIED = 3;

    private int verificationStatus;
    private int verificationDaysLeft;


    public int getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(int verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public int getVerificationDaysLeft() {
        return verificationDaysLeft;
    }

    public void setVerificationDaysLeft(int verificationDaysLeft) {
        this.verificationDaysLeft = verificationDaysLeft;
    }
}

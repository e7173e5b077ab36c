/*
 * A mutable record of one terms-and-conditions entry: whether it was accepted, its latest version
 * number, whether it is mandatory, and a type string. Until set, the booleans are false, the
 * version is 0 and the type is null.
 */
package com.dalmenia.betdroid_lib.pos;

/**
 * Data class for Terms and Conditions
 */

public class TermsAndConditionData {
  private boolean isAccepted;
  private int mLatestVersion;
  private boolean isMandatory;
  /**
   * Kept as a String so it can be compared with getType() through equals().
   */
  public static final String CASH_OUT = "5";
  private String mType;

  public boolean isAccepted() {
    return isAccepted;
  }

  public void setAccepted(boolean accepted) {
    isAccepted = accepted;
  }

  public int getLatestVersion() {
    return mLatestVersion;
  }

  public void setLatestVersion(int latestVersion) {
    mLatestVersion = latestVersion;
  }

  public boolean isMandatory() {
    return isMandatory;
  }

  public void setMandatory(boolean mandatory) {
    isMandatory = mandatory;
  }

  public String getType() {
    return mType;
  }

  public void setType(String type) {
    this.mType = type;
  }
}

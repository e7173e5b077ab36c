/*
 * Holds the SMS notification fee, counter and status for a user, and maps setup result names to
 * SetupResult values, each linked to a message string resource.
 */
package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.R;

public class SMSNotificationData {
	
	/**
	 * These defaults hold until the setters run: no fee, a count of zero, and Disabled status.
	 */
	private double mFee = 0D;
	private int mSMSCounter = 0;
	private Status mStatus = Status.Disabled;

	
	public double getFee() {
		return mFee;
	}
	
	public void setFee(double mFee) {
		this.mFee = mFee;
	}
	
	public int getSMSCounter() {
		return mSMSCounter;
	}
	
	public void setSMSCounter(int mSMSCounter) {
		this.mSMSCounter = mSMSCounter;
	}
	
	public Status getStatus() {
		return mStatus;
	}
	

	/**
	 * Takes the status as a position in Status, e.g. 2 gives NormalON; a negative or too-large
	 * value throws ArrayIndexOutOfBoundsException.
	 */
	public void setStatus(int status) {
		this.mStatus = Status.values()[status];
	}
	
	public enum SetupResult{
		NoError(R.string.string_empty),
		NotificationAlreadyExists(R.string.string_empty),
    	InvalidBetSlipNumber(R.string.string_empty),
    	InvalidMobileNumber(R.string.string_empty),
    	InvalidPhoneNumberLength(R.string.string_empty),
    	InvalidCountryPredial(R.string.string_empty),
    	InvalidOperatorPredial(R.string.string_empty),
    	UknownError(R.string.string_empty);
    	
    	public final int mMessageID;
    	SetupResult(int id){
    		this.mMessageID = id;
    	}
	}

	// Order matters: setStatus(int) indexes into values()
	public enum Status{
		Disabled,
		Free, 
		NormalON,
		NormalOFF
	}
	
	/**
	 * Compares name with the constant names, ignoring case, e.g. "noerror" gives NoError; a null
	 * or unmatched name gives UknownError.
	 */
	public static SetupResult getSetupResult(String name){
		SetupResult res = SetupResult.UknownError;
		for(SetupResult result: SetupResult.values()){
			if(result.toString().equalsIgnoreCase(name)){
				res = result;
				break;
			}
		}
		return res;
	}
}

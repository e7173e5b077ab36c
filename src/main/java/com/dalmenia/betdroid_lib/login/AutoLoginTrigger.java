/*
 * Starts one background login attempt once background initialization has finished and a home
 * activity has been supplied, in either order. Each notify method records its part under one lock
 * and then re-checks, so whichever notification arrives last fires the login.
 */
package com.dalmenia.betdroid_lib.login;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

public class AutoLoginTrigger {
	
	private final Object mLock = new Object();
	private boolean mIsBackgroundInitializationCompleted = false;
	private boolean mIsAutoLoginEventTriggered = false;
	private HomeActivity mHomeActivity;
	
	public void notifyBackgroundInitializationCompleted(){
		synchronized (mLock) {
			mIsBackgroundInitializationCompleted = true;
			checkTriggerCondition();
		}
	}
	
	public void notifyHomeActivityCreated(HomeActivity activity){
		synchronized (mLock) {
			mHomeActivity = activity;
			checkTriggerCondition();
		}
	}
	
	private void checkTriggerCondition(){
		synchronized (mLock) {
			// The triggered flag keeps this to at most one firing per instance, even if either
			// notification repeats.
			if(!mIsAutoLoginEventTriggered && mIsBackgroundInitializationCompleted && (mHomeActivity != null)){
				mIsAutoLoginEventTriggered = true;
				triggerAutologinEvent();
			}
		}
	}
	
	private void triggerAutologinEvent(){
		synchronized (mLock) {
			AutoLoginHelper.getInstance().startTryBackgroundLogin(mHomeActivity, false);
			// Clearing the reference afterwards drops the activity once it has been handed on.
			mHomeActivity = null;	
		}
	}
	
	public boolean isAutologinEventTriggered(){
		return mIsAutoLoginEventTriggered;
	}
}

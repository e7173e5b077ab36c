/*
 * Process-wide singleton that tracks whether the user is authorized, when that happened, and the
 * current token holder. Authorizing starts a repeating timer that asks the POS manager to refresh
 * the session token while an activity is active and the session is valid. clear and expire stop
 * the timer and wipe the tokens. Public methods lock on the singleton, and the timer task calls
 * back into it through instance().
 */
package com.dalmenia.betdroid_lib.login;

import android.app.Activity;
import android.os.SystemClock;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.pos.PosManager;

import java.util.Timer;
import java.util.TimerTask;

public class Session {
	/**
	 * 5 * 60000 ms = 300000 ms, the period between refresh attempts.
	 */
	private static final int TIMER_INTERVAL = 5 * 60000;	// 5 min
	static private Session instance = new Session();
	private PosSession posSession;
	private Timer mSessionTimer;
	private boolean isAuthorized;
	/**
	 * -1 means not authorized; needLoginDurationTime treats only positive values as a recorded
	 * time.
	 */
	private long authorizedAtMilliSeconds = -1;
	
	private Session() {
		posSession = new PosSession();
	}
	
	public static Session instance() {
		return instance;
	}
	
	public synchronized long getAuthorizedAtMilliSeconds() {
		return authorizedAtMilliSeconds;
	}
	
	public synchronized boolean needLoginDurationTime() {
		return authorizedAtMilliSeconds > 0 && AppConfig.instance().getFeaturesConfig().isDisplayLoginDuration();
	}

	public synchronized PosSession getPosSession() {
		return posSession;
	}

	public synchronized void setPosSession(PosSession posSession) {
		this.posSession = posSession;
	}

	synchronized void setSsoTokenString(String sSsoTokenString) {
		this.posSession.setSsoTokenString(sSsoTokenString);
	}

	public synchronized String getSsoTokenString() {
		return posSession.getSsoTokenString();
	}
	
	public synchronized boolean isValid() {
		return isAuthorized && posSession.isValid();
	}
	
	synchronized void updateTokens(String sessionToken, String userToken) {
		posSession.updateTokens(sessionToken, userToken);
	}

	public synchronized void expire() {
		this.clear();
		Activity currentActivity = AppHelper.getInstance().getCurrentActivity();
		if (currentActivity != null) {
			DataPreloader.getInstance(currentActivity).isPreloadData();
		}
	}
	
	public synchronized void clear() {
		authorizedAtMilliSeconds = -1;
		isAuthorized = false;
		stopRefreshSTTimer();
		this.posSession.clear();
	}
	
	public synchronized void setAuthorized(boolean isAuthorized) {
		// Resetting first means a false argument leaves -1. For true, elapsed real time is stored,
		// which keeps counting through deep sleep and ignores wall-clock changes.
		authorizedAtMilliSeconds = -1;		// reset time
		if(isAuthorized) {
			startRefreshSTTimer(TIMER_INTERVAL);
			authorizedAtMilliSeconds = SystemClock.elapsedRealtime();
		}
		this.isAuthorized = isAuthorized;
	}
	
	public synchronized void onResumeActivity() { 
		// Restarts the timer with zero delay, so a refresh is tried at once on resume and then
		// every five minutes.
		if(isAuthorized)
			startRefreshSTTimer(0);
	}
		
	private void stopRefreshSTTimer(){
		if(mSessionTimer!= null){
			mSessionTimer.cancel();
			mSessionTimer = null;
		}		
	}
	
	private void startRefreshSTTimer(long interval){
		// Cancels any earlier timer so only one refresh schedule runs at a time.
		stopRefreshSTTimer();
		
		mSessionTimer = new Timer();
		
		mSessionTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (AppState.appHasActiveActivity.get()) {
					if (Session.instance().isValid()) {
						if (PosManager.instance() != null) {
							PosManager.instance().refreshSessionToken();
						}
					}
				}
			}
		}, interval, TIMER_INTERVAL);
	}
}

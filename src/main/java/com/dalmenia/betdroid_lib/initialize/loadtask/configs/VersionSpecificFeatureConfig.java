/*
 * Pairs a list of version strings and a type string with a boolean flag; all are volatile and stay
 * null or false until set.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.List;

public class VersionSpecificFeatureConfig {
	/**
	 * The list reference is stored and returned as given, so later changes the caller makes to
	 * that list show through the getter.
	 */
	private volatile List<String> appVersions;
	private volatile String apptype;

	private volatile boolean startForeGroundService;

	public List<String> getAppVersions() {
		return appVersions;
	}

	public void setAppVersions(List<String> appVersions) {
		this.appVersions = appVersions;
	}

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public boolean isStartForeGroundService() {
		return startForeGroundService;
	}

	public void setStartForeGroundService(boolean startForeGroundService) {
		this.startForeGroundService = startForeGroundService;
	}
	
	@Override
	public String toString() {
		// Leaves out startForeGroundService; an unset instance prints "versions :null; type :
		// null".
		return "versions :"+appVersions + "; type : "+apptype;
	}

}

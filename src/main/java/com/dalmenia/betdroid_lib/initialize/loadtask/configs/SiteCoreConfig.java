/*
 * Holds a set of string settings that other code fills through the setters and reads through the
 * getters, with no validation, defaults or rules linking one field to another. Every field is
 * volatile, so a value written on one thread is seen by later reads on another thread. A reader
 * that takes several fields can still see a mix of old and new values while an update is in
 * progress. Every getter returns null until its setter has been called.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class SiteCoreConfig {

	/**
	 * Distinct from UpdatePopUpContentROW below; the two names differ in case and suffix, and each
	 * is set and read on its own.
	 */
	private volatile String updatePopUpContent;
	private volatile String environment;
	private volatile String bottomNavigationItems;
	private volatile String casinoCategories;
	private volatile String depositCTATutorial;
	private volatile String moreApps;
	private volatile String noPointInTennis;
	private volatile String specialTournament;
	private volatile String startupTutorial;
	/**
	 * Capitalized field; the parameter of setTaC is taC, which differs only by case, so the
	 * unqualified assignment in that setter reaches this field.
	 */
	private volatile String TaC;
	/**
	 * Follows the same case pattern as TaC: setUKLicense assigns its parameter uKLicense here
	 * without using this.
	 */
	private volatile String UKLicense;
	private volatile String updateAppMessage;
	private volatile String homePageQuickLinks;
	private volatile String touchIdPopUp;
	/**
	 * Starts with a capital letter, unlike most neighbours, yet its accessors still read
	 * getUpdatePopUpContentROW and setUpdatePopUpContentROW.
	 */
	private volatile String UpdatePopUpContentROW;
	private volatile String prePromptDialogContentPath;

	public String getUpdatePopUpContent() {
		return updatePopUpContent;
	}

	public void setUpdatePopUpContent(String updatePopUpContent) {
		this.updatePopUpContent = updatePopUpContent;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getBottomNavigationItems() {
		return bottomNavigationItems;
	}

	public void setBottomNavigationItems(String bottomNavigationItems) {
		this.bottomNavigationItems = bottomNavigationItems;
	}

	public String getCasinoCategories() {
		return casinoCategories;
	}

	public void setCasinoCategories(String casinoCategories) {
		this.casinoCategories = casinoCategories;
	}

	public String getDepositCTATutorial() {
		return depositCTATutorial;
	}

	public void setDepositCTATutorial(String depositCTATutorial) {
		this.depositCTATutorial = depositCTATutorial;
	}

	public String getMoreApps() {
		return moreApps;
	}

	public void setMoreApps(String moreApps) {
		this.moreApps = moreApps;
	}

	public String getNoPointInTennis() {
		return noPointInTennis;
	}

	public void setNoPointInTennis(String noPointInTennis) {
		this.noPointInTennis = noPointInTennis;
	}

	public String getSpecialTournament() {
		return specialTournament;
	}

	public void setSpecialTournament(String specialTournament) {
		this.specialTournament = specialTournament;
	}

	public String getStartupTutorial() {
		return startupTutorial;
	}

	public void setStartupTutorial(String startupTutorial) {
		this.startupTutorial = startupTutorial;
	}

	public String getTaC() {
		return TaC;
	}

	public void setTaC(String taC) {
		TaC = taC;
	}

	public String getUKLicense() {
		return UKLicense;
	}

	public void setUKLicense(String uKLicense) {
		UKLicense = uKLicense;
	}

	public String getUpdateAppMessage() {
		return updateAppMessage;
	}

	public void setUpdateAppMessage(String updateAppMessage) {
		this.updateAppMessage = updateAppMessage;
	}

	public String getHomePageQuickLinks() {
		return homePageQuickLinks;
	}

	public void setHomePageQuickLinks(String homePageQuickLinks) {
		this.homePageQuickLinks = homePageQuickLinks;
	}

	public String getTouchIdPopUp() {
		return touchIdPopUp;
	}

	public void setTouchIdPopUp(String touchIdPopUp) {
		this.touchIdPopUp = touchIdPopUp;
	}

	public String getUpdatePopUpContentROW() {
		return UpdatePopUpContentROW;
	}

	public void setUpdatePopUpContentROW(String updatePopUpContentROW) {
		UpdatePopUpContentROW = updatePopUpContentROW;
	}

	public String getPrePromptDialogContentPath() {
		return prePromptDialogContentPath;
	}

	public void setPrePromptDialogContentPath(String prePromptDialogContentPath) {
		this.prePromptDialogContentPath = prePromptDialogContentPath;
	}
}

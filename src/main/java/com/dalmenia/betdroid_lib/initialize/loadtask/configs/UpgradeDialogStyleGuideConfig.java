/*
 * Holds twelve display values whose names mark them as colours and image URLs, plus one boolean
 * among them. Eleven of the values are strings that are stored and returned unchanged. No colour
 * format or URL is parsed here, so any checks belong to the code that reads them. All fields are
 * volatile, and getters return null, or false for the boolean, until they are set.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class UpgradeDialogStyleGuideConfig {
	private volatile String upgradeTitleColor;
	private volatile String upgradeContestDescTxtColor;
	private volatile String upgradeUpdateLaterTxtColor;
	private volatile String upgradeBrandLogoUrl;
	private volatile String upgradeCloseImgUrl;
	/**
	 * The only boolean here. It is false until set, and nothing in this class ties it to
	 * upgradeBackgroundImgUrl, so the reader decides how the flag and the URL combine.
	 */
	private volatile boolean upgradeBackgroundImgReq;
	private volatile String upgradeBackgroundImgUrl;
	/**
	 * Separate from upgradeBackgroundImgUrl; both can be set at once, and this class does not
	 * choose between them.
	 */
	private volatile String upgradeBackgroundColor;
	private volatile String upgradeUpdateNowBgColor;
	/**
	 * Spelled Updatenow with a lower-case n, so its accessors are getUpgradeUpdatenowTxtColor and
	 * setUpgradeUpdatenowTxtColor, unlike the UpdateNow spelling of the field above.
	 */
	private volatile String upgradeUpdatenowTxtColor;
	private volatile String upgradeHorizonLineBgColor;
	private volatile String upgradePlayStoreImgUrl;

	public String getUpgradeTitleColor() {
		return upgradeTitleColor;
	}

	/**
	 * The parameter is named mUpgradeContestTitleColor but sets upgradeTitleColor, the same field
	 * that getUpgradeTitleColor reads.
	 */
	public void setUpgradeTitleColor(String mUpgradeContestTitleColor) {
		upgradeTitleColor = mUpgradeContestTitleColor;
	}

	public String getUpgradeContestDescTxtColor() {
		return upgradeContestDescTxtColor;
	}

	public void setUpgradeContestDescTxtColor(String upgradeContestDescTxtColor) {
		this.upgradeContestDescTxtColor = upgradeContestDescTxtColor;
	}

	public String getUpgradeUpdateLaterTxtColor() {
		return upgradeUpdateLaterTxtColor;
	}

	public void setUpgradeUpdateLaterTxtColor(String upgradeUpdateLaterTxtColor) {
		this.upgradeUpdateLaterTxtColor = upgradeUpdateLaterTxtColor;
	}

	public String getUpgradeBrandLogoUrl() {
		return upgradeBrandLogoUrl;
	}

	public void setUpgradeBrandLogoUrl(String upgradeBrandLogoUrl) {
		this.upgradeBrandLogoUrl = upgradeBrandLogoUrl;
	}

	public String getUpgradeCloseImgUrl() {
		return upgradeCloseImgUrl;
	}

	public void setUpgradeCloseImgUrl(String upgradeCloseImgUrl) {
		this.upgradeCloseImgUrl = upgradeCloseImgUrl;
	}

	public boolean isUpgradeBackgroundImgReq() {
		return upgradeBackgroundImgReq;
	}

	public void setUpgradeBackgroundImgReq(boolean upgradeBackgroundImgReq) {
		this.upgradeBackgroundImgReq = upgradeBackgroundImgReq;
	}

	public String getUpgradeBackgroundImgUrl() {
		return upgradeBackgroundImgUrl;
	}

	public void setUpgradeBackgroundImgUrl(String upgradeBackgroundImgUrl) {
		this.upgradeBackgroundImgUrl = upgradeBackgroundImgUrl;
	}

	public String getUpgradeBackgroundColor() {
		return upgradeBackgroundColor;
	}

	public void setUpgradeBackgroundColor(String upgradeBackgroundColor) {
		this.upgradeBackgroundColor = upgradeBackgroundColor;
	}

	public String getUpgradeUpdateNowBgColor() {
		return upgradeUpdateNowBgColor;
	}

	public void setUpgradeUpdateNowBgColor(String upgradeUpdateNowBgColor) {
		this.upgradeUpdateNowBgColor = upgradeUpdateNowBgColor;
	}

	public String getUpgradeUpdatenowTxtColor() {
		return upgradeUpdatenowTxtColor;
	}

	public void setUpgradeUpdatenowTxtColor(String upgradeUpdatenowTxtColor) {
		this.upgradeUpdatenowTxtColor = upgradeUpdatenowTxtColor;
	}

	public String getUpgradeHorizonLineBgColor() {
		return upgradeHorizonLineBgColor;
	}

	public void setUpgradeHorizonLineBgColor(String upgradeHorizonLineBgColor) {
		this.upgradeHorizonLineBgColor = upgradeHorizonLineBgColor;
	}

	public String getUpgradePlayStoreImgUrl() {
		return upgradePlayStoreImgUrl;
	}

	public void setUpgradePlayStoreImgUrl(String upgradePlayStoreImgUrl) {
		this.upgradePlayStoreImgUrl = upgradePlayStoreImgUrl;
	}

}

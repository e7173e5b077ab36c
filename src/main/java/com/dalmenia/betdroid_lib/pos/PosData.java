/*
 * Returned by Pos.getPostLoginPosData and Pos.getQuickDepositData, it carries a balance, bonus and
 * free-spin counts and a quick-deposit flag on top of what Info holds.
 */
package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.data.info.Info;

public class PosData extends Info {
	private Balance balance;
	private Integer myBonusesCount;
	/**
	 * Boxed so it can be null; MyFreeSpins.onDataLoaded then uses 0, as it also does for a null
	 * PosData or when free spins are disabled.
	 */
	private Integer myFreeSpinsCount;
	private boolean isQuickDepositEnabled;

	public Integer getMyBonusesCount() {
		return myBonusesCount;
	}

	public void setMyBonusesCount(Integer myBonusesCount) {
		this.myBonusesCount = myBonusesCount;
	}

	public Balance getBalance() {
		return balance;
	}

	public void setBalance(Balance balance) {
		this.balance = balance;
	}

	public Integer getMyFreeSpinsCount() {
		return myFreeSpinsCount;
	}

	public void setMyFreeSpinsCount(Integer myFreeSpinsCount) {
		this.myFreeSpinsCount = myFreeSpinsCount;
	}

	public boolean isQuickDepositEnabled() {
		return isQuickDepositEnabled;
	}

	public void setQuickDepositEnabled(boolean isQuickDepositEnabled) {
		this.isQuickDepositEnabled = isQuickDepositEnabled;
	}
}

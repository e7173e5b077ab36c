/*
 * Mutable account balance: an amount with its currency plus a separate owed amount, with two
 * string forms that format the amount through UiHelper.doubleToStringFormatter.
 */
package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.util.UiHelper;

public class Balance {
	private double mAmount;
	private String mCurrency;
	/**
	 * Not set by the constructor, so it stays 0.0 until setOwedAmount is called.
	 */
	private double mOwedAmount = 0.0;

	public Balance(double amount, String currency) {
		mAmount = amount;
		mCurrency = currency;
	}

	public double getAmount() {
		return mAmount;
	}

	public void setAmount(double amount) {
		mAmount = amount;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public void setCurrency(String currency) {
		mCurrency = currency;
	}

	@Override
	public String toString() {
		return UiHelper.doubleToStringFormatter().format(getAmount()) + " " + mCurrency;
	}

	public String toAmountString() {
		return UiHelper.doubleToStringFormatter().format(getAmount());
	}

	public double getOwedAmount() {
		return mOwedAmount;
	}

	public void setOwedAmount(double owedAmount) {
		mOwedAmount = owedAmount;
	}
}

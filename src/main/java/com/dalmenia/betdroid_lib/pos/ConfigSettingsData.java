/*
 * Mutable holder for three betting limits read back through getters: minimum odds, tax rate and
 * minimum stake.
 */
package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.util.Empty;

public class ConfigSettingsData {
	private double minimumOdds;
	private double taxRate;
	private double minimumStake;

	/**
	 * minimumStake is left at Java's default 0.0; the other two take Empty.ZERO_DOUBLE.
	 */
	public ConfigSettingsData() {
		minimumOdds = Empty.ZERO_DOUBLE;
		taxRate = Empty.ZERO_DOUBLE;
	}

	public double getMinimumOdds() {
		return minimumOdds;
	}

	public void setMinimumOdds(double minimumOdds) {
		this.minimumOdds = minimumOdds;
	}

	public double getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(double taxRate) {
		this.taxRate = taxRate;
	}

	public void setMinimumStake(double minimumStake) {
		this.minimumStake = minimumStake;
	}

	public double getMinimumStake() {
		return minimumStake;
	}
}

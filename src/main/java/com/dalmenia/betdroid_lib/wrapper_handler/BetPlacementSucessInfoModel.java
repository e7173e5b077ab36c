/*
 * Serializable holder for a successful bet placement: its bet type, a list of untyped bet entries
 * and whether it was live, each exposed through a plain getter and setter.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import java.io.Serializable;
import java.util.List;

public class BetPlacementSucessInfoModel implements Serializable {

	private String betType;
	private List<Object> bets;
	private boolean isLive;

	public String getBetType() {
		return betType;
	}

	public void setBetType(String betType) {
		this.betType = betType;
	}

	public boolean isLive() {
		return isLive;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public List<Object> getBets() {
		return bets;
	}

	public void setBets(List<Object> bets) {
		this.bets = bets;
	}

}

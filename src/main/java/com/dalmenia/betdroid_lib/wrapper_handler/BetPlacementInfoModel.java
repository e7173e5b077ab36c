package com.dalmenia.betdroid_lib.wrapper_handler;

import java.io.Serializable;
import java.util.List;

/**
 * The parameters of the BetConfirmation event, read with Gson: bet type and an untyped list of
 * bets.
 */
public class BetPlacementInfoModel implements Serializable {

	private String betType;
	private List<Object> bets;

	public String getBetType() {
		return betType;
	}

	public List<Object> getBets() {
		return bets;
	}
}

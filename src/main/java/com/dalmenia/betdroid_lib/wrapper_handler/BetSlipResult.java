package com.dalmenia.betdroid_lib.wrapper_handler;

import java.io.Serializable;

/**
 * The parameters of the BetSlip event (a pick added to the bet slip), read with Gson.
 */
public class BetSlipResult implements Serializable {

	private String eventId;
	private String eventName;
	private String marketId;
	private String marketName;
	private String resultId;
	private String resultName;
	private String sportId;

	public String getEventId() {
		return eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public String getMarketId() {
		return marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public String getResultId() {
		return resultId;
	}

	public String getResultName() {
		return resultName;
	}

	public String getSportId() {
		return sportId;
	}
}

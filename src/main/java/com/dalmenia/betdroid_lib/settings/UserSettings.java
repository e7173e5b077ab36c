package com.dalmenia.betdroid_lib.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's betting settings as stored on the account server, by setting name.
 */
public class UserSettings {
	private final Map<String, String> mValues = new HashMap<>();

	public void put(String name, String value) {
		mValues.put(name, value);
	}

	/**
	 * @return the value, or null for a setting the server did not send
	 */
	public String getValue(String name) {
		return mValues.get(name);
	}
}

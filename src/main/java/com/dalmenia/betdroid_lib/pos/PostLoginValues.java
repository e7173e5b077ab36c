/*
 * Wraps a map of string values keyed by name; getValue returns null for a name that was never put,
 * and the map getter returns the field itself, so changes through it affect this object.
 */
package com.dalmenia.betdroid_lib.pos;

import java.util.HashMap;

public class PostLoginValues {
	public static final String DISPLAY_PROFILE_UPDATE_PAGE = "DISPLAY_PROFILE_UPDATE_PAGE";
	public static final String AAMSTO = "AAMSTO";
	private HashMap<String, String> postLoginValuesMap = new HashMap<String, String>();
	
    public void put (String valueName, String value) {
    	getPostLoginValuesMap ().put (valueName, value);
    }
    
    public String getValue (String valueName) {
    	String value = getPostLoginValuesMap ().get (valueName);
    	return value;
    }

    public HashMap<String, String> getPostLoginValuesMap () {
    	return postLoginValuesMap;
    }
}

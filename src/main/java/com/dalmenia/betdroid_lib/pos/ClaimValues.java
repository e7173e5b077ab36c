/*
 * String-to-string map of claim values keyed by claim URIs, three of which are constants here; put
 * replaces any earlier value for the same key.
 */
package com.dalmenia.betdroid_lib.pos;

import java.util.HashMap;

public class ClaimValues
{

    public static final String REAL_PLAYER_KEY = "http://api.ralvetro.com/v3/user/realplayer";
    public static final String NAME_IDENTIFIER_KEY = "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier";
    public static final String ACCOUNT_CATEGORY_ID_KEY = "http://api.ralvetro.com/v3/user/accountcategoryId";

    private HashMap<String, String> values;

    public ClaimValues()
    {
        values = new HashMap<String, String>();
    }

    public void put(String key, String value)
    {
        values.put(key, value);
    }

    /**
     * Returns null both for an absent key and for a key stored with null; use containsKey to tell
     * them apart.
     */
    public String getValue(String key)
    {
        return values.get(key);
    }

    public boolean containsKey(String key)
    {
        return values.containsKey(key);
    }
}

/*
 * Builds two indexes over one "Items" array, one by "Key" and one by "Path", both pointing at the
 * same JSON objects. findItem and findItemByPath store their match in the shared foundJson, and
 * getFoundContent and getFoundItem read whichever find ran last. findItem records only the key and
 * findItemByPath only the path, so the other recorded value may still belong to an earlier lookup.
 * The has*, get* and get*Content methods look up directly and do not touch that state.
 */
package com.dalmenia.betdroid_lib.pos.sitecore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SitecoreItems implements ISitecore {
    public final Map<String, JSONObject> items = new HashMap<>();
    public final Map<String, JSONObject> itemsByPath = new HashMap<>();

    private String keyOfFoundJson;
    private String pathOfFoundJson;
    private JSONObject foundJson;

    public SitecoreItems(JSONObject json) throws JSONException {
        JSONArray itemsArray = json.getJSONArray("Items");
        for (int i = 0; i < itemsArray.length(); i++) {
            JSONObject itemJson = itemsArray.getJSONObject(i);
            items.put(itemJson.getString("Key"), itemJson);
            // Every item needs both "Key" and "Path" or the constructor throws, and for duplicates
            // of either the last item read wins in that map.
            itemsByPath.put(itemJson.getString("Path"), itemJson);
        }
    }

    public boolean findItem(final String key) {
        keyOfFoundJson = key;
        foundJson = items.get(key);
        return foundJson != null;
    }

    public boolean findItemByPath(final String path) {
        // Only the path is recorded here, so getKeyOfFoundJson still returns the key of an earlier
        // findItem call and may name a different item than the one now found.
        pathOfFoundJson = path;
        foundJson = itemsByPath.get(path);
        return foundJson != null;
    }

    public JSONObject getFoundItem() {
        return foundJson;
    }

    public String getKeyOfFoundJson() {
        return keyOfFoundJson;
    }

    public String getPathOfFoundJson() {
        return pathOfFoundJson;
    }

    /**
     * @return content only if "findItem*" returns true
     */
    public String getFoundContent() throws JSONException {
        if (foundJson != null) {
            // A found item without "Content" makes getString throw JSONException.
            return foundJson.getString("Content");
        } else {
            // Null here means the last find missed or no find has run yet.
            return null;
        }
    }

    public boolean hasItem(final String key) {
        return items.containsKey(key);
    }

    public boolean hasItemByPath(final String path) {
        return itemsByPath.containsKey(path);
    }

    public JSONObject getItem(final String key) {
        return items.get(key);
    }

    public String getItemContent(final String key) throws JSONException {
        final JSONObject json = items.get(key);
        if (json != null) {
            return json.getString("Content");
        } else {
            return null;
        }
    }

    public JSONObject getItemByPath(final String path) {
        return itemsByPath.get(path);
    }

    public String getItemContentByPath(final String path) throws JSONException {
        final JSONObject json = itemsByPath.get(path);
        if (json != null) {
            return json.getString("Content");
        } else {
            return null;
        }
    }
}

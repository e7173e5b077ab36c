/*
 * Indexes the JSON objects of a "Fields" array by their "Key" string and offers two ways to read
 * them. Direct lookups take a key and leave no trace, while findField or findFieldContent store
 * the key and matched object so the getFound* methods can then read "Content" from that stored
 * match. Each find call replaces the previous result, so a getFound* call reflects whichever find
 * ran last, and before any find it sees no match.
 */
package com.dalmenia.betdroid_lib.pos.sitecore;

import android.text.Html;
import android.text.Spanned;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SitecoreFields implements ISitecore {
    public final Map<String, JSONObject> fields = new HashMap<>();

    private String keyOfFoundJson = null;
    private JSONObject foundJson = null;

    public SitecoreFields(JSONObject json) throws JSONException {
        JSONArray fieldsArray = json.getJSONArray("Fields");
        for (int i = 0; i < fieldsArray.length(); i++) {
            JSONObject fieldJson = fieldsArray.getJSONObject(i);
            // A later entry with the same "Key" replaces an earlier one, and an entry without
            // "Key" makes getString throw, so the constructor fails.
            fields.put(fieldJson.getString("Key"), fieldJson);
        }
    }

    public boolean findFieldContent(final String key) throws JSONException {
        // The key and match are stored before "Content" is read, so they stay set even when the
        // next line throws.
        keyOfFoundJson = key;
        foundJson = fields.get(key);
        // If the field exists but has no "Content", getString throws JSONException here rather
        // than the method returning false.
        return foundJson != null && foundJson.getString("Content") != null;
    }

    public boolean findField(final String key) {
        keyOfFoundJson = key;
        foundJson = fields.get(key);
        return foundJson != null;
    }

    public JSONObject getFoundField() {
        return foundJson;
    }

    public String getKeyOfFoundJson() {
        return keyOfFoundJson;
    }

    /**
     * @return content only if "findField*" returns true
     */
    public String getFoundContent() throws JSONException {
        if (foundJson != null) {
            return foundJson.getString("Content");
        } else {
            return null;
        }
    }

    /**
     * @return content only if "findField*" returns true
     */
    public Spanned getFoundContentHtml() throws JSONException {
        if (foundJson != null) {
            // The stored content is parsed as HTML markup into styled text, and a missing
            // "Content" throws as in getFoundContent.
            return Html.fromHtml(foundJson.getString("Content"));
        } else {
            return null;
        }
    }

    /**
     * @return content only if "findField*" returns true
     */
    public int getFoundIntContent() throws JSONException {
        if (foundJson != null) {
            // getInt also accepts numeric strings, so a content of "5" yields 5, while non-numeric
            // content throws JSONException.
            return foundJson.getInt("Content");
        } else {
            // A miss gives -1, which callers cannot tell apart from a field whose content really
            // is -1.
            return -1;
        }
    }

    public boolean hasField(final String key) {
        return fields.containsKey(key);
    }

    public JSONObject getField(final String key) {
        return fields.get(key);
    }

    /**
     * Unlike getFoundContent, this reads by key without changing the stored find state.
     */
    public String getFieldContent(final String key) throws JSONException {
        JSONObject json = fields.get(key);
        if (json != null) {
            return json.getString("Content");
        } else {
            return null;
        }
    }
}

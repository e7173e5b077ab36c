/*
 * Turns a JSON document into a TaCContent. The title and text come from the Fields array of the
 * top-level Item, and the checkbox and submit labels come from its Items entries; each value is
 * looked up by Key.
 */
package com.dalmenia.betdroid_lib.util;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.TaCContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final String TAG = JsonUtils.class.getCanonicalName();

    private JsonUtils() {

    }

    /**
     * Linear scan that returns the Content of the first field whose Key equals key, or an empty
     * string if none does; an element without Key or Content throws JSONException.
     */
    private static String textFromFieldsJson(JSONArray fields, String key) throws JSONException{
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            String fieldKey = field.getString("Key");
            if (fieldKey.equals(key)) {
                return field.getString("Content");
            }
        }

        return "";
    }

    /**
     * Finds the first item with the given Key and reads fieldKey from its Fields. A missing item
     * gives an empty string; a matched item without Fields throws.
     */
    private static String textFromItemsJson(JSONArray items, String fieldKey, String key) throws JSONException{
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String itemKey = item.getString("Key");
            if (itemKey.equals(key)) {
                return textFromFieldsJson(item.getJSONArray("Fields"), fieldKey);
            }
        }

        return "";
    }

    public static TaCContent TaCDataFromJson(String jsonData) {
        String content, agree, submit, header;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            JSONObject item = jsonObject.getJSONObject("Item");
            content = textFromFieldsJson(item.getJSONArray("Fields"), "text")
                    .replace("<var class=\"phDic\" contenteditable=\"true\" type=\"dic\">CE7E0B50-1156-44B5-B841-BCF1D227C506/mLabelDomainName</var>",
                            "http://" + BetdroidApplication.instance().getResources().getString(R.string.label_url));
            agree = textFromItemsJson(item.getJSONArray("Items"), "text", "checkboxtext");
            header = textFromFieldsJson(item.getJSONArray("Fields"), "title");
            submit = textFromItemsJson(item.getJSONArray("Items"), "label", "submitbutton");

        } catch (Exception e) {
            // Malformed JSON, or a missing Item, Fields or Items, yields null, so callers must
            // check for it.
            return null;
        }

        return new TaCContent(content, agree, header, submit);
    }

}

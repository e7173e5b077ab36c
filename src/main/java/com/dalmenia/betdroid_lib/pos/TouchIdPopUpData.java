/*
 * Reads a "strings" field from a JSON object and exposes the key-to-value pairs that the helper
 * extracts from it.
 */
package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreFields;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchIdPopUpData {
  private HashMap<String, String> parameters;

  /**
   * The map is created before parsing, so a JSONException thrown before the assignment leaves it
   * empty rather than null.
   */
  TouchIdPopUpData(JSONObject data) {
    parameters = new HashMap<>();
    try {
      SitecoreFields fields = new SitecoreFields(data);
      String strings = fields.getFieldContent("strings");
      parameters = SitecoreUtil.getAllKeysInParameters(strings);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public HashMap<String, String> getParameters() {
    return parameters;
  }
}

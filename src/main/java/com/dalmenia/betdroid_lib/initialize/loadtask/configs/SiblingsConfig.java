/*
 * Picks this app's entry out of a JSON document keyed by package name and copies the values it
 * recognizes into the general, store-update, features and portal configs held by AppConfig.
 * setSiblingData must run first: it parses the text and keeps only the object under the current
 * package name. applyParsedSiblingData then walks that object's keys and calls the matching
 * setters. The parsed object is the only state the two calls share, so applying twice applies the
 * same values twice.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiblingsConfig {

    /**
     * Null when no data was set, when the package name is not a top-level key, or when parsing
     * failed; in each of these cases applyParsedSiblingData does nothing.
     */
    private JSONObject siblingSpecificData;

    /**
     * Any exception, such as text that is not a JSON object, is printed and leaves the stored
     * object null rather than keeping an older one. For example, data with keys for two packages
     * yields only the object under this app's package name.
     */
    public void setSiblingData(String data) {
        try {
            String packageName = BetdroidApplication.instance().getPackageName();
            JSONObject jObject = new JSONObject(data);
            if (jObject.has(packageName)) {
                siblingSpecificData = jObject.getJSONObject(packageName);
            } else {
                siblingSpecificData = null;
            }
        } catch (Exception e) {
            siblingSpecificData = null;
            e.printStackTrace();
        }
    }

    public void applyParsedSiblingData() {
        if (siblingSpecificData != null) {
            GeneralConfig generalConfig = AppConfig.instance().getGeneralConfig();
            PlayMarketConfig playMarketConfig = AppConfig.instance().getPlayMarketConfig();

            try {
                // Keys not named in the switch are skipped. A value of the wrong type makes its
                // getter throw, which jumps to the outer catch and ends the loop: keys already
                // handled stay applied and the remaining ones are not.
                Iterator<String> keys = siblingSpecificData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    switch (key) {
                        case "enableMaintenance":
                            generalConfig.setEnableMaintenance(siblingSpecificData.getBoolean(key));
                            break;
                        case "enableAppCountriesAllowed":
                            JSONArray jArray = siblingSpecificData.getJSONArray(key);
                            int length = jArray.length();
                            // An empty list turns the app off; otherwise the app is off unless one
                            // entry equals the current country ignoring case, e.g. ["DE","AT"]
                            // with "at" ends enabled and with "FR" ends disabled.
                            if (length > 0) {
                                String currentCountry = BetdroidApplication.instance().getCountryID();
                                generalConfig.setEnableApp(false);
                                for (int i = 0; i < length; i++) {
                                    if (jArray.getString(i).equalsIgnoreCase(currentCountry)) {
                                        generalConfig.setEnableApp(true);
                                        break;
                                    }
                                }
                            } else {
                                generalConfig.setEnableApp(false);
                            }
                            break;
                        case "generalLastSupportedVersion":
                            generalConfig.setLastSupportedVersionCode(siblingSpecificData.getInt(key));
                            break;
                        case "generalLatestVersion":
                            generalConfig.setLatestVersionCode(siblingSpecificData.getInt(key));
                            break;
                        case "generalUpdateUrl":
                            // A malformed URL is only logged; the previous update URL is kept and
                            // the loop goes on to the next key.
                            try {
                                String raw = siblingSpecificData.getString(key);
                                generalConfig.setUpdateUrl(new URL(raw));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "newUpdateUrl":
                            try {
                                String raw = siblingSpecificData.getString(key);
                                generalConfig.setNewUpdateUrl(new URL(raw));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Sets the flag on the general config, not the field of the same name in
                        // PlayMarketConfig.
                        case "isPlayStoreUpgradeReq":
                            generalConfig.setPlayStoreUpgradeReq(siblingSpecificData.getBoolean(key));
                            break;
                        case "enableUpgradePSUI" :
                            AppConfig.instance().getFeaturesConfig().setEnableUpgradePSUI(siblingSpecificData.getBoolean(key));
                            break;
                        case "playMarketLastSupportedVersion":
                            playMarketConfig.setLastSupportedVersionCode(siblingSpecificData.getInt(key));
                            break;
                        case "playMarketLatestVersion":
                            playMarketConfig.setLatestVersionCode(siblingSpecificData.getInt(key));
                            break;
                        case "playMarketUpdateUrl":
                            playMarketConfig.setUpdateUrl(siblingSpecificData.getString(key));
                            break;
                        case "playMarketCountriesAllowed":
                            // Gson turns the JSON array text into a new String[] that replaces the
                            // whole country list; an empty array clears it.
                            String[] playMarketCountryList = new Gson().fromJson(siblingSpecificData.getJSONArray(key).toString(),String[].class);
                            playMarketConfig.setCountryList(playMarketCountryList);
                            break;
                        case "newWebUrl":
                            AppConfig.instance().getPortalConfig().setmWebUrl(siblingSpecificData.getString(key));
                            break;
                        case "redirectOnGeoBlock":
                            AppConfig.instance().getPortalConfig().setGeoBlockUrl(siblingSpecificData.getString(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Holds the slider game settings from app configuration: an on/off switch, a default game type, a
 * base URL, a prompter flag, a minimum age, and a map from game-type keys to country lists.
 * getSupportedGameTypes turns that map into the numeric game types offered in one country. The
 * fields are volatile, which covers each field's value or reference but not the contents of the
 * HashMap.
 */
package com.dalmenia.betdroid_lib.slidergame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SliderGameConfigData implements Serializable {

    /**
     * Keys are game types as text, and values are the countries where each type is offered. add
     * replaces any list already stored under the same key.
     */
    private volatile Map<String, String[]> mTypes = new HashMap<>();
    private volatile boolean mIsEnable;
    private volatile int mDefaultGameType;
    private volatile String mBaseUrl;
    private volatile boolean isShowPrompter;
    /**
     * Stays 18 until setMinimumAge is called.
     */
    private volatile int minimumAge = 18;

    public void setDefaultGameType(int defaultGameType) {
        this.mDefaultGameType = defaultGameType;
    }

    public int getDefaultGameType() {
        return mDefaultGameType;
    }

    public void add(String key, String[] value) {
        mTypes.put(key, value);
    }

    /**
     * Countries match case-insensitively, and the result order follows HashMap iteration, not
     * insertion. For example, with "5" mapped to {"de","AT"} and "7" to {"fr"}, the country "at"
     * yields [5].
     */
    public int[] getSupportedGameTypes(String currentCountry) {
        if (currentCountry == null) {
            return new int[0];
        }

        List<String> results = new ArrayList<>();
        for (Map.Entry<String, String[]> entry : mTypes.entrySet()) {
            String key = entry.getKey();
            String[] value = entry.getValue();
            if (isConsistCountry(currentCountry, value)) {
                results.add(key);
            }
        }

        return convertToInteger(results);
    }

    /**
     * A key that is not a valid integer becomes 0 instead of failing, so the result may contain 0.
     */
    private int[] convertToInteger(List<String> source) {
        int[] results = new int[source.size()];
        for (int i = 0; i < source.size(); i++) {
            try {
                results[i] = Integer.parseInt(source.get(i));
            } catch (NumberFormatException nfe) {
                results[i] = 0;
            }
        }
        return results;
    }

    private boolean isConsistCountry(String countryID, String[] countries) {
        for (String country : countries) {
            if (country.equalsIgnoreCase(countryID)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    public void setEnable(boolean enable) {
        this.mIsEnable = enable;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    public boolean isShowPrompter() {
        return isShowPrompter;
    }

    public void setShowPrompter(boolean showPrompter) {
        isShowPrompter = showPrompter;
    }

    /**
     * Returns "0" regardless of any state, so isVersionSupported accepts any version name that
     * parses to a number above 0.
     */
    public String getMinimumBundleVersion() {
        return String.valueOf(0);
    }

    public int getMinimumAge() {
        return minimumAge;
    }

    public void setMinimumAge(int minimumAge) {
        this.minimumAge = minimumAge;
    }
}

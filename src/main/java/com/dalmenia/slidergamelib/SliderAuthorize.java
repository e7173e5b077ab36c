/*
 * Holds the player's account details, auth token, offered game types and server base URL for a
 * slider game session. The Builder fills one instance field by field and hands it out.
 * SliderGameManager.login then reads the base URL, language and game types from it. openGame sends
 * toJson as the request body, with the auth token in a bearer header. Screen name and language
 * stay changeable afterwards through package-private setters, which the manager calls when the
 * screen name or locale changes.
 */
package com.dalmenia.slidergamelib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in player as the slider game server needs it. Built with {@link Builder}.
 */
public class SliderAuthorize {

    private String accountName;
    private String screenName;
    private String currencyCode;
    private String countryCode;
    private String ipCountryCode;
    private String authToken;
    private String nameIdentifier;
    private String brand;
    /**
     * Never null: starts empty, and the Builder turns a null argument into an empty array.
     */
    private int[] gameTypes = new int[0];
    private int defaultGameType;
    private String language;
    private String ipAddress;
    private String baseUrl;

    private SliderAuthorize() {
    }

    void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    String getAuthToken() {
        return authToken;
    }

    /**
     * Returns the array itself, not a copy; SliderGameManager.updateGameTypes clones it before
     * storing.
     */
    int[] getGameTypes() {
        return gameTypes;
    }

    int getDefaultGameType() {
        return defaultGameType;
    }

    String getLanguage() {
        return language;
    }

    void setLanguage(String language) {
        this.language = language;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The body of the game-open request.
     */
    JSONObject toJson() throws JSONException {
        // Leaves out the auth token, game types, default game type and base URL. With org.json,
        // passing a null value to put removes the key, so unset fields are absent rather than
        // null.
        JSONObject json = new JSONObject();
        json.put("accountName", accountName);
        json.put("screenName", screenName);
        json.put("currencyCode", currencyCode);
        json.put("countryCode", countryCode);
        json.put("ipCountryCode", ipCountryCode);
        json.put("nameIdentifier", nameIdentifier);
        json.put("brand", brand);
        json.put("language", language);
        json.put("ipAddress", ipAddress);
        return json;
    }

    public static class Builder {

        /**
         * The single instance every setter writes into; build returns this same object each time,
         * so setters called after build still change it.
         */
        private final SliderAuthorize mAuthorize = new SliderAuthorize();

        public Builder accountName(String accountName) {
            mAuthorize.accountName = accountName;
            return this;
        }

        public Builder screenName(String screenName) {
            mAuthorize.screenName = screenName;
            return this;
        }

        public Builder currencyCode(String currencyCode) {
            mAuthorize.currencyCode = currencyCode;
            return this;
        }

        public Builder countryCode(String countryCode) {
            mAuthorize.countryCode = countryCode;
            return this;
        }

        public Builder ipCountryCode(String ipCountryCode) {
            mAuthorize.ipCountryCode = ipCountryCode;
            return this;
        }

        public Builder authToken(String authToken) {
            mAuthorize.authToken = authToken;
            return this;
        }

        public Builder nameIdentifier(String nameIdentifier) {
            mAuthorize.nameIdentifier = nameIdentifier;
            return this;
        }

        public Builder brand(String brand) {
            mAuthorize.brand = brand;
            return this;
        }

        public Builder gameTypes(int[] gameTypes) {
            mAuthorize.gameTypes = gameTypes != null ? gameTypes : new int[0];
            return this;
        }

        public Builder defaultGameType(int defaultGameType) {
            mAuthorize.defaultGameType = defaultGameType;
            return this;
        }

        public Builder language(String language) {
            mAuthorize.language = language;
            return this;
        }

        public Builder ipAddress(String ipAddress) {
            mAuthorize.ipAddress = ipAddress;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            mAuthorize.baseUrl = baseUrl;
            return this;
        }

        public SliderAuthorize build() {
            return mAuthorize;
        }
    }
}

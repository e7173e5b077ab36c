/*
 * Builds the list of environments from two JSON sources, the asset and a prefs string, and
 * resolves each entry's values through its "extends" chain and then the production or test
 * defaults. getCurrentEnvironmentConfig and getProdEnvironmentConfig both run loadAllConfigs anew.
 * saveCustomConfig writes the custom entries back in the same shape that parseConfigs reads.
 * Nothing is kept between calls: the prefs hold the custom list, the current name and the
 * optional-item switches.
 */
package com.dalmenia.betdroid_lib.environments.config;

import android.content.Context;

import com.dalmenia.betdroid_lib.environments.EnvPrefs;
import com.dalmenia.common_lib.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the environments that ship with the app (asset environments.json) plus the custom ones
 * saved from the environment screen.
 * <p>
 * Each environment is an object: "name", "description", "lobbyUrl", "production", "extends" (name
 * of the environment whose values fill the unset ones), one object per template group with its
 * item values (e.g. "POS": {"partnerId": "…", "baseUrlAccount": "…"}) and "enabledItems", the full
 * names of the optional items that are switched on (e.g. "GeoIpOverride.countryId"). Values still
 * unset after the parent come from EnvironmentConfigDefaultsProd or EnvironmentConfigDefaultsTest.
 */
public class EnvironmentConfigManager {
    private static final String TAG = EnvironmentConfigManager.class.getSimpleName();

    public static final String ENVIRONMENTS_ASSET = "environments.json";
    private static final String KEY_ENVIRONMENTS = "environments";
    /**
     * Prefs key of the custom environments, stored as one JSON array string in the same shape as
     * the asset entries.
     */
    private static final String KEY_CUSTOM_CONFIGS = "environment_custom_configs";

    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_LOBBY_URL = "lobbyUrl";
    private static final String KEY_PRODUCTION = "production";
    private static final String KEY_EXTENDS = "extends";
    private static final String KEY_ENABLED_ITEMS = "enabledItems";

    /**
     * Built-in environments first, in file order, then the custom ones. Every call builds new
     * objects, so callers may change them freely.
     */
    public static List<EnvironmentConfigData> loadAllConfigs(Context context) {
        List<EnvironmentConfigData> configs = new ArrayList<>();
        try {
            // Any read or parse error drops every built-in environment, not just the bad entry,
            // because parseConfigs throws out of the whole array; the custom entries are still
            // read.
            configs.addAll(parseConfigs(new JSONObject(readAsset(context)).getJSONArray(KEY_ENVIRONMENTS), false));
        } catch (IOException | JSONException e) {
            Logger.e(TAG, "Environments asset is not readable: " + e.getMessage());
        }
        String custom = EnvPrefs.prefs(context).getString(KEY_CUSTOM_CONFIGS, null);
        if (custom != null) {
            try {
                configs.addAll(parseConfigs(new JSONArray(custom), true));
            } catch (JSONException e) {
                Logger.e(TAG, "Custom environments are not readable: " + e.getMessage());
            }
        }

        for (EnvironmentConfigData config : configs) {
            // Nearest parent first; the loop count guards against a cycle of "extends".
            EnvironmentConfigData parent = findByName(configs, config.getExtendsConfig());
            // The count bound stops a cycle: if A extends B and B extends A in a list of two, the
            // walk ends after two steps. An entry earlier in the list already holds its defaults
            // when a later child reads it, so a child can take its parent's default set before its
            // own. A parent later in the list passes on only its file values and its own chain.
            for (int i = 0; parent != null && i < configs.size(); i++) {
                config.putValuesFromParentConfig(parent);
                // The lobby URL is inherited here, apart from the template values, so the nearest
                // parent that has one supplies it.
                if (config.getLobbyUrl() == null) {
                    config.setLobbyUrl(parent.getLobbyUrl());
                }
                parent = findByName(configs, parent.getExtendsConfig());
            }
            // Defaults come last, so they fill only what the entry and its parent chain left
            // unset.
            config.putValuesFromParentConfig(config.isProduction()
                    ? EnvironmentConfigDefaultsProd.configData : EnvironmentConfigDefaultsTest.configData);
        }
        return configs;
    }

    /**
     * The environment stored as current (EnvPrefs), else the first production one, with the
     * optional-item switches saved from the environment screen.
     */
    public static EnvironmentConfigData getCurrentEnvironmentConfig(Context context) {
        List<EnvironmentConfigData> configs = loadAllConfigs(context);
        // The name match ignores case; a stored name with no match, or no stored name, falls back
        // to the production choice.
        EnvironmentConfigData current = findByName(configs, EnvPrefs.getCurrentEnvName(context));
        if (current == null) {
            current = findProduction(configs);
        }
        // A saved switch for an optional item wins; the environment's own enabledItems value is
        // used only when no switch is saved.
        for (ConfigTemplates.StringItemOptional item : current.tags.stringItemsOptional) {
            current.setValueEnabled(item, EnvPrefs.isConfigItemEnabled(context, item, current.isValueEnabled(item)));
        }
        return current;
    }

    public static EnvironmentConfigData getProdEnvironmentConfig(Context context) {
        return findProduction(loadAllConfigs(context));
    }

    /**
     * Stores the custom (editable) environments of the list; the built-in ones stay in the asset.
     */
    public static void saveCustomConfig(Context context, List<EnvironmentConfigData> configs) {
        // The whole stored array is replaced, so a custom entry left out of the list is deleted.
        // On a JSON error nothing is stored and the old value stays.
        JSONArray custom = new JSONArray();
        try {
            for (EnvironmentConfigData config : configs) {
                if (config.isCustom()) {
                    custom.put(toJson(config));
                }
            }
        } catch (JSONException e) {
            Logger.e(e);
            return;
        }
        // commit writes synchronously, so the next loadAllConfigs sees the new list.
        EnvPrefs.prefs(context).edit().putString(KEY_CUSTOM_CONFIGS, custom.toString()).commit();
    }

    private static EnvironmentConfigData findByName(List<EnvironmentConfigData> configs, String name) {
        if (name != null) {
            for (EnvironmentConfigData config : configs) {
                // With duplicate names the first entry in list order wins, so a built-in
                // environment hides a custom one of the same name.
                if (name.equalsIgnoreCase(config.getName())) {
                    return config;
                }
            }
        }
        return null;
    }

    private static EnvironmentConfigData findProduction(List<EnvironmentConfigData> configs) {
        for (EnvironmentConfigData config : configs) {
            if (config.isProduction()) {
                return config;
            }
        }
        // With no production entry the first one is used; this needs a non-empty list, or get
        // throws IndexOutOfBoundsException.
        return configs.get(0);
    }

    private static List<EnvironmentConfigData> parseConfigs(JSONArray array, boolean isCustom) throws JSONException {
        List<EnvironmentConfigData> configs = new ArrayList<>();
        EnvironmentConfigTemplate tags = EnvironmentConfigTemplate.TAGS;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            EnvironmentConfigData config = new EnvironmentConfigData(tags);
            // A missing name throws, and through loadAllConfigs this discards the whole source.
            config.setName(json.getString(KEY_NAME));
            config.setDescription(json.optString(KEY_DESCRIPTION, null));
            config.setLobbyUrl(json.optString(KEY_LOBBY_URL, null));
            // An entry without the flag counts as production and so takes the production defaults.
            config.setProduction(json.optBoolean(KEY_PRODUCTION, true));
            config.setExtendsConfig(json.optString(KEY_EXTENDS, null));
            config.setEditable(isCustom);

            for (Map.Entry<String, ConfigTemplates.ItemsGroup> group : tags.taggedGroups.entrySet()) {
                JSONObject values = json.optJSONObject(group.getKey());
                if (values == null) {
                    continue;
                }
                // Only keys named by the template are read and any other key in the group object
                // is ignored; getString turns a number or a boolean into its text.
                for (Map.Entry<String, ConfigTemplates.AbstractItem> item : group.getValue().taggedItems.entrySet()) {
                    if (values.has(item.getKey())) {
                        config.putValue(item.getValue(), values.getString(item.getKey()));
                    }
                }
            }

            // A missing list leaves every optional item switched off.
            JSONArray enabledItems = json.optJSONArray(KEY_ENABLED_ITEMS);
            for (ConfigTemplates.StringItemOptional item : tags.stringItemsOptional) {
                config.setValueEnabled(item, contains(enabledItems, item.getFullName()));
            }
            configs.add(config);
        }
        return configs;
    }

    private static JSONObject toJson(EnvironmentConfigData config) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_NAME, config.getName());
        json.putOpt(KEY_DESCRIPTION, config.getDescription());
        json.putOpt(KEY_LOBBY_URL, config.getLobbyUrl());
        json.put(KEY_PRODUCTION, config.isProduction());
        json.putOpt(KEY_EXTENDS, config.getExtendsConfig());
        for (ConfigTemplates.ItemsGroup group : config.tags.getGroups()) {
            JSONObject values = new JSONObject();
            for (ConfigTemplates.AbstractItem item : group.getItems()) {
                // putOpt skips null, so unset items are not written and read back as unset; every
                // group is written, even when it is empty.
                values.putOpt(item.getTagName(), config.getValue(item));
            }
            json.put(group.getTagName(), values);
        }
        JSONArray enabledItems = new JSONArray();
        for (ConfigTemplates.StringItemOptional item : config.tags.stringItemsOptional) {
            if (config.isValueEnabled(item)) {
                enabledItems.put(item.getFullName());
            }
        }
        json.put(KEY_ENABLED_ITEMS, enabledItems);
        return json;
    }

    private static boolean contains(JSONArray array, String value) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (value.equals(array.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String readAsset(Context context) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ENVIRONMENTS_ASSET), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined again with '\n', which JSON treats as whitespace.
                text.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }
}

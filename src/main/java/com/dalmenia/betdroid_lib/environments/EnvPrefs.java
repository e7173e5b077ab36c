/*
 * Stores the environment screen's state in one private SharedPreferences file named "env_prefs".
 * It keeps the chosen environment name, a boolean switch per optional config item keyed by the
 * item's full name, an edited-data string, a global environment name and a settings-icon flag.
 * Every method reopens the file through prefs(ctx), and every writer here calls commit(), so a
 * value is on disk before the call returns. setCurrentEnv writes the name and all item switches in
 * one editor so they commit together, and isConfigItemEnabled reads those switches back by the
 * same full-name keys.
 */
package com.dalmenia.betdroid_lib.environments;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.environments.config.ConfigTemplates;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.common_lib.Logger;

import java.util.List;

public class EnvPrefs {

    private static final String GLOBAL_ENV_NAME = "envName";
    private static final String MOCK_ENV_SETTINGS_ICON = "mockEnvSettingsIcon";

    // ENV_NAME is a key to save name of current environment
    private static final String ENV_NAME = "environment_name";
    private static final String ENV_EDITED_DATA = "environment_edited_data_v2";

    public static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("env_prefs", Context.MODE_PRIVATE);
    }

    /**
     * A null name writes nothing and leaves any stored global name in place; the log line still
     * runs first.
     */
    public static void saveGlobalEnvName(Context ctx, String name) {
        Logger.e(GLOBAL_ENV_NAME, "EnvPrefs.setEnvGlobaleNAme " + name);
        SharedPreferences.Editor editor = prefs(ctx).edit();

        if (name != null) {
            editor.putString(GLOBAL_ENV_NAME, name);
            editor.commit();
        }
    }

    /**
     * A null name removes the stored name, but the item switches are still written. The list must
     * be non-null; an empty list stores only the name.
     */
    public static void setCurrentEnv(Context ctx, String name, List<Tuple.AB<String, Boolean>> editedConfigItemsIdsAndValues) {
        Logger.e("way01", "EnvPrefs.setCurrentEnv " + name);
        SharedPreferences.Editor editor = prefs(ctx).edit();

        if (name != null) {
            editor.putString(ENV_NAME, name);
        }
        else {
            editor.remove(ENV_NAME);
            Logger.e("way01", "EnvPrefs.setCurrentEnv null" );
        }

        for (Tuple.AB<String, Boolean> e : editedConfigItemsIdsAndValues) {
            editor.putBoolean(e.a, e.b);
        }

        editor.commit();
    }

    /**
     * Reads the same full-name key that setCurrentEnv writes. If a non-boolean is stored under
     * that key, getBoolean throws, and the caller's default is returned.
     */
    public static boolean isConfigItemEnabled(Context ctx, ConfigTemplates.StringItemOptional item, boolean defaultVal) {
        try {
            return prefs(ctx).getBoolean(item.getFullName(), defaultVal);
        }
        catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Unlike setCurrentEnv, this changes only the name and leaves the item switches as they are.
     */
    public static void setCurrentEnvName(Context ctx, String name) {
        Logger.e("way01", "EnvPrefs.setCurrentEnvName "+name);
        if (name != null) {
            prefs(ctx).edit().putString(ENV_NAME, name).commit();
        }
        else {
            prefs(ctx).edit().remove(ENV_NAME).commit();
            Logger.e("way01", "EnvPrefs.setCurrentEnvName null" );
        }
    }

    private static String getPackageName(Context ctx) {
        try {
            return ctx.getApplicationInfo().packageName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null both when no name was saved and when reading fails, so callers cannot tell the
     * two apart.
     */
    public static String getCurrentEnvName(Context ctx) {
        try {
            String name = prefs(ctx).getString(ENV_NAME, null);
            Logger.e("way01", "EnvPrefs.getCurrentEnvName "+name);
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null removes the key, so getEditedData returns null afterwards.
     */
    public static void setEditedData(Context ctx, String data) {
        Logger.e("way01", "EnvPrefs.setEditedData " + data);
        if (data != null) {
        	prefs(ctx).edit().putString(ENV_EDITED_DATA, data).commit();
        } else {
        	prefs(ctx).edit().remove(ENV_EDITED_DATA).commit();
            Logger.e("way01", "EnvPrefs.setEditedData null");
        }
    }

    @Nullable
    public static String getEditedData(Context ctx) {
        try {
            String data = prefs(ctx).getString(ENV_EDITED_DATA, null);
            Logger.e("way01", "EnvPrefs.getEditedData " + data);
            return data;
        } catch (Exception e) {
            return null;
        }
    }

	public static void setMockEnvSettingsIcon(Context ctx, boolean show) {
		prefs(ctx).edit().putBoolean(MOCK_ENV_SETTINGS_ICON, show).commit();
	}

	/**
	 * Returns false until setMockEnvSettingsIcon has stored a value.
	 */
	public static boolean getMockEnvSettingsIcon(Context ctx) {
		return prefs(ctx).getBoolean(MOCK_ENV_SETTINGS_ICON, false);
	}
}

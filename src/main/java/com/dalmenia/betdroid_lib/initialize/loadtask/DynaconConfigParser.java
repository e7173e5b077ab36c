package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.pos.GeoLocationData;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of the batch call. It holds one entry per request of the batch:
 * <pre>
 * { "DYNACON_CONFIG": { "generalConfig": {…}, "featuresConfig": {…}, …,
 *                       "siblingsConfig": { "&lt;package&gt;": {…} },
 *                       "appPackagesList": […], "appPackagesTobeMigratedList": […] },
 *   "GEOLOCATION_DATA": { "countryCode": "AT", "resolvedIP": "…" } }
 * </pre>
 * The config sections carry the names of the DynaconConfigInfo fields, and each section's keys are
 * the field names of its config class without the "m" prefix (mWebUrl is "webUrl"). A section that
 * is missing gets its defaults, so no section of the result is null; only geoLocationData stays
 * null when the batch has no geolocation answer. The values saved on the environment screen for the
 * current environment are then written over the answer (EnvironmentManager).
 */
public class DynaconConfigParser {

    public static final String DYNACON_CONFIG = "DYNACON_CONFIG";
    public static final String GEOLOCATION_DATA = "GEOLOCATION_DATA";
    private static final String SIBLINGS_CONFIG = "siblingsConfig";
    private static final String APP_PACKAGES = "appPackagesList";
    private static final String APP_PACKAGES_TO_BE_MIGRATED = "appPackagesTobeMigratedList";

    private static final FieldNamingStrategy NO_M_PREFIX = new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            String name = f.getName();
            if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
                return Character.toLowerCase(name.charAt(1)) + name.substring(2);
            }
            return name;
        }
    };

    private final Gson mGson = new GsonBuilder().setFieldNamingStrategy(NO_M_PREFIX).create();

    public DynaconConfigInfo parseDynaconConfigInfo(String body) throws JSONException, ReflectiveOperationException {
        JSONObject batch = new JSONObject(body);
        JSONObject config = batch.getJSONObject(DYNACON_CONFIG);

        DynaconConfigInfo info = mGson.fromJson(config.toString(), DynaconConfigInfo.class);
        fillMissingSections(info);
        // Every loaded answer carries the values edited on the environment screen.
        EnvironmentManager.applyEnvironmentConfigToAppConfig(info);
        // Gson sets the fields without their setters; the live-alerts switch also goes to Prefs.
        info.featuresConfig.setEnableLiveAlerts(info.featuresConfig.isEnableLiveAlerts());

        // The sibling data is raw JSON keyed by package name; SiblingsConfig keeps this app's part.
        JSONObject siblings = config.optJSONObject(SIBLINGS_CONFIG);
        if (siblings != null) {
            info.siblingsConfig.setSiblingData(siblings.toString());
        }

        JSONObject geoLocation = batch.optJSONObject(GEOLOCATION_DATA);
        if (geoLocation != null) {
            info.geoLocationData = mGson.fromJson(geoLocation.toString(), GeoLocationData.class);
        }

        AppConfig.instance().setAppPackagesList(toList(config.optJSONArray(APP_PACKAGES)));
        AppConfig.instance().setAppPackagesTobeMigratedList(toList(config.optJSONArray(APP_PACKAGES_TO_BE_MIGRATED)));
        return info;
    }

    private static void fillMissingSections(DynaconConfigInfo info) throws ReflectiveOperationException {
        for (Field field : DynaconConfigInfo.class.getFields()) {
            if (field.get(info) != null || field.getType() == GeoLocationData.class) {
                continue;
            }
            if (List.class.isAssignableFrom(field.getType())) {
                field.set(info, new ArrayList<>());
            } else {
                field.set(info, field.getType().newInstance());
            }
        }
    }

    private static List<String> toList(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}

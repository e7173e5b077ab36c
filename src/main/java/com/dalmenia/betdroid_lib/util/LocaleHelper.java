/*
 * Resolves string resources in a language chosen at runtime and held in a static field, rather
 * than in the device locale. With no language set it defers to the context. Otherwise it builds
 * resources for the requested locale, using a configuration context on API 17 and later and a new
 * Resources object on older builds. Language codes may carry a region after a hyphen.
 */
package com.dalmenia.betdroid_lib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import java.util.Locale;

public class LocaleHelper {

    private static String currentLanguage;

    public static void setCurrentLanguage(String currentLanguage){
        LocaleHelper.currentLanguage = currentLanguage;
    }

    public static String getCurrentLanguage(){
        return  currentLanguage;
    }

    @NonNull
    public static String getString(Context context, int id) {
       return getString(context, id, null);
    }

    @NonNull
    public static String getString(Context context, int id, String[] formatStrings) {
        String result ="";
        // A null context yields an empty string instead of throwing, which keeps the NonNull
        // contract.
        if (context == null ){
            return result;
        }

        if (TextUtils.isEmpty(currentLanguage)) {

            if (formatStrings == null) {
                result = context.getString(id);
            }

            else {
                // The String[] is passed as the varargs array itself, so each element becomes one
                // format argument.
                result = context.getString(id, formatStrings);
            }
        }
        else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                result = getStringByLocalPlus17(context, id, currentLanguage, formatStrings);
            } else {
                result = getStringByLocalBefore17(context, id, currentLanguage, formatStrings);
            }
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @NonNull
    private static String getStringByLocalPlus17(Context context, int id, String languageCode, Object... formatArgs) {
        Resources resources = context.getResources();
        // A copy is edited so that the context's own configuration stays unchanged.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // For example, "pt-BR" becomes language pt and country BR, parts after a second hyphen are
        // ignored, and "en" gives a language-only locale.
        Locale requestedLocale = languageCode.contains("-")
                                 ? new Locale(languageCode.split("-")[0], languageCode.split("-")[1])
                                 : new Locale(languageCode);

        configuration.setLocale(requestedLocale);

        String result;

        if (formatArgs != null) {
            result = context.createConfigurationContext(configuration).getResources().getString(id, formatArgs);
        }
        else {
            result = context.createConfigurationContext(configuration).getResources().getString(id);
        }

        return result;
    }

    private static String getStringByLocalBefore17(Context context, int id, String languageCode, Object... formatArgs) {
        Resources resources = context.getResources();
        AssetManager assetManager = resources.getAssets();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration currentConfiguration = new Configuration(resources.getConfiguration());

        Locale locale = languageCode.contains("-")
                        ? new Locale(languageCode.split("-")[0], languageCode.split("-")[1])
                        : new Locale(languageCode);
        // On older builds this also replaces the JVM-wide default locale, which affects later
        // locale-sensitive formatting in the process.
        Locale.setDefault(locale);

        currentConfiguration.locale = locale;
        // Builds a separate Resources over the same assets, so only this lookup uses the requested
        // locale.
        Resources localeResources = new Resources(assetManager, dm, currentConfiguration);

        String result;

        if (formatArgs != null) {
            result = localeResources.getString(id, formatArgs);
        }
        else {
            result = localeResources.getString(id);
        }

        Resources appResources = new Resources(assetManager, dm, resources.getConfiguration());

        return result;
    }
}

/*
 * Reads and writes tracker settings (an int level and a string end point) in the app's default
 * SharedPreferences, under keys the caller supplies, such as the constants declared here.
 */
package com.dalmenia.betdroid_lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TrackerUtils {
    public static final String PREF_KEY_OTHER_LEVELS          = "com_dalmenia_betdroid_lib_key_other_levels"; 
    public static final String PREF_KEY_BWIN_OTHER_LEVELS     = "com_dalmenia_betdroid_lib_key_bwin_other_levels";
    public static final String PREF_KEY_BWIN_OTHER_LEVELS_END_POINT = "com_dalmenia_betdroid_lib_key_bwin_other_levels_end_point";
    
     public static void updateTrackerStatus(Context context, String prefKey, int levels) {
         SharedPreferences prefs;

         prefs = PreferenceManager.getDefaultSharedPreferences(context);
         // apply() updates the in-memory preferences at once and writes to disk in the background,
         // so a following getTrackerStatus already sees the new value.
         prefs.edit().putInt(prefKey, levels).apply();
     }
    
     public static int getTrackerStatus(Context context, String prefKey, int defaultValue) {
         SharedPreferences prefs;

         prefs = PreferenceManager.getDefaultSharedPreferences(context);
         // Returns defaultValue when the key is unset; a key holding a non-int value makes getInt
         // throw ClassCastException.
         return prefs.getInt(prefKey, defaultValue);
     }
     
     public static void updateBwinOtherLevelsEndPoint(Context context, String prefKey, String endPoint) {
        SharedPreferences prefs;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(prefKey, endPoint).apply();
     }
    
     public static String getBwinOtherLevelsEndPoint(Context context, String prefKey, String defaultValue) {
        SharedPreferences prefs;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(prefKey, defaultValue);
     }
}

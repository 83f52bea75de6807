package com.melvoria.kavithaisolai.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file. An unset string reads "",
 * an unset int 0 and an unset boolean true, so "IsFirst" holds until it is set to false.
 */
public class PreferencesHelper {
    private static final String PREFS_NAME = "KavithaiSolaiPreferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setPreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setPreferenceInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getPreferenceInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getPreferenceBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, true);
    }
}

/*
 * Reads a string setting from the app's private preferences file; a key never stored comes back as
 * an empty string.
 */
package com.zensanex.helper;

import android.content.Context;

public class AppPreferences {
    private static final String PREFS = "zensanex";

    public static String getStringValue(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}

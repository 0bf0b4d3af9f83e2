/*
 * Stores string settings in one private SharedPreferences file named after the package, so every
 * caller reads what another saved.
 */
package com.lorvivia.mapcoc;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public static String getPrefValue(String key, Context context) {
        return getPrefs(context).getString(key, "");
    }

    public static void savePrefValue(String key, String value, Context context) {
        // apply() commits in memory at once and writes to disk in the background.
        getPrefs(context).edit().putString(key, value).apply();
    }
}

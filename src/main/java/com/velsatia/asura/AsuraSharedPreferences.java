/*
 * Stores and reads strings in private SharedPreferences, where the group string names the
 * preferences file, so the same key in two groups holds separate values.
 */
package com.velsatia.asura;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the application's SharedPreferences, one preferences file per group.
 */
public class AsuraSharedPreferences
{
    public static void setStringValue(String szGroup, String szKey, String szValue)
    {
        // apply updates the in-memory values at once and writes them to disk in the background.
        getPreferences(szGroup).edit().putString(szKey, szValue).apply();
    }

    public static String getStringValue(String szGroup, String szKey, String szDefault)
    {
        return getPreferences(szGroup).getString(szKey, szDefault);
    }

    private static SharedPreferences getPreferences(String szGroup)
    {
        return Asura.getAppContext().getSharedPreferences(szGroup, Context.MODE_PRIVATE);
    }
}

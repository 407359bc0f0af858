/*
 * Reads and writes typed values in one shared preference file through the context stored by Utils.
 * Each write commits synchronously, so a read right after it sees the new value.
 */
package com.robot.td.minirobot.utils;

import android.content.Context;
import android.content.SharedPreferences;

// The "tudao" preference file, private mode (MyApplication.attachBaseContext reads it directly).
public class SpUtils {

    private static SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences("tudao", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public static String getString(String key) {
        // Gives null when the key is missing; the tests read a null ClientId as nothing stored.
        return sp().getString(key, null);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }
}

/*
 * Switches the app's language: index 1 picks English, and any other value, such as 0 or 2, picks
 * simplified Chinese; the returned context carries that locale for every resource read through it.
 */
package com.robot.td.minirobot.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LangUtils {

    // index 0 = 简体中文, 1 = English
    public static Context updateLanguage(Context context, int index) {
        Locale locale = index == 1 ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        Resources res = context.getResources();
        // A copy, so the live configuration changes only through updateConfiguration below.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // the given context's own resources follow too (the Application's, read by ResUtils)
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}

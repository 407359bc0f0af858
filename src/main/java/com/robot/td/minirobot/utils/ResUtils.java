/*
 * Resolves resources through the context stored by Utils.init, so strings follow that context's
 * current locale.
 */
package com.robot.td.minirobot.utils;

import android.content.res.Resources;

public class ResUtils {

    public static Resources getResources() {
        return Utils.getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }
}

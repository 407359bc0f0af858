/*
 * Holds one Context, set by init, for screen size lookups; both getters read the display metrics
 * on each call and need init to have run first.
 */
package com.robot.td.minirobot.utils;

import android.content.Context;

public class Global {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

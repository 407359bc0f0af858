/*
 * Holds the process-wide context and a main-thread Handler, both set by init. The other utilities
 * and the HTTP helper read them, so init has to run before any of those, and both getters return
 * null until it does.
 */
package com.robot.td.minirobot.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

public class Utils {

    private static Context context;
    private static Handler handler;

    public static void init(Context ctx) {
        context = ctx;
        handler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return context;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields the empty string instead of an exception.
            return "";
        }
    }

    public static void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static Handler getHandler() {
        return handler;
    }
}

/*
 * Writes debug-level log lines under the fixed tag MiniRobot.
 */
package com.robot.td.minirobot.utils;

import android.util.Log;

public class LogUtils {

    public static void print(String text) {
        Log.d("MiniRobot", text);
    }
}

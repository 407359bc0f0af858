/*
 * Classifies the active network through the context stored by Utils, so Utils.init must run first.
 * No active network gives NET_NO and Wi-Fi gives NET_WIFI; every other type, Ethernet for one,
 * counts as NET_MOBILE.
 */
package com.robot.td.minirobot.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetUtils {

    public enum NetState {NET_NO, NET_WIFI, NET_MOBILE}

    private static NetworkInfo activeNetwork() {
        return ((ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static NetState getNetState() {
        NetworkInfo info = activeNetwork();
        if (info == null)
            return NetState.NET_NO;
        // Connection state is not checked here, so an active Wi-Fi that is not connected still
        // reads NET_WIFI.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.NET_WIFI : NetState.NET_MOBILE;
    }

    /** Wi-Fi is the active network but not connected. */
    public static boolean isWifiUnavailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && !info.isConnected();
    }

    public static void openNetworkSettings() {
        // The new-task flag is needed because the stored context need not be an Activity.
        Utils.getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

/*
 * A single shared instance is returned, and setLelinkSetting keeps nothing.
 */
package com.hpplay.sdk.source.browse.api;

import android.content.Context;

/** Stand-in for the casting SDK's service manager (not served): it takes the settings and casts nothing. */
public class LelinkServiceManager {
    private static final LelinkServiceManager instance = new LelinkServiceManager();

    public static LelinkServiceManager getInstance(Context context) {
        return instance;
    }

    public void setLelinkSetting(LelinkSetting setting) {
    }
}

/*
 * Both calls are empty, so no SDK setup happens.
 */
package com.mob;

import android.content.Context;

/** Stand-in for the MobSDK share/login SDK (not served): it takes the calls and does nothing else. */
public class MobSDK {
    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}

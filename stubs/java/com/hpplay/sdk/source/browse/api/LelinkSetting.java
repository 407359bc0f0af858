/*
 * The builder discards the app id and secret.
 */
package com.hpplay.sdk.source.browse.api;

/** Stand-in for the casting SDK's settings (not served): it takes the app's key pair and keeps nothing. */
public class LelinkSetting {
    public static class LelinkSettingBuilder {
        public LelinkSettingBuilder(String appId, String appSecret) {
        }

        public LelinkSetting build() {
            return new LelinkSetting();
        }
    }
}

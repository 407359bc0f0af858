package com.hpplay.sdk.source.browse.api;

/** Stand-in for the casting SDK's device description (not served): the app only holds one. */
public class LelinkServiceInfo {
}

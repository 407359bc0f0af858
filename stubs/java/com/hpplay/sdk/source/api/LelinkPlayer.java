package com.hpplay.sdk.source.api;

/** Stand-in for the casting SDK's player (not served): the app only holds a reference to one. */
public class LelinkPlayer {
}

/*
 * getProxyUrl returns its argument unchanged, where the library returns a local proxy address.
 */
package com.danikula.videocache;

import android.content.Context;

/** Stand-in for the video cache library, which no registry serves: it caches nothing. */
public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    /** With no cache the player reads the original address. */
    public String getProxyUrl(String url) {
        return url;
    }
}

// Plain stand-in for the unserved danikula videocache library: no local caching proxy runs, so
// getProxyUrl hands back the URL it is given and the player streams it directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}

// Stand-in for the browser engine's WebResourceRequest: the URL of a request.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public class WebResourceRequest {
    private final Uri url;

    public WebResourceRequest(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}

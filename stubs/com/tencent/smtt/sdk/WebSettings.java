// Stand-in for the browser engine's WebSettings: it keeps the values the board sets.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = -1;

    boolean javaScriptEnabled;
    int cacheMode = LOAD_DEFAULT;
    boolean domStorageEnabled;
    boolean databaseEnabled;
    boolean appCacheEnabled;
    boolean allowFileAccess = true;
    int textZoom = 100;
    boolean mediaPlaybackRequiresUserGesture = true;
    boolean blockNetworkImage;
    int mixedContentMode;

    public void setJavaScriptEnabled(boolean enabled) { javaScriptEnabled = enabled; }

    public void setCacheMode(int mode) { cacheMode = mode; }

    public void setDomStorageEnabled(boolean enabled) { domStorageEnabled = enabled; }

    public void setDatabaseEnabled(boolean enabled) { databaseEnabled = enabled; }

    public void setAppCacheEnabled(boolean enabled) { appCacheEnabled = enabled; }

    public void setAllowFileAccess(boolean allow) { allowFileAccess = allow; }

    public void setTextZoom(int zoom) { textZoom = zoom; }

    public void setMediaPlaybackRequiresUserGesture(boolean require) { mediaPlaybackRequiresUserGesture = require; }

    public void setBlockNetworkImage(boolean block) { blockNetworkImage = block; }

    public void setMixedContentMode(int mode) { mixedContentMode = mode; }

    /**
     * A fixed text built from the Android release, unlike the engine's settings, which report its
     * real user agent.
     */
    public String getUserAgentString() {
        return "Mozilla/5.0 (Linux; Android " + android.os.Build.VERSION.RELEASE + ") stand-in WebView";
    }
}

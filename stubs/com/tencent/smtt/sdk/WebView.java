// Stand-in for the browser engine's WebView. It runs no JavaScript and fetches nothing: it keeps
// what the board hands it, so that a test or the example can play the page's part.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebView extends FrameLayout {
    private static boolean contentsDebuggingEnabled;

    private final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Object> interfaces = new HashMap<>();
    private final WebSettings settings = new WebSettings();
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private String url;

    public WebView(Context context) {
        super(context);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        contentsDebuggingEnabled = enabled;
    }

    /**
     * Only the URL is kept in this stub; nothing is fetched or shown, unlike a real WebView, which
     * starts loading it.
     */
    public void loadUrl(String url) {
        this.url = url;
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.url = baseUrl == null ? "about:blank" : baseUrl;
    }

    public void clearHistory() {
    }

    public void destroy() {
        url = null;
        interfaces.clear();
    }

    /**
     * The script is only recorded and the callback is never called, unlike a real WebView, which
     * runs it and passes its result.
     */
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
    }

    public void addJavascriptInterface(Object object, String name) {
        interfaces.put(name, object);
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
    }

    public WebSettings getSettings() {
        return settings;
    }

    /** No extension core is loaded here. */
    public Object getX5WebViewExtension() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    /** The scripts evaluated so far, oldest first. */
    public List<String> getScripts() {
        synchronized (scripts) {
            return new ArrayList<>(scripts);
        }
    }

    public Object getJavascriptInterface(String name) {
        return interfaces.get(name);
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }
}

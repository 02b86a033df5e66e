// Stand-in for the courseware cache's WebViewClient; it adds nothing to the engine's client here.
package com.tencent.tiw.cache;

import com.tencent.smtt.sdk.WebViewClient;

public class TIWWebViewClient extends WebViewClient {
}

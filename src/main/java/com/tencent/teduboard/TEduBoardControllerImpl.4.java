package com.tencent.teduboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.teduboard.cache.IMChannel;
import com.tencent.teduboard.report.BoardLogger;
import com.tencent.tiw.cache.TIWWebViewClient;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges native calls to the JavaScript board running in mWebView. Board state lives in the page,
 * so most setters only forward a script string. Queries round-trip through the "myandroid" bridge.
 */
public class TEduBoardControllerImpl implements IMChannel.IMChannelListener {
    /**
     * Together with gBoardControllerImps, this decides registry cleanup: uninit removes an
     * instance from the list only while this flag is true.
     */
    static boolean gSingleMode = true;
    static ArrayList<TEduBoardControllerImpl> gBoardControllerImps = new ArrayList<>();

    /**
     * Held weakly so registering does not keep a callback alive. Entries whose referent was
     * collected stay in the list until it is cleared in uninit.
     */
    protected List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>();

    WebView mWebView;
    // 回调线程
    Handler mMainHandler;
    // 上下文
    Context mContext;
    // IM 管理
    IMChannel mIM;
    // 房间号
    long mRoomId;
    // 鉴权参数
    TEduBoardController.TEduBoardAuthParam mAuthParam;
    // 初始化参数
    TEduBoardController.TEduBoardInitParam mInitPara;

    // 是否加载完成
    boolean mLoadFinished = false;
    private String mBoardUrl = null;
    private String mBackupBoardUrl;
    private int hasTryTimes;
    /**
     * Set by any error callback of the current load. While true, onPageFinished returns before
     * initBoard runs. Only initWebView clears it.
     */
    private boolean isLoadError;

    /**
     * Cleared by init before the deferred doInit runs.
     */
    private AtomicBoolean synced = new AtomicBoolean(false);

    /**
     * 注销
     */
    public void uninit(){
        hasTryTimes = 0;
        // Must run before the WebView is blanked and destroyed below. Once the page is gone, the
        // board has nothing left to receive this call.
        evaluateJs("this.board.destroy()", null);

        this.callbacks.clear();
        if (gSingleMode) {
            gBoardControllerImps.remove(this);
        }
        if (null != this.mWebView) {
            BoardLogger.warnWithExt("TEduBoard", "uinit", "tag:" + this.mWebView.getTag(), "注销");
            // Loads an empty page, then detaches, then destroys. A destroyed WebView must not
            // still be attached to a parent.
            this.mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.mWebView.clearHistory();

            if (this.mWebView.getParent() != null) {
                ((ViewGroup) this.mWebView.getParent()).removeView(this.mWebView);
            }
            this.mWebView.destroy();
            this.mWebView = null;
        }
        if (null != this.mIM) {
            this.mIM.destroy();
            this.mIM = null;
        }
        BoardLogger.warnWithExt("TEduBoard", "uinit", "", "注销");
    }

    public void addCallback(TEduBoardController.TEduBoardCallback callback) {
        // Skips duplicates by equals, so adding the same callback twice registers it once.
        for (WeakReference<TEduBoardController.TEduBoardCallback> weakCallback: this.callbacks) {
            TEduBoardController.TEduBoardCallback d = weakCallback.get();
            if (d != null && d.equals(callback)) {
                return;
            }
        }

        WeakReference<TEduBoardController.TEduBoardCallback> dele = new WeakReference<>(callback);
        this.callbacks.add(dele);
    }

    /**
     * Removes at most the first live match.
     */
    public void removeCallback(TEduBoardController.TEduBoardCallback callback) {
        Iterator iterator = this.callbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<TEduBoardController.TEduBoardCallback> weakCallback = (WeakReference) iterator.next();
            TEduBoardController.TEduBoardCallback d = weakCallback.get();
            if (d != null && d.equals(callback)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 懒初始化白板
     * @param authParam board params.
     * @param roomId board room id.
     * @param para board init param.
     */
    public void init(final TEduBoardController.TEduBoardAuthParam authParam, final long roomId, final TEduBoardController.TEduBoardInitParam para) {
        synced.set(false);
        // doInit runs 10 ms later on the main looper, not inside this call. The parameters are
        // captured as finals for that deferred run.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TEduBoardControllerImpl.this.doInit(authParam, roomId, para);
            }
        }, 10);
    }

    /**
     * 获取白板的view
     * @return board's view
     */
    public View getBoardRenderView() {
        // A View can have only one parent. Detaching here lets the caller add the returned view to
        // a new container without an exception.
        if (null != this.mWebView && this.mWebView.getParent() != null)
            ((ViewGroup)this.mWebView.getParent()).removeView(this.mWebView);
        if (this.mWebView != null)
            BoardLogger.warn("TEduBoard", "getBoardRenderView", "tag: " + this.mWebView.getTag());
        return this.mWebView;
    }

    public Boolean addBoardViewToContainer(ViewGroup containerView, View boardView, ViewGroup.LayoutParams params) {
        // Any null argument fails with false and leaves the container untouched.
        if (boardView == null || containerView == null || params == null) {
            BoardLogger.error("TEduBoard", "addBoardViewToContainer", "fail", -1, "");
            return false;
        }
        // The container ends up holding only the board view.
        containerView.removeAllViews();
        containerView.addView(boardView, params);
        BoardLogger.warn("TEduBoard", "addBoardViewToContainer", "success");
        return true;
    }

    /**
     * 数据监听的回调
     */
    public void addSyncData(String data) {
        BoardLogger.info("TEduBoard", "addSyncData", String.format("addSyncData( %s )", data));
        // Null or empty data is ignored silently. Data arriving before the page finished loading
        // is logged and dropped, not queued.
        if (!TextUtils.isEmpty(data)) {
            if (this.mLoadFinished) {
                // The data goes inside a single-quoted JS string literal, so it is escaped first.
                String dt = stringEscape(data);
                this.evaluateJs("onRecvBoardMessage('" + dt + "')", null);
            } else {
                BoardLogger.error("TEduBoard", "addSyncData", String.format("addSyncData( %s )", data), 0, "mLoadFinished is false" );
            }
        }
    }

    /**
     * 设置是否启用画板数据同步
     * @param enable syncData enable or not.
     */
    public void setDataSyncEnable(boolean enable) {
        evaluateJs("this.board.setDataSyncEnable(" + enable + ")", null);
    }

    /**
     * 判断画板数据同步是否开启
     * @return true:已启用，false:未启用
     */
    public boolean isDataSyncEnable() {
        // The page answers through myandroid.onDataSyncEnable. waitResult blocks this thread until
        // getResult has the value.
        evaluateJs("var ret = this.board.isDataSyncEnable(); myandroid.onDataSyncEnable(ret)", null);
        waitResult();
        Object result = getResult();
        // A missing or non-string result yields true here, while isDrawEnable yields false in the
        // same case.
        if (null != result && result instanceof String) {
            return result.equals("true");
        } else {
            BoardLogger.error("TEduBoard", "isDataSyncEnable", "", -1, "isDataSyncEnable error");
            return true;
        }
    }

    /**
     * 设置是否关闭图形缩放监听
     * @param enable =true 开启多手势缩放，=false 关闭多手势缩放
     */
    public void enableMultiTouch(boolean enable) {
        evaluateJs("this.board.enableMultiTouch(" + enable + ")", null);
    }

    /**
     * 重置画板，清除所有页的操作指令
     */
    public void reset() {
        evaluateJs("this.board.reset()", null);
    }

    /**
     * 初始化webView
     */
    void initWebView() {
        BoardLogger.warn("TEduBoard", "initWebView", "");
        TIWWebViewClient client = new TIWWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BoardLogger.warn("TEduBoard", "onPageStarted", "");
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // After an error in this load, the board is never initialised on finish. The
                // pending timeout message is also left in place.
                if (isLoadError) {
                    return;
                }
                BoardLogger.warn("TEduBoard", "onPageFinished", view + "|" + url + "|" + mLoadFinished);
                // Cancels the load-timeout message (what = 1) posted by initWebView with a 30000
                // ms delay, which is 30 s.
                mMainHandler.removeMessages(1);

                // onPageFinished can fire more than once per load; this flag limits initBoard to
                // once. It is set before evaluateJs so that addSyncData accepts data as soon as
                // the board script runs. It stays true even when the params are empty.
                if (!mLoadFinished) {
                    mLoadFinished = true;
                    final String jsStr = getBoardInitParams();
                    if (!TextUtils.isEmpty(jsStr)) {
                        // jsStr is a JSON object literal, passed directly as the JS argument, e.g.
                        // initBoard({"id":"board","classId":42,...}).
                        String params = "initBoard(" + jsStr + ")";
                        evaluateJs(params, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                BoardLogger.warn("TEduBoard", "onReceiveValue", s);
                            }
                        });
                        BoardLogger.warnWithExt("TEduBoard", "onBoardInit", "", "白板初始化");
                    } else {
                        BoardLogger.error("TEduBoard", "onBoardError", "", 0, "白板错误");
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                isLoadError = true;
                // Swaps the delayed timeout for an immediate message 1 that carries the failing
                // URL s1.
                mMainHandler.removeMessages(1);

                final String errorMessage = "load board error onReceivedError: " + i + " | " + s;
                sendHandleMsg(1, s1, 0);
                BoardLogger.error("TEduBoard", "onReceivedError error ", "", i, "|" + s + "|" + s1);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                // The flag is not per URL, so an HTTP error on any request during the load also
                // stops initBoard.
                isLoadError = true;
                BoardLogger.error("TEduBoard", "onReceivedError onReceivedHttpError error ", "", 0, webResourceRequest.getUrl().toString());
                int statusCode = webResourceResponse.getStatusCode();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                isLoadError = true;
            }
        };
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Log.i("TEduBoard", "onJsPrompt: ");
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.i("TEduBoard", "onJsConfirm: ");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // A blank 10x10 bitmap replaces the engine's default video poster.
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            }
        };
        // A reused WebView keeps its original tag, so the creation time in ms identifies one
        // instance across the log lines.
        if (this.mWebView == null) {
            this.mWebView = new WebView(mContext);
            this.mWebView.setTag(System.currentTimeMillis());
            BoardLogger.warn("TEduBoard", "setTag", "tag:" + this.mWebView.getTag());
        } else {
            this.mWebView.loadUrl("about:blank");
        }

        hasTryTimes = 0;
        this.initWebSettings();
        this.mWebView.setWebViewClient(client);
        this.mWebView.setWebChromeClient(chromeClient);

        this.mWebView.requestFocusFromTouch();
        BoardLogger.warn("TEduBoard", "userAgent", this.mWebView.getSettings().getUserAgentString());
        if (this.mWebView.getX5WebViewExtension() != null) {
            BoardLogger.warn("TEduBoard", "X5WebViewExtension", "X5内核加载成功");
        } else {
            BoardLogger.warn("TEduBoard", "X5WebViewExtension", "未加载X5内核");
        }

        // Transparency needs both calls: a transparent background colour and a background drawable
        // with alpha 0.
        if (mInitPara.enableContainerViewAlpha) {
            this.mWebView.setBackgroundColor(Color.TRANSPARENT);
            this.mWebView.getBackground().setAlpha(0);
        }

        // Both flags are reset before loadUrl so that callbacks for the new load start from a
        // clean state.
        mLoadFinished = false;
        isLoadError = false;
        // The page scripts call back through the name "myandroid", and isDataSyncEnable and
        // isDrawEnable depend on it. Renaming it breaks those round-trips.
        this.mWebView.addJavascriptInterface(new JSCallback(this), "myandroid");
        mBoardUrl = "https://res.whiteboard.example/board/2.9.8/TEduBoard_Android.html";
        mBackupBoardUrl = "https://cdn.whiteboard.example/board/2.9.8/TEduBoard_Android.html";
        this.mWebView.loadUrl(mBoardUrl);

        // Remote content debugging is switched on only for debuggable builds, and only on API 19
        // and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // 加载超时检测
        sendHandleMsg(1, mBoardUrl, 30000);

        BoardLogger.warnWithExt("TEduBoard", "loadHtml", "getUserAgent", this.mWebView.getSettings().getUserAgentString());
        // Only logs size changes; the board is not resized from here.
        this.mWebView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int w = v.getWidth();
                int h = v.getHeight();

                BoardLogger.warn("TEduBoard", "board_size_change", "width:" + w + " height:" + h);
            }
        });
    }

    /**
     * 获取白板的hashcode
     * @return board's hashcode
     */
    @Override
    public int hashCode() {
        // Same as Object's identity hash.
        return super.hashCode();
    }

    /**
     * 获取init参数的json字符串
     * @return init参数的json字符串
     */
    public String getBoardInitParams() {
        // Any exception returns "", which onPageFinished treats as a board error. textColor,
        // brushColor, globalBackgroundColor and selectBoxColor must therefore be non-null. The
        // scrollbar colours and background picture are optional.
        JSONObject rootObject = new JSONObject();
        try {
            // 基础参数
            rootObject.put("id", "board");
            rootObject.put("classId", mRoomId);
            rootObject.put("sdkAppId", mAuthParam.sdkAppId);
            rootObject.put("userId", mAuthParam.userId);
            rootObject.put("userSig", mAuthParam.userSig);

            // 配置参数
            JSONObject configObject = new JSONObject();
            configObject.put("ratio", mInitPara.ratio);
            configObject.put("scale", mInitPara.scale);
            configObject.put("toolType", mInitPara.toolType);
            configObject.put("boardContentFitMode", mInitPara.boardContentFitMode);
            configObject.put("preloadDepth", mInitPara.preloadDepth);
            configObject.put("proxyServer", mInitPara.proxyServer);
            configObject.put("syncFps", mInitPara.syncFps);
            configObject.put("progressBarUrl", mInitPara.progressBarUrl);

            configObject.put("autoHideRemoteCursorTimeout",
                    mInitPara.autoHideRemoteCursorTimeout);
            //往JSONArray中put整形数组
            if (null != mInitPara.scaleRange) {
                JSONArray jb = new JSONArray();
                for (int i = 0; i < mInitPara.scaleRange.length; i++) {
                    jb.put(mInitPara.scaleRange[i]);
                    Log.w("TEduBoard", "mInitPara scaleRange value : " + mInitPara.scaleRange[i]);
                }
                Log.w("TEduBoard", "mInitPara scaleRange size: " + mInitPara.scaleRange.length);
                configObject.put("scaleRange", jb);
            }
            configObject.put("offlineWarningTimeout", mInitPara.offlineWarningTimeout);

            configObject.put("h5PPTLoadTimeout", mInitPara.h5PPTLoadTimeout);
            configObject.put("h5PPTResourceTimeout", mInitPara.h5PPTResourceTimeout);
            configObject.put("h5PPTDownGradeTimeoutTimes", mInitPara.h5PPTDownGradeTimeoutTimes);

            rootObject.put("config", configObject);

            JSONObject userConfig = new JSONObject();
            userConfig.put("nickname", mInitPara.nickname);
            rootObject.put("userConfig", userConfig);

            // 样式参数
            JSONObject styleConfigObject = new JSONObject();
            styleConfigObject.put("textStyle", mInitPara.textStyle);
            styleConfigObject.put("textSize", mInitPara.textSize);
            styleConfigObject.put("textColor", mInitPara.textColor.toRGBA());
            styleConfigObject.put("brushColor", mInitPara.brushColor.toRGBA());
            styleConfigObject.put("brushThin", mInitPara.brushThin);
            styleConfigObject.put("globalBackgroundColor", mInitPara.globalBackgroundColor.toRGBA());
            styleConfigObject.put("selectBoxColor", mInitPara.selectBoxColor.toRGBA());
            if (null != mInitPara.scrollbarThumbColor)
                styleConfigObject.put("scrollbarThumbColor", mInitPara.scrollbarThumbColor.toRGBA());
            if (null != mInitPara.scrollbarTrackColor)
                styleConfigObject.put("scrollbarTrackColor", mInitPara.scrollbarTrackColor.toRGBA());
            if (null != mInitPara.globalBackgroundPic)
                styleConfigObject.put("globalBackgroundPic", mInitPara.globalBackgroundPic);
            styleConfigObject.put("androidVideoFillMode", mInitPara.androidVideoFillMode);
            rootObject.put("styleConfig", styleConfigObject);

            // 权限参数
            JSONObject authConfigObject = new JSONObject();
            authConfigObject.put("drawEnable", mInitPara.drawEnable);
            authConfigObject.put("dataSyncEnable", mInitPara.dataSyncEnable);
            authConfigObject.put("progressEnable", mInitPara.progressEnable);
            authConfigObject.put("systemCursorEnable", mInitPara.systemCursorEnable);
            authConfigObject.put("enableScaleTool", mInitPara.enableScaleTool);
            authConfigObject.put("isAutoHideRemoteCursor", mInitPara.isAutoHideRemoteCursor);
            authConfigObject.put("showRemoteSelectBox", mInitPara.showRemoteSelectBox);
            authConfigObject.put("showLocalOperator", mInitPara.showLocalOperator);
            authConfigObject.put("showRemoteOperator", mInitPara.showRemoteOperator);
            authConfigObject.put("pinchToZoomEnable", mInitPara.pinchToZoomEnable);

            authConfigObject.put("elementOperationAuthority", mInitPara.elementOperationAuthority); // 元素操作授权
            authConfigObject.put("mathGraphEnable", mInitPara.mathGraphEnable); // 图形模块授权
            authConfigObject.put("formulaEnable", mInitPara.formulaEnable); // 公式模块授权
            authConfigObject.put("customCursorIcon", mInitPara.customCursorIcon);
            if (null != mInitPara.remoteCursorVisible)
                authConfigObject.put("remoteCursorVisible", mInitPara.remoteCursorVisible);
            if (null != mInitPara.mouseToolBehavior) {
                JSONObject jMouseToolBehavior = new JSONObject();
                JSONObject jTurnPage = new JSONObject();
                // A failure building mouseToolBehavior drops only that key; the rest of the params
                // still go out.
                try {
                    jTurnPage.put("whiteBoard",mInitPara.mouseToolBehavior.whiteBoard);
                    jTurnPage.put("h5PPT", mInitPara.mouseToolBehavior.h5PPT);
                    jTurnPage.put("imgPPT", mInitPara.mouseToolBehavior.imgPPT);
                    jTurnPage.put("imgFile", mInitPara.mouseToolBehavior.imgFile);
                    jMouseToolBehavior.put("turnPage", jTurnPage);
                    authConfigObject.put("mouseToolBehavior", jMouseToolBehavior);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rootObject.put("authConfig", authConfigObject);

            rootObject.put("boardMode", 1);
            rootObject.put("platform", "Android");
            rootObject.put("nativeVersion", getVersion());
            rootObject.put("smoothLevel", mInitPara.smoothLevel);

            // 图片下载超时时间
            rootObject.put("imageTimeout", mInitPara.imageTimeout);
            rootObject.put("sessionId", BoardLogger.getSessionId());
            rootObject.put("globalRandom", BoardLogger.getGlobalRandom());
            return rootObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            BoardLogger.error("TEduBoard", "onBoardError", "init param: " + this.mInitPara, 0, "白板初始化参数错误");
            return "";
        }
    }


    /**
     * Must run before loadUrl. File access is off. Text zoom is pinned at 100 so system font
     * scaling does not resize board content. Media may start without a user gesture.
     */
    public void initWebSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setTextZoom(100);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0: 允许混合内容
            webSettings.setMixedContentMode(0);
        }
    }


    /**
     * 处理键盘显示和隐藏
     */
    public void onKeyboardChange(int keyBoardY) {
        // keyBoardY is inserted as a plain decimal number.
        this.evaluateJs("onKeyboardChange("+ (keyBoardY) +")", null);
        BoardLogger.warn("TEduBoard", "onKeyboardChange", String.format("onKeyboardChange( %d )", keyBoardY));
    }

    /**
     * 设置代理服务器
     */
    public void setProxyServer(HashMap<String, String> server) {
        // server must be non-null. JSONObject quotes keys and values, so the result is a valid
        // object literal argument. A failing entry is skipped while the others are still sent.
        JSONObject severObj = new JSONObject();
        for (Map.Entry<String, String> entry : server.entrySet()) {
            try {
                severObj.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final String severObjString = severObj.toString();
        this.evaluateJs("setProxyServer(" + severObjString + ")", null);
        BoardLogger.warnWithExt("TEduBoard", "setProxyServer", "severObj: " + severObjString, "");
    }


    /**
     * 允许手写画笔
     */
    public void setDrawEnable(boolean enable) {
        this.evaluateJs("this.board.setDrawEnable(" +enable +")", null);
        BoardLogger.warn("TEduBoard", "setDrawEnable", String.format("setDrawEnable( %b )", enable));
    }


    /**
     * 显示/隐藏涂鸦
     */
    public void enableShowGraffiti(boolean enable) {
        this.evaluateJs("this.board.enableShowGraffiti(" +enable +")", null);
        BoardLogger.warn("TEduBoard", "enableShowGraffiti", String.format("enableShowGraffiti( %b )", enable));
    }

    /**
     * 查询是否允许手写画笔
     */
    public boolean isDrawEnable() {

        // The page answers through myandroid.onGetIsDrawEnable. A missing or non-string result
        // yields false.
        this.evaluateJs("var ret = this.board.isDrawEnable(); myandroid.onGetIsDrawEnable(ret)", null);

        waitResult();

        Object result = getResult();
        if (null != result && result instanceof String) {
            return result.equals("true");
        }
        return false;
    }


    /**
     * 设置画笔自动适配模式
     */
    public void setPenAutoFittingMode(int mode) {
        String penModeStr = "" + mode;
        this.evaluateJs("this.board.setPenAutoFittingMode(" +penModeStr +")", null);
        BoardLogger.warn("TEduBoard", "setPenAutoFittingMode", "mode: " +penModeStr);
    }

    /**
     * 开启/关闭画笔自动适配
     */
    public void enablePenAutoFit(boolean enable, double ratio) {
        String enableStr;
        if (enable) {
            enableStr = "true";
        } else {
            enableStr = "false";
        }
        // The ratio is inserted via String.valueOf, e.g. 1.5 becomes enablePenAutoFit(true,1.5).
        this.evaluateJs("this.board.enablePenAutoFit(" +enableStr +","+ String.valueOf(ratio) +")", null);
        BoardLogger.warn("TEduBoard", "enablePenAutoFit", "mode: " +enableStr);
    }

    /**
     * 添加快照标记
     */
    public void addSnapshotMark() {
        this.evaluateJs("this.board.addSnapshotMark()", null);
        BoardLogger.warn("TEduBoard", "addSnapshotMark", "");
    }

    /**
     * 设置全局背景色
     */
    public void setGlobalBackgroundColor(TEduBoardController.TEduBoardColor color) {
        // A null color sends nothing to the page and is only logged. The RGBA string goes inside
        // single quotes.
        if (null != color) {
            String colorRGBA = color.toRGBA();
            this.evaluateJs("this.board.setGlobalBackgroundColor('" +colorRGBA +"')", null);
            BoardLogger.warn("TEduBoard", "setGlobalBackgroundColor", String.format("setGlobalBackgroundColor( %s )", colorRGBA));
        }
        else {
            BoardLogger.error("TEduBoard", "setGlobalBackgroundColor", "TEduBoardController: SetDefaultBackgroundColor parameter error", 0, "");
        }
    }
}

/*
 * Turns a whiteboard web page into a native Android controller. After construction, init defers
 * doInit, which configures logging and the resource cache, keeps one live controller in single
 * mode, optionally opens an IM channel, then builds a WebView whose page receives initBoard with
 * JSON made from the auth and init parameters. Setters and getters become script text that runs on
 * the main thread. Getters share one latch, one retry counter and one result slot with the bridge
 * thread, so they should not overlap. Page events come back through the bridge and are posted to a
 * handler before reaching weakly held listeners, while a load watchdog on the main handler reloads
 * a backup page URL up to three times before reporting a load error.
 */
package com.tencent.teduboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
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
import com.tencent.teduboard.TEduBoardController.TEduBoardBackgroundImageInfo;
import com.tencent.teduboard.TEduBoardController.TEduBoardColor;
import com.tencent.teduboard.TEduBoardController.TEduBoardElementType;
import com.tencent.teduboard.TEduBoardController.TEduBoardErrorCode;
import com.tencent.teduboard.TEduBoardController.TEduBoardGraphStyle;
import com.tencent.teduboard.TEduBoardController.TEduBoardImageStatus;
import com.tencent.teduboard.TEduBoardController.TEduBoardLineStyle;
import com.tencent.teduboard.TEduBoardController.TEduBoardWarningCode;
import com.tencent.teduboard.cache.IMChannel;
import com.tencent.teduboard.cache.PathUtil;
import com.tencent.teduboard.report.BoardLogger;
import com.tencent.tiw.cache.TIWCacheConfig;
import com.tencent.tiw.cache.TIWCacheManager;
import com.tencent.tiw.cache.TIWWebViewClient;
import com.tencent.tiw.logger.TIWLoggerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白板功能实现类
 *
 * 通过执行JavaScript脚本操作白板，需要返回值的接口等待脚本回调后读取结果。
 *
 * Drives the board running in mWebView by building JavaScript calls against this.board and
 * sending them through evaluateJs. Board state lives in the page, so setters pass a null second
 * argument and return at once. Getters run a script that hands its value to a "myandroid"
 * callback, then block in waitResult until notifyResult delivers it, and read it with getResult.
 *
 * Board events from the web view reach this controller through JSCallback and are relayed to the
 * registered callbacks on its handlers. IM messages for the board's group arrive through
 * IMChannel. The nested classes also hold the runnable and handler helpers for Base64 image work
 * and an X5 core-init listener.
 */
public class TEduBoardControllerImpl implements IMChannel.IMChannelListener {

    /**
     * Prefix that marks a path as an APK asset rather than a file on disk. fileToBase64 strips it
     * before calling AssetManager.open, and the local-image and transcode paths accept any path
     * with this prefix without checking that the asset exists.
     */
    static final String ASSETS_PATH_HEAD = "file:///android_asset/";

    static final String TAG = "TEduBoard";

    /**
     * Receiver prefix used by the String.format based script builders and a few concatenations.
     * Most methods spell out this.board. directly, so changing this constant alone does not move
     * every call.
     */
    static final String BOARD_OBJ = "this.board.";

    static final String JS_TRUE = "true";
    static final String JS_FALSE = "false";

    /**
     * Message what codes for MyMainHandler. Code 0 carries a Base64Result from the work thread;
     * code 1 carries the URL string of a load being watched and drives the retry logic in
     * handleMessage.
     */
    static final int MSG_ID_BASE64_RESULT = 0;
    static final int MSG_H5_LOAD_TIME_OUT = 1;
    static final int MSG_H5_LOAD_ERROR = 2;

    /**
     * Latch budgets in milliseconds for getters. waitResult retries once with three times the
     * budget, so a default getter can block for about 1000 + 3000 ms, and getFileInfoList, the one
     * caller of DEFAULT_WAIT_LONG, for about 1500 + 4500 ms.
     */
    static final int DEFAULT_WAIT_MILLI = 1000;
    static final int DEFAULT_WAIT_LONG = 1500;
    /**
     * Thirty seconds in milliseconds. initWebView posts the first watchdog message with this delay
     * and every retry in MyMainHandler posts it again, so three retries add up to 90 s after the
     * first 30 s.
     */
    static final int H5_LOAD_TIMEOUT = 1000 * 30;

    /**
     * These flags are shared by all instances. gBoardControllerImps is only maintained while
     * single mode is on.
     *
     * Together with gBoardControllerImps, this decides registry cleanup: uninit removes an
     * instance from the list only while this flag is true.
     */
    static boolean gSingleMode = true;
    /**
     * Static switches written by the static setters below. They are shared by every instance in
     * the process, so changing one affects controllers created earlier as well as later ones.
     */
    static boolean gTIWCacheEnable = true;
    static boolean gCollectNetInfoEnable = true;
    /**
     * Registry used only in single mode. doInit tears down the other registered controllers and
     * rebuilds the list around the calling instance, uninit removes its own entry, and
     * setSingleMode(false) empties the list.
     */
    static ArrayList<TEduBoardControllerImpl> gBoardControllerImps = new ArrayList<>();

    /**
     * Static and shared by all instances. It maps transcode status strings to the numeric status
     * given to listeners, and keys not in the map give 0. Every constructor writes the same pairs
     * again, so repeated construction leaves it unchanged.
     */
    final static Map<String, Integer> transfile_code = new HashMap<>();

    //WebView参数
    WebView mWebView;
    // 上下文
    Context mContext;

    /**
     * One slot for every getter. notifyResult writes it from the bridge thread and getResult reads
     * it and sets it back to null, so a getter whose answer has not arrived by the end of its wait
     * sees whatever the slot holds at that moment, normally null.
     */
    Object mJsResult;
    // 回调线程
    /**
     * All callback delivery is posted here. The load-timeout message is also used for load-error
     * handling.
     *
     * Every JavaScript event except snapshots is posted here.
     */
    Handler mMainHandler;
    /**
     * Runs Base64WorkRunnable jobs for local files and assets. It must be set before addElement or
     * addImageElement take that path, or the post throws NullPointerException. Of the page's
     * events, only snapshots are posted here.
     */
    Handler mWorkHandler;
    /**
     * Started in the constructor; its looper backs mWorkHandler, which runs Base64 encoding, the
     * X5 fallback setup and snapshot writes.
     */
    HandlerThread mWorkThread;

    //IM过程参数
    // 是否加载完成
    boolean mLoadFinished = false;

    /**
     * Empty until doInit copies authParam.imGroupId. groupId() falls back to the room id while it
     * is empty, so sending and matching IM messages still has a group name.
     */
    String imGroupId = "";
    // IM 管理
    IMChannel mIM;

    //TEduBoard参数
    /**
     * Set to true by history sync, local import and several other events below. Cleared by init
     * before the deferred doInit runs.
     */
    private AtomicBoolean synced = new AtomicBoolean(false);
    // 鉴权参数
    TEduBoardController.TEduBoardAuthParam mAuthParam;
    // 初始化参数
    TEduBoardController.TEduBoardInitParam mInitPara;
    // 房间号
    long mRoomId;
    //H5重试URL
    private String mBoardUrl = null;
    /**
     * Page URL that each watchdog retry loads instead of mBoardUrl. initWebView sets both URLs
     * just before loading, so they always belong to the current load.
     */
    private String mBackupBoardUrl;
    /**
     * Count of watchdog retries for the current load, capped at 3 by MyMainHandler. initWebView
     * and uninit set it back to 0, so each new load gets the full three retries.
     */
    private int hasTryTimes;
    //是否加载H5失败
    /**
     * Set by any error callback of the current load, and once the timeout retries are used up.
     * While true, onPageFinished returns before initBoard runs. initWebView and each timeout retry
     * clear it.
     */
    private boolean isLoadError;

    /**
     * Callbacks are held weakly so this list does not keep listeners alive. Cleared references are
     * skipped when notifying and stay in the list until it is cleared in uninit.
     */
    //TEduBoardCallback
    protected List<WeakReference<TEduBoardController.TEduBoardCallback>>
            callbacks = new ArrayList<>();

    /**
     * Computed once in the constructor by isHarmonyOs. evaluateJs uses it only to log a warning
     * when a getter script is issued from the main thread on that OS; the script still runs.
     */
    private boolean mIsHarmonyOS;

    /**
     * 0 while a getter's first wait runs and 1 during its single longer retry. notifyResult sets
     * it back to 0. It is volatile because the bridge thread writes it while the calling thread
     * reads it.
     */
    volatile int tryCount = 0;
    /**
     * The latch a getter waits on in waitResult and the bridge counts down in notifyResult. It is
     * replaced by a new one-shot latch before a first wait, and volatile so the replacement made
     * on the calling thread is seen by the bridge thread.
     */
    volatile CountDownLatch countDownLatch = new CountDownLatch(1);

    /**
     * Prepares everything a controller needs before init: the shared status map, a named work
     * thread with its handler, a main-looper handler that holds this instance weakly, default init
     * parameters and the OS check. initX5WebCore runs last because its fallback posts to
     * mWorkHandler, which must already exist at that point.
     */
    TEduBoardControllerImpl(Context context) {
        // Logging is set up first, so the X5 setup at the end of the constructor can already write
        // start and end records.
        BoardLogger.init(context.getApplicationContext());
        transfile_code.put("ERROR", 1);
        transfile_code.put("UPLOADING", 2);
        transfile_code.put("CREATED", 3);
        transfile_code.put("QUEUED", 4);
        transfile_code.put("PROCESSING", 5);
        transfile_code.put("FINISHED", 6);
        mRoomId = 0;
        mWebView = null;
        // The application context is kept, not the one passed in, so a short-lived activity
        // context is not retained by this long-lived controller and its WebView.
        mContext = context.getApplicationContext();
        mWorkThread = new HandlerThread("MyWorkHandlerThread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
        // MyMainHandler receives this before the remaining fields are set, but it stores only a
        // weak reference and reads nothing until a message arrives, which cannot happen before the
        // constructor returns.
        mMainHandler = new MyMainHandler(Looper.getMainLooper(), this);

        // Default parameters used until doInit receives non-null ones. They matter for a first
        // init with a null initParam, since initWebView and getBoardInitParams read this object.
        mInitPara = new TEduBoardController.TEduBoardInitParam();
        mIsHarmonyOS = isHarmonyOs();

        // 初始化x5内核，使用Tencent X5内核WebView
        initX5WebCore(mContext);
    }

    /**
     * Runs on the main thread about 10 ms after init. A null authParam or a negative roomId stops
     * it before any state changes and only logs. Otherwise the order is logging and cache,
     * single-mode cleanup, copying parameters, the optional IM channel, then initWebView, which
     * needs mInitPara already replaced because it reads enableContainerViewAlpha and later the
     * whole object for initBoard.
     */
    private void doInit(final TEduBoardController.TEduBoardAuthParam authParam, final long roomId,
                        final TEduBoardController.TEduBoardInitParam initParam){

        // The negative check is made on the raw value, before the 32-bit mask below, so for
        // example -1 is refused even though masking it would give 4294967295.
        if (authParam == null || roomId < 0) {
            BoardLogger.error(TAG, "init", "TEduBoardController: Init error:" + authParam + "|" + roomId, 0, "");
            return;
        }

        //初始化日志和缓存
        initLoggerAndCache(authParam, roomId);

        // In single mode the other registered controllers lose their listeners and are
        // uninitialised, then the list is rebuilt to hold only this instance. Calling init twice
        // on the same controller leaves it registered once, because the self entry is skipped and
        // the list is cleared before the add.
        if (gSingleMode) {
            //删除其他TEduBoardController实例
            for (int i = 0; i < gBoardControllerImps.size(); ++i) {
                TEduBoardControllerImpl imp = gBoardControllerImps.get(i);
                if (imp != this) {
                    BoardLogger.warn(TAG, "unInitBySingleMode", "");
                    imp.callbacks.clear();
                    imp.uninit();
                }
            }
            gBoardControllerImps.clear();
            gBoardControllerImps.add(this);
        }

        // Auth values are copied only after the checks above, so a refused init leaves the
        // previous auth parameters and group id in place.
        mAuthParam = authParam;
        imGroupId = authParam.imGroupId;
        // The room id is masked to its low 32 bits, so it is treated as an unsigned 32-bit value:
        // 4294967297 (2^32 + 1) becomes 1, and 4294967295 stays 4294967295.
        mRoomId = roomId & 0xFFFFFFFFL;

        // A null initParam keeps the previous mInitPara, which on a first init is the default
        // object made in the constructor.
        if (initParam != null){
            mInitPara = initParam;
        }

        // With timSync on, outgoing board data is sent over the IM channel by
        // onJSEvent_real_time_data and incoming group messages arrive through onRecieveMessage.
        // With it off, no channel is created here and sync data goes to listeners through
        // onTEBSyncData.
        if (mInitPara.timSync) {
            BoardLogger.warn(TAG, "init IMChannel", "");
            //初始化IM通道
            mIM = new IMChannel();
            // A failed IM channel is reported as TEDU_BOARD_ERROR_TIM_INVALID on the main thread.
            // Init still goes on to create the WebView.
            if (!mIM.init(mContext, this)) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyCallback_onTEBError(TEduBoardErrorCode.TEDU_BOARD_ERROR_TIM_INVALID, "TIM Failed");
                    }
                });
            }
        }

        //初始化WebView
        initWebView();
    }

    /**
     * Configures the shared TIW cache manager for this user and app. Downloads, course cache and
     * cache files all go under the app's private files directory, the config comes from a remote
     * config URL with the bundled config and resource paths from TEduBoardConstants, and console
     * logging of the cache is switched on. The switch passed to enableCache is whatever
     * TEduBoardController.enableCache() returns after setEnableCache(true) has been called.
     */
    private void initLoggerAndCache(TEduBoardController.TEduBoardAuthParam authParam, long roomId){
        //初始化日志
        initLogConfig(authParam, roomId);
        //初始化并设置默认缓存策略
        TEduBoardController.setEnableCache(true);
        TIWCacheConfig cfg = new TIWCacheConfig();
        cfg.userId = authParam.userId;
        //下载资源的根目录
        cfg.resourceDir = mContext.getFilesDir().toString();
        //默认配置文件
        cfg.configUrl = "https://res.board-cache.example/board/cache/2.9.8/tiw-cache.json";
        cfg.configPath = TEduBoardConstants.CACHE_CONFIG_PATH;

        //默认离线包
        cfg.resourcePath = TEduBoardConstants.CACHE_RESOURCE_PATH;

        cfg.sdkAppId = authParam.sdkAppId;
        cfg.courseCacheDir = mContext.getFilesDir().toString();
        cfg.cacheFileDir = mContext.getFilesDir().toString();
        //初始化
        TIWCacheManager.getInstance(mContext).setConfig(cfg);
        //设置是否开启离线缓存
        TIWCacheManager.getInstance(mContext).enableCache(TEduBoardController.enableCache());
        //开启控制台日志
        TIWCacheManager.getInstance(mContext).enableConsole(true);
    }

    /**
     * Builds the logger config from the native and web SDK versions, app id, room id and user id,
     * points it at the app's log directory and writes a banner to the log. The room id here is the
     * raw value passed to init, before doInit masks it.
     */
    private void initLogConfig(TEduBoardController.TEduBoardAuthParam authParam, long roomId){
        //初始化日志
        TIWLoggerConfig logCfg = new TIWLoggerConfig();
        logCfg.nativeSdkVersion = getVersion();
        //通过TEduBoardController.getWebVersion获取web端的sdk版本号
        logCfg.webSdkVersion = TEduBoardController.getWebVersion();
        logCfg.business = "tiw_board_sdk";
        logCfg.enterId = 0;
        logCfg.sdkAppId = authParam.sdkAppId;
        logCfg.roomId = roomId;
        logCfg.userId = authParam.userId;

        logCfg.fileDir = PathUtil.getLogDir(mContext);
        BoardLogger.setup(mContext.getApplicationContext(), logCfg);

        // The banner's slots take, in order: brand joined directly to model, OS release, SDK
        // level, native version, web version, sdkAppId, roomId and userId. The two %d slots need
        // integral values, which sdkAppId and the long roomId must be for String.format to accept
        // them.
        String text = " \n" +
                "===============================================================================\n" +
                "============== DeviceType: %s\n" +
                "============== SystemVersion: %s\n" +
                "============== AndroidSdkVersion: %s\n" +
                "============== NativeSdkVerion: %s\n" +
                "============== WebSdkVersion: %s\n" +
                "============== SdkAppId: %d\n" +
                "============== RoomId: %d\n" +
                "============== UserId: %s\n" +
                "============== SDK文档: https://docs.example/document/product/1137/37901\n" +
                "===============================================================================";
        BoardLogger.warn(TAG, "init", String.format(text,
                    android.os.Build.BRAND + Build.MODEL, android.os.Build.VERSION.RELEASE,
                    android.os.Build.VERSION.SDK_INT, getVersion(), TEduBoardController.getWebVersion(),
                    authParam.sdkAppId, roomId, authParam.userId)
        );
    }

    /**
     * Escapes a string for use inside a single- or double-quoted JavaScript literal by putting a
     * backslash before every backslash, double quote and single quote. Backslashes are handled
     * first so the ones added for quotes are not doubled again. Example: a'b becomes a\'b. Line
     * breaks and other control characters pass through unchanged, which is how it differs from
     * escapeJsString.
     */
    private String stringEscape(String s) {
        s = s.replace("\\", "\\\\");
        s = s.replace("\"", "\\\"");
        s = s.replace("'", "\\'");
        return s;
    }

    /**
     * Native SDK version string; it appears in the log banner, the logger config and the
     * nativeVersion field of the initBoard JSON.
     */
    public static String getVersion() {
        return "2.9.8.267";
    }

    //设置资源文件缓存开关
    public static void setEnableCache(boolean enable) {
        gTIWCacheEnable = enable;
    }

    //获取资源文件缓存开关
    public static boolean enableCache() {
        return gTIWCacheEnable;
    }

    //设置是否开启上报SDK网络相关信息
    public static void setCollectNetInfo(boolean enable) {
        gCollectNetInfoEnable = enable;
    }

    //是否开启上报SDK网络相关信息
    public static boolean enableCollectNetInfo() {
        return gCollectNetInfoEnable;
    }

    //设置是否开启单例模式,默认打开
    public static void setSingleMode(boolean enable) {
        // Turning single mode off empties the registry at once. Controllers created earlier are
        // then not torn down by a later init even if single mode is turned back on, because they
        // are no longer listed until their own doInit runs again.
        gSingleMode = enable;
        if (!gSingleMode)
            gBoardControllerImps.clear();
    }

    //返回单例模式值
    public static boolean isSingleMode() {
        return gSingleMode;
    }

    /**
     * Posts a what/obj message to mMainHandler after delay milliseconds, using a pooled Message. A
     * delay of 0 still goes through the queue, so the handler runs after the main-thread work that
     * is already queued.
     */
    private void sendHandleMsg(int msgID, String msgInfo, long delay) {
        Message msg = Message.obtain();
        msg.what = msgID;
        msg.obj = msgInfo;
        mMainHandler.sendMessageDelayed(msg, delay);
    }

    // 格式化缩放比例
    public static String convertValueToString(float value) {
        // Snaps a line-height value to the nearest of six steps and returns it as text. Only a
        // strictly smaller distance replaces the current choice, so an exact tie keeps the smaller
        // step. Examples: 1.2 is 0.05 from 1.15 and 0.1 from 1.3, giving "1.15"; 2.4 is 0.4 from 2
        // and 0.6 from 3, giving "2.0"; anything above 3 gives "3.0", and anything below 1 gives
        // "1.0".
        float[] scales = {1, 1.15F, 1.3F, 1.5F, 2, 3};
        float minDistant = Math.abs(value - scales[0]);
        float scale = scales[0];
        for (float curValue : scales) {
            float distant = Math.abs(value - curValue);
            if (distant < minDistant) {
                minDistant = distant;
                scale = curValue;
            }
        }
        return String.valueOf(scale);
    }

    // 设置白板背景图片
    private void setBackgroundImage_Internal(final String path, final String base64Data, final int gotoHistory) {

        // Called on the main thread by MyMainHandler for ACTION_SET_BACKGROUND_IMG results. The
        // path check is made again here; a path that fails it is dropped without a log line or a
        // callback, and asset paths pass on their prefix alone.
        File file = new File(path);
        if (path.startsWith(ASSETS_PATH_HEAD) || (file.exists() && file.isFile())) {
            String type = "";
            // The extension is taken from the path text and lowercased before the MIME lookup,
            // e.g. photo.PNG gives PNG, then png, then image/png. When no extension is found, type
            // stays empty and the data URL starts data:;base64,.
            final String extensionName = MimeTypeMap.getFileExtensionFromUrl(path);
            if (!TextUtils.isEmpty(extensionName)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName.toLowerCase());
            }

            // Only the last path segment is sent as the name; the full path is passed separately
            // as the fourth argument.
            String path_name = file.getName();

            // Calls a global setBackgroundImage function of the page, not this.board, with the
            // data URL, file name, gotoHistory and path. Base64 text made with NO_WRAP holds only
            // letters, digits, +, / and =, so it needs no escaping inside the quotes, while name
            // and path go through stringEscape.
            String js = "setBackgroundImage('data:"
                    + type + ";base64,"
                    + base64Data
                    + "'"
                    + ",'" + stringEscape(path_name) + "'"
                    + "," + gotoHistory + ",'" + stringEscape(path) + "'" + ")";
            evaluateJs(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
            BoardLogger.warnWithCode(TAG, "setBackgroundImage_Internal", String.format("setBackgroundImage_Internal( %s ,base64, %d )", path, gotoHistory), 0, "");
        }
    }

    // 添加图片元素
    private void addImageElement_Internal(final String path, final String base64Data) {
        // Called by MyMainHandler for ACTION_ADD_IMG_ELEMENT, which addImageElement posts for
        // local files and assets. It repeats the path check and MIME lookup of
        // setBackgroundImage_Internal, then calls this.board.addImageElement with an object
        // literal of data URL, file name and the full path as userData.
        File file = new File(path);
        if (path.startsWith(ASSETS_PATH_HEAD) || (file.exists() && file.isFile())) {
            String type = "";
            // 取出路径中的文件名后缀
            final String extensionName = MimeTypeMap.getFileExtensionFromUrl(path);
            if (!TextUtils.isEmpty(extensionName)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName.toLowerCase());
            }

            String path_name = file.getName();
            // The path is passed to String.format as an argument, not as part of the format, so a
            // % in a file name does not disturb the formatting; name and path are escaped because
            // they sit inside single quotes.
            String js = String.format(BOARD_OBJ + "addImageElement({data:'data:%s;base64,%s',name:'%s',userData:'%s'})", type, base64Data, stringEscape(path_name), stringEscape(path));
            evaluateJs(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
            BoardLogger.warn(TAG, "addImageElement_Internal", String.format("addImageElement_Internal( %s)", path));
        }
    }

    // 添加新的图片元素
    private void addNewImageElement_Internal(final String path, final String base64Data, String isInvisible) {
        // Handles ACTION_ADD_ELEMENT results from addElement. The element id generated there
        // travels through Base64Result.fid, so the page creates the image under that id rather
        // than a new one.
        File file = new File(path);
        if (path.startsWith(ASSETS_PATH_HEAD) || (file.exists() && file.isFile())) {
            String type = "";
            // 取出路径中的文件名后缀
            final String extensionName = MimeTypeMap.getFileExtensionFromUrl(path);
            if (!TextUtils.isEmpty(extensionName)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName.toLowerCase());
            }

            String path_name = file.getName();
            // isInvisible is inserted as a raw JS expression, so the caller hands in the element id
            // already quoted.
            String js = String.format(BOARD_OBJ + "addElement(%d,{data:'data:%s;base64,%s',name:'%s',userData:'%s'},%s)", TEduBoardElementType.TEDU_BOARD_ELEMENT_IMAGE, type, base64Data, stringEscape(path_name), stringEscape(path), isInvisible);
            evaluateJs(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
            BoardLogger.warn(TAG, "addNewImageElement_Internal", String.format("addNewImageElement_Internal( %s,%s)", path, isInvisible));
        }
    }

    // 解析白板web端颜色
    private TEduBoardController.TEduBoardColor parseWebColor(final Object object) {
        // Turns a CSS rgba(r,g,b,a) string from the page into a TEduBoardColor, starting from
        // opaque white (255,255,255,255). Null, non-string, too-short or non-rgba input returns
        // that white. A number that fails to parse throws before color.set runs, so partial values
        // are never applied and white is returned.
        TEduBoardController.TEduBoardColor color = new TEduBoardController.TEduBoardColor(255, 255, 255, 255);
        if (object == null)
            return color;
        if (object instanceof String) {
            String css = (String) object;
            // Spaces are removed first so rgba(1, 2, 3, 0.5) parses the same as rgba(1,2,3,0.5).
            css = css.replace(" ", "");
            // Strings such as rgb(...) or #ffffff fail the rgba prefix check and give white. The
            // length must exceed 6 so that something remains between the parentheses; rgba() with
            // length 6 is refused.
            if (TextUtils.isEmpty(css) || !css.startsWith("rgba") || css.length() <= 6) {
                BoardLogger.error(TAG, "parseWebColor", "TEduBoardController: parseWebColor length error", 0, css);
                return color;
            }
            // Drops the leading rgba( (5 characters) and the last character, the closing
            // parenthesis. Example: rgba(10,20,30,0.5) gives 10,20,30,0.5 and then alpha (int)(0.5
            // * 255) = 127, truncated rather than rounded.
            String sub = css.substring(5, css.length() - 1);
            String[] values = sub.split(",");
            // Fewer than four parts is logged and white is returned; parts beyond the fourth are
            // ignored.
            if (values != null && values.length >= 4) {
                try {
                    color.set(Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]),
                            (int) (Float.valueOf(values[3]) * 255));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                BoardLogger.error(TAG, "parseWebColor", "TEduBoardController: parseWebColor length error", 0, css);
            }
        }
        return color;
    }

    // 序列化白板页面服务器返回的数据
    private TEduBoardController.TEduBoardFileInfo getTEduBoardFileInfo(JSONObject object) throws JSONException {
        // Maps one file object from the page into TEduBoardFileInfo. Each key is optional and
        // falls back to an empty string, 0 or an empty list, but a key that is present with an
        // unusable value, such as a non-numeric pageCount, throws JSONException to the caller,
        // which then drops the whole entry.
        String fileId = "";
        if (object.has("fid")) {
            fileId = object.getString("fid");
        }
        String title = "";
        if (object.has("title")) {
            title = object.getString("title");
        }
        String downloadURL = "";
        if (object.has("downloadURL")) {
            downloadURL = object.getString("downloadURL");
        }
        int pageCount = 0;
        if (object.has("pageCount")) {
            pageCount = object.getInt("pageCount");
        }
        int currentPage = 0;
        if (object.has("currentPageIndex")) {
            currentPage = object.getInt("currentPageIndex");
        }

        // fileType uses optInt, so unlike the fields above a missing or non-numeric value gives 0
        // instead of throwing.
        final int fileType = object.optInt("fileType");

        List<TEduBoardController.TEduBoardInfo> infoList = new ArrayList<>();
        JSONArray boardInfoList = null;
        if (object.has("boardInfoList")) {
            boardInfoList = object.getJSONArray("boardInfoList");
        }
        // Each board entry becomes a TEduBoardInfo with id, background URL and colour; a missing
        // backgroundColor gives an empty string, which parseWebColor turns into opaque white.
        if (boardInfoList != null) {
            for (int i = 0; i < boardInfoList.length(); i++) {
                JSONObject info_object = boardInfoList.getJSONObject(i);
                String whiteBoardId = "";
                if (info_object.has("boardId")) {
                    whiteBoardId = info_object.getString("boardId");
                }
                String url = "";
                if (info_object.has("backgroundUrl")) {
                    url = info_object.getString("backgroundUrl");
                }
                String whiteBoardBgColor = "";
                if (info_object.has("backgroundColor")) {
                    whiteBoardBgColor = info_object.getString("backgroundColor");
                }
                TEduBoardController.TEduBoardColor color = parseWebColor(whiteBoardBgColor);
                TEduBoardController.TEduBoardInfo boardInfo = new TEduBoardController.TEduBoardInfo(whiteBoardId, url, color);
                infoList.add(boardInfo);
            }
        }
        TEduBoardController.TEduBoardFileInfo info = new TEduBoardController.TEduBoardFileInfo();
        info.setBoardInfoList(infoList);
        info.setPageIndex(currentPage);
        info.setDownloadUrl(downloadURL);
        info.setFileId(fileId);
        info.setPageCount(pageCount);
        info.setTitle(title);
        info.setFileType(fileType);

        // mediaInfo is attached with two empty lists before pptMediaInfo is read, so callers can
        // iterate both lists even when the page sent no media information.
        TEduBoardController.TEduBoardPPTMediaInfo mediaInfo = new TEduBoardController.TEduBoardPPTMediaInfo();
        mediaInfo.videoIDList = new ArrayList<>();
        mediaInfo.audioIDList = new ArrayList<>();
        info.mediaInfo = mediaInfo;
        if (object.has("pptMediaInfo")) {
            JSONObject pptMediaInfo = object.getJSONObject("pptMediaInfo");
            if (pptMediaInfo.has("videoIDList")) {
                JSONArray videoIDList = pptMediaInfo.getJSONArray("videoIDList");
                for (int i = 0; i < videoIDList.length(); i++) {
                    mediaInfo.videoIDList.add(videoIDList.getString(i));
                }
            }
            if (pptMediaInfo.has("audioIDList")) {
                JSONArray audioIDList = pptMediaInfo.getJSONArray("audioIDList");
                for (int i = 0; i < audioIDList.length(); i++) {
                    mediaInfo.audioIDList.add(audioIDList.getString(i));
                }
            }
        }

        return info;
    }

    /**
     * Builds an ElementItem from one element object. Scalar fields use opt methods, so missing
     * ones become "" or 0, and optInt truncates, so a left of 12.7 becomes 12. The nested
     * boundingbox object is expected to be present.
     */
    private TEduBoardController.ElementItem getElementItem(JSONObject curObject) {
        TEduBoardController.ElementItem item = new TEduBoardController.ElementItem();
        item.elementId = curObject.optString("elementId");
        item.type = curObject.optInt("type");
        item.left = curObject.optInt("left");
        item.top = curObject.optInt("top");
        item.width = curObject.optInt("width");
        item.height = curObject.optInt("height");
        item.rotate = curObject.optInt("rotate");

        JSONObject boundingbox = curObject.optJSONObject("boundingbox");
        TEduBoardController.Boundingbox bounds = new TEduBoardController.Boundingbox();
        bounds.left = boundingbox.optInt("left");
        bounds.top = boundingbox.optInt("top");
        bounds.width = boundingbox.optInt("width");
        bounds.height = boundingbox.optInt("height");
        item.boundingbox = bounds;

        return item;
    }

    // 序列化元素信息
    private TEduBoardController.TEduBoardElementInfo getTEduBoardElementInfo(JSONObject object) throws JSONException {

        // Every field uses an opt method, so missing keys give "", 0 or false instead of throwing,
        // and a missing show flag reads as hidden.
        String boardId = object.optString("boardId");
        String elementId = object.optString("elementId");
        String url = object.optString("url");
        int type = object.optInt("type");
        boolean show = object.optBoolean("show");

        return new TEduBoardController.TEduBoardElementInfo(boardId, elementId, type, url, show);
    }

    // 转码文件
    private void applyFileTranscode_Internal(final String path, final String base64Data, final String distType) {
        // Handles ACTION_APPLY_TRANSCODE results. distType carries, through Base64Result.fid, the
        // config JSON that applyFileTranscode built; it is placed inside single quotes after
        // stringEscape, so the page receives it as a string, while the file object is sent as a
        // JSON object literal.
        String path_name = "";
        String type = "";

        File file = new File(path);
        if (path.startsWith(ASSETS_PATH_HEAD) || (file.exists() && file.isFile())) {
            path_name = file.getName();
            final String extensionName = MimeTypeMap.getFileExtensionFromUrl(path);
            if (!TextUtils.isEmpty(extensionName)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName.toLowerCase());
            }
            String jsonData = "";
            // The file object is built with JSONObject, so name and path are escaped by the JSON
            // serializer rather than by stringEscape.
            JSONObject object = new JSONObject();
            try {
                object.put("data", "data:" + type + ";base64," + base64Data);
                object.put("name", path_name);
                object.put("userData", path);
                jsonData = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty jsonData means a put failed; the request is then dropped without a
            // callback.
            if (!TextUtils.isEmpty(jsonData)) {
                String js = BOARD_OBJ + "applyFileTranscode(" + jsonData + ",'" + stringEscape(distType) + "')";
                evaluateJs(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        }
    }

    /**
     * Every script of this class goes through here. A null mWebView, before the deferred doInit
     * has run or after uninit, logs and drops the script, so a getter that follows still waits out
     * its whole budget. The script runs on the main thread: inline if the caller is already there,
     * otherwise posted, in which case this returns before the script starts. cb receives the
     * script's value on the evaluateJavascript path; on the loadUrl path it is not called.
     */
    private void evaluateJs(final String js, final ValueCallback cb) {
        if (null == mWebView) {
            BoardLogger.error(TAG, "evaluateJs", "", -1, " mWebView is null :" + js);
            return;
        }

        // The same javascript:-prefixed text is logged and handed to both the evaluateJavascript
        // and the loadUrl path.
        final String jsString = "javascript:" + js;
        BoardLogger.warn(TAG, "evaluateJs", jsString);

        // Getter scripts hand their result to myandroid, so the presence of that name marks a
        // getter; on the detected OS a getter issued from the main thread is only warned about in
        // logcat.
        if (mIsHarmonyOS && jsString.contains("myandroid") && isMainThread()) {
            Log.e("TEduBoard", "All TEduBoard get methods should not be called in main thread, it may cause unexpected problems in HarmonyOS");
        }

        runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(jsString, cb);
                } else {
                    mWebView.loadUrl(jsString);
                }
            }
        });
    }

    //在主线程中执行，已在主线程时直接执行
    private void runInMainThread(Runnable runnable) {
        // A new Handler on the main looper is made for each call; work posted from different
        // threads runs in the order it reaches the main queue.
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * A thread without a looper has a null myLooper, so it counts as not being the main thread.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private boolean isHarmonyOs() {
        // Detects the OS brand by reflection on a vendor BuildEx class, calling its static
        // getOsBrand. Any failure, from a missing class to a null brand, is caught as Throwable
        // and counts as false.
        try {
            // 通过java的反射机制判断是否是鸿蒙系统
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Default-budget wait used by all getters except getFileInfoList, which passes
     * DEFAULT_WAIT_LONG.
     */
    private void waitResult() {
        waitResult(DEFAULT_WAIT_MILLI);
    }

    /**
     * Blocks the calling thread until notifyResult counts the latch down or the budget passes. It
     * returns in both cases and does not say which, so callers recognise a missing answer by a
     * null or default value. Only a wait that ran past its budget triggers the single retry with
     * three times the budget. An interrupt ends the wait early and is printed, without a retry.
     */
    private void waitResult(int timeout) {
        // A CountDownLatch cannot be reset once counted down, so every wait gets a fresh one-shot
        // latch. The retry keeps it, so a result that lands between the two waits is not lost.
        if (tryCount == 0) {
            countDownLatch = new CountDownLatch(1);
        }
        // Elapsed wall time, not await's boolean result, decides whether the wait counts as timed
        // out.
        long waitStart = System.currentTimeMillis();
        try {
            countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A latch released by notifyResult returns well within the budget, so this branch is
        // reached only by waits that ran the full time.
        if (System.currentTimeMillis() - waitStart > timeout) {
            // retry once with a longer timeout before giving up
            if (tryCount == 0) {
                tryCount++;
                waitResult(timeout * 3);
            } else {
                BoardLogger.error("TEduBoard", "waitResult", "", -1, "waitResult wait too long! ");
            }
        }
    }

    /**
     * Called on the bridge thread. mJsResult is written before countDown, so the thread woken by
     * the latch reads the new value, and tryCount is reset so the next getter starts with a fresh
     * latch.
     */
    private void notifyResult(Object result) {
        tryCount = 0;
        mJsResult = result;
        countDownLatch.countDown();
    }

    /**
     * Reads the slot, then sets it to null, so each answer is consumed once; a second call without
     * a new answer gives null.
     */
    private Object getResult() {
        Object res = mJsResult;
        mJsResult = null;
        return res;
    }

    /**
     * Each notify method iterates over a copy of the listener list, so a listener that adds or
     * removes callbacks during its call cannot break the loop with
     * ConcurrentModificationException; callbacks added during the loop are first called on the
     * next event. Errors are also written to the log with their code.
     */
    private void notifyCallback_onTEBError(int errorCode, String info) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        BoardLogger.error("TEduBoard", "onTEBError", String.format("onTEBError( %d , %s)", errorCode, info), errorCode, info);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBError(errorCode, info);
            }
        }
    }

    /**
     * Same copy-then-call pattern as notifyCallback_onTEBError, without logging. Its callers in
     * this class post it to the main thread first, from on_warning and onSendMessageFailed.
     */
    private void notifyCallback_onTEBWarning(int warnCode, String info) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBWarning(warnCode, info);
            }
        }
    }

    //-------- TEdu Board Event --------//
    private void notifyCallback_onTEBInit() {
        // The log line is written for every entry, cleared references included, before the null
        // check.
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            BoardLogger.warn("TEduBoard", "notifyCallback_onTEBInit ", "");
            if (callback != null) {
                callback.onTEBInit();
            }
        }
    }

    /**
     * synced is set before listeners run, so a listener that calls syncAndReload from inside
     * onTEBHistroyDataSyncCompleted already passes its check.
     */
    private void notifyCallback_onTEBHistroyDataSyncCompleted() {
        synced.set(true);
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBHistroyDataSyncCompleted();
            }
        }
    }

    /**
     * A local import also sets synced, whatever its error code, so syncAndReload is allowed after
     * any completed import.
     */
    private void notifyCallback_onTEBImportInLocalModeCompleted(int error) {
        synced.set(true);
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBImportInLocalModeCompleted(error);
            }
        }
    }

    /**
     * A scale change is one of the five events in this block that set synced, next to history
     * sync, local import, H5 PPT downgrade and draw status changes.
     */
    private void notifyCallback_onTEBScaleChanged(String currentBoardId, double scale, double zoomOffsetXInteger, double zoomOffsetYInteger) {
        synced.set(true);
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBScaleChanged(currentBoardId, scale, zoomOffsetXInteger, zoomOffsetYInteger);
            }
        }
    }

    /**
     * Sets synced like the other board events above, then passes fileId and the action value from
     * on_board_h5ppt_down_grade on as fileType.
     */
    private void notifyCallback_onTEBH5pptDownGrade(String fileId, int fileType) {
        synced.set(true);
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBH5pptDownGrade(fileId, fileType);
            }
        }
    }

    /**
     * Sets synced and passes the page's draw flag through as an int.
     */
    private void notifyCallback_onTEBDrawStatusChanged(int drawEnable) {
        synced.set(true);
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBDrawStatusChanged(drawEnable);
            }
        }
    }

    /**
     * Hands outgoing board data to listeners when no IM channel is in use; see
     * onJSEvent_real_time_data. Unlike the events above it leaves synced alone.
     */
    private void notifyCallback_onTEBSyncData(String data) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBSyncData(data);
            }
        }
    }

    /**
     * Relays the page's undo availability from on_can_undo, on the main thread.
     */
    private void notifyCallback_onTEBUndoStatusChanged(boolean undoable) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBUndoStatusChanged(undoable);
            }
        }
    }

    /**
     * Relays the page's redo availability from on_can_redo, on the main thread.
     */
    private void notifyCallback_onTEBRedoStatusChanged(boolean redoable) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBRedoStatusChanged(redoable);
            }
        }
    }

    /**
     * Reached from on_img_status_changed on the main thread, and from Base64WorkRunnable on the
     * work thread when a local file cannot be read. The argument order is boardId, url, status,
     * while the bridge method receives the status code first.
     */
    private void notifyCallback_onTEBImageStatusChanged(String boardId, String strBgUrl, int loadNum) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBImageStatusChanged(boardId, strBgUrl, loadNum);
            }
        }
    }

    /**
     * Called from on_setbackgroundimage with the page's url and address. Listeners receive a
     * single string: the address, or the url when the address is empty.
     */
    private void notifyCallback_onTEBSetBackgroundImage(String url, String strBgUrl) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        // An empty strBgUrl is replaced by url, so listeners always get a non-empty value when url
        // is non-empty. strBgUrl must not be null.
        if (strBgUrl.length() == 0) strBgUrl = url;
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBSetBackgroundImage(strBgUrl);
            }
        }
    }

    /**
     * Same fallback as notifyCallback_onTEBSetBackgroundImage: a url u with an empty address
     * delivers u, and a non-empty address wins over the url.
     */
    private void notifyCallback_onTEBAddImageElement(String url, String strBgUrl) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        if (strBgUrl.length() == 0) strBgUrl = url;
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBAddImageElement(strBgUrl);
            }
        }
    }

    /**
     * Relays on_add_element's id, type and user data in the same order as that method's log line.
     */
    private void notifyCallback_onTEBAddElement(String elementId, int type, String url) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBAddElement(elementId, type, url);
            }
        }
    }

    /**
     * Listeners receive the list made by Arrays.asList in on_delete_element; it is fixed-size and
     * shared by all of them, so one listener changing an entry changes what the others see.
     */
    private void notifyCallback_onTEBDeleteElement(List<String> ids) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBDeleteElement(ids);
            }
        }
    }

    /**
     * Each entry is a JSON array of element objects, and all entries are merged into one list.
     * A null jsonList gives an empty list.
     */
    private void notifyCallback_onTEBSelectedElement(String[] jsonList) {
        List<TEduBoardController.ElementItem> ids = new ArrayList<>();
        for (int i = 0; jsonList != null && i < jsonList.length; i++) {
            String json = jsonList[i];
            // Empty entries are skipped; an entry that is not a JSON array is printed and skipped,
            // keeping the items parsed from the other entries and the ones already read from it.
            if (TextUtils.isEmpty(json)) continue;
            try {
                JSONArray jsonArrayIds = new JSONArray(json);
                for (int j = 0; j < jsonArrayIds.length(); j++) {
                    ids.add(getElementItem(jsonArrayIds.getJSONObject(j)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBSelectElement(ids);
            }
        }
    }

    /**
     * Relays math graph events with the page's code as the event and its board id, graph id and
     * message unchanged.
     */
    private void notifyCallback_onTEBMathGraphEvent(int event, String boardId, String graphId, String graphInfo) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBMathGraphEvent(event, boardId, graphId, graphInfo);
            }
        }
    }

    /**
     * Receives on_zoom_drag_status's second to fourth values, which that method logs as scale and
     * offsets, in the state, originWidth and originHeight slots, in the same order.
     */
    private void notifyCallback_onTEBZoomDragStatus(String currentBoardId, int state, int originWidth, int originHeight) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBZoomDragStatus(currentBoardId, state, originWidth, originHeight);
            }
        }
    }

    /**
     * The order differs from the bridge: on_H5BackgroundStatusChanged receives status, url,
     * boardId and passes boardId, url, status.
     */
    private void notifyCallback_onTEBBackgroundH5StatusChanged(String boardId, String strBgUrl, int loadNum) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBBackgroundH5StatusChanged(boardId, strBgUrl, loadNum);
            }
        }
    }

    /**
     * Relays text element warnings from on_teb_text_element_warning with code and message as id
     * and status.
     */
    private void notifyCallback_onTEBTextElementWarning(String id, String status) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBTextElementWarning(id, status);
            }
        }
    }

    /**
     * Relays image element status from on_image_element_status_changed; the four values keep their
     * order.
     */
    private void notifyCallback_onTEBImageElementStatusChanged(int warnType, String id, String url, String extra) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBImageElementStatusChanged(warnType, id, url, extra);
            }
        }
    }

    /**
     * curBoardId carries the bridge's currentFile argument; boardIds is the fixed-size list built
     * from the page's array.
     */
    private void notifyCallback_onTEBAddBoard(List<String> boardIds, String curBoardId) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBAddBoard(boardIds, curBoardId);
            }
        }
    }

    /**
     * Same mapping as notifyCallback_onTEBAddBoard, for removed boards.
     */
    private void notifyCallback_onTEBDeleteBoard(List<String> boardIds, String curBoardId) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBDeleteBoard(boardIds, curBoardId);
            }
        }
    }

    /**
     * on_switch_board's boardFile and userData arrive here in the boardIndex and boardList slots
     * and are passed on unchanged.
     */
    private void notifyCallback_onTEBGotoBoard(String boardId, String boardIndex, String boardList) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBGotoBoard(boardId, boardIndex, boardList);
            }
        }
    }

    /**
     * Relays a completed rectangle selection; it carries no data.
     */
    private void notifyCallback_onTEBRectSelected() {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBRectSelected();
            }
        }
    }

    /**
     * Relays the file id of a transcode file the page has added.
     */
    private void notifyCallback_onTEBAddTranscodeFile(String fileId) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBAddTranscodeFile(fileId);
            }
        }
    }

    /**
     * Relays the id of a file the page has removed.
     */
    private void notifyCallback_onTEBDeleteFile(String fileId) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBDeleteFile(fileId);
            }
        }
    }

    /**
     * Relays the id of the file the page switched to.
     */
    private void notifyCallback_onTEBSwitchFile(String fileId) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBSwitchFile(fileId);
            }
        }
    }

    /**
     * The bridge's fid is not forwarded; listeners see the upload by fileName with totals, loaded
     * bytes, percent and speed.
     */
    private void notifyCallback_onTEBFileUploadProgress(String fileName, int totals, int loaded, int percent, float speed) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBFileUploadProgress(fileName, totals, loaded, percent, speed);
            }
        }
    }

    /**
     * on_file_upload_status passes its originURL in the fileId slot, so listeners receive that URL
     * first, then status, code and message.
     */
    private void notifyCallback_onTEBFileUploadStatus(String fileId, int status, int code, String message) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBFileUploadStatus(fileId, status, code, message);
            }
        }
    }

    /**
     * Parses the page's progress JSON into a TEduBoardTranscodeFileResult. Fields missing from the
     * JSON keep the result object's own defaults, a parse error keeps whatever was filled before
     * it, and listeners are called in every case. The status text is mapped through
     * transfile_code: FINISHED gives 6, and a status that is not in the map, such as PAUSED, gives
     * 0.
     */
    private void notifyCallback_onTEBTransCodeProgress(String result) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);

        // 转码的状态码
        String code_key = "";

        // 转码状态码对应的内容
        String code_msg_key = "";

        // 转码的数据
        String data = "";

        // 转码的结果
        TEduBoardController.TEduBoardTranscodeFileResult tebResult = new TEduBoardController.TEduBoardTranscodeFileResult();

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("code")) {
                code_key = jsonObject.getString("code");
            }

            if (jsonObject.has("message")) {
                code_msg_key = jsonObject.getString("message");
            }

            // 转码完成状态
            int     status    = 0;
            if (jsonObject.has("status")) {
                String trans_status_key = jsonObject.getString("status");
                // A missing status key leaves tebResult.status untouched, while a present but
                // unknown status writes 0.
                if (transfile_code.containsKey(trans_status_key)) {
                    status = transfile_code.get(trans_status_key);
                }
                tebResult.status = status;
            }

            // 转码的任务Id
            if (jsonObject.has("taskId")) {
                tebResult.taskid = jsonObject.getString("taskId");
            }

            // 总页数
            if (jsonObject.has("pages")) {
                tebResult.pages = jsonObject.getInt("pages");
            }

            // 转码的进度
            if (jsonObject.has("progress")) {
                tebResult.progress = jsonObject.getInt("progress");
            }

            // 文件分辨率
            if (jsonObject.has("resolution")) {
                tebResult.resolution = jsonObject.getString("resolution");
            }

            // 文件转码成功后的地址
            if (jsonObject.has("resultUrl")) {
                tebResult.url = jsonObject.getString("resultUrl");
            }

            // 转码文件的缩略图分辨率
            if (jsonObject.has("thumbnailResolution")) {
                tebResult.thumbnailResolution = jsonObject.getString("thumbnailResolution");
            }

            // 转码文件的缩略图地址
            if (jsonObject.has("thumbnailUrl")) {
                tebResult.thumbnailUrl = jsonObject.getString("thumbnailUrl");
            }

            // 转码文件的标题
            if (jsonObject.has("title")) {
                tebResult.title = jsonObject.getString("title");
            }

            // 转码传递过来的用户数据
            if (jsonObject.has("userData")) {
                // userData is passed as its own first callback argument, separate from the result
                // object, together with code and message.
                data = jsonObject.getString("userData");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBFileTranscodeProgress(data, code_key, code_msg_key, tebResult);
            }
        }

    }

    /**
     * Relays the current step and total step count of the board.
     */
    private void notifyCallback_onTEBGotoStep(int step, int total) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBGotoStep(step, total);
            }
        }
    }

    /**
     * Relays a board refresh from on_board_refresh; it carries no data.
     */
    private void notifyCallback_onTEBRefresh() {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBRefresh();
            }
        }
    }

    /**
     * push_status defaults to 1, both when the JSON lacks status and when parsing fails. Example:
     * {"fileId":"f"} gives ("f", 1), and text that is not JSON gives ("", 1).
     */
    private void notifyCallback_onTEBH5FileStatusChanged(String result) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        String  push_file_id = "";
        int     push_status  ;
        try {
            push_status = 1;
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("fileId")) {
                push_file_id = jsonObject.getString("fileId");
            }

            if (jsonObject.has("status")) {
                push_status = jsonObject.getInt("status");
            }

        } catch (Exception e) {
            e.printStackTrace();
            push_status = 1;
        }
        BoardLogger.info("TEduBoard", "notifyCallback_onTEBH5FileStatusChanged", push_file_id + "|" + push_status);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBH5FileStatusChanged(push_file_id, push_status);
            }
        }
    }

    /**
     * Missing fields stay "" or 0, and the doubles are narrowed to float; status, progress and
     * duration reach listeners as code, playedTime and playedDuration. A parse error keeps the
     * values read before it.
     */
    private void notifyCallback_onTEBVideoStatusChanged(String result) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        String  fileId          = "";
        int     code            = 0;
        float   playedTime      = 0;
        float   playedDuration  = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("fileId")) {
                fileId = jsonObject.getString("fileId");
            }

            if (jsonObject.has("status")) {
                code = jsonObject.getInt("status");
            }

            if (jsonObject.has("progress")) {
                playedTime = (float) jsonObject.getDouble("progress");
            }

            if (jsonObject.has("duration")) {
                playedDuration = (float) jsonObject.getDouble("duration");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBVideoStatusChanged(fileId, code, playedTime, playedDuration);
            }
        }
    }

    /**
     * Same parsing as video status, keyed by elementId instead of fileId.
     */
    private void notifyCallback_onTEBAudioStatusChanged(String result) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);

        String  elementId = "";
        int     status = 0;
        float   progress = 0;
        float   duration = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("elementId")) {
                elementId = jsonObject.getString("elementId");
            }

            if (jsonObject.has("status")) {
                status = jsonObject.getInt("status");
            }

            if (jsonObject.has("progress")) {
                progress = (float) jsonObject.getDouble("progress");
            }

            if (jsonObject.has("duration")) {
                duration = (float) jsonObject.getDouble("duration");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBAudioStatusChanged(elementId, status, progress, duration);
            }
        }
    }

    /**
     * Relays the file id of an added image set; it is also logged at info level.
     */
    private void notifyCallback_onTEBAddImagesFile(String result) {
        BoardLogger.info("TEduBoard", "notifyCallback_onTEBAddImagesFile", result);
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBAddImagesFile(result);
            }
        }
    }

    /**
     * Runs on the work thread, because on_board_snapshot posts it to mWorkHandler, so decoding and
     * writing the image stay off the main thread. With code 0 the PNG data-URL prefix is stripped,
     * the Base64 decoded and the bytes written to the path carried in userData. A non-zero code
     * skips the write and is passed through with a null message. Any exception becomes
     * TEDU_BOARD_ERROR_WRITE_ERROR with its message, and the finally block posts the outcome to
     * the main thread in every case.
     */
    private void notifyCallback_onTEBSnapshot(String strJson) {
        int errorCode = 0;
        String errorMessage = null;
        String userData = null;
        String image = null;
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            if (jsonObject.has("code")) {
                errorCode = jsonObject.getInt("code");
            }
            if (jsonObject.has("image")) {
                image = jsonObject.getString("image");
            }
            if (jsonObject.has("userData")) {
                userData = jsonObject.getString("userData");
            }
            if (errorCode == 0) {
                // userData is the output path that snapshot() sent to the page as its userData.
                base64ToFile(image.replace("data:image/png;base64,", ""), userData);
            }
        } catch (Exception e) {
            // a malformed answer or a failed write
            errorCode = TEduBoardErrorCode.TEDU_BOARD_ERROR_WRITE_ERROR;
            errorMessage = e.getMessage();
        } finally {
            onTEBSnapshot(userData, errorCode, errorMessage);
        }
    }

    /**
     * Moves snapshot delivery to the main thread; the copy of the listener list is taken when the
     * runnable runs, not when it is posted.
     */
    private void onTEBSnapshot(final String userData, final int errorCode, final String errorMsg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
                    TEduBoardController.TEduBoardCallback callback = cb.get();
                    if (null != callback) {
                        callback.onTEBSnapshot(userData, errorCode, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Relays element lock changes as a list of ids and the new locked flag.
     */
    private void notifyCallback_onTEBBoardElementLockedChanged(List<String> fileIds, boolean isLocked) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBBoardElementLockedChanged(fileIds, isLocked);
            }
        }
    }

    /**
     * Relays H5 PPT status with the page's fid and message as fileId and userData.
     */
    private void notifyCallback_onTEBH5PPTStatusChanged(int status, String fileId,
                                                        String userData) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBH5PPTStatusChanged(status, fileId, userData);
            }
        }
    }

    /**
     * Receives on_ppt_media_status_changed's mediaId and status in the action and pageIndex slots,
     * in that order, with the current time last.
     */
    private void notifyCallback_onTEBH5PPTMediaStatusChanged(String fileId, String action,
                                                             int pageIndex, double time) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBH5PPTMediaStatusChanged(fileId, action, pageIndex, time);
            }
        }
    }

    /**
     * Relays class group changes: enable flag, group id, operation type and the group info text as
     * given by the page.
     */
    private void notifyCallback_onClassGroupStatusChanged(boolean isEnable, String classGroupId, int operationType, String groupInfoJsonStr) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBClassGroupStatusChanged(isEnable, classGroupId, operationType, groupInfoJsonStr);
            }
        }
    }

    /**
     * Parses status, id, value, left and top with opt methods, so missing keys give "" or 0; only
     * text that is not JSON reaches the catch, which leaves the strings null. In both cases the
     * finally block posts delivery, so listeners run one main-loop turn after
     * on_text_element_status_change, which already runs on the main thread.
     */
    private void notifyCallback_onTEBTextElementStatusChanged(String str) {
        String status = null;
        String id = null;
        String value = null;
        int left = 0;
        int top = 0;
        try {
            JSONObject jsonObject = new JSONObject(str);
            status = jsonObject.optString("status");
            id = jsonObject.optString("id");
            value = jsonObject.optString("value");
            left = jsonObject.optInt("left");
            top = jsonObject.optInt("top");
        } catch (Exception e) {
            BoardLogger.error("TEduBoard", "notifyCallback_onTEBTextElementStatusChanged", "Exception:"
                    + e.getMessage(), -1, "");
        } finally {
            onTEBTextElementStatusChanged(status, id, value, left, top);
        }
    }

    /**
     * optDouble gives NaN for a missing key, so an event without scale passes NaN to listeners;
     * the 0 defaults only remain when the text is not JSON at all.
     */
    private void notifyCallback_onTEBScrollChanged(String str) {
        String boardId = null;
        int trigger = 0;
        double scrollLeft = 0;
        double scrollTop = 0;
        double scale = 0;
        try {
            JSONObject jsonObject = new JSONObject(str);
            boardId = jsonObject.optString("boardId");
            trigger = jsonObject.optInt("trigger");
            scrollLeft = jsonObject.optDouble("scrollLeft");
            scrollTop = jsonObject.optDouble("scrollTop");
            scale = jsonObject.optDouble("scale");
        } catch (Exception e) {
            BoardLogger.error("TEduBoard", "notifyCallback_onTEBBoardScrollChanged", "Exception:"
                    + e.getMessage(), -1, "");
        } finally {
            onTEBScrollChanged(boardId, trigger, scrollLeft, scrollTop, scale);
        }
    }

    /**
     * Missing x or y give 0; the values are posted to the main thread and handed to listeners as a
     * Point.
     */
    private void notifyCallback_onTEBCursorPosition(String str) {
        int cursorX = 0;
        int cursorY = 0;
        try {
            JSONObject jsonObject = new JSONObject(str);
            cursorX = jsonObject.optInt("x");
            cursorY = jsonObject.optInt("y");

        } catch (Exception e) {
            BoardLogger.error("TEduBoard", "notifyCallback_onTEBCursorPosition", "Exception:"
                    + e.getMessage(), -1, "");
        } finally {
            onTEBCursorPosition(cursorX, cursorY);
        }
    }

    /**
     * The score from on_offline_warning is passed on as the code.
     */
    private void notifyCallback_onOfflineWarning(int code) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBOfflineWarning(code);
            }
        }
    }

    /**
     * Posts delivery to the main thread; the log line is written once for each live callback, just
     * before it is called.
     */
    private void onTEBTextElementStatusChanged(final String status, final String id, final String value,
                                               final int left, final int top) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
                    TEduBoardController.TEduBoardCallback callback = cb.get();
                    if (null != callback) {
                        BoardLogger.warn("TEduBoard", "onTEBTextElementStatusChanged", "status: " + status + " id: "
                                + id + " value: " + value + " left: " + left + " top: " + top);
                        callback.onTEBTextElementStatusChange(status, id, value, left, top);
                    }
                }
            }
        });
    }

    /**
     * Same posting pattern as onTEBTextElementStatusChanged, for scroll changes.
     */
    private void onTEBScrollChanged(final String boardId, final int trigger, final double scrollLeft,
                                    final double scrollTop, final double scale) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
                    TEduBoardController.TEduBoardCallback callback = cb.get();
                    if (null != callback) {
                        BoardLogger.warn("TEduBoard", "onTEBScrollChanged", "boardId: " + boardId
                                + " trigger: " + trigger
                                + " scrollLeft: " + scrollLeft + " scrollTop: "
                                + scrollTop + " scale: " + scale);
                        callback.onTEBScrollChanged(boardId, trigger, scrollLeft, scrollTop, scale);
                    }
                }
            }
        });
    }

    /**
     * Same posting pattern, for the remote cursor position.
     */
    private void onTEBCursorPosition(final int cursorX, final int cursorY) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
                    TEduBoardController.TEduBoardCallback callback = cb.get();
                    if (null != callback) {
                        BoardLogger.warn("TEduBoard", "onTEBCursorPosition", "x: " + cursorX + " y: " + cursorY);
                        // A new Point is made for each listener, so one listener changing it does
                        // not affect the next.
                        callback.onTEBCursorPositionChanged(new Point(cursorX, cursorY));
                    }
                }
            }
        });
    }

    /**
     * Same parsing as notifyCallback_onTEBSelectedElement; position is the status value from
     * on_element_position_change.
     */
    private void notifyCallback_onTEBElementPositionChange(String[] strJson, int position) {
        List<TEduBoardController.ElementItem> elementItems = new ArrayList<>();
        for (int i = 0; strJson != null && i < strJson.length; i++) {
            if (!TextUtils.isEmpty(strJson[i])) {
                try {
                    JSONArray jsonArray = new JSONArray(strJson[i]);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject object = jsonArray.getJSONObject(j);
                        elementItems.add(getElementItem(object));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBElementPositionChange(elementItems, position);
            }
        }
    }

    /**
     * Relays the name of a permission the page refused.
     */
    private void notifyCallback_onTEBPermissionDenied(String permission) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBPermissionDenied(permission);
            }
        }
    }

    /**
     * users holds at most two keys, operator and creator, as built in on_board_permission_changed.
     */
    private void notifyCallback_onTEBPermissionChange(
            List<String> allowedPermissions, Map<String, List<String>> users) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBPermissionChanged(allowedPermissions, users);
            }
        }
    }

    /**
     * Reads a whole asset or file into memory and returns it as single-line Base64 (NO_WRAP, so
     * the text has no line breaks inside script strings), or null when the file cannot be opened
     * or read. Base64WorkRunnable treats null or empty as a read error.
     */
    public static String fileToBase64(String filePath, Context context) {
        InputStream in = null;
        byte[] data;
        String result = null;
        try {
            //Base64,编码文件
            //1.文件-->byte[](文件的原始数据)
            if (filePath.startsWith(ASSETS_PATH_HEAD)) {
                // 去掉"file:///android_asset/"前缀
                String assetFileName = filePath.substring(ASSETS_PATH_HEAD.length());
                // 使用AssetManager打开文件输入流
                AssetManager assetManager = context.getAssets();
                in = assetManager.open(assetFileName);
            } else {
                // 使用FileInputStream打开文件输入流
                in = new FileInputStream(new File(filePath));
            }
            // The buffer is sized from available() and filled by one read call; only the bytes
            // that read reports are encoded.
            data = new byte[in.available()];
            int len = in.read(data);
            //2.byte[]-->base64
            result = Base64.encodeToString(data, 0, len, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path; a failed close is only printed.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Decodes Base64 and writes the bytes to outPath, creating missing parent directories and
     * replacing any earlier content of the file. outPath needs a directory part for getParentFile
     * to return one. Directory or file creation failures are thrown as IOException naming the
     * path, and notifyCallback_onTEBSnapshot turns any exception into a write error.
     */
    public static void base64ToFile(String binaryBase64Data, String outPath)
            throws Exception {
        // DEFAULT flags accept line breaks in the input; text that is not valid Base64 throws
        // IllegalArgumentException here, before any directory or file is touched.
        byte[] decodeBytes = Base64.decode(binaryBase64Data, Base64.DEFAULT);

        File outFile = new File(outPath);
        File parentDir = outFile.getParentFile();
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            throw new IOException("无法创建目录: " + parentDir.getAbsolutePath());
        }

        // 如果文件不存在，则创建新文件
        if (!outFile.exists()) {
            boolean fileCreated = outFile.createNewFile();
            if (!fileCreated) {
                throw new IOException("无法创建文件: " + outFile.getAbsolutePath());
            }
        }

        // FileOutputStream truncates an existing file, so old content does not remain after a
        // shorter image; the stream is closed in finally even when write fails.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            fos.write(decodeBytes);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * IM group used for sending and for matching incoming messages: the configured imGroupId, or
     * the masked room id as decimal text when it is empty, e.g. room 1024 with no group gives
     * "1024".
     */
    String groupId() {
        if (imGroupId.isEmpty())
            return String.valueOf(mRoomId);
        else
            return imGroupId;
    }

    /**
     * Sets up the X5 web core through reflection, so any failure to find or call its classes is
     * caught as an Exception and logged. Above Android 9 (SDK above P) it forces the system
     * WebView instead. Below that it calls initX5Environment with a PreInitCallback proxy backed
     * by X5CallBackHandler, and if that fails it tries X5CoreSdk.initSync on the work thread. Each
     * attempt is logged with start and end records, and -1 plus the message on failure.
     */
    void initX5WebCore(Context context) {
        X5CallBackHandler x5CallBackHandler = new X5CallBackHandler();
        boolean isX5InitSuccess = false;
        int errorCode = 0;
        String errorDesc = "";
        try {
            BoardLogger.logStart("InitX5");
            //initX5Qbsdk
            Class<?> qbSdkClass = Class.forName("com.tencent.smtt.sdk.QbSdk");
            Class<?> preInitCallbackClass = Class.forName("com.tencent.smtt.sdk.QbSdk$PreInitCallback");

            // 创建 PreInitCallback 代理
            Object preInitCallback = Proxy.newProxyInstance(qbSdkClass.getClassLoader(),
                    new Class<?>[]{preInitCallbackClass}, x5CallBackHandler);

            // Both methods are looked up before the version check, so a missing method fails
            // whichever branch would have run.
            Method forceSysWebViewMethod = qbSdkClass.getMethod("forceSysWebView");
            // 获取 QbSdk 的 init 方法
            Method initX5EnvironmentMethod = qbSdkClass.getMethod("initX5Environment", Context.class, preInitCallbackClass);
            // On newer versions no X5 initialisation is attempted at all; the page then runs on
            // the system WebView, as initWebView reports through getX5WebViewExtension.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                forceSysWebViewMethod.invoke(null);
                BoardLogger.warn("TEduBoard", " forceSysWebView ", "");
            } else {
                // 创建 QbSdk 实例
                Object qbSdkInstance = qbSdkClass.newInstance();
                // 调用 init 方法
                initX5EnvironmentMethod.invoke(qbSdkInstance, context, preInitCallback);
                isX5InitSuccess = true;
            }
        } catch (Exception e) {
            errorCode = -1;
            errorDesc = e.getMessage();
        } finally {
            BoardLogger.logEnd("InitX5", 2,
                    "TEduBoard", "InitX5",
                    "initX5Qbsdk", "",
                    errorCode, errorDesc, null);
        }

        // The fallback only runs at or below Android 9; above it the method returns here, whether
        // or not the forceSysWebView call itself succeeded.
        if (!isX5InitSuccess) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                BoardLogger.warn("TEduBoard", " forceSysWebView ", "");
                return;
            }
            mWorkHandler.post(new Runnable() {
                // The runnable keeps its own errorCode and errorDesc fields because the method's
                // locals of the same names are reassigned and so cannot be captured by this inner
                // class.
                int errorCode = 0;
                String errorDesc = "";

                @Override
                public void run() {
                    try {
                        BoardLogger.logStart("InitX5");
                        // 加载 X5CoreSdk 类
                        Class<?> x5CoreSdkClass = Class.forName("com.tencent.smtt.sdk.X5CoreSdk");
                        // 获取 initSync 方法
                        Method initSyncMethod = x5CoreSdkClass.getMethod("initSync", Context.class);
                        // 调用 initSync 方法
                        initSyncMethod.invoke(null, mContext.getApplicationContext());
                    } catch (Exception e) {
                        errorCode = -1;
                        errorDesc = e.getMessage();
                    } finally {
                        BoardLogger.logEnd("InitX5", 2,
                                "TEduBoard", "InitX5",
                                "initX5CoreSdk", "",
                                errorCode, errorDesc, null);
                    }
                }
            });
        }
    }

    /**
     * 注销
     */
    public void uninit(){
        // Tears the controller down in a fixed order: ask the page to destroy the board while the
        // WebView still exists, drop all listeners so later events reach nobody, leave the
        // single-mode registry, then empty, detach and destroy the WebView and release the IM
        // channel. Afterwards mWebView is null, so a new init builds a fresh WebView.
        hasTryTimes = 0;
        evaluateJs("this.board.destroy()", null);

        this.callbacks.clear();
        if (gSingleMode) {
            gBoardControllerImps.remove(this);
        }
        if (null != this.mWebView) {
            BoardLogger.warnWithExt("TEduBoard", "uinit", "tag:" + this.mWebView.getTag(), "注销");
            this.mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.mWebView.clearHistory();

            // The WebView is removed from its parent before destroy, as WebView.destroy expects a
            // view that is no longer attached.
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

    /**
     * Adds a listener at most once, compared with equals against live entries only; a listener
     * whose earlier reference was cleared is added again. The list holds it weakly, so the caller
     * must keep its own strong reference or it stops receiving events once collected.
     */
    public void addCallback(TEduBoardController.TEduBoardCallback callback) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> weakCallback: this.callbacks) {
            TEduBoardController.TEduBoardCallback registered = weakCallback.get();
            if (registered != null && registered.equals(callback)) {
                return;
            }
        }

        WeakReference<TEduBoardController.TEduBoardCallback> ref = new WeakReference<>(callback);
        this.callbacks.add(ref);
    }

    /**
     * Removes the first live entry equal to callback and stops; cleared entries stay in place, and
     * nothing happens when none matches.
     */
    public void removeCallback(TEduBoardController.TEduBoardCallback callback) {
        Iterator<WeakReference<TEduBoardController.TEduBoardCallback>> iterator = this.callbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<TEduBoardController.TEduBoardCallback> weakCallback = iterator.next();
            TEduBoardController.TEduBoardCallback registered = weakCallback.get();
            if (registered != null && registered.equals(callback)) {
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
        // synced is cleared at once, so syncAndReload is refused until the new board reports one
        // of the events that set it. The real work is posted to the main looper with a 10 ms
        // delay, so init returns immediately, may be called from any thread, and mWebView is not
        // yet created on a first init when it returns.
        synced.set(false);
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
        // Detaches the WebView from any current parent, so the caller can add it elsewhere without
        // an IllegalStateException from addView. It returns null until the deferred doInit has
        // created the view, for example when called straight after a first init.
        if (null != this.mWebView && this.mWebView.getParent() != null)
            ((ViewGroup)this.mWebView.getParent()).removeView(this.mWebView);
        if (this.mWebView != null)
            BoardLogger.warn("TEduBoard", "getBoardRenderView", "tag: " + this.mWebView.getTag());
        return this.mWebView;
    }

    /**
     * Replaces all children of containerView with boardView. Any null argument returns false
     * without touching the container. boardView must have no parent, as getBoardRenderView
     * ensures, or addView throws.
     */
    public Boolean addBoardViewToContainer(ViewGroup containerView, View boardView, ViewGroup.LayoutParams params) {
        if (boardView == null || containerView == null || params == null) {
            BoardLogger.error("TEduBoard", "addBoardViewToContainer", "fail", -1, "");
            return false;
        }
        containerView.removeAllViews();
        containerView.addView(boardView, params);
        BoardLogger.warn("TEduBoard", "addBoardViewToContainer", "success");
        return true;
    }

    /**
     * 数据监听的回调
     */
    public void addSyncData(String data) {
        // Feeds one IM payload into the page's global onRecvBoardMessage. Data that arrives before
        // the page has finished loading is logged and dropped, not queued, and empty data is
        // ignored. The payload sits in single quotes after stringEscape, so quotes and backslashes
        // in it stay inside the literal.
        BoardLogger.info("TEduBoard", "addSyncData", String.format("addSyncData( %s )", data));
        if (!TextUtils.isEmpty(data)) {
            if (this.mLoadFinished) {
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
        // Java booleans concatenate as true or false, which are also JavaScript literals; the same
        // holds for every boolean setter below.
        evaluateJs("this.board.setDataSyncEnable(" + enable + ")", null);
    }

    /**
     * 判断画板数据同步是否开启
     * @return true:已启用，false:未启用
     */
    public boolean isDataSyncEnable() {
        // Unlike the other boolean getters, this one gives true when no answer arrives, so a
        // timed-out query reports sync as enabled.
        evaluateJs("var ret = this.board.isDataSyncEnable(); myandroid.onDataSyncEnable(ret)", null);
        waitResult();
        Object result = getResult();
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
        // Sends the multi-touch switch to the page; nothing is logged.
        evaluateJs("this.board.enableMultiTouch(" + enable + ")", null);
    }

    /**
     * 重置画板，清除所有页的操作指令
     */
    public void reset() {
        // Sends reset to the page; what is cleared is decided there.
        evaluateJs("this.board.reset()", null);
    }

    /**
     * 初始化webView
     */
    void initWebView() {
        // Builds the WebView clients, creates or reuses the WebView, loads the board page and arms
        // the 30 s watchdog. Load state is reset here: mLoadFinished and isLoadError become false
        // and hasTryTimes 0, so a reused WebView sends initBoard again when its page finishes. It
        // must run on the main thread, as doInit does, because it creates and configures a view.
        BoardLogger.warn("TEduBoard", "initWebView", "");
        TIWWebViewClient client = new TIWWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BoardLogger.warn("TEduBoard", "onPageStarted", "");
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // An error reported earlier in this load stops initBoard and leaves the watchdog
                // message in place, which then drives a retry.
                if (isLoadError) {
                    return;
                }
                BoardLogger.warn("TEduBoard", "onPageFinished", view + "|" + url + "|" + mLoadFinished);
                // Cancels the load-timeout message posted by initWebView.
                mMainHandler.removeMessages(MSG_H5_LOAD_TIME_OUT);

                // initBoard is sent once per load cycle: mLoadFinished stays true for later
                // onPageFinished calls until initWebView resets it.
                if (!mLoadFinished) {
                    mLoadFinished = true;
                    // An empty string means getBoardInitParams failed; the board then never
                    // initialises and only an error is logged, even though mLoadFinished is
                    // already true.
                    final String jsStr = getBoardInitParams();
                    if (!TextUtils.isEmpty(jsStr)) {
                        // initBoard is a global function of the page that receives the parameters
                        // as a JSON object literal.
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
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Set before the watchdog is re-queued, so an onPageFinished that follows this
                // error skips initBoard.
                isLoadError = true;
                // Swaps the delayed timeout for an immediate one that carries the failing URL.
                mMainHandler.removeMessages(MSG_H5_LOAD_TIME_OUT);

                sendHandleMsg(MSG_H5_LOAD_TIME_OUT, failingUrl, 0);
                BoardLogger.error("TEduBoard", "onReceivedError error ", "", errorCode, "|" + description + "|" + failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                // HTTP errors only mark the load as failed; they post nothing, so the pending 30 s
                // watchdog performs the retry.
                isLoadError = true;
                BoardLogger.error("TEduBoard", "onReceivedError onReceivedHttpError error ", "", 0, webResourceRequest.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // An SSL error also marks the load as failed; how the connection itself is handled
                // is left to the superclass.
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
                // Returns a 10x10 ARGB_8888 bitmap as the video poster; a new bitmap of that
                // config starts fully transparent.
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            }
        };
        // A WebView is created only the first time; after that the same view is pointed at
        // about:blank before the board page loads again. The tag holds the creation time in
        // milliseconds and appears in log lines to tell views apart.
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
        // A null X5 extension means the view runs on the system WebView, which happens whenever
        // initX5WebCore forced it or the X5 core did not load.
        if (this.mWebView.getX5WebViewExtension() != null) {
            BoardLogger.warn("TEduBoard", "X5WebViewExtension", "X5内核加载成功");
        } else {
            BoardLogger.warn("TEduBoard", "X5WebViewExtension", "未加载X5内核");
        }

        // With enableContainerViewAlpha, the view's background becomes transparent so the
        // container shows through.
        if (mInitPara.enableContainerViewAlpha) {
            this.mWebView.setBackgroundColor(Color.TRANSPARENT);
            this.mWebView.getBackground().setAlpha(0);
        }

        // Load flags are reset just before the bridge is added and the page is requested, so
        // callbacks of this load see a fresh state.
        mLoadFinished = false;
        isLoadError = false;
        // Getter scripts call methods of the bridge by the name myandroid; JSCallback holds this
        // controller only weakly.
        this.mWebView.addJavascriptInterface(new JSCallback(this), "myandroid");
        mBoardUrl = "https://res.whiteboard.example/board/2.9.8/TEduBoard_Android.html";
        mBackupBoardUrl = "https://cdn.whiteboard.example/board/2.9.8/TEduBoard_Android.html";
        this.mWebView.loadUrl(mBoardUrl);

        // Remote debugging of page content is turned on only for debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // 加载超时检测
        sendHandleMsg(MSG_H5_LOAD_TIME_OUT, mBoardUrl, H5_LOAD_TIMEOUT);

        BoardLogger.warnWithExt("TEduBoard", "loadHtml", "getUserAgent", this.mWebView.getSettings().getUserAgentString());
        // The layout listener only logs the view's new width and height; it does not resize the
        // board.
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
        // Plain identity hash from Object; registry removal uses the matching identity equals, and
        // doInit compares instances with !=.
        return super.hashCode();
    }

    /**
     * 获取init参数的json字符串
     * @return init参数的json字符串
     */
    public String getBoardInitParams() {
        // Serialises the auth and init parameters into the object initBoard expects: identity at
        // the top, then config, userConfig, styleConfig and authConfig groups, plus a fixed
        // boardMode of 1 and platform Android. Colours are sent as rgba text through toRGBA, and
        // nested beans go through Gson and back into JSONObject. Any exception, such as a null
        // required colour, is logged and gives "", which onPageFinished treats as failure.
        JSONObject rootObject = new JSONObject();
        try {
            // 基础参数
            rootObject.put("id", "board");
            // classId is the masked room id stored by doInit, not the value the caller passed.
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
            // The scrollbar colours and the background picture are optional and left out when
            // null; the other colours are required.
            if (null != mInitPara.scrollbarThumbColor)
                styleConfigObject.put("scrollbarThumbColor", mInitPara.scrollbarThumbColor.toRGBA());
            if (null != mInitPara.scrollbarTrackColor)
                styleConfigObject.put("scrollbarTrackColor", mInitPara.scrollbarTrackColor.toRGBA());
            if (null != mInitPara.globalBackgroundPic)
                styleConfigObject.put("globalBackgroundPic", new JSONObject(new Gson().toJson(mInitPara.globalBackgroundPic)));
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

            if (null != mInitPara.elementOperationAuthority)
                authConfigObject.put("elementOperationAuthority", new JSONObject(new Gson().toJson(mInitPara.elementOperationAuthority))); // 元素操作授权
            authConfigObject.put("mathGraphEnable", mInitPara.mathGraphEnable); // 图形模块授权
            authConfigObject.put("formulaEnable", mInitPara.formulaEnable); // 公式模块授权
            authConfigObject.put("customCursorIcon", mInitPara.customCursorIcon);
            if (null != mInitPara.remoteCursorVisible)
                authConfigObject.put("remoteCursorVisible", new JSONObject(new Gson().toJson(mInitPara.remoteCursorVisible)));
            // mouseToolBehavior nests as {turnPage:{whiteBoard,h5PPT,imgPPT,imgFile}}, the same
            // shape setMouseToolBehavior sends later; a failure inside drops only this entry.
            if (null != mInitPara.mouseToolBehavior) {
                JSONObject jMouseToolBehavior = new JSONObject();
                JSONObject jTurnPage = new JSONObject();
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

            // boardMode 1 and platform Android are fixed; the rest of this block comes from the
            // SDK version, init parameters and logger.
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

    public void initWebSettings() {
        // Turns on JavaScript, which every evaluateJs call needs, plus DOM storage, databases and
        // the app cache, while file access is off. Text zoom is fixed at 100 % so system font
        // scaling does not resize the page, and media may play without a user gesture.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // File access is off; local files reach the page only as Base64 data URLs built by the
        // _Internal methods.
        webSettings.setAllowFileAccess(false);
        webSettings.setTextZoom(100);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 1: 不允许混合内容
            webSettings.setMixedContentMode(1);
        }
    }

    /**
     * 处理键盘显示和隐藏
     */
    public void onKeyboardChange(int keyBoardY) {
        // Passes the keyboard's y coordinate to a global page function; the value is sent as
        // given.
        this.evaluateJs("onKeyboardChange("+ (keyBoardY) +")", null);
        BoardLogger.warn("TEduBoard", "onKeyboardChange", String.format("onKeyboardChange( %d )", keyBoardY));
    }

    /**
     * 设置代理服务器
     */
    public void setProxyServer(HashMap<String, String> server) {
        // Copies each map entry into a JSON object literal; server must not be null. An entry with
        // a null value is left out, because JSONObject.put removes the key for null.
        JSONObject serverObj = new JSONObject();
        for (Map.Entry<String, String> entry : server.entrySet()) {
            try {
                serverObj.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final String serverObjString = serverObj.toString();
        this.evaluateJs("setProxyServer(" + serverObjString + ")", null);
        BoardLogger.warnWithExt("TEduBoard", "setProxyServer", "severObj: " + serverObjString, "");
    }

    /**
     * 允许手写画笔
     */
    public void setDrawEnable(boolean enable) {
        // Turns hand drawing on or off on the page; see isDrawEnable for the query.
        this.evaluateJs("this.board.setDrawEnable(" +enable +")", null);
        BoardLogger.warn("TEduBoard", "setDrawEnable", String.format("setDrawEnable( %b )", enable));
    }

    /**
     * 显示/隐藏涂鸦
     */
    public void enableShowGraffiti(boolean enable) {
        // Shows or hides drawn content on the page.
        this.evaluateJs("this.board.enableShowGraffiti(" +enable +")", null);
        BoardLogger.warn("TEduBoard", "enableShowGraffiti", String.format("enableShowGraffiti( %b )", enable));
    }

    /**
     * 查询是否允许手写画笔
     */
    public boolean isDrawEnable() {

        // Returns true only for the exact text true; a timeout or any other answer gives false.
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
        // The mode is sent as a number; the page decides what each value means.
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
        // ratio is written by String.valueOf, so 1.5 becomes 1.5 and NaN becomes NaN, which
        // JavaScript also reads as a number.
        this.evaluateJs("this.board.enablePenAutoFit(" +enableStr +","+ String.valueOf(ratio) +")", null);
        BoardLogger.warn("TEduBoard", "enablePenAutoFit", "mode: " +enableStr);
    }

    /**
     * 添加快照标记
     */
    public void addSnapshotMark() {
        // Asks the page to add a snapshot mark; no value comes back.
        this.evaluateJs("this.board.addSnapshotMark()", null);
        BoardLogger.warn("TEduBoard", "addSnapshotMark", "");
    }

    /**
     * 设置全局背景色
     */
    public void setGlobalBackgroundColor(TEduBoardController.TEduBoardColor color) {
        // The colour is sent as rgba text in single quotes; a null colour is only logged.
        if (null != color) {
            String colorRGBA = color.toRGBA();
            this.evaluateJs("this.board.setGlobalBackgroundColor('" +colorRGBA +"')", null);
            BoardLogger.warn("TEduBoard", "setGlobalBackgroundColor", String.format("setGlobalBackgroundColor( %s )", colorRGBA));
        }
        else {
            BoardLogger.error("TEduBoard", "setGlobalBackgroundColor", "TEduBoardController: SetDefaultBackgroundColor parameter error", 0, "");
        }
    }

    /**
     * 获取全局背景色
     */
    public TEduBoardColor getGlobalBackgroundColor() {
        // A timeout leaves a null result, which parseWebColor turns into opaque white, so a failed
        // query cannot be told apart from a white background.
        evaluateJs("var ret = this.board.getGlobalBackgroundColor(); " +
                "myandroid.onGetDefaultBackgroundColor(ret)", null);
        waitResult();
        Object result = getResult();
        TEduBoardColor colorInfo = parseWebColor(result);
        return colorInfo;
    }

    /**
     * 设置当前白板背景色
     */
    public void setBackgroundColor(TEduBoardColor color) {
        // Same pattern as setGlobalBackgroundColor, for the current board only.
        if (color != null) {
            String jsColor = color.toRGBA();
            evaluateJs("this.board.setBackgroundColor('"+jsColor+"')", null);
            BoardLogger.info("TEduBoard", "setBackgroundColor", String.format("setBackgroundColor( %s )", jsColor));
        } else {
            BoardLogger.error("TEduBoard", "setBackgroundColor", "TEduBoardController: SetBackgroundColor parameter error", 0, "");
        }
    }

    /**
     * 获取当前白板背景色
     */
    public TEduBoardColor getBackgroundColor() {
        // Same parsing and white fallback as getGlobalBackgroundColor.
        evaluateJs("var ret = this.board.getBackgroundColor(); " +
                "myandroid.onGetBackgroundColor(ret)", null);
        waitResult();
        Object result = getResult();
        TEduBoardColor colorInfo = parseWebColor(result);
        return colorInfo;
    }

    /**
     * 设置要使用的白板工具
     */
    public void setToolType(int type) {
        // Negative types are not sent, but the call is still logged.
        if (type >= 0) {
            evaluateJs("this.board.setToolType("+type+")", null);
        }
        BoardLogger.info("TEduBoard", "setToolType", String.format("setToolType( %d )", type));
    }

    /**
     * 获取正在使用的白板工具
     */
    public int getToolType() {
        evaluateJs("var ret = this.board.getToolType(); " +
                "myandroid.onGetToolType(ret)", null);
        waitResult();
        Object result = getResult();
        // Defaults to 1 when no answer arrives or the answer is not integer text.
        int toolType = 1;
        if (result != null && result instanceof String) {
            try {
                toolType = Integer.valueOf((String) result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toolType;
    }

    /**
     * 设置当前画笔颜色
     */
    public void setBrushColor(TEduBoardColor color) {
        if (color != null) {
            String jsColor = color.toRGBA();
            evaluateJs("this.board.setBrushColor('"+jsColor+"')", null);
            BoardLogger.info("TEduBoard", "setBrushColor", String.format("setBrushColor( %s )", jsColor));
        } else {
            BoardLogger.error("TEduBoard", "setBrushColor", "TEduBoardController: setColor parameter error", 0,"");
        }
    }

    /**
     * 获取当前画笔颜色
     */
    public TEduBoardColor getBrushColor() {
        evaluateJs("var ret = this.board.getBrushColor(); " +
                "myandroid.onGetBrushColor(ret)", null);
        waitResult();
        Object result = getResult();
        TEduBoardColor colorInfo = parseWebColor(result);
        return colorInfo;
    }

    /**
     * 设置画笔粗细
     */
    public void setBrushThin(int thin) {
        // Only positive values are sent; 0 and negatives are only logged.
        if (thin > 0) {
            evaluateJs("this.board.setBrushThin("+thin+")",null);
        }
        BoardLogger.info("TEduBoard", "setBrushThin", String.format("setBrushThin( %d )", thin));
    }

    /**
     * 获取画笔粗细
     */
    public int getBrushThin() {
        evaluateJs("var ret = this.board.getBrushThin(); " +
                "myandroid.onGetBrushThin(ret)", null);
        waitResult();
        Object result = getResult();
        // Defaults to 0 when no answer arrives or the answer is not integer text.
        int penSize = 0;
        if (result != null && result instanceof String) {
            try {
                penSize = Integer.valueOf((String) result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return penSize;
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(TEduBoardColor color) {
        // Same pattern as setBrushColor, for text.
        if (color != null) {
            String jsColor = color.toRGBA();
            evaluateJs("this.board.setTextColor('"+jsColor+"')", null);
            BoardLogger.info("TEduBoard", "setTextColor", String.format("setTextColor( %s )", jsColor));
        } else {
            BoardLogger.error("TEduBoard", "setTextColor", "TEduBoardController: setTextColor parameter error", 0,"");
        }
    }

    /**
     * 获取文本颜色
     */
    public TEduBoardColor getTextColor() {
        // Same parsing and white fallback as the other colour getters.
        evaluateJs("var ret = this.board.getTextColor(); " +
                "myandroid.onGetTextColor(ret)", null);
        waitResult();
        Object result = getResult();
        TEduBoardColor colorInfo = parseWebColor(result);
        return colorInfo;
    }

    /**
     * 设置荧光笔颜色
     */
    public void setHighlighterColor(TEduBoardColor color) {
        // Same pattern as setBrushColor, for the highlighter.
        if (color != null) {
            String jsColor = color.toRGBA();
            evaluateJs("this.board.setHighlighterColor('"+jsColor+"')", null);
            BoardLogger.info("TEduBoard", "setHighlighterColor", String.format("setHighlighterColor( %s )", jsColor));
        } else {
            BoardLogger.error("TEduBoard", "setHighlighterColor", "TEduBoardController: setHighlighterColor parameter error", 0,"");
        }
    }
    /**
     * 获取荧光笔颜色
     */
    public TEduBoardColor getHighlighterColor() {
        // Same parsing and white fallback as the other colour getters.
        evaluateJs("var ret = this.board.getHighlighterColor(); " +
                "myandroid.onGetHighlighterColor(ret)", null);
        waitResult();
        Object result = getResult();
        TEduBoardColor colorInfo = parseWebColor(result);
        return colorInfo;
    }

    /**
     * 设置文本内容
     */
    public void setTextValue(String id, String textData) {
        // Null id and text become empty strings before anything is built.
        String elementID = id;
        if(elementID == null) {
            elementID = "";
        }
        String web_textData = textData;
        if(web_textData == null) {
            web_textData = "";
        }
        // The text goes through JSONObject, then that JSON text is escaped again for its
        // single-quoted literal, so the page receives JSON text such as {"value":"hi"} rather than
        // an object.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("value",web_textData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        evaluateJs("this.board.setTextValue('"+escapeJsString(elementID)+"','"+escapeJsString(jsonData.toString())+"')", null);
        BoardLogger.info("TEduBoard", "setTextValue", "id: "+ id+" textData:"+textData);
    }
    /**
     * 设置文本大小
     */
    public void setTextSize(int size) {
        // Only positive sizes are sent; others are only logged.
        if (size > 0) {
            evaluateJs("this.board.setTextSize("+size+")", null);
        }
        BoardLogger.info("TEduBoard", "setTextSize", String.format("setTextSize( %d )", size));
    }

    /**
     * 设置文本内容行间距
     */

    public void setTextLineHeight(float value) {
        // Positive values are snapped by convertValueToString before sending, e.g. 1.2 is sent as
        // 1.15; the log shows the raw value.
        if (value > 0) {
            evaluateJs("this.board.setTextLineHeight("+convertValueToString(value)+")", null);
        }
        BoardLogger.info("TEduBoard", "setTextLineHeight", String.format("setTextLineHeight( %f )", value));
    }

    public float getTextLineHeight() {
        evaluateJs("var ret = this.board.getTextLineHeight(); " +
                "myandroid.onGetTextLineHeight(ret)", null);
        waitResult();
        Object result = getResult();
        // Defaults to 1 when no answer arrives or the text is not a float.
        float scale = 1;
        if (result != null && result instanceof String) {
            try {
                scale = Float.parseFloat((String)result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scale;
    }

    public int getTextSize() {
        evaluateJs("var ret = this.board.getTextSize(); " +
                "myandroid.onGetTextSize(ret)", null);
        waitResult();
        Object result = getResult();
        // Defaults to 0 when no answer arrives or the answer is not integer text.
        int textSize = 0;
        if (result != null && result instanceof String) {
            try {
                textSize = Integer.valueOf((String) result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return textSize;
    }

    /**
     * 设置文本样式
     */
    public void setTextStyle(int style) {
        // Negative styles are not sent but are logged.
        if (style >= 0) {
            evaluateJs("this.board.setTextStyle("+style+")", null);
        }
        BoardLogger.info("TEduBoard", "setTextStyle", String.format("setTextStyle( %d )", style));
    }

    public int getTextStyle() {
        evaluateJs("var ret = this.board.getTextStyle(); " +
                "myandroid.onGetTextStyle(ret)", null);
        waitResult();
        Object result = getResult();
        // Defaults to 0 when no answer arrives or the answer is not integer text.
        int textStyle = 0;
        if (result != null && result instanceof String) {
            try {
                textStyle = Integer.valueOf((String) result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return textStyle;
    }

    /**
     * 设置文本字体
     */
    public void setTextFontFamily(String fontFamily) {
        // A null family becomes an empty string, which is still sent.
        String web_fontFamily = fontFamily;
        if(web_fontFamily == null) {
            web_fontFamily = "";
        }
        evaluateJs("this.board.setTextFontFamily('"+escapeJsString(web_fontFamily)+"')", null);
        BoardLogger.info("TEduBoard", "setTextFontFamily", "fontFace:"+web_fontFamily);
    }

    public String getTextFontFamily() {
        evaluateJs("var ret = this.board.getTextFontFamily(); " +
                "myandroid.onGetTextFontFamily(ret)", null);
        // Returns "" when no answer arrives.
        String fontFamily = "";
        waitResult();
        Object result = getResult();
        if (result instanceof String) {
            fontFamily = (String) result;
        }
        return fontFamily;
    }

    /**
     * 设置文本引入的字体
     */
    public void addTextFontFamily(String fontFace, String fontUrl) {
        // Null face or URL become empty strings; both are escaped into single quotes.
        String web_fontFace = fontFace;
        if(web_fontFace == null) {
            web_fontFace = "";
        }
        String web_fontUrl = fontUrl;
        if(web_fontUrl == null) {
            web_fontUrl = "";
        }
        evaluateJs("this.board.addTextFontFamily('"+escapeJsString(web_fontFace)+"','"+escapeJsString(web_fontUrl)+"')", null);
        BoardLogger.info("TEduBoard", "addTextFontFamily", "fontFace:"+web_fontFace+" fontUrl:"+web_fontUrl);
    }

    /**
     * 清除画板上的所有内容（笔迹、截图等）
     */
    public void clear(boolean clearImg) {
        // One-flag form: clearImg is passed to the page's clear.
        evaluateJs("this.board."+"clear("+clearImg+")", null);
        BoardLogger.info("TEduBoard", "clear", String.format("clear( %b )", clearImg));
    }

    /**
     * 清除画板上指定内容
     * @param clearGraph                是否清除贴图
     * @param clearBgPic                是否清除背景图
     */
    public void clear(boolean clearGraph, boolean clearBgPic) {
    	// Two-flag form: the page's clear receives both flags in the order given.
    	evaluateJs("this.board."+"clear("+clearGraph+","+clearBgPic+")", null);
        BoardLogger.info("TEduBoard", "clear", String.format("clear( %b , %b)", clearGraph,clearBgPic));
    }

    /**
     * 设置画板背景图片
     */
    public void setBackgroundImage(String url, int type){
        BoardLogger.info("TEduBoard", "setBackgroundImage", String.format("setBackgroundImage( %s, %d )", url, type));
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("file://")) {
                BoardLogger.debug("TEduBoard", "setBackgroundImage failed, not support file://", String.format("setBackgroundImage( %s, %d )", url, type));
                return;
            }

        }
        // type is sent as a number after the escaped URL.
        evaluateJs("this.board.setBackgroundImage('"+escapeJsString(url == null ? "" : url)+"',"+type+")", null);
    }

    /**
     * 设置画板背景图片显示角度
     */
    public void setBackgroundImageAngle(int angle){
        BoardLogger.info("TEduBoard", "setBackgroundImageAngle", String.format("setBackgroundImageAngle( %d )", angle));
        // The angle is sent as given, with no range check.
        evaluateJs("this.board.setBackgroundImageAngle("+angle+")", null);
    }

    /**
     * 获取画板背景图片信息
     */
    public TEduBoardBackgroundImageInfo getBackgroundImage() {
        evaluateJs("var backgroundImageInfo = this.board.getBackgroundImage();" +
                "var ret = JSON.stringify(backgroundImageInfo);"+
                "myandroid.onGetBackgroundImage(ret);",null);
        // Returns null when no answer arrives; on a JSON error it returns the object created
        // before parsing, still holding its default field values.
        waitResult();
        Object obj = getResult();
        TEduBoardBackgroundImageInfo backgroundImageInfo = null;
        if (obj != null && obj instanceof String) {
            try {
                backgroundImageInfo = new TEduBoardBackgroundImageInfo();

                JSONObject jsonData = new JSONObject((String)obj);

                backgroundImageInfo.url = jsonData.optString("url");
                backgroundImageInfo.mode = jsonData.optInt("mode");
                backgroundImageInfo.type = jsonData.optInt("type");
                backgroundImageInfo.angle = jsonData.optInt("angle");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            BoardLogger.error("TEduBoard", "getBackgroundImage", "", -1, "getBackgroundImage error");
        }
        return backgroundImageInfo;
    }

    /**
     * 设置画板背景H5
     */
    public void setBackgroundH5(String url){
        // Empty or null URLs are not sent but are logged.
        if (!TextUtils.isEmpty(url)) {
            evaluateJs("this.board.setBackgroundH5('"+escapeJsString(url)+"')", null);
        }
        BoardLogger.info("TEduBoard", "setBackgroundH5", String.format("setBackgroundH5( %s )", url));
    }

    /**
     * undo
     */
    public void undo() {
        // Undo is carried out by the page; on_can_undo and on_can_redo report the new state.
        evaluateJs("this.board.undo()", null);
        BoardLogger.info("TEduBoard", "undo", "");
    }

    /**
     * redo
     */
    public void redo() {
        // Redo is carried out by the page; see undo.
        evaluateJs("this.board.redo()", null);
        BoardLogger.info("TEduBoard", "redo", "");
    }

    public void setNextTextInput(String text, boolean editable) {
        String web_text = text;
        // Null or empty text becomes "", sent with the editable flag.
        if(TextUtils.isEmpty(web_text)) {
            web_text = "";
        }
    evaluateJs("this.board.setNextTextInput('"+escapeJsString(web_text)+"',"+editable+")",null);
        BoardLogger.info("TEduBoard", "setNextTextInput", String.format("setNextTextInput( %s, %b)", web_text, editable));

    }

    public void setOvalDrawMode(int mode) {
        // The mode is sent as a number; see getOvalDrawMode.
        evaluateJs("this.board.setOvalDrawMode("+mode+")", null);
        BoardLogger.info("TEduBoard", "setOvalDrawMode", String.format("setOvalDrawMode( %d)", mode));

    }
    int getOvalDrawMode() {
        evaluateJs("var ret = this.board.getOvalDrawMode(); " +
                "myandroid.onGetOvalDrawMode(ret)", null);
        waitResult();
        Object result = getResult();
        // Defaults to 1 when no answer arrives or the answer is not integer text.
        int ovalMode = 1;
        if (result != null && result instanceof String) {
            try {
                ovalMode = Integer.valueOf((String) result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ovalMode;
    }

    void setLineStyle(TEduBoardLineStyle style){
        // A null style throws inside the try, so it ends in the error log rather than escaping to
        // the caller; otherwise the three fields are sent as a JSON object.
        String web_style = "";
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("lineType",style.lineType);
            jsonData.put("startArrowType",style.startArrowType);
            jsonData.put("endArrowType",style.endArrowType);
            web_style = jsonData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(web_style)) {
            evaluateJs("this.board.setLineStyle("+web_style+")", null);
            BoardLogger.info("TEduBoard", "setLineStyle", String.format("setLineStyle( %s)", web_style));
        } else {
            BoardLogger.error("TEduBoard", "setLineStyle", "setLineStyle error", 0, "");
        }
    }

    TEduBoardLineStyle getLineStyle(){
        evaluateJs("var ret = this.board.getLineStyle(); "+
                "var jsonStr = JSON.stringify(ret); "+
                "myandroid.onGetLineStyle(jsonStr)",null);
        waitResult();
        Object result = getResult();
        TEduBoardLineStyle style = new TEduBoardLineStyle();
        if (result != null && result instanceof String) {
            try {
                JSONObject jsonData = new JSONObject((String)result);
                // Each missing key defaults to 1, while a timeout returns a style with the class's
                // own defaults.
                style.lineType = jsonData.has("lineType") ? jsonData.getInt("lineType") : 1;
                style.startArrowType = jsonData.has("startArrowType") ? jsonData.getInt("startArrowType") : 1;
                style.endArrowType = jsonData.has("endArrowType") ? jsonData.getInt("endArrowType") : 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return style;
    }

    /**
     * Same pattern as setLineStyle, with fillType added.
     */
    void setGraphStyle(TEduBoardGraphStyle style){
        String web_style = "";
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("lineType",style.lineType);
            jsonData.put("fillType",style.fillType);
            jsonData.put("startArrowType",style.startArrowType);
            jsonData.put("endArrowType",style.endArrowType);
            web_style = jsonData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(web_style)) {
            evaluateJs("this.board.setGraphStyle("+web_style+")", null);
            BoardLogger.info("TEduBoard", "setGraphStyle", String.format("setGraphStyle( %s)", web_style));
        } else {
            BoardLogger.error("TEduBoard", "setGraphStyle", "setGraphStyle error", 0, "");
        }
    }

    TEduBoardGraphStyle getGraphStyle(){
        evaluateJs("var ret = this.board.getGraphStyle(); "+
                "var jsonStr = JSON.stringify(ret); "+
                "myandroid.onGetGraphStyle(jsonStr)",null);
        waitResult();
        Object result = getResult();
        TEduBoardGraphStyle style = new TEduBoardGraphStyle();
        if (result != null && result instanceof String) {
            try {
                JSONObject jsonData = new JSONObject((String)result);
                // Same defaults as getLineStyle, with fillType also defaulting to 1.
                style.lineType = jsonData.has("lineType") ? jsonData.getInt("lineType") : 1;
                style.fillType = jsonData.has("fillType") ? jsonData.getInt("fillType") : 1;
                style.startArrowType = jsonData.has("startArrowType") ? jsonData.getInt("startArrowType") : 1;
                style.endArrowType = jsonData.has("endArrowType") ? jsonData.getInt("endArrowType") : 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return style;
    }
    void setHandwritingEnable(boolean enable) {
        // Sends the handwriting switch; see isHandwritingEnable.
        evaluateJs("this.board.setHandwritingEnable(" + enable + ")", null);
        BoardLogger.info("TEduBoard", "setHandwritingEnable", String.format("setHandwritingEnable( %b)", enable));
    }

    public void setEraseLayerLimit(int limit) {
        // The limit is sent as given, with no range check.
        evaluateJs("this.board."+"setEraseLayerLimit("+limit+")",null);
        BoardLogger.info("TEduBoard", "setEraseLayerLimit", "limit: "+limit);
    }

    public void setEraseLayerType(List<Integer> types) {
        // The list becomes a JavaScript array literal through JSONArray, e.g. [1,2].
        JSONArray obj = new JSONArray(types);
        String paramStr = obj.toString();
        evaluateJs("this.board."+"setEraseLayerType("+paramStr+")",null);
        BoardLogger.info("TEduBoard", "setEraseLayerType", "types: "+paramStr);
    }

    public void setPiecewiseErasureEnable(boolean newVal) {
        // Sends the piecewise erasure switch.
        evaluateJs("this.board."+"setPiecewiseErasureEnable("+newVal+")", null);
        BoardLogger.info("TEduBoard", "setPiecewiseErasureEnable", String.format("setPiecewiseErasureEnable( %b)", newVal));
    }

    public boolean isPiecewiseErasureEnable() {
        evaluateJs("var ret = this.board."+"isPiecewiseErasureEnable(); " +
                "myandroid.onPiecewiseErasureEnable(ret)", null);
        waitResult();
        Object result = getResult();
        // Only the exact text true gives true; a timeout gives false.
        boolean isPiecewiseErasureEnabled = false;
        if (result != null && result instanceof String) {
            isPiecewiseErasureEnabled = ((String) result).equals("true");
        }
        return isPiecewiseErasureEnabled;
    }

    public void setEraserSize(int size) {
        // The size is sent as given, with no range check.
        evaluateJs("this.board."+"setEraserSize("+size+")", null);
        BoardLogger.info("TEduBoard", "setEraserSize", "size: "+size);
    }

    public int getEraserSize() {
        evaluateJs("var ret = this.board."+"getEraserSize(); " +
                "myandroid.onGetEraserSize(ret)", null);
        waitResult();
        Object result = getResult();
        // Defaults to -1 when no answer arrives or the answer is not integer text.
        int erasureSize = -1;
        if (result != null && result instanceof String) {
            try {
                erasureSize = Integer.valueOf((String) result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return erasureSize;
    }

    public void setGlobalBackgroundPic(TEduBoardBackgroundImageInfo image) {
        // image must not be null; its URL is escaped into single quotes and mode and type are sent
        // as numbers.
        evaluateJs("this.board."+"setGlobalBackgroundPic('"+escapeJsString(image.url)+"',"+image.mode+","+image.type+")", null);
        BoardLogger.info("TEduBoard", "setGlobalBackgroundPic", "url: "+image.url+" position:"+image.mode+" type:"+image.type);
    }

    public TEduBoardBackgroundImageInfo getGlobalBackgroundPic() {
        evaluateJs("var globalBackgroundPic = this.board."+"getGlobalBackgroundPic();" +
                "var ret = JSON.stringify(globalBackgroundPic);"+
                "myandroid.onGetGlobalBackgroundPic(ret);",null);
        waitResult();
        Object obj = getResult();
        TEduBoardBackgroundImageInfo backgroundImageInfo = null;
        if (obj != null && obj instanceof String) {
            try {
                // Like getBackgroundImage: null on timeout, and an object with default fields on a
                // JSON error; angle is not read here.
                backgroundImageInfo = new TEduBoardBackgroundImageInfo();

                JSONObject jsonData = new JSONObject((String) obj);
                backgroundImageInfo.url = jsonData.optString("url");
                backgroundImageInfo.mode = jsonData.optInt("mode");
                backgroundImageInfo.type = jsonData.optInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            BoardLogger.error("TEduBoard", "getGlobalBackgroundPic", "", -1, "getGlobalBackgroundPic error");
        }
        return backgroundImageInfo;
    }

    boolean isHandwritingEnable() {
        evaluateJs("var ret = this.board.isHandwritingEnable(); " +
                "myandroid.onisHandwritingEnable(ret)", null);
        waitResult();
        Object result = getResult();
        boolean bEnable = false;
        if (result != null && result instanceof String) {
            try {
                // Boolean.valueOf accepts true in any letter case; anything else, or no answer,
                // gives false.
                bEnable = Boolean.valueOf((String) result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BoardLogger.info("TEduBoard", "isHandwritingEnable", "");
        return bEnable;
    }

    public String addBoard(String addBoardUrl, int maxWidth, int maxHeight, boolean bcanUndo) {
        BoardLogger.info("TEduBoard", "addBoard", String.format("addBoard( %s)", addBoardUrl));
        // URLs starting with http: are refused with ""; https and other URLs pass, and null
        // becomes an empty string. The page's answer is the new board id; a timeout gives null, so
        // callers must handle both "" and null.
        if (!TextUtils.isEmpty(addBoardUrl)) {
            if (addBoardUrl.startsWith("http:")) {
                return "";
            }
        }
        String web_addBoardUrl = addBoardUrl;
        if (web_addBoardUrl == null) {
            web_addBoardUrl = "";
        }
        evaluateJs("var ret = this.board."+"addBoard('"+escapeJsString(web_addBoardUrl)+"',"+maxWidth+","+ maxHeight+","+bcanUndo+"); " +
                "myandroid.onGetAddBoard(ret)", null);
        waitResult();
        Object result = getResult();
        // Without an answer strBoardId stays null.
        String strBoardId = null;
        if (result != null && result instanceof String) {
            strBoardId = (String)result;
        }
        return strBoardId;
    }

    /**
     * 添加白板，http 地址直接返回空字符串
     */
    public String addBoard(String url, int uWidth, int uHeight, boolean defaultBg, int type) {

        BoardLogger.warn("TEduBoard", "addBoard", String.format("addBoard( %s)", url));
        // Same http: rule as the four-argument addBoard, with an extra type argument; a timeout
        // gives null.
        if (!TextUtils.isEmpty(url) && url.startsWith("http:")) {
            return "";
        }

        evaluateJs("var ret = this.board.addBoard('" + (url == null ? "" : escapeJsString(url)) + "',"
                + uWidth + "," + uHeight + "," + defaultBg + "," + type + "); myandroid.onGetAddBoard(ret)", null);
        waitResult();
        final Object addBoard = getResult();
        if (addBoard != null && addBoard instanceof String) {
            return (String) addBoard;
        }
        return null;
    }

    /**
     * 删除白板
     */
    public void deleteBoard(String pageId) {
        String strJs = "";
        // An empty id calls deleteBoard() without arguments, leaving the choice of board to the
        // page.
        if (TextUtils.isEmpty(pageId)) {
            strJs = "this.board.deleteBoard()";
        } else {
            strJs = "this.board.deleteBoard('" + escapeJsString(pageId) + "')";
        }

        evaluateJs(strJs, null);
        BoardLogger.warn("TEduBoard", "deleteBoard", String.format("deleteBoard( %s)", pageId));
    }

    /**
     * 显示上一步
     */
    public void prevStep() {
        // Step navigation runs on the page; on_board_goto_step reports the result.
        evaluateJs("this.board.prevStep()", null);
        BoardLogger.warn("TEduBoard", "prevStep", "");
    }

    /**
     * 显示下一步
     */
    public void nextStep() {
        evaluateJs("this.board.nextStep()", null);
        BoardLogger.warn("TEduBoard", "nextStep", "");
    }

    /**
     * 显示上一页
     *
     * @param clean 是否清空上一页绘制内容
     */
    public void prevBoard(boolean clean) {
        // clean is passed straight to the page.
        evaluateJs("this.board.prevBoard(" + clean + ")", null);
        BoardLogger.warn("TEduBoard", "prevBoard", String.format("prevBoard( %b)", clean));
    }

    /**
     * 移动到下一页
     *
     * @param clean 是否清空下一页绘制内容
     */
    public void nextBoard(boolean clean) {
        evaluateJs("this.board.nextBoard(" + clean + ")", null);
        BoardLogger.warn("TEduBoard", "nextBoard", String.format("nextBoard( %b)", clean));
    }

    /**
     * 移动到指定页
     *
     * @param page_id 页id
     * @param clean   是否清空上一页绘制内容
     */
    public void gotoBoard(String page_id, boolean clean) {
        BoardLogger.warn("TEduBoard", "gotoBoard", String.format("gotoBoard( %s , %b)", page_id, clean));
        // An empty id is logged and not sent.
        if (!TextUtils.isEmpty(page_id)) {
            evaluateJs("this.board.gotoBoard('" + escapeJsString(page_id) + "'," + clean + ")", null);
        }
    }

    /**
     * @param step 页步
     */
    public void gotoStep(String pageId, int step) {
        BoardLogger.warn("TEduBoard", "gotoStep", "boardId: " + pageId + " step: " + step);
        // An empty board id is logged and not sent.
        if (!TextUtils.isEmpty(pageId)) {
            evaluateJs("this.board.gotoStep('" + escapeJsString(pageId) + "'," + step + ")", null);
        }
    }

    /**
     * 返回当前页id
     *
     * @return 当前页id，获取失败时为 null
     */
    public String getCurrentBoard() {
        evaluateJs("var ret = this.board.getCurrentBoard();  myandroid.onGetCurrentBoard(ret)", null);
        waitResult();
        final Object getCurrentBoard = getResult();
        // Returns null when no answer arrives.
        if (getCurrentBoard != null && getCurrentBoard instanceof String) {
            return (String) getCurrentBoard;
        }
        return null;
    }

    /**
     * 返回白板页id列表
     *
     * @return 白板页id列表，获取失败时为 null
     */
    public List<String> getBoardList() {
        evaluateJs("var ret = this.board.getBoardList();  myandroid.onGetBoardList(ret)", null);
        waitResult();
        final Object pages = getResult();
        // The bridge answers with a String[]; a timeout gives null. Arrays.asList gives a
        // fixed-size list backed by that array.
        if (pages != null && pages instanceof String[]) {
            return Arrays.asList((String[]) pages);
        }
        return null;
    }

    /**
     * 设置白板宽高比
     */
    public void setBoardRatio(String ratio) {
        BoardLogger.warn("TEduBoard", "setBoardRatio", String.format("setBoardRatio( %s )", ratio));
        // An empty ratio is logged and not sent.
        if (!TextUtils.isEmpty(ratio)) {
            evaluateJs("this.board.setBoardRatio('" + escapeJsString(ratio) + "')", null);
        }
    }

    /**
     * 获取白板宽高比
     *
     * @return ratio
     */
    public String getBoardRatio() {
        evaluateJs("var ret = this.board.getBoardRatio();  myandroid.onGetBoardRatio(ret)", null);
        waitResult();
        final Object ratio = getResult();
        // Returns null when no answer arrives.
        if (ratio != null && ratio instanceof String) {
            return (String) ratio;
        }
        return null;
    }

    /**
     * 设置白板缩放比例
     */
    public void setBoardScale(int scale) {
        // The scale is sent as an integer; getBoardScale reads it back.
        evaluateJs("this.board.setBoardScale(" + scale + ")", null);
        BoardLogger.warn("TEduBoard", "setBoardScale", String.format("setBoardScale( %d )", scale));
    }

    /**
     * 获取白板缩放比例
     *
     * @return 默认 100
     */
    public int getBoardScale() {
        evaluateJs("var ret = this.board.getBoardScale();  myandroid.onGetBoardScale(ret)", null);
        // Defaults to 100 when no answer arrives or the answer is not integer text.
        int boardScale = 100;
        waitResult();
        final Object boardScaleObj = getResult();
        if (boardScaleObj != null && boardScaleObj instanceof String) {
            try {
                boardScale = Integer.valueOf((String) boardScaleObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return boardScale;

    }

    /**
     * 设置白板的缩放锚点位置
     */
    public void setScaleAnchor(float xRatio, float yRatio) {
        // Floats concatenate in Java form, e.g. 0.5f gives 0.5; the page receives them as numbers.
        evaluateJs("this.board.setScaleAnchor(" + xRatio + "," + yRatio + ")", null);
        BoardLogger.warn("TEduBoard", "setScaleAnchor", "xRatio:" + xRatio + " yRatio:" + yRatio);
    }

    /**
     * 设置白板的缩放位置
     */
    public void setScaleToolRatio(int ratio) {
        // The ratio is sent as an integer.
        evaluateJs("this.board.setScaleToolRatio(" + ratio + ")", null);
        BoardLogger.warn("TEduBoard", "setScaleToolRatio", String.format("setScaleToolRatio( %d )", ratio));
    }

    /**
     * 获取白板滚动信息
     */
    public TEduBoardController.ScrollInfo getBoardScroll() {
        String strJs = "var scroll = this.board.getBoardScroll();";
        strJs += "var ret = JSON.stringify(scroll);";
        strJs += "myandroid.onGetBoardScrollInfo(ret);";

        evaluateJs(strJs, null);
        waitResult();
        final Object scrollObj = getResult();
        TEduBoardController.ScrollInfo scrollInfo = null;
        if (scrollObj != null && scrollObj instanceof String) {
            try {
                final JSONObject json = new JSONObject((String) scrollObj);
                // optDouble gives NaN for a missing key; the result is null on timeout or when the
                // text is not JSON.
                double scrollLeft = json.optDouble("scrollLeft");
                double scrollTop = json.optDouble("scrollTop");
                scrollInfo = new TEduBoardController.ScrollInfo();
                scrollInfo.scrollLeft = scrollLeft;
                scrollInfo.scrollTop = scrollTop;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            BoardLogger.error("TEduBoard", "getBoardScroll", "", -1, "getBoardScroll error");
        }

        return scrollInfo;
    }

    /**
     * 设置显示其它端白板操作者
     */
    public void setRemoteCursorVisible(boolean isShow, int delayTime) {
        // The flag and delay are sent in that order.
        evaluateJs("this.board.setRemoteCursorVisible(" + isShow + "," + delayTime + ")", null);
        BoardLogger.warn("TEduBoard", "setRemoteCursorVisible", "isShow:" + isShow + " mode: " + delayTime);
    }

    /**
     * 设置白板铺满模式
     */
    public void setBoardContentFitMode(int fitMode) {
        evaluateJs("this.board.setBoardContentFitMode(" + fitMode + ")", null);
        BoardLogger.warn("TEduBoard", "setBoardContentFitMode", String.format("setBoardContentFitMode( %d )", fitMode));
    }

    /**
     * 获取白板铺满模式
     */
    public int getBoardContentFitMode() {
        evaluateJs("var ret = this.board.getBoardContentFitMode();  myandroid.onGetBoardContentFitMode(ret)", null);
        // Defaults to 0 when no answer arrives or the answer is not integer text.
        int fitMode = 0;
        waitResult();
        final Object fitModeObj = getResult();
        if (fitModeObj != null && fitModeObj instanceof String) {
            try {
                fitMode = Integer.valueOf((String) fitModeObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fitMode;
    }

    /**
     * loadCustomResource
     */
    public void loadCustomResource(String url, int resourceID, int expirationTime) {
        // A null url is written by escapeJsString as the text null.
        evaluateJs("this.board.loadCustomResource('" + escapeJsString(url) + "'," + resourceID + "," + expirationTime + ")", null);
        BoardLogger.warn("TEduBoard", "loadCustomResource", "url: " + url + " resourceType:" + resourceID + " expireTime:" + expirationTime);
    }

    /**
     * Sync and reload board info
     */
    public void syncAndReload() {
        // Refused with error code 5 until, since the last init, the board has reported one of the
        // events that set synced.
        if (!synced.get()) {
            notifyCallback_onTEBError(5, "reload board error");
            return;
        }
        evaluateJs("this.board.syncAndReload()", null);
        BoardLogger.warn("TEduBoard", "syncAndReload", "");
    }

    /**
     * Add Ack data
     */
    void addAckData(String ack) {
        BoardLogger.info("TEduBoard", "addAckData", String.format("addAckData( %s )", ack));
        if (!TextUtils.isEmpty(ack)) {
            // ack is inserted unquoted, so it must already be a JavaScript expression such as JSON
            // text.
            evaluateJs(String.format("this.board.addAckData(%s)", ack), null);
        }
    }

    /**
     * Sync and refresh board info
     */
    void syncAndRefresh() {
        // Unlike syncAndReload, this is sent without checking synced.
        evaluateJs("this.board.syncAndRefresh()", null);
        BoardLogger.warn("TEduBoard", "syncAndRefresh", "");
    }

    /**
     * 设置日志打印等级
     */
    public void setLogLevel(int level) {
        // The level is sent as given.
        evaluateJs("this.board.setLogLevel(" + level + ")", null);
        BoardLogger.warn("TEduBoard", "setLogLevel", "tEduBoardLogLevel: " + level);
    }

    /**
     * 设置每秒同步帧率
     */
    public void setSyncFps(int fps) {
        // The rate is sent as given.
        evaluateJs("this.board.setSyncFps(" + fps + ")", null);
        BoardLogger.warn("TEduBoard", "setSyncFps", "fps: " + fps);
    }

    /**
     * 启用权限检查，两个列表分别以 JS 数组形式传给白板
     */
    public void enablePermissionChecker(List<String> disableMoveElementList, List<String> disableAddElementList) {
        // Builds two JavaScript array literals of single-quoted, escaped strings in one
        // StringBuilder: after the first list is copied out, delete empties the builder for the
        // second. Example: ["a","b"] and an empty list give ['a','b'] and []. Both lists must be
        // non-null.
        final StringBuilder moveList = new StringBuilder();
        for (int i = 0; i < disableMoveElementList.size(); i++) {
            if (moveList.length() > 0) {
                moveList.append(",");
            }
            moveList.append("'" + escapeJsString(disableMoveElementList.get(i)) + "'");
        }
        moveList.insert(0, "[");
        moveList.append("]");

        final String moveStrList = moveList.toString();
        // Emptying the builder also resets the comma check, so the second list does not start with
        // a comma.
        moveList.delete(0, moveList.length());

        for (int i = 0; i < disableAddElementList.size(); i++) {
            if (moveList.length() > 0) {
                moveList.append(",");
            }
            moveList.append("'" + escapeJsString(disableAddElementList.get(i)) + "'");
        }
        moveList.insert(0, "[");
        moveList.append("]");

        final String addStrList = moveList.toString();

        evaluateJs("this.board.enablePermissionChecker(" + moveStrList + ", " + addStrList + ");", null);
        BoardLogger.warn("TEduBoard", "enablePermissionChecker", moveStrList);
    }

    /**
     * @see #enablePermissionChecker
     */
    public void disablePermissionChecker(List<String> disableMoveElementList) {
        // Same array-literal building as enablePermissionChecker, for a single list.
        final StringBuilder list = new StringBuilder();
        for (int i = 0; i < disableMoveElementList.size(); i++) {
            if (list.length() > 0) {
                list.append(",");
            }
            list.append("'" + escapeJsString(disableMoveElementList.get(i)) + "'");
        }
        list.insert(0, "[");
        list.append("]");

        final String strList = list.toString();

        evaluateJs("this.board.disablePermissionChecker(" + strList + ");", null);
        BoardLogger.warn("TEduBoard", "disablePermissionChecker", strList);
    }

    /**
     * 重置权限管理
     */
    public void resetPermissionChecker() {
        // Resets the page's permission checker.
        evaluateJs("this.board.resetPermissionChecker()", null);
        BoardLogger.warn("TEduBoard", "resetPermissionChecker", "");
    }

    public void disablePointerEventResponding(boolean disable) {
        // Sends the flag as a literal true or false.
        evaluateJs("this.board.disablePointerEventResponding(" + (disable ? "true" : "false") + ");", null);
        BoardLogger.warn("TEduBoard", "disablePointerEventResponding", disable ? "true" : "false");
    }

    /**
     * 设置是否显示滚动条
     *
     * @param show 是否显示
     */
    public void setScrollBarVisible(boolean show) {
        // Sends the scroll bar visibility.
        evaluateJs("this.board.setScrollBarVisible(" + show + ")", null);
        BoardLogger.warn("TEduBoard", "setScrollBarVisible", "setScrollBarVisible: " + show);
    }

    /**
     * 申请文件转码
     *
     * @param filePath 本地文件路径或 file:///android_asset/ 下的路径
     */
    @Deprecated
    public void applyFileTranscode(String filePath, TEduBoardController.TEduBoardTranscodeConfig config) {
        // Older entry point for local files. It checks the path, serialises the config, with
        // defaults when config is null, and then encodes the file on the work thread; the result
        // returns through MyMainHandler to applyFileTranscode_Internal. Invalid input is reported
        // only in logcat.
        if (TextUtils.isEmpty(filePath)) {
            Log.e("TEduBoard", "applyFileTranscode path is empty.");
            return;
        }

        // A missing config is replaced by a default one, so minResolution, isStaticPPT and
        // thumbnailResolution are always sent.
        if (config == null) {
            config = new TEduBoardController.TEduBoardTranscodeConfig();
        }

        String params = "";
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("minResolution", config.minResolution);
            jsonObj.put("isStaticPPT", config.isStaticPPT);
            jsonObj.put("thumbnailResolution", config.thumbnailResolution);
            params = jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path check comes after the config is built, so an invalid path only costs the JSON
        // work.
        final File sourceFile = new File(filePath);
        if (!(filePath.startsWith(ASSETS_PATH_HEAD) || (sourceFile.exists() && sourceFile.isFile()))) {
            Log.e("TEduBoard", "applyFileTranscode path error.");
            return;
        }
        // The config JSON travels as the fid argument of Base64WorkRunnable and reaches
        // applyFileTranscode_Internal as distType.
        Base64WorkRunnable workRunnable = new Base64WorkRunnable(this, filePath, 0, Base64WorkRunnable.ACTION_APPLY_TRANSCODE, params);
        mWorkHandler.post(workRunnable);
    }

    /**
     * 轮询文件转码的进度
     *
     * @param taskId
     */
    public void getFileTranscodeProgress(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            Log.e("TEduBoard", "getFileTranscodeProgress path is empty.");
            return;
        }

        // taskId goes into an object literal {taskId:'...'}; an empty id is only logged.
        evaluateJs("this.board.getFileTranscodeProgress({taskId:'" + escapeJsString(taskId) + "'})", null);
    }

    /**
     * 删除文件
     *
     * @param fileId 文件id
     */
    public void deleteFile(String fileId) {
        String strJs = "";
        // An empty id calls deleteFile() without arguments, leaving the choice to the page.
        if (TextUtils.isEmpty(fileId)) {
            strJs = "this.board.deleteFile()";
        } else {
            strJs = "this.board.deleteFile('" + escapeJsString(fileId) + "')";
        }

        evaluateJs(strJs, null);
        BoardLogger.warn("TEduBoard", "deleteFile", String.format("deleteFile( %s )", fileId));
    }

    /**
     * 切换文档
     *
     * @param fileId id
     */
    public void switchFile(String fileId) {
        // An empty id is sent as ''.
        if (TextUtils.isEmpty(fileId)) {
            fileId = "";
        }
        evaluateJs("this.board.switchFile('" + escapeJsString(fileId) + "')", null);
        BoardLogger.warn("TEduBoard", "switchFile", String.format("switchFile( %s )", fileId));
    }

    /**
     * 切换文档
     *
     * @param fileId id
     * @param pageId id
     */
    public void switchFile(String fileId, String pageId, int step) {
        // Empty ids become '' and the step is sent as a number.
        if (TextUtils.isEmpty(fileId)) {
            fileId = "";
        }
        if (TextUtils.isEmpty(pageId)) {
            pageId = "";
        }
        evaluateJs("this.board.switchFile('" + escapeJsString(fileId) + "','" + escapeJsString(pageId) + "'," + step + ")", null);
        BoardLogger.warn("TEduBoard", "switchFile", String.format("switchFile( %s, %s, %d)", fileId, pageId, step));
    }

    /**
     * 查询当前文件id
     *
     * @return
     */
    public String getCurrentFile() {
        evaluateJs("var ret = this.board.getCurrentFile();  myandroid.onGetCurrentFile(ret)", null);
        waitResult();
        final Object pages = getResult();
        // Returns null when no answer arrives; both outcomes are logged.
        if (pages != null && pages instanceof String) {
            BoardLogger.warn("TEduBoard", "getCurrentFile", "GetCurrentFile : " + pages);
            return (String) pages;
        }
        BoardLogger.error("TEduBoard", "getCurrentFile", "", -1, "GetCurrentFile error");
        return null;
    }

    /**
     * 查询文件信息
     */
    public TEduBoardController.TEduBoardFileInfo getFileInfo(String fileId) {
        // An empty id is sent as ''. Returns null on timeout, when the text is not JSON, or when
        // getTEduBoardFileInfo throws for a wrongly typed field.
        if (TextUtils.isEmpty(fileId)) {
            fileId = "";
        }
        String strJs = "var file = this.board.getFileInfo('" + escapeJsString(fileId) + "');";
        strJs += "var ret = JSON.stringify(file);";
        strJs += "myandroid.onGetFileInfo(ret);";

        evaluateJs(strJs, null);
        TEduBoardController.TEduBoardFileInfo fileInfo = null;
        waitResult();
        final Object info = getResult();

        if (info != null && info instanceof String) {
            Log.i("TEduBoard", "getFileInfo : " + info);

            try {
                final JSONObject json = new JSONObject((String) info);
                // getTEduBoardFileInfo does the field mapping shared with getFileInfoList.
                fileInfo = getTEduBoardFileInfo(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            BoardLogger.error("TEduBoard", "getFileInfo", "", -1, "getFileInfo error");
        }

        return fileInfo;
    }

    /**
     * 设置降级
     *
     * @param imageKey
     * @param totalPageNum
     */
    public void setDownGradeEnable(String imageKey, int totalPageNum, Boolean useCustomRatio) {
        // A null useCustomRatio is written as null in the script.
        String strJs = "this.board.setDownGradeEnable('" + escapeJsString(imageKey) + "', " + totalPageNum + ", " + useCustomRatio + ")";
        evaluateJs(strJs, null);
        BoardLogger.warn("TEduBoard", "setDownGradeEnable", strJs);
    }

    /**
     * 查询所有文件信息
     */
    public List<TEduBoardController.TEduBoardFileInfo> getFileInfoList() {
        // Runs a global getFileInfoList() and waits with the 1500 ms budget. The answer is
        // expected as a String[] whose entries each hold a JSON array of file objects. Empty
        // entries are skipped, a parse error keeps the items read before it, and a timeout gives
        // an empty list rather than null.
        evaluateJs("getFileInfoList();", null);
        waitResult(DEFAULT_WAIT_LONG);
        List<TEduBoardController.TEduBoardFileInfo> resList = new ArrayList<>();
        final Object fileList = getResult();
        if (fileList != null && fileList instanceof String[]) {
            final String[] authListTab = (String[]) fileList;
            for (int i = 0; i < authListTab.length; i++) {
                String file = authListTab[i];
                if (TextUtils.isEmpty(file)) {
                    continue;
                }
                try {
                    // Each entry can hold several files, so all of them are added in order.
                    JSONArray array = new JSONArray(file);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject = array.getJSONObject(j);
                        TEduBoardController.TEduBoardFileInfo fileInfo = getTEduBoardFileInfo(jsonObject);
                        Log.i("TEduBoard", "GetFileInfoList " + fileInfo.toString());
                        resList.add(fileInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return resList;
    }

    /**
     * 解析json string， 返回GroupInfo对象
     *
     * @param info
     * @return
     * @throws JSONException
     */
    public TEduBoardController.GroupInfo getGroupInfo(String info) throws JSONException {
        // Gson maps the JSON onto GroupInfo by field name; null or empty text gives null.
        TEduBoardController.GroupInfo groupInfo = new Gson().fromJson(info, TEduBoardController.GroupInfo.class);
        return groupInfo;
    }

    /**
     * 获取指定白板内的元素列表
     *
     * @param pageId 指定白板的 ID
     */
    public List<TEduBoardController.TEduBoardElementInfo> getBoardElementList(String pageId) {
        // A null page id is sent as ''. Returns null when no String[] answer arrives, otherwise a
        // list built entry by entry like getFileInfoList, possibly empty.
        if (pageId == null) {
            pageId = "";
        }
        evaluateJs("getBoardElementList('" + escapeJsString(pageId) + "');", null);
        waitResult();
        final Object elementList = getResult();
        // instanceof is false for null, so a timeout ends at the final return null.
        if (elementList instanceof String[]) {
            final String[] authListTab = (String[]) elementList;
            List<TEduBoardController.TEduBoardElementInfo> elementArray = new ArrayList<>();
            for (int i = 0; i < authListTab.length; i++) {
                String info = authListTab[i];
                if (TextUtils.isEmpty(info)) {
                    continue;
                }
                try {
                    JSONArray array = new JSONArray(info);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject = array.getJSONObject(j);
                        TEduBoardController.TEduBoardElementInfo elementInfo = getTEduBoardElementInfo(jsonObject);
                        Log.i("TEduBoard", "getBoardElementList " + elementInfo.toString());
                        elementArray.add(elementInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return elementArray;
        }
        return null;
    }

    /**
     * 是否获取文件（文档/视频/图片）中的元素
     *
     * @param pageId
     * @param isIncludeFileElement
     * @return
     */
    public List<TEduBoardController.TEduBoardElementInfo> getBoardElementList(String pageId, Boolean isIncludeFileElement) {
        if (pageId == null) {
            pageId = "";
        }
        // Same as the one-argument form, with the include flag sent as true, false or, for a null
        // Boolean, null.
        String strJs = "getBoardElementList('" + escapeJsString(pageId) + "', " + isIncludeFileElement + ");";
        evaluateJs(strJs, null);
        waitResult();
        final Object elementList = getResult();
        if (elementList instanceof String[]) {
            final String[] authListTab = (String[]) elementList;
            List<TEduBoardController.TEduBoardElementInfo> elementArray = new ArrayList<>();
            for (int i = 0; i < authListTab.length; i++) {
                String info = authListTab[i];
                if (TextUtils.isEmpty(info)) {
                    continue;
                }
                try {
                    JSONArray array = new JSONArray(info);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject = array.getJSONObject(j);
                        TEduBoardController.TEduBoardElementInfo elementInfo = getTEduBoardElementInfo(jsonObject);
                        Log.i("TEduBoard", "getBoardElementList " + elementInfo.toString());
                        elementArray.add(elementInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return elementArray;
        }
        return null;
    }

    /**
     * 更新元素marker的值
     *
     * @param elementId
     * @param type
     * @param marker
     */
    public void updateElementById(String elementId, int type, String marker) {
        // Sends {type, value:'marker'} with marker escaped as a string. The overloads differ only
        // in how value is written: a string here, a number for zOrder, and an {offsetX, offsetY}
        // object for offsets.
        String strJs = "var ret = this.board.updateElementById('" + escapeJsString(elementId) + "',  {type:"
                + String.valueOf(type) + ", value:'" + escapeJsString(marker) + "'});";
        evaluateJs(strJs, null);
        BoardLogger.warn("TEduBoard", "updateElementById", "strJs: " + strJs);
    }

    /**
     * 更新元素z轴信息
     *
     * @param elementId
     * @param type
     * @param zOrder
     */
    public void updateElementById(String elementId, int type, int zOrder) {
        // zOrder is written as a bare number.
        String strJs = "var ret = this.board.updateElementById('" + escapeJsString(elementId) + "',  {type:"
                + String.valueOf(type) + ", value:" + zOrder + "});";

        evaluateJs(strJs, null);
        BoardLogger.warn("TEduBoard", "updateElementById", "strJs: " + strJs);
    }

    // The third argument is the vertical offset, the fourth the horizontal one
    public void updateElementById(String elementId, int type, int offsetY, int offsetX) {
        // Example: updateElementById(id, t, 5, 10) sends value { offsetX: 10, offsetY: 5 }.
        String strJs = "var ret = this.board.updateElementById('" + escapeJsString(elementId) + "',  {type:"
                + String.valueOf(type) + ", value: { offsetX: " + offsetX + ", offsetY: " + offsetY + "} });";

        evaluateJs(strJs, null);
        BoardLogger.warn("TEduBoard", "updateElementById", "strJs: " + strJs);
    }

    private static String escapeJsString(String value) {
        final String text = String.valueOf(value);
        final StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                // LF and CR are handled in the branches above, so this branch only sees the other
                // control characters and the two separators.
                sb.append("\\r");
            } else if (c == 0x2028 || c == 0x2029 || c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns a double-quoted JSON string literal, which is also a JavaScript string expression;
     * the quotes are included, so callers add none. String.valueOf runs first, so null becomes the
     * string "null", while JSONObject.quote alone writes null as an empty literal.
     */
    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * 根据id获取元素
     *
     * @param id 元素id
     *
     * @return 找到的元素，失败返回null
     */
    public TEduBoardController.TEduBoardElement getElementById(String id) {
        // Asks the page for the element, stringified with JSON.stringify, and copies the fields
        // used here into a TEduBoardElement. A timeout gives null. rectBox falls back to rect when
        // absent, and rectBox, boundingbox and style stay null when the JSON lacks them.
        String js = "var ret = this.board.getElementById(" + jsString(id) + ");ret=JSON.stringify(ret); " +
                " myandroid.onGetElementById(ret)";

        evaluateJs(js, null);

        // 等待结果
        waitResult();

        TEduBoardController.TEduBoardElement ele = null;

        Object result = getResult();
        if (null == result || !(result instanceof  String)) {
            Log.i("TEduBoard","getElementById failed: " + (result == null ? "result\u4e3anull" : result.toString()));
            return null;
        }
        Log.i("TEduBoard","getElementById : " + result);

        // An answer that is not a JSON object, such as the text null for an unknown id, gives null.
        ele = new TEduBoardController.TEduBoardElement();
        try {
            JSONObject jMain = new JSONObject((String)result);

            ele.boardId = jMain.optString("boardId");
            ele.elementId = jMain.optString("elementId");
            ele.type = jMain.optInt("type");
            ele.userId = jMain.optString("userId");
            ele.title = jMain.optString("title");
            ele.show = jMain.optBoolean("show");
            ele.select = jMain.optBoolean("select");
            ele.textSize = jMain.optInt("textSize");
            ele.content = jMain.optString("content");
            ele.opacity = jMain.optDouble("opacity");
            ele.locked = jMain.optBoolean("locked");

            // 优先使用rectBox，没有时使用rect
            JSONObject rectBox = jMain.optJSONObject("rectBox");
            // The rect key is read only when rectBox is missing.
            if (rectBox == null){
                rectBox = jMain.optJSONObject("rect");
            }

            if (rectBox != null){
                ele.rectBox = new TEduBoardController.Boundingbox();
                ele.rectBox.top = rectBox.optInt("top");
                ele.rectBox.left = rectBox.optInt("left");
                ele.rectBox.width = rectBox.optInt("width");
                ele.rectBox.height = rectBox.optInt("height");

                // rectBoxRotate is read from inside the box object, not from the element.
                ele.rectBoxRotate = rectBox.optDouble("rectBoxRotate");
            }

            JSONObject boundingbox = jMain.optJSONObject("boundingbox");
            if (null != boundingbox){
                ele.boundingbox = new TEduBoardController.Boundingbox();
                ele.boundingbox.top = boundingbox.optInt("top");
                ele.boundingbox.left = boundingbox.optInt("left");
                ele.boundingbox.width = boundingbox.optInt("width");
                ele.boundingbox.height = boundingbox.optInt("height");
            }

            JSONObject style = jMain.optJSONObject("style");
            if (null != style){
                ele.style = new TEduBoardController.TEduBoardElementStyle();
                // borderWidth is read only when present, so a missing key keeps the style's own
                // default instead of the NaN optDouble would give.
                if (style.has("borderWidth")) {
                    ele.style.borderWidth = style.optDouble("borderWidth");
                }
                ele.style.borderColor = style.optString("borderColor");
                ele.style.fill = style.optBoolean("fill");
                ele.style.fillColor = style.optString("fillColor");
                ele.style.borderType = style.optInt("borderType");
                ele.style.startArrowType = style.optInt("startArrowType");
                ele.style.endArrowType = style.optInt("endArrowType");
            }
        } catch (JSONException exception){
            Log.i("TEduBoard", "getElementById error: " + exception.toString());
            ele = null;
        }

        return ele;
    }

    /**
     * 获取文件中所有白板id的列表，出错、不存在则返回null。
     *
     * @param fileID 文件id
     *
     * @return 白板id列表
     */
    public List<String> getFileBoardList(String fileID) {
        String js;
        // An empty id returns null without asking the page.
        if(TextUtils.isEmpty(fileID)) {
            Log.e("TEduBoard", "getFileBoardList parameter error");
            return null;
        } else {
            js = "var ret = this.board.getFileBoardList(" + jsString(fileID) + ");" +
                    "  myandroid.onGetBoardByFile(ret)";
        }

        evaluateJs(js, null);

        // 等待结果
        waitResult();

        Object result = getResult();
        if (null == result || !(result instanceof String[])) {
            return null;
        }

        // The answer must be a String[]; a timeout or any other type gives null.
        return Arrays.asList((String[])result);
    }

    /**
     * 删除某个文件中的所有涂鸦
     *
     * @param fileId 文件id
     */
    public void clearFileDraws(String fileId) {
        BoardLogger.warn("TEduBoard", "clearFileDraws", String.format("clearFileDraws( %s )", fileId));
        String js;
        if (!TextUtils.isEmpty(fileId)) {
            // Calls a global clearFileDraws of the page; an empty id is logged and not sent.
            js = "clearFileDraws(" + jsString(fileId) + ")";
            evaluateJs(js, null);
        }
    }

    /**
     * 向白板添加转码文件
     *
     * @param fileName 文件名称
     * @param fileResolution 文件分辨率
     * @param fileURL 文件URL
     * @param fileTotalPages 页数
     * @param insert 是否插入
     *
     * @return 白板的fileId
     */
    public String addTranscodeFile(String fileName,
                                   String fileResolution,
                                   String fileURL,
                                   int fileTotalPages,
                                   boolean insert) {
        // Accepted when name, resolution and URL are all non-empty and the page count is 0 or
        // more, or when the URL contains for_tiw=1 whatever the rest is; && binds tighter than ||,
        // which gives that grouping. Example: an empty name with a URL ending ?for_tiw=1 is
        // accepted, while name a with pages -1 and no marker is refused with "".
        String js;
        // 参数不全时，URL带有for_tiw=1也允许添加
        if(!(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileResolution) && !TextUtils.isEmpty(fileURL) && fileTotalPages >= 0 || fileURL != null && fileURL.contains("for_tiw=1"))) {
            Log.e("TEduBoard", "addTranscodeFile parameter error");
            return "";
        }

        JSONObject jsonObj = new JSONObject();
        String jsonStr = "";
        try {
            // The texts go in as given: JSONObject escapes them when serialised.
            jsonObj.put("title", fileName);
            jsonObj.put("resolution", fileResolution);
            jsonObj.put("url", fileURL);
            jsonObj.put("pages", fileTotalPages);

            jsonStr = jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(jsonStr)){
            return "";
        }

        js = "var ret = this.board.addTranscodeFile("
                + jsonStr + ", "
                + (insert ? "true" : "false")
                + " );"
                + "  myandroid.onAddTranscodeFile(ret)";

        evaluateJs(js, null);

        // 等待结果
        waitResult();

        // Returns the page's answer on success and "" on timeout or a non-string answer.
        Object result = getResult();
        if (null == result || !(result instanceof String)) {
            Log.e("TEduBoard", "addTranscodeFile error");
            return "";
        }

        // 返回结果
        Log.i("TEduBoard", "addTranscodeFile : " + result);

        return (String)result;
    }

    /**
     * 添加元素。类型为1且url为本地文件或asset资源时，在工作线程中处理后添加。
     *
     * @param type 元素类型
     * @param url 资源的url地址
     *
     * @return 元素id，异步添加时返回空字符串
     */
    public String addElement(int type, String url) {
        // Logs first, then does nothing and returns "" for an empty URL.
        BoardLogger.warn("TEduBoard", "addElement", String.format("addElement( %d, %s)", type, url));
        if (!TextUtils.isEmpty(url)) {
            String js;
            File file = new File(url);
            if ((url.startsWith(ASSETS_PATH_HEAD) || (file.exists() && file.isFile()))
                    && type == TEduBoardElementType.TEDU_BOARD_ELEMENT_IMAGE) {
                // generateElementId blocks on its own round trip before the job is posted; the id
                // travels through Base64Result.fid to addNewImageElement_Internal, while this
                // branch returns "" to the caller.
                String elementId = generateElementId();
                // An image with an asset URL or an existing regular file is handed to the work
                // thread. Any other type or URL goes straight to script and waits for the id.
                Base64WorkRunnable base64WorkRunnable = new Base64WorkRunnable(this, url, 0, Base64WorkRunnable.ACTION_ADD_ELEMENT, elementId);
                this.mWorkHandler.post(base64WorkRunnable);
            } else {
                // Other URLs and types go to the page as a jsString literal, and the id comes back
                // through onGetAddElementId; a timeout gives "".
                js = "var ret = this.board.addElement(" + type + "," + jsString(url) + ");myandroid.onGetAddElementId(ret);";
                evaluateJs(js, null);

                // 等待结果
                waitResult();

                Object result = getResult();
                if (result instanceof  String){
                    return (String)result;
                }
            }
        }

        return "";
    }

    /**
     * 添加文本元素
     *
     * @param elementType 元素类型
     * @param param 参数类型描述
     *
     * @return 元素id
     */
    public String addElement(int elementType, TEduBoardController.TEduBoardTextElement param){

        // The id is generated before the null check, so a null param still costs one blocking
        // round trip and then returns null. The page receives the id, so this method can return it
        // without waiting for the element to be added.
        String elementId = generateElementId();

        if(param == null)
            return null;

        // Gson writes the bean's field names as JSON keys, and the result is inserted as an object
        // literal.
        String paramJson = new Gson().toJson(param);

        BoardLogger.warn("TEduBoard", "addElement", String.format("addElementText( %d, %s)", elementType, paramJson));
        String js;

        js = "this.board.addElement(" + elementType + "," + paramJson + "," + jsString(elementId) + ")";

        evaluateJs(js, null);

        return elementId;

    }

    /**
     * 添加音频元素
     * @param url 音频资源url
     * @param title 音频资源名称
     */
    public String addAudioElement(String url, String title) {
        String js;
        // The id is generated first and passed to the page, so it is returned without waiting; a
        // null url or title is sent as the string "null" by jsString.
        String elementId = generateElementId();

        // The title is sent as the title field of an object literal.
        js = "this.board.addElement("
                + TEduBoardElementType.TEDU_BOARD_ELEMENT_AUDIO
                + ","
                + jsString(url)
                + ", {title:"
                + jsString(title)
                + "},"
                + jsString(elementId)
                + ")";

        evaluateJs(js, null);

        return elementId;
    }

    /**
     * 删除某个元素
     *
     * @param elementId 元素id
     */
    public void removeElement(String elementId) {

        String js;
        // An empty or null id is sent as "".
        if(TextUtils.isEmpty(elementId)) {
            elementId = "";
        }
        js = "this.board.removeElement(" + jsString(elementId) + ")";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard", "removeElement", "id: " + elementId);
    }

    /**
     * 生成elementId
     *
     * @return elementId
     */
    public String generateElementId() {

        // Asks the page for a fresh id and waits; returns "" on timeout, which the add methods
        // then use and return as their id.
        String js;
        js = "var ret = this.board.generateElementId(); myandroid.onGetGenerateElementId(ret)";
        evaluateJs(js, null);

        // 等待结果
        waitResult();

        Object result = getResult();
        if (result instanceof  String)
            return (String)result;

        return "";

    }

    /**
     * 添加公式编辑器
     *
     * @param elementType 元素类型
     * @param param 参数描述
     * @return 元素id
     */
    public String addElementMathCanvas(int elementType, TEduBoardController.TEduBoardMathCanvas param) {

        // Same pattern as the text element form: the id is generated first, null param returns
        // null, and the bean is sent through Gson.
        String elementId = generateElementId();

        if(param == null)
            return null;

        String paramJson = new Gson().toJson(param);

        // The log shows param.toString(), while the page receives the Gson JSON.
        BoardLogger.warn("TEduBoard", "addElement", String.format("addElementMathCanvas( %d, %s)", elementType, param.toString()));

        evaluateJs("this.board.addElement(" + elementType + "," + paramJson + "," + jsString(elementId) + ")", null);

        return elementId;
    }

    /**
     * 添加函数公式
     *
     * @param elementType 元素类型
     * @param param 参数类型描述
     *
     * @return 元素id
     */
    public String addElementFunctionGrapher(int elementType, TEduBoardController.TEduBoardFunctionGrapher param){

        // Same pattern as addElementMathCanvas, for function graphs.
        String elementId = generateElementId();

        if (param == null)
            return null;

        String paramJson = new Gson().toJson(param);

        BoardLogger.warn("TEduBoard", "addElement", String.format("addElementFunctionGrapher( %d, %s)", elementType, paramJson));
        evaluateJs("this.board.addElement(" + elementType + "," + paramJson + "," + jsString(elementId) + ")", null);

        return elementId;
    }

    /**
     * 水印元素
     *
     * */
    public String addElementWatermark(TEduBoardController.TEduBoardElementWatermark param){

        // Same pattern with a fixed watermark element type, so the caller passes only the
        // parameters.
        String elementId = generateElementId();

        if(param == null)
            return null;

        String paramJson = new Gson().toJson(param);

        BoardLogger.warn("TEduBoard", "addElement", String.format("addElementWatermark(%s)", paramJson));

        evaluateJs( "this.board.addElement("+ TEduBoardElementType.TEDU_BOARD_ELEMENT_WATERMARK + "," + paramJson + "," + jsString(elementId) + ")", null);

        return elementId;
    }

    /**
     * 文本公式元素
     *
     * */
    public String addElementFormula(TEduBoardController.TEduBoardElementFormula param){

        // Same pattern, but the object is built by hand: expression, fontSize and fontColor as
        // rgba text.
        String elementId = generateElementId();

        if (param == null)
            return null;

        String paramJson;

        try{
            JSONObject jsonObject = new JSONObject();
            // A null expression makes put remove the key rather than fail, so the page then
            // receives no expression field.
            jsonObject.put("expression", param.expression);
            jsonObject.put("fontSize", param.fontSize);

            // A null fontColor throws here. The catch below then skips the add and returns null.
            jsonObject.put("fontColor", param.fontColor.toRGBA());

            paramJson = jsonObject.toString();

            BoardLogger.warn("TEduBoard", "addElement", String.format("addElementFormula(%s)", paramJson));

            evaluateJs("this.board.addElement(" + TEduBoardElementType.TEDU_BOARD_ELEMENT_FORMULA + "," + paramJson + "," + jsString(elementId) + ")", null);
        }catch (Exception e){
            // 参数无效时不添加元素
            return null;
        }

        return elementId;
    }

    /**
     * 图片元素
     *
     * */
    public void addImageElement(String url) {
        // Local files and assets are encoded on the work thread and arrive as a data URL through
        // addImageElement_Internal; any other URL is passed to the page as it is. An empty URL
        // does nothing. No id is returned.
        BoardLogger.warn("TEduBoard", "addImageElement", String.format("addImageElement( %s )", url));
        String js;
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            // The same path test as in addElement decides between work-thread encoding and sending
            // the URL.
            if (url.startsWith(ASSETS_PATH_HEAD) || (file.exists() && file.isFile())) {
                Base64WorkRunnable base64WorkRunnable = new Base64WorkRunnable(this, url, 0, Base64WorkRunnable.ACTION_ADD_IMG_ELEMENT, null);
                this.mWorkHandler.post(base64WorkRunnable);
            } else {
                js = "this.board.addImageElement(" + jsString(url) + ")";
                evaluateJs(js, null);
            }
        }
    }

    /**
     * 根据id选定元素
     *
     * @param elementId 元素id
     */
    public void autoSelectedElement(String elementId) {
        String js;

        // A null id is sent as the string "null" by jsString.
        js = "this.board.autoSelectedElement(" + jsString(elementId) + ")";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard", "autoSelectedElement", String.format("autoSelectedElement(%s)", elementId));
    }

    /**
     * 上传多图
     *
     * @param imagePaths 文件路径数组
     * @param fileName 多图的文件名称，可以为null
     * @param append 是否追加
     *
     * @return 返回多图文件的fileId
     */
    public String addImagesFile(List<String> imagePaths, String fileName, boolean append) {

        // A null or empty list is refused with "".
        if (imagePaths == null || imagePaths.size() == 0){
            BoardLogger.error("TEduBoard", "addImagesFile", "addImagesFile parameter error", 0, "");
            return "";
        }

        JSONArray jsonArray = new JSONArray(imagePaths);
        String js;

        String fileList = jsonArray.toString();

        if (TextUtils.isEmpty(fileList))
            return "";

        if (null == fileName)
            fileName = "";

        // The paths go in as a JSON array literal and the name as a string literal; the id comes
        // back through onaddImagesFile, and a timeout gives "".
        js = "var ret = this.board.addImagesFile(" + fileList + "," + jsString(fileName) + "," + append + ");  myandroid.onaddImagesFile(ret)";

        evaluateJs(js, null);

        // 等待结果
        waitResult();

        Object result = getResult();
        if (null == result || !(result instanceof String)) {
            Log.e("TEduBoard", "addImagesFile error");
            return "";
        }

        // 返回结果
        Log.i("TEduBoard", "addImagesFile fid: " + result);

        return (String)result;

    }

    /**
     * 设置PPT是否静音
     */
    public void soundMuteForPPT(boolean mute) {
        String js;

        // Sends the mute flag for PPT sound.
        js = "this.board.soundMuteForPPT(" + mute + ")";
        evaluateJs(js, null);

        BoardLogger.warn("TEduBoard", "soundMuteForPPT", "soundMuteForPPT:mute" + mute);
    }

    /**
     * 设置数学画板类型
     */
    public void setMathGraphType(int tEduBoardMathGraphType, boolean setMouseTool) {
        String js;
        // Type and the mouse-tool flag are sent in that order.
        js = "this.board.setMathGraphType(" + tEduBoardMathGraphType + "," + setMouseTool + ")";
        evaluateJs(js, null);

        BoardLogger.warn("TEduBoard", "setMathGraphType", "tEduBoardMathGraphType:" + tEduBoardMathGraphType + " setMouseTool:" + setMouseTool);
    }

    /**
     * 使用数学工具
     */
    public void useMathTool(int toolType) {

        String js;
        // The tool type is sent as given.
        js = "this.board.useMathTool(" + toolType + ")";
        evaluateJs(js, null);

        BoardLogger.warn("TEduBoard", "useMathTool", "useMathTool:" + toolType);
    }

    /**
     * 设置鼠标工具状态下，各类白板是否允许翻页。
     *
     * {"turnPage":{"h5PPT":false,"imgFile":false,"imgPPT":false,"whiteBoard":false}}
     *
     */
    public void setMouseToolBehavior(boolean whiteBoard, boolean h5PPT, boolean imgPPT, boolean imgFile) {

        String js;
        // Builds the same turnPage shape that getBoardInitParams sends at init, so both paths
        // agree.
        JSONObject json = new JSONObject();
        JSONObject jsonTurnPage = new JSONObject();

        try{
            jsonTurnPage.put("whiteBoard", whiteBoard);
            jsonTurnPage.put("h5PPT", h5PPT);
            jsonTurnPage.put("imgPPT", imgPPT);
            jsonTurnPage.put("imgFile", imgFile);

            json.put("turnPage", jsonTurnPage);

        }catch (Exception e){
            e.printStackTrace();
        }

        js = "this.board.setMouseToolBehavior(" + json.toString() + ")";
        evaluateJs(js, null);

        BoardLogger.warn("TEduBoard", "setMouseToolBehavior", "setMouseToolBehavior:" + json.toString());
    }

    /**
     * 设置所有涂鸦的拥有者名称是否可见
     */
    public void setOwnerNickNameVisible(boolean visiable) {

        String js;

        js = "this.board.setOwnerNickNameVisible(" + visiable + ")";
        evaluateJs(js, null);

        BoardLogger.warn("TEduBoard", "setOwnerNickNameVisible", "visiable:" + visiable);
    }

    /**
     * 设置白板的备注信息。
     *
     * @param boardId 白板ID
     * @param reMark 白板备注信息
     */
    public void setBoardRemark(String boardId, String reMark) {

        String js;

        // Empty or null id and remark become "", quoted by jsString.
        if (TextUtils.isEmpty(boardId))
            boardId = "";

        if (TextUtils.isEmpty(reMark))
            reMark = "";

        js = "this.board.setBoardRemark(" + jsString(boardId) + "," + jsString(reMark) + ")";
        evaluateJs(js, null);

        BoardLogger.warn("TEduBoard", "setBoardRemark", "boardId:" + boardId + " remark: " + reMark);
    }

    public HashMap<String, String> getBoardRemark(String boardId) {

        String js;

        // Runs a global getBoardRemark and expects a JSON object of string pairs. Returns null on
        // timeout, and an empty or partial map when the text is not a valid object. Values are
        // read with optString, so a number 3 comes back as "3".
        if (null == boardId)
            boardId = "";

        js = "getBoardRemark(" + jsString(boardId) + ");";
        evaluateJs(js, null);

        // 等待返回值
        waitResult();
        Object data = getResult();
        HashMap<String, String> map = new HashMap<>();
        // Any string answer gives a map, even one that failed to parse.
        if (data instanceof String) {
            String remarks = (String) data;
            try {

                JSONObject json = new JSONObject(remarks);
                Iterator<String> it = json.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    String value = json.optString(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BoardLogger.warn("TEduBoard", "getBoardRemark", "getBoardRemark : " + remarks);
            return map;
        } else {
            BoardLogger.error("TEduBoard", "getBoardRemark", "", -1, "getBoardRemark error");
            return null;
        }
    }

    /**
     * 获取ppt页的备注信息。
     *
     * @param boardId 白板ID
     * @param page ppt页
     */
    public HashMap<String, String> getPPTRemarks(String boardId, Integer page) {

        String js;

        if (null == boardId)
            boardId = "";

        // Same mapping as getBoardRemark, for a PPT page; a null page is written as null in the
        // script.
        js = "var ret = this.board.getPPTRemarks(" + jsString(boardId) + "," + page + ");ret=JSON.stringify(ret);" +
                "myandroid.onGetPPTRemarks(ret);";

        evaluateJs(js, null);

        // 等待返回值
        waitResult();
        Object data = getResult();

        HashMap<String, String> map = new HashMap<>();
        if (data instanceof String) {

            String remarks = (String) data;
            try {

                JSONObject json = new JSONObject(remarks);
                Iterator<String> it = json.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    String value = json.optString(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BoardLogger.warn("TEduBoard", "getPPTRemarks", "getPPTRemarks : " + remarks);
            return map;
        } else {
            BoardLogger.error("TEduBoard", "getPPTRemarks", "", -1, "getPPTRemarks error");
            return null;
        }
    }

    /**
     * 获取当前时间同步后的时间戳，单位毫秒
     *
     * @return 单位 毫秒
     */
    public long getSyncTime() {

        long timeStamps = 0;
        String js;

        // String(ret) sends the number as text through the String parameter of onGetSyncTime.
        // Long.valueOf then parses it: "123456" gives 123456, while a timeout or text that is not
        // an integer gives 0.
        js = "var ret = this.board.getSyncTime(); " +
                " myandroid.onGetSyncTime(String(ret))";

        evaluateJs(js, null);

        // 等待调用结果
        waitResult();
        Object data = getResult();
        if (data != null && data instanceof String) {

            String time = (String) data;

            try {
                // A fractional value such as 1.5 fails this parse and leaves 0.
                timeStamps = Long.valueOf(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return timeStamps;
    }

    /**
     * 同步timeStamps时间戳
     *
     * @param boardId 时间要同步的白板Id.
     * @param timeStamps : 单位是ms
     */
    public void syncRemoteTime(String boardId, long timeStamps) {

        String js;
        String safeBoardId;

        if (null == boardId)
            safeBoardId = "";
        else
            safeBoardId = boardId;

        // A null board id becomes ""; the timestamp is written as a bare long.
        js = "this.board.syncRemoteTime(" + jsString(safeBoardId) + "," + timeStamps + ")";

        // The callback only logs the value the script returned.
        evaluateJs(js, new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                Log.i("TEduBoard", "onReceiveValue o" + o);
            }
        });

        BoardLogger.warn("TEduBoard", "syncRemoteTime", String.format("syncRemoteTime ( %s, %d)", boardId, timeStamps));
    }

    /**
     * 刷新当前白板
     */
    public void refresh() {

        String js;
        // Sends refresh; on_board_refresh reports it back.
        js = "this.board.refresh()";
        evaluateJs(js, null);

        BoardLogger.warn("TEduBoard", "refresh", "");
    }

    /**
     * 根据fileID获取文件的缩略图。
     *
     * @param fileID 文件id
     * @return 缩略图URL的有序数组
     */
    public List<String> getThumbnailImages(String fileID) {

        String js;

        // Null becomes "", and an empty id returns null without asking the page.
        if (null == fileID) {
            fileID = "";
        }

        BoardLogger.warn("TEduBoard", "getThumbnailImages", fileID);
        if (!TextUtils.isEmpty(fileID)) {
            js = "var ret = this.board.getThumbnailImages(" + jsString(fileID) + ");" +
                    "  myandroid.onGetThumbnailImages(ret)";
        } else {
            return null;
        }

        evaluateJs(js, null);

        // 等待结果
        waitResult();

        Object result = getResult();
        if (null == result || !(result instanceof String[])) {
            return null;
        }

        return Arrays.asList((String[]) result);
    }

    /**
     * 设置非放大场景与放大场景下的自定义鼠标样式
     *
     * @param icon         鼠标样式
     * @param zoomCurIcon 放大场景下的鼠标样式
     */
    public void setZoomCursorIcon(TEduBoardController.TEduBoardCursorIcon icon, TEduBoardController.TEduBoardCursorIcon zoomCurIcon) {
        // Both icons must be non-null; otherwise only an error is logged. Each icon becomes an
        // object with cursor, url, offsetX and offsetY.
        if (icon != null && zoomCurIcon != null) {

            String js;
            String iconJson = "", zoomCurIconJson = "";
            JSONObject json = new JSONObject();
            JSONObject zoomJson = new JSONObject();

            try {

                json.put("cursor", icon.cursor);
                json.put("url", icon.url);
                json.put("offsetX", icon.offsetX);
                json.put("offsetY", icon.offsetY);

                iconJson = json.toString();

                zoomJson.put("cursor", zoomCurIcon.cursor);
                zoomJson.put("url", zoomCurIcon.url);
                zoomJson.put("offsetX", zoomCurIcon.offsetX);
                zoomJson.put("offsetY", zoomCurIcon.offsetY);

                zoomCurIconJson = zoomJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            js = "this.board.setZoomCursorIcon(" + iconJson + "," + zoomCurIconJson + ")";
            evaluateJs(js, null);

            BoardLogger.warn("TEduBoard", "setZoomCursorIcon", String.format("setZoomCursorIcon( %s, %s )", iconJson, zoomCurIconJson));
        } else {
            BoardLogger.error("TEduBoard", "setZoomCursorIcon", "setZoomCursorIcon parameter error", 0, "");
        }
    }

    /**
     * 设置指定类型的鼠标样式
     *
     * @param cursorType 指定类型
     * @param icon        鼠标样式
     */
    public void setCursorIcon(int cursorType, TEduBoardController.TEduBoardCursorIcon icon) {
        // A null icon is only logged; a JSON failure leaves iconJson empty and nothing is sent.
        if (icon != null) {

            String js;
            String iconJson = "";

            JSONObject json = new JSONObject();

            try {

                json.put("cursor", icon.cursor);
                json.put("url", icon.url);
                json.put("offsetX", icon.offsetX);
                json.put("offsetY", icon.offsetY);

                iconJson = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(iconJson)) {

                js = "this.board.setCursorIcon(" + cursorType + "," + iconJson + ")";
                evaluateJs(js, null);

                BoardLogger.warn("TEduBoard", "setCursorIcon", String.format("setCursorIcon( %d, %s )", cursorType, iconJson));
            }
        } else {
            BoardLogger.error("TEduBoard", "setCursorIcon", "setCursorIcon parameter error", 0, "");
        }
    }

    /**
     * 设置鼠标位置
     *
     * @param position 位置点
     */
    public void setCursorPosition(Point position){

        String js;
        // position must not be null; x and y are sent as an object literal.
        js = "this.board.setCursorPosition({x:" + position.x +
                ",y:" + position.y +
                "})";

        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard", "setCursorPosition", js);
    }

    /**
     * 设置用户的可用权限
     *
     * @param users      用户数组
     * @param allow_pptTurn   是否允许翻页的数组
     * @param allow_cursor 是否允许移动鼠标的数组
     */
    public void setAccessibleUsers (List<String> users, List<Integer> allow_pptTurn, List<String> allow_cursor) {

        // A null user list returns without a log line. The two permission lists default to [], so
        // users ["u1"] with nothing else sends (["u1"],[],[]).
        if (users == null)
            return;

        String js;
        String usersJson = new JSONArray(users).toString();
        String allow_pptTurnJson;
        String allow_cursorJson;

        // 将上述参数转换至json
        if (allow_pptTurn != null && allow_pptTurn.size() > 0) {
            // Empty and null lists are written as [], the same as JSONArray would give for an
            // empty list.
            allow_pptTurnJson = new JSONArray(allow_pptTurn).toString();
        } else {
            allow_pptTurnJson = "[]";
        }

        if (allow_cursor != null && allow_cursor.size() > 0) {
            allow_cursorJson = new JSONArray(allow_cursor).toString();
        } else {
            allow_cursorJson = "[]";
        }

        if (!TextUtils.isEmpty(usersJson)) {

            js = "this.board.setAccessibleUsers(" + usersJson + "," + allow_pptTurnJson + "," + allow_cursorJson + ")";
            evaluateJs(js, null);
        }
    }

    /**
     * 设置系统鼠标
     *
     * @param enabled 系统鼠标开关
     */
    public void setSystemCursorEnable (boolean enabled) {

        String js;

        // Sends the system cursor switch.
        js = "this.board.setSystemCursorEnable(" + enabled + ")";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard", "setSystemCursorEnable", String.format("setSystemCursorEnable( %b )", enabled));

    }

    /**
     * 设置tool type标题文字
     *
     * @param title              标题文字
     * @param style              标题样式
     * @param new_toolTypeFrom_0 工具起始下标值
     */
    public void setToolTypeTitle(String title, TEduBoardController.TEduBoardToolTypeTitleStyle style, int new_toolTypeFrom_0) {

        // style is required; a null title becomes "", and a JSON failure leaves styleJson empty so
        // nothing is sent.
        if (style != null) {

            String js;
            String styleJson = "";

            JSONObject json = new JSONObject();

            try {

                json.put("position", style.position);
                json.put("color", style.color);
                json.put("size", style.size);
                json.put("style", style.style);

                styleJson = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(styleJson)) {

                if (null == title)
                    title = "";

                js = "this.board.setToolTypeTitle(" +
                        jsString(title) + "," +
                        styleJson + "," +
                        new_toolTypeFrom_0 +
                        ")";
                evaluateJs(js, null);

                BoardLogger.warn("TEduBoard", "setToolTypeTitle", String.format("setToolTypeTitle( %s, %s  ,%d)", title, styleJson, new_toolTypeFrom_0));
            }
        } else {
            BoardLogger.error("TEduBoard", "setToolTypeTitle", "setToolTypeTitle parameter error", 0, "");
        }
    }

    /*------------------------  通知帮助方法  ------------------*/

    /*------------------------  js调用函数  ------------------*/

    String addVideoFile(String url, String filename, boolean needSwitch) {
        BoardLogger.warn("TEduBoard" , "addVideoFile" , "url: " + url + " title: " + filename + " needSwitch: " + needSwitch);
        // URLs starting with http: are refused with "". JSONObject.quote writes a null url as an
        // empty literal, so no separate url check is needed here.
        if (!TextUtils.isEmpty(url) && url.startsWith("http:")) {
            return "";
        }

        if (null == filename) {
            filename = "";
        }

        // The id comes back through onAddVideoFile; a timeout gives "".
        evaluateJs(String.format("var ret = this.board.addVideoFile(%s,%s,%b);  myandroid.onAddVideoFile(ret)", JSONObject.quote(url), JSONObject.quote(filename), needSwitch), null);
        waitResult();
        Object ret = getResult();
        if (null != ret && ret instanceof String) {
            return (String) ret;
        } else {
            return "";
        }
    }

    void showVideoControl(boolean isShow) {
        // Shows or hides the video controls.
        evaluateJs("this.board.showVideoControl(" + isShow + ")", null);
        BoardLogger.warn("TEduBoard" , "showVideoControl" , String.format("showVideoControl( %b )" , isShow));
    }

    void playVideo() {
        String js = "this.board.playVideo()";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard" , "playVideo" , "");
    }

    void pauseVideo() {
        String js = "this.board.pauseVideo()";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard" , "pauseVideo" , "");
    }

    void seekVideo(float time) {
        // The float is written in Java form, e.g. 12.5f gives 12.5.
        String js = "this.board.seekVideo(" + time + ")";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard" , "seekVideo" , "seekVideo:" + time);
    }

    void setSyncVideoStatusEnable(boolean isEnable, boolean en2) {
        // The two flags are sent in order; the log labels the second as isAppActiveChange.
        String js = "this.board.setSyncVideoStatusEnable(" + isEnable + "," + en2 + ")";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard" , "setSyncVideoStatusEnable" , "enable: " + isEnable + " isAppActiveChange:" + en2);
    }

    void startSyncVideoStatus(int interval) {
        // The interval is sent as given.
        String js = "this.board.startSyncVideoStatus(" + interval + ")";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard" , "startSyncVideoStatus" , String.format("startSyncVideoStatus( %d )" , interval));
    }

    void stopSyncVideoStatus() {
        evaluateJs("this.board.stopSyncVideoStatus()", null);
        BoardLogger.warn("TEduBoard" , "stopSyncVideoStatus" , "");
    }

    void enableAudioControl(boolean isEnable) {
        // Sends the audio control switch.
        evaluateJs("this.board.enableAudioControl(" + isEnable + ")", null);
        BoardLogger.warn("TEduBoard" , "enableAudioControl" , String.format("enableAudioControl( %b )" , isEnable));
    }

    void playAudio(String url) {
        // The audio methods address a clip by URL; null becomes "".
        if (null == url) {
            url = "";
        }
        // JSONObject.quote makes the URL a string literal.
        evaluateJs("this.board.playAudio(" + JSONObject.quote(url) + ")", null);
        BoardLogger.warn("TEduBoard" , "playAudio" , "");
    }

    void pauseAudio(String url) {
        if (null == url) {
            url = "";
        }
        evaluateJs("this.board.pauseAudio(" + JSONObject.quote(url) + ")", null);
        BoardLogger.warn("TEduBoard" , "pauseAudio" , "");
    }

    void seekAudio(String url, float time) {
        if (null == url) {
            url = "";
        }
        evaluateJs("this.board.seekAudio(" + JSONObject.quote(url) + "," + time + ")", null);
        BoardLogger.warn("TEduBoard" , "seekAudio" , String.format("seekAudio( %f )" , time));
    }

    public void setAudioVolume(String url, float volume) {
        if (null == url) {
            url = "";
        }
        // The volume is sent as a float after the quoted URL.
        evaluateJs("this.board.setAudioVolume(" + JSONObject.quote(url) + "," + volume + ")", null);
        BoardLogger.warn("TEduBoard" , "setAudioVolume" , String.format("setAudioVolume( %f )" , volume));
    }

    public float getAudioVolume(String url) {
        if (null == url) {
            url = "";
        }
        BoardLogger.warn("TEduBoard" , "getAudioVolume" , String.format("getAudioVolume( %s )" , url));
        String js = String.format("var ret = this.board.getAudioVolume(%s);  myandroid.onGetAudioVolume(ret)", JSONObject.quote(url));
        evaluateJs(js, null);
        waitResult();
        Object ret = getResult();
        // Defaults to 0.0 when no answer arrives or the text is not a float.
        float time = 0.0f;
        if(ret instanceof String){
            String timeStr = (String) ret;
            try{
                time = Float.valueOf(timeStr);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        Log.w("TEduBoard" , "getAudioVolume: " + time);
        return time;
    }

    public void setSyncAudioStatusEnable(boolean isEnable) {
        evaluateJs("this.board.setSyncAudioStatusEnable(" + isEnable + ")", null);
        BoardLogger.warn("TEduBoard" , "setSyncAudioStatusEnable" , "isEnable: " + isEnable);
    }

    public void playH5PPTVideo(List<String> videoIds) {
        // A null or empty list sends [], so the page receives an empty array.
        String ids = "[]";
        if (videoIds != null && videoIds.size() > 0) {
            JSONArray jsonArray = new JSONArray(videoIds);
            ids = jsonArray.toString();
        }
        evaluateJs("this.board.playH5PPTVideo(" + ids + ")" , null);
        BoardLogger.warn("TEduBoard" , "playH5PPTVideo" ,  "videoIds: " + ids);
    }

    public void playH5PPTAudio(List<String> audioIds) {
        String ids = "[]";
        if (audioIds != null && audioIds.size() > 0) {
            JSONArray jsonArray = new JSONArray(audioIds);
            ids = jsonArray.toString();
        }
        evaluateJs("this.board.playH5PPTAudio(" + ids +")", null);
        BoardLogger.warn("TEduBoard" , "playH5PPTAudio" , "audioIds: " + ids);
    }

    public void pauseH5PPTVideo(List<String> videoIds) {
        String ids = "[]";
        if (videoIds != null && videoIds.size() > 0) {
            JSONArray jsonArray = new JSONArray(videoIds);
            ids = jsonArray.toString();
        }
        evaluateJs("this.board.pauseH5PPTVideo(" + ids + ")", null);
        BoardLogger.warn("TEduBoard" , "pauseH5PPTVideo" , "videoIds: " + ids);
    }

    public void pauseH5PPTAudio(List<String> audioIds) {
        String ids = "[]";
        if (audioIds != null && audioIds.size() > 0) {
            JSONArray jsonArray = new JSONArray(audioIds);
            ids = jsonArray.toString();
        }
        evaluateJs("this.board.pauseH5PPTAudio(" + ids + ")", null);
        BoardLogger.warn("TEduBoard" , "pauseH5PPTAudio" , "audioIds: " + ids);
    }

    String addH5File(String url, String filename, boolean needSwitch) {
        BoardLogger.warn("TEduBoard" , "addH5File" , "title:" + filename + " needSwitch:" + needSwitch);
        // Null URL and title become "" before quoting.
        if (null == url) {
            url = "";
        }
        if (null == filename) {
            filename = "";
        }
        // The id comes back through onAddH5File; a timeout gives "".
        evaluateJs(String.format("var ret = this.board.addH5File(%s,%s,%b);  myandroid.onAddH5File(ret)", JSONObject.quote(url), JSONObject.quote(filename), needSwitch), null);
        waitResult();
        Object ret = getResult();
        if (null != ret && ret instanceof String) {
            return (String)ret;
        } else {
            return "";
        }
    }

    public void snapshot(TEduBoardController.TEduBoardSnapshotInfo snapCfg) {
        // fail starts true and is cleared only after the snapshot script has been issued. An
        // invalid config or a JSON error reports TEDU_BOARD_ERROR_PATH_INVALID with a null third
        // argument to every live callback. snapCfg must be non-null, because isInvalid is called
        // outside the catch.
        boolean fail = true;
        try {
            if (!snapCfg.isInvalid()) {
                JSONObject jsonObject = new JSONObject();
                // The target path goes to the page as userData and comes back in
                // on_board_snapshot, where notifyCallback_onTEBSnapshot writes the image to it.
                jsonObject.put("userData", snapCfg.path);
                jsonObject.put("full", snapCfg.full);
                String cfg = jsonObject.toString();
                evaluateJs("this.board.snapshot(" + cfg + ")", null);
                BoardLogger.warn("TEduBoard" , "snapshot" , String.format("snapshot( %s )" , cfg));
                fail = false;
            }
        } catch (JSONException exception) {
            // reported as a failed snapshot below
        }
        // Failures are reported on the caller's thread at once, while a success reaches listeners
        // later through the posted snapshot path.
        if (fail) {
            List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
            for (WeakReference<TEduBoardController.TEduBoardCallback> cb : callbacks) {
                TEduBoardController.TEduBoardCallback strong = cb.get();
                if (strong != null) {
                    strong.onTEBSnapshot(snapCfg.path, TEduBoardErrorCode.TEDU_BOARD_ERROR_PATH_INVALID, null);
                }
            }
        }
    }

    /**
     * 设置备份域名
     * @param domain  需要被替换的域
     * @param backupDomain  备份域名
     * @param backupTimeout  备份生效时间
     */
    public void addBackupDomain(String domain, String backupDomain, int backupTimeout) {
        // Null domains become "" before quoting; the timeout is sent as a number.
        if (null == domain) domain = "";
        if (null == backupDomain) backupDomain = "";
        evaluateJs("this.board.addBackupDomain(" + JSONObject.quote(domain) + "," + JSONObject.quote(backupDomain) + "," + backupTimeout +")", null);
        BoardLogger.warn("TEduBoard" , "addBackupDomain" , String.format("addBackupDomain( %s, %s, %d)" , domain , backupDomain , backupTimeout));
    }

    /**
     * 移除备份域名
     * @param domain  需要被替换的域
     * @param backupDomain  备份域名
     */
    public void removeBackupDomain(String domain, String backupDomain) {
        if (null == domain) domain = "";
        if (null == backupDomain) backupDomain = "";
        // Same quoting as addBackupDomain, without a timeout.
        evaluateJs("this.board.removeBackupDomain(" + JSONObject.quote(domain) + "," + JSONObject.quote(backupDomain) + ")", null);
        BoardLogger.warn("TEduBoard" , "removeBackupDomain" , String.format("removeBackupDomain( %s, %s)" , domain , backupDomain));
    }

    // ClassGroup API

    /**
     * 添加白板到班级
     * @param classId 班级Id
     * @param boardId 白板的Id
     */
    public void addBoardToClassGroup(String classId, String boardId) {
        // Null ids become "" before quoting; the class group methods below follow the same
        // pattern.
        if (null == classId) {
            classId = "";
        }
        if (null == boardId) {
            boardId = "";
        }
        evaluateJs("this.board.addBoardToClassGroup(" + JSONObject.quote(classId) + "," + JSONObject.quote(boardId) + ")", null);
        BoardLogger.warn("TEduBoard" , "addBoardToClassGroup" , "groupId:" + classId  + " ，boardId: " + boardId);
    }
    /**
     * 添加userId为学生对象
     * @param classId 班级Id
     * @param userId 需要成为学生的用户Id
     */
    public void addUserToClassGroup(String classId, String userId) {
        if (null == classId) {
            classId = "";
        }
        if (null == userId) {
            userId = "";
        }
        evaluateJs("this.board.addUserToClassGroup(" + JSONObject.quote(classId) + "," + JSONObject.quote(userId) + ")", null);
        BoardLogger.warn("TEduBoard" , "addUserToClassGroup" , "groupId:" + classId + " ，userId: " + userId);
    }
    /**
     * 获取所有分组id
     * @return List<String> 返回所有分组Id
     */
    public List<String> getAllClassGroupIds() {
        // The answer must be a String[]; otherwise null.
        evaluateJs("var ret = this.board.getAllClassGroupIds();  myandroid.onGetAllClassGroupIds(ret)", null);
        waitResult();
        Object ret = getResult();
        if (null != ret && ret instanceof String[]) {
            return Arrays.asList((String[])ret);
        }
        return null;
    }

    /**
     * 获取分组管理开启状态
     * @return boolean 返回分组管理是否开启
     */
    public boolean getClassGroupEnable() {
        // Only the exact text true gives true; a timeout gives false.
        evaluateJs("var ret = this.board.getClassGroupEnable(); myandroid.onGetClassGroupEnable(ret)", null);
        waitResult();
        Object ret = getResult();
        if (null != ret && ret instanceof String) {
            return ret.equals("true");
        }
        return false;
    }

    /**
     * 获取 userId 所在的班级
     * @param userId 需要获取所属班级的用户Id
     * @return List<String> 返回userId所在的班级Id
     */
    public List<String> getClassGroupIdByUserId(String userId) {
        if (null == userId) {
            userId = "";
        }
        // The answer must be a String[]; otherwise null.
        evaluateJs("var ret = this.board.getClassGroupIdByUserId(" + JSONObject.quote(userId) + ");  myandroid.onGetClassGroupIdByUserId(ret)", null);
        waitResult();
        Object ret = getResult();
        if (null != ret && ret instanceof String[]) {
            return Arrays.asList((String[])ret);
        }
        return null;
    }
    /**
     * 通过班级id获取班级相关信息
     * @param classId 需要获取班级信息的班级Id
     * @return 返回班级信息，获取失败时返回 null
     */
    public TEduBoardController.GroupInfo getClassGroupInfoByGroupId(String classId) {
        if (null == classId) {
            classId = "";
        }
        // The group object is stringified on the page and parsed by getGroupInfo through Gson.
        String js = "var groupInfo = this.board.getClassGroupInfoByGroupId(" + JSONObject.quote(classId) + ");";
        js += "var ret = JSON.stringify(groupInfo);";
        js += "myandroid.onGetClassGroupInfoByGroupId(ret);";
        evaluateJs(js, null);
        waitResult();
        TEduBoardController.GroupInfo groupInfo = null;
        Object ret = getResult();
        // A timeout gives null; the error log line uses the getFileInfo text.
        if (null != ret && ret instanceof String) {
            Log.i("TEduBoard" , "getClassGroupInfoByGroupId : " + ret);
            try {
                groupInfo = getGroupInfo((String) ret);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            BoardLogger.error("TEduBoard" , "getClassGroupInfoByGroupId" , "" , -1 , "getFileInfo error");
        }
        return groupInfo;
    }
    /**
     * 切换到某块白板
     * @param boardId 切换到对应boardId的白板
     */
    public void gotoClassGroupBoard(String boardId) {
        if (null == boardId) {
            boardId = "";
        }
        // Null becomes "" before quoting.
        evaluateJs("this.board.gotoClassGroupBoard(" + JSONObject.quote(boardId) + ")", null);
        BoardLogger.warn("TEduBoard" , "gotoClassGroupBoard" , "boardId: " + boardId);
    }

    /**
     * 删除某班级下的白板
     * @param classId 班级Id
     * @param boardId 被删除的白板Id
     */
    public void removeBoardInClassGroup(String classId, String boardId) {
        if (null == classId) {
            classId = "";
        }
        if (null == boardId) {
            boardId = "";
        }
        // Null ids become "" before quoting.
        evaluateJs("this.board.removeBoardInClassGroup(" + JSONObject.quote(classId) + "," + JSONObject.quote(boardId) + ")", null);
        BoardLogger.warn("TEduBoard" , "removeBoardInClassGroup" , "groupId:" + classId + " ，boardId: " + boardId);
    }

    /**
     * 删除班级
     * @param classId 需要删除的班级Id
     */
    public void removeClassGroup(String classId) {
        if (null == classId) {
            classId = "";
        }

        // Null becomes "" before quoting.
        evaluateJs("this.board.removeClassGroup(" + JSONObject.quote(classId) + ")", null);
        BoardLogger.warn("TEduBoard" , "removeClassGroup" , "groupId: " + classId);
    }
    /**
     * 删除某班级中的学生
     * @param classId 需要删除学生的班级Id
     * @param userId 被删除的学生的Id
     */
    public void removeUserInClassGroup(String classId, String userId) {
        if (null == classId) {
            classId = "";
        }
        if (null == userId) {
            userId = "";
        }
        evaluateJs("this.board.removeUserInClassGroup(" + JSONObject.quote(classId) + "," + JSONObject.quote(userId) + ")", null);
        BoardLogger.warn("TEduBoard" , "removeUserInClassGroup" , "groupId:" + classId  + " ，userId: " + userId);
    }

    /**
     * 重置分组管理数据（置空）
     */
    public void resetClassGroup() {
        // Sends resetClassGroup; what is emptied is decided by the page.
        evaluateJs("this.board.resetClassGroup()", null);
        BoardLogger.warn("TEduBoard" , "resetClassGroup" , "");
    }

    /**
     * 设置分组管理开启状态
     * @param enable 设置分组管理的开启状态
     */
    public void setClassGroupEnable(boolean enable) {
        // Sends the class group switch.
        evaluateJs("this.board.setClassGroupEnable("+enable+")", null);
        BoardLogger.warn("TEduBoard" , "setClassGroupEnable" , "enable: " + enable);
    }

    /**
     * 设置班级标题(String)
     * @param classId 班级Id
     * @param groupTitle 班级标题
     */
    public void setClassGroupTitle(String classId, String groupTitle) {
        if (null == classId) {
            classId = "";
        }
        if (null == groupTitle) {
            groupTitle = "";
        }
        // Null id and title become "" before quoting.
        evaluateJs("this.board.setClassGroupTitle(" + JSONObject.quote(classId) + "," + JSONObject.quote(groupTitle) + ")", null);
        BoardLogger.warn("TEduBoard" , "setClassGroupTitle" , "groupId:" + classId + " ，title: " + groupTitle);
    }

    /**
     * 全量设置班级内容（id、成员、管理员、标题、描述）
     * @param classId  设置班级的班级Id
     * @param members  班级学生列表(List)
     * @param admins   班级管理员列表(List)
     * @param groupTitle  班级标题
     * @param groupDescription  班级描述
     */
    public void setClassGroup(String classId, List<String> members, List<String> admins, String groupTitle, String groupDescription) {
        // Null or empty member and admin lists become []. classId is not defaulted, but
        // JSONObject.quote writes null as an empty literal anyway.
        String memberStr = "[]";
        if (members != null && members.size() > 0) {
            JSONArray jsonArray = new JSONArray(members);
            memberStr = jsonArray.toString();
        }
        String adminStr = "[]";
        if (admins != null && admins.size() > 0) {
            JSONArray jsonArray = new JSONArray(admins);
            adminStr = jsonArray.toString();
        }
        if (groupTitle == null) {
            groupTitle = "";
        }
        if (groupDescription == null) {
            groupDescription = "";
        }
        // Arguments go in the order id, members, admins, title, description.
        evaluateJs("this.board.setClassGroup(" + JSONObject.quote(classId) + "," + memberStr + "," + adminStr + "," + JSONObject.quote(groupTitle) + "," + JSONObject.quote(groupDescription) + ")", null);
    }

    /**
     * 在本地模式下，导出白板数据
     * @return 导出的数据
     */
    public String exportInLocalMode() {
        BoardLogger.warn("TEduBoard" , "exportInLocalMode" , "");
        // Returns "" when no answer arrives.
        evaluateJs("var ret = this.board.exportInLocalMode();  myandroid.onExportInLocalMode(ret)", null);
        waitResult();
        Object ret = getResult();
        if (null != ret && ret instanceof String) {
            return (String)ret;
        } else {
            return "";
        }
    }

    /**
     * 导出白板数据
     * @param compileName 指定白板的压缩包名
     * @return 导出的数据
     */
    public String exportInLocalMode(String compileName) {
        BoardLogger.warn("TEduBoard" , "exportInLocalMode" , "");
        // Same as the no-argument form, with the package name quoted.
        evaluateJs(String.format("var ret = this.board.exportInLocalMode(%s);  myandroid.onExportInLocalMode(ret)", JSONObject.quote(compileName)), null);
        waitResult();
        Object ret = getResult();
        if (null != ret && ret instanceof String) {
            return (String)ret;
        } else {
            return "";
        }
    }

    /**
     * 在本地模式下，导入白板数据
     * @param data 导入的数据
     * */
    public void importInLocalMode(String data) {
        // The data is quoted whole; completion arrives through
        // on_board_importInLocalMode_completed, which sets synced.
        evaluateJs("this.board.importInLocalMode(" + JSONObject.quote(data) + ")", null);
    }

    /**
     * 导入白板数据
     * @param data 导入的数据
     * @param compileName 指定白板的压缩包名
     * */
    public void importInLocalMode(String data , String compileName) {
        // Same as the one-argument form, with the package name quoted.
        evaluateJs("this.board.importInLocalMode(" + JSONObject.quote(data) + ", " + JSONObject.quote(compileName) + ")", null);
    }

    /**
     * Null or empty lists become []; the display flag is sent last.
     */
    public void setElementsDisplay(List<Integer> elements, List<String> userIds, boolean display) {
        String elemIds = "[]";
        if (elements != null && elements.size() > 0) {
            JSONArray jsonArray = new JSONArray(elements);
            elemIds = jsonArray.toString();
        }
        String userIdlist = "[]";
        if (userIds != null && userIds.size() > 0) {
            JSONArray jsonArray = new JSONArray(userIds);
            userIdlist = jsonArray.toString();
        }
        evaluateJs("this.board.setElementsDisplay(" + elemIds + "," + userIdlist + ","+display+")", null);
    }

    /**
     * Null or empty lists become []; the lock flag is sent last.
     */
    public void lockElements(List<String> element, boolean lock) {
        String elemIds = "[]";
        if (element != null && element.size() > 0) {
            JSONArray jsonArray = new JSONArray(element);
            elemIds = jsonArray.toString();
        }
        evaluateJs("this.board.lockElements(" + elemIds + ","+lock+")", null);
    }

    /**
     * Called by IMChannel for received messages, on whatever thread it uses; addSyncData then
     * hands the script to the main thread through evaluateJs.
     */
    @Override
    public void onRecieveMessage(String userId, String roomId, String payLoad) {
        // Only messages of a room whose id equals the current group id are fed to the board.
        // Messages of any other room are ignored.
        if (!(TextUtils.isEmpty(roomId))) {
            if (roomId.equals(groupId())) {
                // Every CR and LF is stripped before the payload is queued for sync, so "a\r\nb"
                // becomes "ab". A payload that is empty after stripping is dropped. payLoad must
                // be non-null whenever roomId matches.
                String tempMsg = payLoad.replaceAll("(\r\n|\r|\n|\n\r)", "");
                if (!TextUtils.isEmpty(tempMsg)) {
                    addSyncData(tempMsg);
                }
            }
        }
    }

    @Override
    public void onSendMessageFailed(String message, final int code, final String errMsg) {
        // IM send failures surface as TEDU_BOARD_WARNING_TIM_SEND_MSG_FAILED on the main thread,
        // with text "code:message". For example, code 6014 with message "x" becomes "6014:x".
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyCallback_onTEBWarning(TEduBoardWarningCode.TEDU_BOARD_WARNING_TIM_SEND_MSG_FAILED, String.valueOf(code) + ":" + errMsg);
            }
        });
    }

    /**
     * After the IM channel confirms a send, the same payload is handed back to the page as an
     * acknowledgement, on the main thread.
     */
    @Override
    public void onSendMessageSucc(final String strPayLoad) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                addAckData(strPayLoad);
            }
        });
    }

    // Sends board data through the IM channel when TIM sync is on, otherwise hands it to the callbacks
    void onJSEvent_real_time_data(String data) {
        // mIM is null after uninit or when timSync was off at init; data then goes to listeners
        // through onTEBSyncData.
        if (mInitPara.timSync && mIM != null) {
            String groupId = groupId();
            mIM.sendCustomMessage(groupId, data);
        } else {
            notifyCallback_onTEBSyncData(data);
        }
    }

    /*------------------------  JS 回调处理  ------------------*/

    static class JSCallback {

        /**
         * The WebView holds this bridge object, so it keeps only a weak reference. Without it the
         * bridge would keep the controller alive. Every reader must check for a cleared reference
         * and then do nothing.
         */
        protected WeakReference<TEduBoardControllerImpl> mBoardRef;

        /**
         * Only a weak reference is stored, so the bridge does not hold the controller.
         */
        JSCallback(TEduBoardControllerImpl board) {
            mBoardRef = new WeakReference<TEduBoardControllerImpl>(board);
        }

        /*------------------------  JS 回调处理助手  ------------------*/

        private void notifyResult(Object result) {
            // A collected controller means no getter can be waiting any more, so the answer is
            // dropped.
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.notifyResult(result);
            }
        }

        /**
         * Bridge methods are called on a WebView thread rather than the main looper, so each event
         * below is posted to a handler before listeners run. This one also drives the load
         * watchdog, as its inner comments describe.
         */
        @JavascriptInterface
        public void on_error(final int err , final String msg) {
            final TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                // Every error marks the load as failed and cancels any pending load timeout. A
                // load error re-sends the timeout with the error text and no delay. A failed
                // board creation is only logged. Every other code reaches onTEBError on the main
                // thread.
                board.isLoadError = true;
                board.mMainHandler.removeMessages(MSG_H5_LOAD_TIME_OUT);
                if (err == TEduBoardErrorCode.TEDU_BOARD_ERROR_LOAD) {
                    // A delay of 0 queues the timeout right away, after the removeMessages call
                    // has cleared any pending one.
                    board.sendHandleMsg(MSG_H5_LOAD_TIME_OUT , msg  , 0L);
                } else {
                    if (err == TEduBoardErrorCode.TEDU_BOARD_CREATE_INSTANCE_ERROR) {
                        BoardLogger.warnWithExt("TEduBoard" , "onBoardCreate" , "err: " + err + ";msg:" + msg , "创建白板失败");
                    } else {
                        board.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                            public void onRun(TEduBoardControllerImpl board) {
                                board.notifyCallback_onTEBError(err, msg);
                            }
                        });
                    }
                }
            }
        }

        /**
         * Only logs the page's error report; listeners hear nothing.
         */
        @JavascriptInterface
        public void on_error_report(int errorCode , String action, String msg) {
            BoardLogger.error("TEduBoard" , "on_error_report" ,"errorCode: " + errorCode + " action:" + action + "msg: " + msg , -1 ,"" );
        }

        /**
         * Posted to the main thread; the debug log is written after listeners return.
         */
        @JavascriptInterface
        public void on_warning(final int err , final String msg) {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    public void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBWarning(err , msg);
                        BoardLogger.debug("TEduBoard" , "onTEBWarning" , String.format("onTEBWarning( %d , %s)" , err , msg));
                    }
                });
            }
        }

        /**
         * The page's board has finished initialising; listeners hear onTEBInit on the main thread.
         */
        @JavascriptInterface
        public void on_init() {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBInit();
                        BoardLogger.warn("TEduBoard" , "onTEBInit" , "");
                    }
                });
            }
        }

        /**
         * Posted to the main thread, where the notify method also sets synced.
         */
        @JavascriptInterface
        public void on_history_data_complete() {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    public void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBHistroyDataSyncCompleted();
                        BoardLogger.warn("TEduBoard" , "onTEBHistroyDataSyncCompleted" , "");
                    }
                });
            }
        }

        /**
         * Outgoing board data; onJSEvent_real_time_data chooses between the IM channel and
         * listeners on the main thread.
         */
        @JavascriptInterface
        public void on_real_time_data(final String msg) {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    public void onRun(TEduBoardControllerImpl board) {
                        board.onJSEvent_real_time_data(msg);
                    }
                });
            }
        }

        /**
         * The bridge parameter is effectively final, which lets the inner runnable use it.
         */
        @JavascriptInterface
        public void on_can_undo(boolean can) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBUndoStatusChanged(can);
                        BoardLogger.warn("TEduBoard", "onTEBUndoStatusChanged",
                                String.format("onTEBUndoStatusChanged( %b )", can));
                    }
                });
            }
        }

        /**
         * Same pattern as on_can_undo.
         */
        @JavascriptInterface
        public void on_can_redo(boolean can) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBRedoStatusChanged(can);
                        BoardLogger.warn("TEduBoard", "onTEBRedoStatusChanged",
                                String.format("onTEBRedoStatusChanged( %b )", can));
                    }
                });
            }
        }

        /**
         * Relays text element warnings on the main thread.
         */
        @JavascriptInterface
        public void on_teb_text_element_warning(String code, String message) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBTextElementWarning(code, message);
                        BoardLogger.warn("TEduBoard", "onTEBTextElementWarning", "code: " + code + " message: " + message);
                    }
                });
            }
        }

        /**
         * Relays image element status on the main thread; the four values keep their order.
         */
        @JavascriptInterface
        public void on_image_element_status_changed(int code, String currentBoardId, String url, String currentImgUrl){
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBImageElementStatusChanged(code, currentBoardId, url, currentImgUrl);
                        BoardLogger.warn("TEduBoard", "onTEBImageElementStatusChanged", "status: " + code +
                                " currentBoardId: " + currentBoardId +
                                " imgUrl: " + url +
                                " currentImgUrl: " + currentImgUrl);
                    }
                });
            }
        }

        /**
         * A null array is logged and not posted, since Arrays.asList needs an array.
         */
        @JavascriptInterface
        public void on_add_board(String[] boardIds, String currentFile) {
            if (boardIds != null) {
                TEduBoardControllerImpl adapter = mBoardRef.get();
                if (adapter != null) {
                    adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                        @Override
                        public void onRun(TEduBoardControllerImpl adapter) {
                            adapter.notifyCallback_onTEBAddBoard(Arrays.asList(boardIds), currentFile);
                            BoardLogger.warn("TEduBoard", "onTEBAddBoard", String.format("onTEBAddBoard( %s ,%s )",
                                    Arrays.toString(boardIds), currentFile));
                        }
                    });
                }
            } else {
                // A null array is logged with the file so the event can still be traced.
                BoardLogger.error("TEduBoard", "onTEBAddBoard", "on_add_board: boardIds = null file:" + currentFile, 0, "");
            }
        }

        /**
         * Same null rule as on_add_board.
         */
        @JavascriptInterface
        public void on_delete_board(String[] boardIds, String currentFile) {
            if (boardIds != null) {

                TEduBoardControllerImpl adapter = mBoardRef.get();
                if (adapter != null) {
                    adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                        @Override
                        public void onRun(TEduBoardControllerImpl adapter) {
                            adapter.notifyCallback_onTEBDeleteBoard(Arrays.asList(boardIds), currentFile);
                            BoardLogger.warn("TEduBoard", "onTEBDeleteBoard",
                                    String.format("onTEBDeleteBoard( %s ,%s )", Arrays.toString(boardIds), currentFile));
                        }
                    });
                }
            } else {
                BoardLogger.error("TEduBoard", "onTEBDeleteBoard", "on_delete_board: boardIds = null file:" + currentFile, 0, "");
            }
        }

        /**
         * Relays a rectangle selection on the main thread.
         */
        @JavascriptInterface
        public void on_rect_selected() {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBRectSelected();
                        BoardLogger.warn("TEduBoard", "onTEBRectSelected", "");
                    }
                });
            }
        }

        /**
         * Relays a board switch with its three strings unchanged.
         */
        @JavascriptInterface
        public void on_switch_board(String boardId, String boardFile, String userData) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBGotoBoard(boardId, boardFile, userData);
                        BoardLogger.warn("TEduBoard", "onTEBGotoBoard",
                                String.format("onTEBGotoBoard( %s ,%s, %s)", boardId, boardFile, userData));
                    }
                });
            }
        }

        /**
         * Relays an added transcode file.
         */
        @JavascriptInterface
        public void on_add_transcode_file(String fileId) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBAddTranscodeFile(fileId);
                        BoardLogger.warn("TEduBoard", "onTEBAddTranscodeFile",
                                "currentFile:" + fileId);
                    }
                });
            }
        }

        /**
         * Relays a removed file.
         */
        @JavascriptInterface
        public void on_delete_file(String fileId) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBDeleteFile(fileId);
                        BoardLogger.warn("TEduBoard", "onTEBDeleteFile",
                                "currentFile:" + fileId);
                    }
                });
            }
        }

        /**
         * Relays an added image set.
         */
        @JavascriptInterface
        public void on_add_images_file(String fileId) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBAddImagesFile(fileId);
                        BoardLogger.warn("TEduBoard", "onTEBAddImagesFile",
                                "fileId:" + fileId);
                    }
                });
            }
        }

        /**
         * Relays a file switch.
         */
        @JavascriptInterface
        public void on_switch_file(String currentFile) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBSwitchFile(currentFile);
                        BoardLogger.warn("TEduBoard", "onTEBSwitchFile",
                                "currentFile:" + currentFile);
                    }
                });
            }
        }

        /**
         * The status code comes first here and is moved to the last argument by the notify call.
         */
        @JavascriptInterface
        public void on_img_status_changed(int code, String currentBoard, String url) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBImageStatusChanged(currentBoard, url, code);
                        BoardLogger.warn("TEduBoard", "onTEBImageStatusChanged",
                                String.format("onTEBImageStatusChanged ( %d, %s, %s)",
                                        code, currentBoard, url));
                    }
                });
            }
        }

        /**
         * url and address are both passed so the notify method can fall back to url.
         */
        @JavascriptInterface
        public void on_setbackgroundimage(String boardId, String url, String address) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBSetBackgroundImage(url, address);
                        BoardLogger.warn("TEduBoard", "onTEBSetBackgroundImage",
                                String.format("onTEBSetBackgroundImage ( %s, %s, %s)",
                                        boardId, url, address));
                    }
                });
            }
        }

        /**
         * Same fallback as on_setbackgroundimage, for image elements.
         */
        @JavascriptInterface
        public void on_addimageelement(String boardId, String url, String address) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBAddImageElement(url, address);
                        BoardLogger.warn("TEduBoard", "onTEBAddImageElement",
                                String.format("onTEBAddImageElement ( %s, %s, %s)",
                                        boardId, url, address));
                    }
                });
            }
        }

        /**
         * Relays the element id, type and user data.
         */
        @JavascriptInterface
        public void on_add_element(String fid, int index, String address) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBAddElement(fid, index, address);
                        BoardLogger.warn("TEduBoard", "onTEBAddElement",
                                "id: " + fid + " type: " + index + " userData: " + address);
                    }
                });
            }
        }

        /**
         * A null array is logged and not posted.
         */
        @JavascriptInterface
        public void on_delete_element(String[] ids) {
            if (ids != null) {
                TEduBoardControllerImpl adapter = mBoardRef.get();
                if (adapter != null) {
                    adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                        @Override
                        public void onRun(TEduBoardControllerImpl adapter) {
                            BoardLogger.warn("TEduBoard", "on_delete_element",
                                    String.format("on_delete_element( %s )", Arrays.asList(ids).toString()));
                            adapter.notifyCallback_onTEBDeleteElement(Arrays.asList(ids));
                        }
                    });
                }
            } else {
                BoardLogger.error("TEduBoard", "on_delete_element", "on_delete_element: ids = null", -1, "");
            }
        }

        /**
         * The entries are joined only for the log line; listeners get the parsed items.
         */
        @JavascriptInterface
        public void on_selected_element(String[] results) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        String res = "";
                        for(int i = 0; results != null && i < results.length; ++i) {
                            res += results[i];
                        }
                        BoardLogger.warn("TEduBoard", "on_selected_element",
                                "results :" + res);
                        adapter.notifyCallback_onTEBSelectedElement(results);
                    }
                });
            }
        }

        /**
         * Relays math graph events with the four values unchanged.
         */
        @JavascriptInterface
        public void on_math_graph_event(int code, String fid, String elementId, String message) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        BoardLogger.warn("TEduBoard", "on_math_graph_event",
                                "code: " + code + " boardId: " + fid +
                                        " graphId: " + elementId +
                                        " message: " + message);
                        adapter.notifyCallback_onTEBMathGraphEvent(code, fid, elementId, message);
                    }
                });
            }
        }

        /**
         * Relays zoom and drag status after logging it.
         */
        @JavascriptInterface
        public void on_zoom_drag_status(String fid, int scale, int offsetx, int offsety) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                            BoardLogger.warn("TEduBoard", "on_zoom_drag_status",
                                    "fid: " + fid + " scale: " + scale +
                                            " xOffset: " + offsetx +
                                            " yOffset: " + offsety);
                        adapter.notifyCallback_onTEBZoomDragStatus(fid, scale, offsetx, offsety);
                    }
                });
            }
        }

        /**
         * Relays H5 background status; the notify call reorders the arguments.
         */
        @JavascriptInterface
        public void on_H5BackgroundStatusChanged(int status, String url, String currentBoardId) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBBackgroundH5StatusChanged(currentBoardId, url, status);
                        BoardLogger.warn("TEduBoard", "onTEBBackgroundH5StatusChanged",
                                String.format("onTEBBackgroundH5StatusChanged ( %d, %s, %s)",
                                        status, url, currentBoardId));
                    }
                });
            }
        }

        /**
         * Logged at error level, yet it reports ordinary progress.
         */
        @JavascriptInterface
        public void on_file_upload_progress(String fid, String fileName, int totals, int loaded, int percent, float speed) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        BoardLogger.error("TEduBoard", "onTEBFileUploadProgress",
                                "onTEBFileUploadProgress:" + fileName + "|" + totals + "|" + loaded + "|" + speed, 0, "");
                        adapter.notifyCallback_onTEBFileUploadProgress(fileName, totals, loaded, percent, speed);
                    }
                });
            }
        }

        /**
         * Only originURL, status, statusCode and error reach listeners; the other values appear in
         * the log or not at all.
         */
        @JavascriptInterface
        public void on_file_upload_status(String fid, int status, int statusCode, String error, String boardId, String fileName, String originURL, String[] slicesURL) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBFileUploadStatus(originURL, status, statusCode, error);
                        BoardLogger.warn("TEduBoard", "onTEBFileUploadStatus",
                                String.format("onTEBFileUploadStatus ( %s, %d, %d)",
                                        fid, status, statusCode));
                    }
                });
            }
        }

        /**
         * Relays step navigation.
         */
        @JavascriptInterface
        public void on_board_goto_step(int step, int total) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBGotoStep(step, total);
                        BoardLogger.warn("TEduBoard", "onTEBGotoStep",
                                String.format("onTEBGotoStep (%d, %d)", step, total));
                    }
                });
            }
        }

        /**
         * Relays a refresh.
         */
        @JavascriptInterface
        public void on_board_refresh() {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBRefresh();
                        BoardLogger.warn("TEduBoard", "onTEBRefresh",
                                "");
                    }
                });
            }
        }

        /**
         * The progress JSON is parsed on the main thread by notifyCallback_onTEBTransCodeProgress
         * and then logged at error level.
         */
        @JavascriptInterface
        public void on_transcode_progress(String progress) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBTransCodeProgress(progress);
                        BoardLogger.error("TEduBoard", "onTEBTransCodeProgress",
                                "progress:" + progress, 0, "");
                    }
                });
            }
        }

        /**
         * The status JSON is parsed on the main thread.
         */
        @JavascriptInterface
        public void on_video_status_changed(String videoStatus) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBVideoStatusChanged(videoStatus);
                        BoardLogger.warn("TEduBoard", "onTEBVideoStatusChanged",
                                "data:" + videoStatus);
                    }
                });
            }
        }

        /**
         * The status JSON is parsed on the main thread.
         */
        @JavascriptInterface
        public void on_audio_status_changed(String audioStatus) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBAudioStatusChanged(audioStatus);
                        BoardLogger.warn("TEduBoard", "onTEBAudioStatusChanged",
                                "data:" + audioStatus);
                    }
                });
            }
        }

        /**
         * The status JSON is parsed on the main thread.
         */
        @JavascriptInterface
        public void on_h5file_status_changed(String h5fileStatus) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBH5FileStatusChanged(h5fileStatus);
                        BoardLogger.warn("TEduBoard", "onTEBH5FileStatusChanged",
                                "data:" + h5fileStatus);
                    }
                });
            }
        }

        /**
         * Relays lock changes as a list.
         */
        @JavascriptInterface
        public void on_board_element_locked_changed(String[] ids, boolean locked) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBBoardElementLockedChanged(Arrays.asList(ids), locked);
                        BoardLogger.warn("TEduBoard", "onTEBBoardElementLockedChanged",
                                String.format("onTEBBoardElementLockedChanged(%s, %b)", Arrays.toString(ids), locked));
                    }
                });
            }
        }

        // Snapshot data is handled on the work thread, not the main thread
        @JavascriptInterface
        public void on_board_snapshot(String snapshotData) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if(adapter != null) {
                adapter.mWorkHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBSnapshot(snapshotData);
                        BoardLogger.warn("TEduBoard", "onTEBSnapshot",
                                "data:" + snapshotData);
                    }
                });
            }
        }

        /**
         * Relays H5 PPT status.
         */
        @JavascriptInterface
        public void on_ppt_status_changed(int status, String fid, String message) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if(adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnable(mBoardRef) {
                    @Override
                    void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBH5PPTStatusChanged(status, fid, message);
                        BoardLogger.warn("TEduBoard", "onTEBH5PPTStatusChanged",
                                String.format("onTEBH5PPTStatusChanged( %d, %s, %s)",
                                        status, fid, message));
                    }
                });
            }
        }

        /**
         * Relays a refused permission on the main thread.
         */
        @android.webkit.JavascriptInterface
        public void on_board_permission_denied(final String permission) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBPermissionDenied(permission);
                    }
                });
            }

        }

        /**
         * permissions is a JSON array of names and filters a JSON object; only its operator and
         * creator arrays are copied into the map, each only when present. Any parse error drops
         * the whole event after printing it.
         */
        @android.webkit.JavascriptInterface
        public void on_board_permission_changed(final String permissions, final String filters) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        try {
                            BoardLogger.warnWithExt("TEduBoard", "on_board_permission_changed", "permissions :" + permissions, ",filters :"+ filters);
                            JSONArray permissionArray = new JSONArray(permissions);
                            List<String> permissionList = new ArrayList<String>();
                            for (int i = 0; i < permissionArray.length(); i++) {
                                String permission = permissionArray.optString(i);
                                permissionList.add(permission);
                            }
                            JSONObject jsonObject = new JSONObject(filters);
                            Map<String, List<String>> filtersMap = new HashMap<String, List<String>>();
                            JSONArray operator = jsonObject.optJSONArray("operator");
                            if (operator != null) {
                                List<String> values = new ArrayList<String>();
                                for (int i = 0; i < operator.length(); i++) {
                                    String value = operator.optString(i);
                                    values.add(value);
                                }
                                filtersMap.put("operator", values);
                            }
                            JSONArray creator = jsonObject.optJSONArray("creator");
                            if (creator != null) {
                                List<String> values = new ArrayList<String>();
                                for (int i = 0; i < creator.length(); i++) {
                                    String value = creator.optString(i);
                                    values.add(value);
                                }
                                filtersMap.put("creator", values);
                            }
                            board.notifyCallback_onTEBPermissionChange(permissionList, filtersMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
            }

        }

        /**
         * Posted to the main thread, where the notify method sets synced whatever the code.
         */
        @android.webkit.JavascriptInterface
        public void on_board_importInLocalMode_completed(final int code) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBImportInLocalModeCompleted(code);
                        BoardLogger.warn("TEduBoard", "onTEBImportInLocalModeCompleted", String.format("code:%d", code));
                    }
                });
            }

        }

        /**
         * The ratio and offsets are passed on unchanged, and the notify method sets synced.
         */
        @android.webkit.JavascriptInterface
        public void on_board_scale_changed(final String boardId, 
                final double ratio, 
                final double left, 
                final double top) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBScaleChanged(boardId, ratio, left, top);
                    }
                });
            }

        }
        
        /**
         * The second value reaches listeners as the file type, and synced is set.
         */
        @android.webkit.JavascriptInterface
        public void on_board_h5ppt_down_grade(final String fileId, final int action) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBH5pptDownGrade(fileId, action);
                    }
                });
            }

        }

        /**
         * Relays the draw status and sets synced.
         */
        @android.webkit.JavascriptInterface
        public void on_board_draw_status_changed(final int draw) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBDrawStatusChanged(draw);
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void on_board_report_log(final String log) {
        }

        /**
         * The entries are joined only for the log line; parsing happens in the notify method.
         */
        @android.webkit.JavascriptInterface
        public void on_element_position_change(final String[] results, final int status) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        String resultStr = "";
                        for (int i = 0; results != null && i < results.length; i++) {
                            resultStr += results[i];
                        }
                        BoardLogger.warn("TEduBoard", "on_element_position_change", String.format("results: %s, status: %d", resultStr, status));
                        board.notifyCallback_onTEBElementPositionChange(results, status);
                    }
                });
            }

        }
        
        /**
         * Relays PPT media status after reordering into the notify method's slots.
         */
        @android.webkit.JavascriptInterface
        public void on_ppt_media_status_changed(final String fid, final String mediaId, final int status, final double currentTime) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBH5PPTMediaStatusChanged(fid, mediaId, status, currentTime);
                        BoardLogger.warn("TEduBoard", "onTEBH5PPTMediaStatusChanged", String.format("onTEBH5PPTMediaStatusChanged(%s, %s, %d, %.1f)", fid, mediaId, status, currentTime));
                    }
                });
            }

        }

        /**
         * Relays the offline score as a warning code.
         */
        @android.webkit.JavascriptInterface
        public void on_offline_warning(final int score) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onOfflineWarning(score);
                    }
                });
            }

        }

        /**
         * The JSON is parsed on the main thread into x and y.
         */
        @android.webkit.JavascriptInterface
        public void on_board_cursor_position(final String position) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBCursorPosition(position);
                    }
                });
            }

        }

        /**
         * The JSON is parsed on the main thread into scroll values.
         */
        @android.webkit.JavascriptInterface
        public void on_board_scroll_change(final String data) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBScrollChanged(data);
                    }
                });
            }

        }

        /**
         * The string is the JSON that notifyCallback_onTEBTextElementStatusChanged parses for
         * status, id, value, left and top.
         */
        @android.webkit.JavascriptInterface
        public void on_text_element_status_change(final String id) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBTextElementStatusChanged(id);
                    }
                });
            }

        }

        /**
         * Relays class group changes on the main thread and logs them.
         */
        @android.webkit.JavascriptInterface
        public void on_class_group_status_changed(final boolean isEnable, final String groupId, final int optType, final String text) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnable(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onClassGroupStatusChanged(isEnable, groupId, optType, text);
                        BoardLogger.warn("TEduBoard", "onClassGroupStatusChanged", "enable: " + isEnable + " classGroupId: " + groupId + " operationType: " + optType + " message: " + text);
                    }
                });
            }

        }

        /**
         * From here on, methods that answer a getter store what its script passed to myandroid
         * through notifyResult, waking the waiting thread; a getter's script must call a method of
         * this class by its exact name, or the getter times out.
         */
        @JavascriptInterface
        public void onGetElementById(final String elementId) {
            notifyResult(elementId);
        }

        @JavascriptInterface
        public void onGetGenerateElementId(final String elementId) {
            notifyResult(elementId);
        }

        @JavascriptInterface
        public void onGetAddElementId(final String elementId) {
            notifyResult(elementId);
        }

        @JavascriptInterface
        public void onGetCurrentBoard(final String boardId) {
            notifyResult(boardId);
        }

        /**
         * Array answers arrive as String[], and the getters that read them check for that type.
         */
        @JavascriptInterface
        public void onGetBoardList(final String[] nameList) {
            notifyResult(nameList);
        }

        @JavascriptInterface
        public void onGetAllClassGroupIds(final String[] groupIds) {
            notifyResult(groupIds);
        }

        @JavascriptInterface
        public void onGetClassGroupIdByUserId(final String[] groupIds) {
            notifyResult(groupIds);
        }

        @JavascriptInterface
        public void onGetBoardByFile(final String[] boards) {
            notifyResult(boards);
        }

        /**
         * Answers exportInLocalMode.
         */
        @android.webkit.JavascriptInterface
        public void onExportInLocalMode(final String result) {
            notifyResult(result);
        }

        @android.webkit.JavascriptInterface
        public void onSnapshot(final String result) {
            notifyResult(result);
        }

        @android.webkit.JavascriptInterface
        public void onAddH55File(final String result) {
            notifyResult(result);
        }

        @android.webkit.JavascriptInterface
        public void onAddVideoFile(final String result) {
            notifyResult(result);
        }

        @android.webkit.JavascriptInterface
        public void onGetThumbnailImages(String[] url) {
            notifyResult(url);
        }

        @JavascriptInterface
        public void onGetPPTRemarks(final String remark) {
            notifyResult(remark);
        }

        @JavascriptInterface
        public void onisHandwritingEnable(final String message) {
            notifyResult(message);
        }

        @JavascriptInterface
        public void onPiecewiseErasureEnable(final String message) {
            notifyResult(message);
        }

        @JavascriptInterface
        public void onGetBoardElementList(String[] result) {
            notifyResult(result);
        }

        @JavascriptInterface
        public void onGetAllFileInfo(String[] result) {
            notifyResult(result);
        }

        @android.webkit.JavascriptInterface
        public void onGetCurrentFile(final String fileId) {
            notifyResult(fileId);
        }

        @JavascriptInterface
        public void onGetEraserSize(final String size) {
            notifyResult(size);
        }

        @JavascriptInterface
        public void onGetBoardRemark(final String fileId) {
            notifyResult(fileId);
        }

        @JavascriptInterface
        public void onGetIsDrawEnable(final String enable) {
            notifyResult(enable);
        }

        @JavascriptInterface
        public void onGetClassGroupEnable(final String enable) {
            notifyResult(enable);
        }

        @JavascriptInterface
        public void onGetDefaultBackgroundColor(final String color) {
            notifyResult(color);
        }

        @JavascriptInterface
        public void onGetBackgroundColor(final String color) {
            notifyResult(color);
        }

        @JavascriptInterface
        public void onGetBrushColor(final String color) {
            notifyResult(color);
        }

        @JavascriptInterface
        public void onGetTextColor(final String color) {
            notifyResult(color);
        }

        @JavascriptInterface
        public void onGetHighlighterColor(final String color) {
            notifyResult(color);
        }

        @JavascriptInterface
        public void onGetToolType(final String toolType) {
            notifyResult(toolType);
        }

        @JavascriptInterface
        public void onGetBrushThin(final String fontThin) {
            notifyResult(fontThin);
        }

        @JavascriptInterface
        public void onGetTextSize(final String fontSize) {
            notifyResult(fontSize);
        }

        @JavascriptInterface
        public void onGetTextLineHeight(final String lineHeight) {
            notifyResult(lineHeight);
        }

        @JavascriptInterface
        public void onGetTextStyle(final String styles) {
            notifyResult(styles);
        }

        @JavascriptInterface
        public void onGetTextFontFamily(final String fontFamily) {
            notifyResult(fontFamily);
        }

        @JavascriptInterface
        public void onGetAddBoard(final String boardId) {
            notifyResult(boardId);
        }

        /**
         * Answers isDataSyncEnable.
         */
        @JavascriptInterface
        public void onDataSyncEnable(String enable) {
            notifyResult(enable);
        }

        @JavascriptInterface
        public void onGetBoardRatio(final String ratio) {
            notifyResult(ratio);
        }
        
        @JavascriptInterface
        public void onGetBoardScale(final String scale) {
            notifyResult(scale);
        }

        @JavascriptInterface
        public void onGetBoardContentFitMode(final String fitMode) {
            notifyResult(fitMode);
        }

        @JavascriptInterface
        public void onGetFileInfo(final String fileInfo) {
            notifyResult(fileInfo);
        }

        @JavascriptInterface
        public void onGetBoardScrollInfo(final String offsetInfo) {
            notifyResult(offsetInfo);
        }

        @JavascriptInterface
        public void onGetGlobalBackgroundPic(final String url) {
            notifyResult(url);
        }

        @JavascriptInterface
        public void onGetBackgroundImage(final String url) {
            notifyResult(url);
        }

        @JavascriptInterface
        public void onGetClassGroupInfoByGroupId(final String result) {
            notifyResult(result);
        }

        @JavascriptInterface
        public void onGenerateFid(final String addUrl) {
            notifyResult(addUrl);
        }

        @JavascriptInterface
        public void onGetOvalDrawMode(final String mode) {
            notifyResult(mode);
        }

        @JavascriptInterface
        public void onGetLineStyle(final String mode) {
            notifyResult(mode);
        }

        @JavascriptInterface
        public void onGetGraphStyle(final String id) {
            notifyResult(id);
        }

        @JavascriptInterface
        public void onAddTranscodeFile(final String taskID) {
            notifyResult(taskID);
        }

        /**
         * The time arrives as text; see getSyncTime.
         */
        @JavascriptInterface
        public void onGetSyncTime(final String time) {
            notifyResult(time);
        }

        @JavascriptInterface
        public void onGetAudioVolume(final String volume) {
            notifyResult(volume);
        }

        @JavascriptInterface
        public void onAddH5File(final String id) {
            notifyResult(id);
        }

        @JavascriptInterface
        public void onaddImagesFile(final String url) {
            notifyResult(url);
        }
    }

    // Runs only while the controller has not been collected
    abstract static class MyJSRunnable implements Runnable {
        /**
         * Shared with the JSCallback that posted the runnable; a controller collected between post
         * and run makes run do nothing.
         */
        protected WeakReference<TEduBoardControllerImpl> mBoardRef;

        MyJSRunnable(WeakReference<TEduBoardControllerImpl> boardRef) {
            mBoardRef = boardRef;
        }

        /**
         * The controller is fetched once, so onRun gets a strong reference for its whole run.
         */
        @Override
        public void run() {
            TEduBoardControllerImpl boardController = mBoardRef.get();
            if (boardController != null) {
                onRun(boardController);
            }
        }

        abstract void onRun(TEduBoardControllerImpl boardController);
    }

    /**
     * Carries a finished encoding from Base64WorkRunnable to MyMainHandler. action holds one of
     * the Base64WorkRunnable ACTION_* codes. para is only used by ACTION_SET_BACKGROUND_IMG, and
     * fid only by ACTION_APPLY_TRANSCODE and ACTION_ADD_ELEMENT.
     */
    static class Base64Result {
        /**
         * Plain holder filled by Base64WorkRunnable; see the class comment for which fields each
         * action uses.
         */
        Base64Result(String path, String base64, int para, int action, String fid) {
            filepath = path;
            baseresult = base64;
            this.para = para;
            this.action = action;
            this.fid = fid;
        }

        public String filepath;
        public String baseresult;
        public int para;
        public int action;
        public String fid;
    }
    
    /**
     * Main-looper handler for Base64 results and the load watchdog. It holds the controller
     * weakly, so queued messages, including a 30 s watchdog, do not keep it alive, and messages
     * are dropped once it is gone.
     */
    static class MyMainHandler extends Handler {
        WeakReference<TEduBoardControllerImpl> mBoardRef;
        
        public MyMainHandler(Looper looper, TEduBoardControllerImpl ref) {
            super(looper);
            mBoardRef = new WeakReference<TEduBoardControllerImpl>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected controller makes every message, including a pending watchdog, end here.
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board == null) {
                return;
            }
            switch (msg.what) {
                // Base64 encoding finished: apply the result by its action
                case MSG_ID_BASE64_RESULT:
                    // An action outside the ACTION_* codes matches no branch, and the result is
                    // dropped silently.
                    Base64Result result = (Base64Result)msg.obj;
                    if (result.action == Base64WorkRunnable.ACTION_SET_BACKGROUND_IMG) {
                        board.setBackgroundImage_Internal(result.filepath, result.baseresult, result.para);
                    } else if (result.action == Base64WorkRunnable.ACTION_APPLY_TRANSCODE) {
                        board.applyFileTranscode_Internal(result.filepath, result.baseresult, result.fid);
                    } else if (result.action == Base64WorkRunnable.ACTION_ADD_IMG_ELEMENT) {
                        board.addImageElement_Internal(result.filepath, result.baseresult);
                    } else if (result.action == Base64WorkRunnable.ACTION_ADD_ELEMENT) {
                        board.addNewImageElement_Internal(result.filepath, result.baseresult, jsString(result.fid));
                    }
                    break;
                // Board init timed out: retry the backup URL up to 3 times, then report the error
                case MSG_H5_LOAD_TIME_OUT:
                    // obj carries the URL of the load being watched; it is passed on unchanged to
                    // each retry.
                    String boardUrl = (String)msg.obj;
                    if (board.hasTryTimes < 3) {
                        board.hasTryTimes++;
                        // After uninit the WebView is gone, yet the retry count still advances and
                        // the watchdog is scheduled again.
                        if (board.mWebView != null) {
                            board.mWebView.loadUrl(board.mBackupBoardUrl);
                        }

                        // Cleared so the retried page's onPageFinished can send initBoard.
                        board.isLoadError = false;
                        // Each retry schedules the timeout again. Three retries therefore add 90 s
                        // before the load error is reported.
                        board.sendHandleMsg(MSG_H5_LOAD_TIME_OUT, boardUrl, H5_LOAD_TIMEOUT);
                        BoardLogger.warn("TEduBoard", "Timeout_retry", "hasTryTimes:" + board.hasTryTimes + " mBackupBoardUrl: " + board.mBackupBoardUrl);
                    } else {
                        board.isLoadError = true;
                        // The load error is reported with the URL from the timeout message, not the
                        // backup URL.
                        board.notifyCallback_onTEBError(TEduBoardErrorCode.TEDU_BOARD_ERROR_LOAD, boardUrl);
                    }
                    break;
            }
            // Handler's default handleMessage does nothing, so this call has no effect for this
            // class.
            super.handleMessage(msg);
        }
    }

    /**
     * Encodes a file to Base64 off the main thread, then hands the result to MyMainHandler as
     * MSG_ID_BASE64_RESULT. The ACTION_* values must match the branches in
     * MyMainHandler.handleMessage.
     */
    static class Base64WorkRunnable implements Runnable {
        /**
         * Action codes chosen by the posting method; MyMainHandler maps 1 to the background image,
         * 2 to transcode, 3 to addImageElement and 4 to addElement with a known id.
         */
        static final int ACTION_SET_BACKGROUND_IMG = 1;
        static final int ACTION_APPLY_TRANSCODE = 2;
        static final int ACTION_ADD_IMG_ELEMENT = 3;
        static final int ACTION_ADD_ELEMENT = 4;
        /**
         * Weak, so a queued encoding job does not keep a released controller alive.
         */
        WeakReference<TEduBoardControllerImpl> mBoardRef;
        final String mFilePath;
        /**
         * gotoHistory for background images; the posters in this class pass 0.
         */
        final int mPara;
        final int mAction;
        /**
         * Transcode config JSON for ACTION_APPLY_TRANSCODE, the pre-made element id for
         * ACTION_ADD_ELEMENT, null for ACTION_ADD_IMG_ELEMENT.
         */
        final String mFileId;
        
        Base64WorkRunnable(TEduBoardControllerImpl board, String filepath, int para, int action, String fid) {
            mBoardRef = new WeakReference<TEduBoardControllerImpl>(board);
            mFilePath = filepath;
            mPara = para;
            mAction = action;
            mFileId = fid;
        }
        @Override
        public void run() {
            // A collected controller skips the encoding entirely.
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board == null) {
                return;
            }
            final String base64 = fileToBase64(mFilePath, board.mContext);

            // The controller is fetched again after encoding, since it may have been collected
            // while a large file was read.
            TEduBoardControllerImpl tmpBoard = mBoardRef.get();
            if (tmpBoard != null) {
                if (TextUtils.isEmpty(base64)) {
                    // The read error status is reported with an empty path. It is called directly
                    // on this worker thread, not through mMainHandler.
                    tmpBoard.notifyCallback_onTEBImageStatusChanged(tmpBoard.getCurrentBoard(), "", TEduBoardImageStatus.TEDU_BOARD_IMAGE_STATUS_READ_ERROR);
                } else {
                    // Success is applied on the main thread through MSG_ID_BASE64_RESULT. The action
                    // code decides which _Internal method gets the data.
                    tmpBoard.mMainHandler.obtainMessage(MSG_ID_BASE64_RESULT, new Base64Result(mFilePath, base64, mPara, mAction, mFileId)).sendToTarget();
                }
            }
        }
        
    }

    /**
     * InvocationHandler behind the PreInitCallback proxy: each callback method lands in invoke,
     * only onCoreInitFinished is logged, and null is returned, which suits void callback methods.
     */
    public class X5CallBackHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            String methodName = method.getName();
            if (methodName.equals("onCoreInitFinished")) {
                BoardLogger.warn("TEduBoard", "initX5Qbsdk", "initSuccess");
            }
            return null;
        }
    }
}

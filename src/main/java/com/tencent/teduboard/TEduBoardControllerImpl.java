package com.tencent.teduboard;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.teduboard.cache.IMChannel;
import com.tencent.teduboard.cache.PathUtil;
import com.tencent.teduboard.report.BoardLogger;
import com.tencent.tiw.cache.TIWCacheConfig;
import com.tencent.tiw.cache.TIWCacheManager;
import com.tencent.tiw.logger.TIWLoggerConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TEduBoardControllerImpl implements IMChannel.MessageListener {

    static final String ASSETS_PATH_HEAD = "file:///android_asset/";

    static final String TAG = "TEduBoard";

    static final String BOARD_OBJ = "this.board.";

    static final String JS_TRUE = "true";
    static final String JS_FALSE = "false";

    static final int MSG_ID_BASE64_RESULT = 0;
    static final int MSG_H5_LOAD_TIME_OUT = 1;
    static final int MSG_H5_LOAD_ERROR = 2;

    static final int DEFAULT_WAIT_MILLI = 1000;
    static final int DEFAULT_WAIT_LONG = 1500;
    /**
     * 30 seconds, in milliseconds.
     */
    static final int H5_LOAD_TIMEOUT = 1000 * 30;

    /**
     * These flags are shared by all instances. gBoardControllerImps is only maintained while
     * single mode is on.
     */
    static boolean gSingleMode = true;
    static boolean gTIWCacheEnable = true;
    static boolean gCollectNetInfoEnable = true;
    static ArrayList<TEduBoardControllerImpl> gBoardControllerImps = new ArrayList<>();

    /**
     * The map is static and every constructor writes the same pairs again, so repeated
     * construction leaves it unchanged.
     */
    final static Map<String, Integer> transfile_code = new HashMap<>();

    //WebView参数
    WebView mWebView;
    Context mContext;

    Object mJsResult;
    Handler mMainHandler;
    Handler mWorkHandler;
    HandlerThread mWorkThread;

    //IM过程参数
    boolean mLoadFinished = false;

    String imGroupId = "";
    IMChannel mIM;

    //TEduBoard参数
    private AtomicBoolean synced = new AtomicBoolean(false);
    TEduBoardController.TEduBoardAuthParam mAuthParam;
    TEduBoardController.TEduBoardInitParam mInitPara;
    long mRoomId;
    //H5重试URL
    private String mBoardUrl = null;
    private String mBackupBoardUrl;
    private int hasTryTimes;
    //是否加载H5失败
    private boolean isLoadError;

    protected List<WeakReference<TEduBoardController.TEduBoardCallback>>
            callbacks = new ArrayList<>();

    private boolean mIsHarmonyOS;

    int tryCount = 0;
    CountDownLatch countDownLatch = new CountDownLatch(1);

    TEduBoardControllerImpl(Context context) {
        BoardLogger.init(context.getApplicationContext());
        transfile_code.put("ERROR", 1);
        transfile_code.put("UPLOADING", 2);
        transfile_code.put("CREATED", 3);
        transfile_code.put("QUEUED", 4);
        transfile_code.put("ROCESSING", 5);
        transfile_code.put("FINISHED", 6);
        mRoomId = 0;
        mWebView = null;
        mContext = context.getApplicationContext();
        // Each instance starts its own worker thread; mWorkHandler runs on that thread.
        mWorkThread = new HandlerThread("MyWorkHandlerThread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
        mMainHandler = new MyMainHandler(Looper.getMainLooper(), this);

        mInitPara = new TEduBoardController.TEduBoardInitParam();
        mIsHarmonyOS = isHarmonyOs();

        // 初始化x5内核，使用Tencent X5内核WebView
        initX5WebCore(mContext);
    }

    private void doInit(final TEduBoardController.TEduBoardAuthParam authParam, final long roomId,
                        final TEduBoardController.TEduBoardInitParam initParam){

        //初始化日志和缓存
        initLoggerAndCache(authParam, roomId);

        if (authParam == null || roomId < 0) {
            BoardLogger.error(TAG, "init", "TEduBoardController: Init error:" + authParam + "|" + roomId, 0, "");
            return;
        }

        // In single mode every other live instance is torn down before this one registers. The
        // list then holds exactly this instance.
        if (gSingleMode) {
            //删除其他TEduBoardController实例
            for (int i = 0; i < gBoardControllerImps.size(); ++i) {
                TEduBoardControllerImpl imp = gBoardControllerImps.get(i);
                if (imp != this) {
                    BoardLogger.warn(TAG, "unInitBySingleMode", "");
                    // Callbacks are dropped before uninit runs, so nothing uninit reports through
                    // them reaches the old listeners.
                    imp.callbacks.clear();
                    imp.uninit();
                }
            }
            gBoardControllerImps.clear();
            gBoardControllerImps.add(this);
        }

        mAuthParam = authParam;
        imGroupId = authParam.imGroupId;
        // Keeps only the low 32 bits, read as unsigned. Negative ids are rejected above, so only
        // values past 4294967295 change: 4294967301 becomes 5.
        mRoomId = roomId & 0xFFFFFFFFL;

        if (initParam != null){
            mInitPara = initParam;
        }

        if (mInitPara.timSync) {
            BoardLogger.warn(TAG, "init IMChannel", "");
            //初始化IM通道
            mIM = new IMChannel();
            // A failed IM channel is reported as error 5 on the main thread. Init still goes on to
            // create the WebView.
            if (!mIM.init(mContext, this)) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyCallback_onTEBError(5, "TIM Failed");
                    }
                });
            }
        }

        //初始化WebView
        initWebView();
    }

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
        cfg.configPath = "file:///android_assets/tiwcache_2.9.8.json";

        //默认离线包
        cfg.resourcePath = "file:///android_assets/tiwresource_2.9.8.zip";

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

        // The placeholders follow the argument order below: two strings, then the SDK int, two
        // versions, then sdkAppId and roomId as integers, and userId.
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
     * Backslashes must be doubled first. Otherwise the backslashes added for quotes would be
     * doubled again. Example: a'b\c becomes a\'b\\c, safe inside a single- or double-quoted JS
     * literal.
     */
    private String stringEscape(String s) {
        s = s.replace("\\", "\\\\");
        s = s.replace("\"", "\\\"");
        s = s.replace("'", "\\'");
        return s;
    }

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
        gSingleMode = enable;
        // Emptying the list means instances created while single mode was off are never torn down
        // by a later init, even after single mode is switched back on.
        if (!gSingleMode)
            gBoardControllerImps.clear();
    }

    //返回单例模式值
    public static boolean isSingleMode() {
        return gSingleMode;
    }

    /**
     * The message goes to MyMainHandler on the main looper. msgInfo travels as obj, and delay is
     * in milliseconds.
     */
    private void sendHandleMsg(int msgID, String msgInfo, long delay) {
        Message msg = Message.obtain();
        msg.what = msgID;
        msg.obj = msgInfo;
        mMainHandler.sendMessageDelayed(msg, delay);
    }

    // 格式化缩放比例
    public static String convertValueToString(float value) {
        // Snaps any zoom value to the nearest fixed step. The strict less-than keeps the earlier
        // step on a tie, and anything beyond the range clamps to 1 or 3. Example: 1.2 is 0.05 from
        // 1.15 and 0.1 from 1.3, so it gives "1.15"; 2 gives "2.0" because String.valueOf prints a
        // float.
        float[] scales = {1, 1.15F, 1.3F, 1.5F, 2, 3};
        float minDistant = Math.abs(value - scales[0]);
        float scale = scales[0];
        for (float f : scales) {
            final float curValue = f;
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

        File file = new File(path);
        // Asset URLs cannot be checked through File, so they pass on the prefix alone. Any other
        // path must be an existing regular file, or nothing is sent.
        if (path.startsWith(ASSETS_PATH_HEAD) || (file.exists() && file.isFile())) {
            String type = "";
            // A path with no extension leaves the MIME type empty in the data URL.
            final String extensionName = MimeTypeMap.getFileExtensionFromUrl(path);
            if (!TextUtils.isEmpty(extensionName)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName.toLowerCase());
            }

            String path_name = file.getName();

            // Base64 text contains no quote or backslash, so only the file name and path need
            // stringEscape here.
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
            BoardLogger.warn(TAG, "setBackgroundImage_Internal", String.format("setBackgroundImage_Internal( %s ,base64, %d )", path, gotoHistory), 0, "");
        }
    }

    // 添加图片元素
    private void addImageElement_Internal(final String path, final String base64Data) {
        File file = new File(path);
        if (path.startsWith(ASSETS_PATH_HEAD) || (file.exists() && file.isFile())) {
            String type = "";
            // 取出路径中的文件名后缀
            final String extensionName = MimeTypeMap.getFileExtensionFromUrl(path);
            if (!TextUtils.isEmpty(extensionName)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName.toLowerCase());
            }

            String path_name = file.getName();
            // Only the fixed template is the format string. A '%' inside a path or name is a
            // format argument and is not interpreted.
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
        File file = new File(path);
        if (path.startsWith(ASSETS_PATH_HEAD) || (file.exists() && file.isFile())) {
            String type = "";
            // 取出路径中的文件名后缀
            final String extensionName = MimeTypeMap.getFileExtensionFromUrl(path);
            if (!TextUtils.isEmpty(extensionName)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName.toLowerCase());
            }

            String path_name = file.getName();
            // The element type is fixed at 1 for images. isInvisible is inserted as a raw JS
            // expression, so it must be JS_TRUE or JS_FALSE.
            String js = String.format(BOARD_OBJ + "addElement(%d,{data:'data:%s;base64,%s',name:'%s',userData:'%s'},%s)", 1, type, base64Data, stringEscape(path_name), stringEscape(path), isInvisible);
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
        TEduBoardController.TEduBoardColor color = new TEduBoardController.TEduBoardColor(255, 255, 255, 255);
        if (object == null)
            return color;
        if (object instanceof String) {
            String css = (String) object;
            css = css.replace(" ", "");
            // Expects "rgba(r,g,b,a)" with spaces already removed. "rgba()" is 6 characters, so
            // anything that short carries no channels. Every failure path returns opaque white.
            if (TextUtils.isEmpty(css) || !css.startsWith("rgba") || css.length() <= 6) {
                BoardLogger.error(TAG, "parseWebColor", "TEduBoardController: parseWebColor length error", 0, css);
                return color;
            }
            // Cuts off "rgba(" and the closing ")". Example: "rgba(0,128,255,0.5)" becomes 0, 128,
            // 255 and alpha 127, since 0.5 * 255 = 127.5 is truncated.
            String sub = css.substring(5, css.length() - 1);
            String[] values = sub.split(",");
            if (values != null && values.length >= 4) {
                try {
                    // Alpha arrives as a 0..1 fraction and is scaled to 0..255. If any part fails
                    // to parse, set is skipped and the color stays white.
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

        final int fileType = object.optInt("fileType");

        List<TEduBoardController.TEduBoardInfo> infoList = new ArrayList<>();
        JSONArray boardInfoList = null;
        if (object.has("boardInfoList")) {
            boardInfoList = object.getJSONArray("boardInfoList");
        }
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
                // An empty or malformed background color yields opaque white.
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
     * Any numeric field that is absent or not a number becomes 0.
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

        String boardId = object.optString("boardId");
        String elementId = object.optString("elementId");
        String url = object.optString("url");
        int type = object.optInt("type");
        boolean show = object.optBoolean("show");

        return new TEduBoardController.TEduBoardElementInfo(boardId, elementId, type, url, show);
    }


    // 转码文件
    private void applyFileTranscode_Internal(final String path, final String base64Data, final String distType) {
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
            JSONObject object = new JSONObject();
            try {
                // Name and path go through JSONObject, which escapes them as JSON; only distType
                // needs stringEscape. If building the JSON fails, jsonData stays empty and nothing
                // is sent.
                object.put("data", "data:" + type + ";base64," + base64Data);
                object.put("name", path_name);
                object.put("userData", path);
                jsonData = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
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
     * Every script runs on the main thread. When there is no WebView the script is logged and
     * dropped, and cb is never called.
     */
    private void evaluateJs(final String js, final ValueCallback cb) {
        if (null == mWebView) {
            BoardLogger.error(TAG, "evaluateJs", "", -1, " mWebView is null :" + js);
            return;
        }

        final String jsString = "javascript:" + js;
        BoardLogger.warn(TAG, "evaluateJs", jsString);

        // On HarmonyOS this only logs when a "myandroid" call runs on the main thread; the script
        // still runs.
        if (mIsHarmonyOS && jsString.contains("myandroid") && isMainThread()) {
            Log.e("TEduBoard", "All TEduBoard get methods should not be called in main thread, it may cause unexpected problems in HarmonyOS");
        }

        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Before KITKAT there is no evaluateJavascript. The "javascript:" URL is loaded
                // instead, and cb never receives a value.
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
        // Already on the main thread, the runnable runs before this returns. From any other thread
        // it is posted, and the caller continues before the script runs.
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Detects HarmonyOS by reflection. A missing class, missing method or null brand all end in
     * the catch, so the answer is false.
     */
    private boolean isHarmonyOs() {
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
     * Waits the default 1000 ms.
     */
    private void waitResult() {
        waitResult(DEFAULT_WAIT_MILLI);
    }

}

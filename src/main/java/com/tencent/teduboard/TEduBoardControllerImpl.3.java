package com.tencent.teduboard;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import com.tencent.teduboard.cache.IMChannel;
import com.tencent.teduboard.report.BoardLogger;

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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白板功能实现类
 *
 */
public class TEduBoardControllerImpl implements IMChannel.IMChannelListener {

    long mRoomId;
    String imGroupId = "";
    Handler mMainHandler;
    Handler mWorkHandler;
    Context mContext;

    protected List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks
            = new ArrayList<>();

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
            base64ToFile(image.replace("data:image/png;base64,", ""), userData);
        } catch (Exception e) {
            //format error
            errorCode = 102;
            errorMessage = e.getMessage();
        } finally {
            onTEBSnapshot(userData, errorCode, errorMessage);
        }
    }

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

    private void notifyCallback_onTEBBoardElementLockedChanged(List<String> fileIds, boolean isLocked) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBBoardElementLockedChanged(fileIds, isLocked);
            }
        }
    }

    private void notifyCallback_onTEBH5PPTStatusChanged(int status_transform, String fileId,
                                                        String userData) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBH5PPTStatusChanged(status_transform, fileId, userData);
            }
        }
    }

    private void notifyCallback_onTEBH5PPTMediaStatusChanged(String fileId, String action,
                                                             int pageIndex, double time) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBH5PPTMediaStatusChanged(fileId, action, pageIndex, time);
            }
        }
    }

    private void notifyCallback_onClassGroupStatusChanged(boolean isReded, String field, int value, String userId) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBClassGroupStatusChanged(isReded, field, value, userId);
            }
        }
    }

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

    private void notifyCallback_onOfflineWarning(int code) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBOfflineWarning(code);
            }
        }
    }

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

    private void onTEBCursorPosition(final int cursorX, final int cursorY) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
                    TEduBoardController.TEduBoardCallback callback = cb.get();
                    if (null != callback) {
                        BoardLogger.warn("TEduBoard", "onTEBCursorPosition", "x: " + cursorX + " y: " + cursorY);
                        callback.onTEBCursorPositionChanged(new Point(cursorX, cursorY));
                    }
                }
            }
        });
    }

    private void notifyCallback_onTEBElementPositionChange(String[] strJson, int position) {
        List<TEduBoardController.ElementItem> elementItems = new ArrayList<>();
        for (int i = 0; i < strJson.length; i++) {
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

    private void notifyCallback_onTEBPermissionDenied(String permission) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBPermissionDenied(permission);
            }
        }
    }

    private void notifyCallback_onTEBPermissionChange(
            List<String> allowedPermissions, Map<String, List<String>> users) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> cb : new ArrayList<>(callbacks)) {
            TEduBoardController.TEduBoardCallback callback = cb.get();
            if (null != callback) {
                callback.onTEBPermissionChanged(allowedPermissions, users);
            }
        }
    }

    public static String fileToBase64(String paramFilePath, Context mContext) {
        InputStream in = null;
        byte[] data;
        String result = null;
        try {
            //Base64,编码文件
            //1.文件-->byte[](文件的原始数据)
            if (paramFilePath.startsWith("file:///android_asset/")) {
                // 去掉"file:///android_asset/"前缀
                String assetFileName = paramFilePath.substring("file:///android_asset/".length());
                // 使用AssetManager打开文件输入流
                AssetManager assetManager = mContext.getAssets();
                in = assetManager.open(assetFileName);
            } else {
                // 使用FileInputStream打开文件输入流
                in = new FileInputStream(new File(paramFilePath));
            }
            data = new byte[in.available()];
            int len = in.read(data);
            //2.byte[]-->base64
            result = Base64.encodeToString(data, 0, len, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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

    public static void base64ToFile(String binaryBase64Data, String outPath)
            throws Exception {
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

    String groupId() {
        if (imGroupId.isEmpty())
            return String.valueOf(mRoomId);
        else
            return imGroupId;
    }

    public class X5CallBackHandler implements InvocationHandler {
        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            if(method.getName().equals("onCoreInitFinished")) {
                BoardLogger.warn("TEduBoard", "initX5Qbsdk", "initSuccess");
            }
            return null;
        }
    }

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
            Object invocationHandler = Proxy.newProxyInstance(qbSdkClass.getClassLoader(),
                    new Class<?>[]{preInitCallbackClass}, x5CallBackHandler);

            Method forceSysWebViewMedthod = qbSdkClass.getMethod("forceSysWebView");
            // 获取 QbSdk 的 init 方法
            Method initX5EnvironmentMethod = qbSdkClass.getMethod("initX5Environment", Context.class, preInitCallbackClass);
            if (Build.VERSION.SDK_INT > 28) {
                forceSysWebViewMedthod.invoke(null);
                BoardLogger.warn("TEduBoard", " forceSysWebView ", "");
            } else {
                // 创建 QbSdk 实例
                Object qbSdkInstance = qbSdkClass.newInstance();
                // 调用 init 方法
                initX5EnvironmentMethod.invoke(qbSdkInstance, context, invocationHandler);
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

        if (!isX5InitSuccess) {
            if (Build.VERSION.SDK_INT > 28) {
                BoardLogger.warn("TEduBoard", " forceSysWebView ", "");
                return;
            }
            mWorkHandler.post(new Runnable() {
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
}

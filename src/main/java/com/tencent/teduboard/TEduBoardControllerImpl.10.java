package com.tencent.teduboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.WebView;
import com.tencent.teduboard.message.MessageCenter.MessageListener;
import com.tencent.teduboard.report.BoardLogger;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// JavaScript bridge callbacks that forward board events to the main thread, the runnable and
// handler helpers for Base64 image work, and an X5 core-init listener.
public class TEduBoardControllerImpl implements MessageListener {

    WebView                               mWebView;
    Context                               mContext;
    Handler                               mMainHandler;
    private String                        mBackupBoardUrl;
    /**
     * Number of backup-URL loads tried after a board-load timeout. It is capped at 3 by
     * MyMainHandler.
     */
    private int                           hasTryTimes;
    /**
     * True only once the timeout retries are used up. Each retry sets it back to false.
     */
    private boolean                       isLoadError = false;

    class JSCallback {
        protected WeakReference<TEduBoardControllerImpl> mBoardRef;

        @android.webkit.JavascriptInterface
        public void on_board_permission_denied(final String permission) {

            // Bridge methods are called off the main thread, so each event is posted to
            // mMainHandler. If the board is already gone, nothing is posted.
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                // The arguments are final so the posted runnable can capture them. The runnable
                // reads the weak reference again before calling onRun.
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBPermissionDenied(permission);
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void on_board_permission_changed(final String permissions, final String filters) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        try {
                            // The raw strings are logged before parsing, so input that fails to
                            // parse still shows up in the log.
                            BoardLogger.warnWithExt("TEduBoard", "on_board_permission_changed", "permissions :" + permissions, ",filters :"+ filters);
                            // Any parse failure here ends in the catch below, and then the
                            // permission change callback is not fired at all.
                            JSONArray permissionArray = new JSONArray(permissions);
                            List<String> permissionList = new ArrayList<String>();
                            for (int i = 0; i < permissionArray.length(); i++) {
                                // optString turns a non-string element into its string form, and a
                                // null element into an empty string.
                                String permission = permissionArray.optString(i);
                                permissionList.add(permission);
                            }
                            JSONObject jsonObject = new JSONObject(filters);
                            // A key that is missing from filters is left out of the map rather
                            // than mapped to an empty list. For example, {"creator":["u1"]} gives
                            // a map with only "creator" -> ["u1"].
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

        @android.webkit.JavascriptInterface
        public void on_board_importInLocalMode_completed(final int code) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        // The callback runs before the log line, so the log shows that the
                        // callback has returned.
                        board.notifyCallback_onTEBImportInLocalModeCompleted(code);
                        BoardLogger.warn("TEduBoard", "onTEBImportInLocalModeCompleted", String.format("code:%d", code));
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void on_board_scale_changed(final String boardId, 
                final double ratio, 
                final double left, 
                final double top) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBScaleChanged(boardId, ratio, left, top);
                    }
                });
            }

        }
        
        @android.webkit.JavascriptInterface
        public void on_board_h5ppt_down_grade(final String fileId, final int action) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBH5pptDownGrade(fileId, action);
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void on_board_draw_status_changed(final int draw) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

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

        @android.webkit.JavascriptInterface
        public void on_element_position_change(final String[] results, final int status) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        // The elements are joined with no separator, and only for the log. For
                        // example, ["a","b"] logs "ab". The callback gets the original array.
                        String resultStr = "";
                        for (int i = 0; i < results.length; i++) {
                            resultStr += results[i];
                        }
                        BoardLogger.warn("TEduBoard", "on_element_position_change", String.format("results: %s, status: %d", resultStr, status));
                        board.notifyCallback_onTEBElementPositionChange(results, status);
                    }
                });
            }

        }
        
        @android.webkit.JavascriptInterface
        public void on_ppt_media_status_changed(final String fid, final String mediaId, final int status, final double currentTime) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBH5PPTMediaStatusChanged(fid, mediaId, status, currentTime);
                        BoardLogger.warn("TEduBoard", "onTEBH5PPTMediaStatusChanged", String.format("onTEBH5PPTMediaStatusChanged(%s, %s, %d, %.1f)", fid, mediaId, status, currentTime));
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void on_offline_warning(final int score) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onOfflineWarning(score);
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void on_board_cursor_position(final String position) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBCursorPosition(position);
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void on_board_scroll_change(final String data) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBScrollChanged(data);
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void on_text_element_status_change(final String id) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBTextElementStatusChanged(id);
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void on_class_group_status_changed(final boolean isEnable, final String groupId, final int optType, final String text) {

            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {

                    @Override
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onClassGroupStatusChanged(isEnable, groupId, optType, text);
                        BoardLogger.warn("TEduBoard", "onClassGroupStatusChanged", "enable: " + isEnable + " classGroupId: " + groupId + " operationType: " + optType + " message: " + text);
                    }
                });
            }

        }

        /**
         * Unlike the event methods above, these query replies are not posted. notifyResult runs on
         * the bridge thread that delivered the reply.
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

    /**
     * Base for the runnables posted by the JS bridge. It holds only a weak reference and reads it
     * again when it runs, because the board can be released between post and run. In that case
     * onRun is never called and the event is dropped.
     */
    abstract static class MyJSRunnalbe implements Runnable {
        protected WeakReference<TEduBoardControllerImpl> mBoardRef;

        MyJSRunnalbe(WeakReference<TEduBoardControllerImpl> ref) {
            mBoardRef = ref;
        }

        @Override
        public void run() {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                onRun(board);
            } 
        }

        abstract void onRun(TEduBoardControllerImpl board);
    }

    /**
     * Carries a finished encoding from Base64WorkRunnable to MyMainHandler. action holds one of
     * the Base64WorkRunnable ACTION_* codes (1 to 4). para is only used by action 1, and fid only
     * by actions 2 and 4.
     */
    static class Base64Result {
        Base64Result(String path, String all64, int paras, int actions, String ids) {
            filepath = path; 
            baseresult = all64;
            para = paras;
            action = actions;
            fid = ids;
        }

        public String filepath;
        public String baseresult;
        public int para;
        public int action;
        public String fid;
    }
    
    /**
     * Main-thread handler for the controller. It holds the board weakly, so pending messages for a
     * released board are ignored.
     */
    static class MyMainHandler extends Handler {
        WeakReference<TEduBoardControllerImpl> mBoardRef;
        
        public MyMainHandler(Looper looper, TEduBoardControllerImpl ref) {
            super(looper);
            mBoardRef = new WeakReference<TEduBoardControllerImpl>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board == null) {
                return;
            }
            // Message codes: 0 is a finished Base64 result, and 1 is the board-load timeout.
            switch (msg.what) {
                // Base64 encoding finished: apply the result by its action
                case 0: 
                    // An action outside 1 to 4 matches no branch, and the result is dropped
                    // silently.
                    Base64Result result = (Base64Result)msg.obj;
                    if (result.action == 1) {
                        board.setBackgroundImage_Internal(result.filepath, result.baseresult, result.para);
                    } else if (result.action == 2) {
                        board.applyFileTranscode_Internal(result.filepath, result.baseresult, result.fid);
                    } else if (result.action == 3) {
                        board.addImageElement_Internal(result.filepath, result.baseresult);
                    } else if (result.action == 4) {
                        board.addNewImageElement_Internal(result.filepath, result.baseresult, result.fid);
                    }
                    break;
                // Board init timed out: retry the backup URL up to 3 times, then report the error
                case 1:
                    // boardUrl is only carried along so it can be re-sent with the next timeout
                    // and reported in the error. Each retry loads mBackupBoardUrl instead.
                    String boardUrl = (String)msg.obj;
                    // hasTryTimes is never reset here, so the limit of 3 counts across every
                    // timeout handled for this board.
                    if (board.hasTryTimes < 3) {
                        // The counter goes up even when mWebView is null. An attempt then uses up
                        // a retry without loading anything.
                        board.hasTryTimes++;
                        if (board.mWebView != null) {
                            board.mWebView.loadUrl(board.mBackupBoardUrl);
                        }

                        // The error flag is cleared for each retry. It is only set once all
                        // retries are used up.
                        board.isLoadError = false;
                        // Each retry schedules message 1 again after 30000 ms. Three retries
                        // therefore add 90 s before error 3 is reported.
                        board.sendHandleMsg(1, boardUrl, 30000L);  
                        BoardLogger.warn("TEduBoard", "Timeout_retry", "hasTryTimes:" + board.hasTryTimes + " mBackupBoardUrl: " + board.mBackupBoardUrl);
                    } else {
                        board.isLoadError = true;
                        // Error code 3 is reported with the URL from the timeout message, not the
                        // backup URL.
                        board.notifyCallback_onTEBError(3, boardUrl);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Encodes a file to Base64 off the main thread, then hands the result to MyMainHandler as
     * message 0. The ACTION_* values must match the branches in MyMainHandler.handleMessage.
     */
    static class Base64WorkRunnable implements Runnable {
        static final int ACTION_SET_BACKGROUND_IMG = 1;
        static final int ACTION_APPLY_TRANSCODE = 2;
        static final int ACTION_ADD_IMG_ELEMENT = 3;
        static final int ACTION_ADD_ELEMENT = 4;
        /**
         * A weak reference, so a slow encode does not keep the controller alive.
         */
        WeakReference<TEduBoardControllerImpl> mBoardRef;
        final String mFilePath;
        final int mPara;
        final int mFileType;
        final String mFileId;
        
        Base64WorkRunnable(TEduBoardControllerImpl board, String filepath, int para, int action, String fid) {
            mBoardRef = new WeakReference<TEduBoardControllerImpl>(board);
            mFilePath = filepath;
            mPara = para;
            // mFileType stores the action code, not a file type.
            mFileType = action;
            mFileId = fid;
        }
        @Override
        public void run() {
            // The reference is checked before the work, so no encoding happens for a released
            // board.
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board == null) {
                return;
            }
            final String base64;
            base64 = fileToBase64(mFilePath, board.mContext);

            // The reference is read again after encoding, because the board can be released while
            // the file is being read.
            TEduBoardControllerImpl tmpBoard = mBoardRef.get();
            if (tmpBoard != null) {
                // TextUtils.isEmpty is true for both null and "". Either one counts as a failed
                // encode.
                if (TextUtils.isEmpty(base64)) {
                    // The failure status (7) is reported with an empty path. It is called directly
                    // on this worker thread, not through mMainHandler.
                    tmpBoard.notifyCallback_onTEBImageStatusChanged(tmpBoard.getCurrentBoard(), "", 7);
                } else {
                    // Success is applied on the main thread through message 0. The action code
                    // decides which _Internal method gets the data.
                    tmpBoard.mMainHandler.obtainMessage(0, new Base64Result(mFilePath, base64, mPara, mFileType, mFileId)).sendToTarget();
                }
            }
        }
        
    }

    /**
     * InvocationHandler for a dynamic proxy of the X5 init callback. Only onCoreInitFinished is
     * acted on, and it is only logged. Every other method is ignored.
     */
    public class X5CallBackHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            String methodName = method.getName();
            if (methodName.equals("onCoreInitFinished")) {
                BoardLogger.warn("TEduBoard", "initX5Qbsdk", "initSuccess");
            }
            // null is returned for every call. The proxy is therefore only usable for interface
            // methods that return void or an object. For a primitive return type, a null result
            // throws.
            return null;
        }
    }
}

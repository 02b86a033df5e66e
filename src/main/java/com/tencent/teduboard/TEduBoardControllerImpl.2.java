package com.tencent.teduboard;

import android.text.TextUtils;

import com.tencent.teduboard.cache.IMChannel;
import com.tencent.teduboard.report.BoardLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays board events to registered callbacks and lets a caller wait for a single result delivered
 * through notifyResult.
 */
public class TEduBoardControllerImpl implements IMChannel.MessageListener {
    /**
     * Callbacks are held weakly so this list does not keep listeners alive. Cleared references are
     * skipped when notifying but never removed here.
     */
    protected List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>();
    /**
     * Set to true by history sync, local import and several other events below. Nothing in this
     * class sets it back to false.
     */
    private AtomicBoolean synced = new AtomicBoolean(false);
    /**
     * 0 before a retry and 1 after one, until the next notifyResult.
     */
    int tryCount = 0;
    CountDownLatch countDownLatch = new CountDownLatch(1);
    Object mJsResult;

    /**
     * Blocks the calling thread until notifyResult counts down the latch or the timeout in
     * milliseconds runs out. A timed-out first wait is retried once with three times the timeout,
     * so 500 ms becomes one more 1500 ms wait, at most about 2000 ms in total.
     */
    private void waitResult(int timeout) {
        // A CountDownLatch cannot be reset once counted down, so every wait gets a fresh one-shot
        // latch.
        countDownLatch = new CountDownLatch(1);
        long waitStart = System.currentTimeMillis();
        try {
            // An InterruptedException clears the thread's interrupt flag. The wait then ends early
            // and falls through to the elapsed-time check.
            countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Timeout is judged from wall-clock time rather than the return value of await, so an
        // early wake-up counts as success.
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
     * Stores the result before counting down. Actions before countDown happen-before a successful
     * await returns, so the waiting thread sees mJsResult.
     */
    private void notifyResult(Object result) {
        tryCount = 0;
        mJsResult = result;
        countDownLatch.countDown();
    }

    /**
     * Hands the result over once and clears it, so a later call never sees an older value. Returns
     * null if no result arrived.
     */
    private Object getResult() {
        Object res = mJsResult;
        mJsResult = null;
        return res;
    }

    private void notifyCallback_onTEBError(int errorCode, String info) {
        // Every notifier iterates over a snapshot, so a callback that adds or removes listeners
        // does not disturb the loop.
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        // The error is logged once, even when no listener is registered.
        BoardLogger.error("TEduBoard", "onTEBError", String.format("onTEBError( %d , %s)", errorCode, info), errorCode, info);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBError(errorCode, info);
            }
        }
    }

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
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            // Logged once per list entry, including entries whose listener has been collected.
            // Nothing is logged when the list is empty.
            BoardLogger.warn("TEduBoard", "notifyCallback_onTEBInit ", "");
            if (callback != null) {
                callback.onTEBInit();
            }
        }
    }

    /**
     * Marks the board as synced before any listener runs, so listeners already see the new state.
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
     * Like the history-sync event, a scale change also marks the board as synced.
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
     * A downgrade event also marks the board as synced.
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
     * A draw-status change also marks the board as synced.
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

    private void notifyCallback_onTEBSyncData(String data) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBSyncData(data);
            }
        }
    }

    private void notifyCallback_onTEBUndoStatusChanged(boolean undoable) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBUndoStatusChanged(undoable);
            }
        }
    }

    private void notifyCallback_onTEBRedoStatusChanged(boolean redoable) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBRedoStatusChanged(redoable);
            }
        }
    }

    private void notifyCallback_onTEBImageStatusChanged(String boardId, String strBgUrl, int loadNum) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBImageStatusChanged(boardId, strBgUrl, loadNum);
            }
        }
    }

    private void notifyCallback_onTEBSetBackgroundImage(String boardId, String strBgUrl) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        // An empty URL is replaced by the board id, so listeners always get a non-empty value when
        // boardId is non-empty. strBgUrl must not be null.
        if (strBgUrl.length() == 0) strBgUrl = boardId;
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBSetBackgroundImage(strBgUrl);
            }
        }
    }

    private void notifyCallback_onTEBAddImageElement(String url, String strBgUrl) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        // Falls back to url when strBgUrl is empty. strBgUrl must not be null.
        if (strBgUrl.length() == 0) strBgUrl = url;
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBAddImageElement(strBgUrl);
            }
        }
    }

    private void notifyCallback_onTEBAddElement(String url, int imageWidth, String imageHeight) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBAddElement(url, imageWidth, imageHeight);
            }
        }
    }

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
     * jsonList must not be null.
     */
    private void notifyCallback_onTEBSelectedElement(String[] jsonList) {
        List<TEduBoardController.ElementItem> ids = new ArrayList<>();
        for (int i = 0; i < jsonList.length; i++) {
            String json = jsonList[i];
            // Null or empty entries are skipped rather than parsed.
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
        // Listeners are notified even when nothing parsed, and then receive an empty list.
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBSelectElement(ids);
            }
        }
    }

    private void notifyCallback_onTEBMathGraphEvent(int event, String boardId, String graphId, String graphInfo) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBMathGraphEvent(event, boardId, graphId, graphInfo);
            }
        }
    }

    private void notifyCallback_onTEBZoomDragStatus(String currentBoardId, int state, int originWidth, int originHeight) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBZoomDragStatus(currentBoardId, state, originWidth, originHeight);
            }
        }
    }

    private void notifyCallback_onTEBBackgroundH5StatusChanged(String boardId, String strBgUrl, int loadNum) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBBackgroundH5StatusChanged(boardId, strBgUrl, loadNum);
            }
        }
    }


    private void notifyCallback_onTEBTextElementWarning(String id, String status) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBTextElementWarning(id, status);
            }
        }
    }

    private void notifyCallback_onTEBImageElementStatusChanged(int warnType, String id, String url, String extra) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBImageElementStatusChanged(warnType, id, url, extra);
            }
        }
    }

    private void notifyCallback_onTEBAddBoard(List<String> boardIds, String curBoardId) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBAddBoard(boardIds, curBoardId);
            }
        }
    }

    private void notifyCallback_onTEBDeleteBoard(List<String> boardIds, String curBoardId) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBDeleteBoard(boardIds, curBoardId);
            }
        }
    }

    private void notifyCallback_onTEBGotoBoard(String boardId, String boardIndex, String boardList) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBGotoBoard(boardId, boardIndex, boardList);
            }
        }
    }

    private void notifyCallback_onTEBRectSelected() {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBRectSelected();
            }
        }
    }

    private void notifyCallback_onTEBAddTranscodeFile(String fileId) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBAddTranscodeFile(fileId);
            }
        }
    }

    private void notifyCallback_onTEBDeleteFile(String fileId) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBDeleteFile(fileId);
            }
        }
    }

    private void notifyCallback_onTEBSwitchFile(String fileId) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBSwitchFile(fileId);
            }
        }
    }

    private void notifyCallback_onTEBFileUploadProgress(String fileId, int totalBytes, int uploadBytes, int uploadTime, float fileSize) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBFileUploadProgress(fileId, totalBytes, uploadBytes, uploadTime, fileSize);
            }
        }
    }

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
     * Parses a transcode progress report and always notifies listeners. On a parse error they get
     * the values read before the failure, with untouched fields left at their defaults.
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
            // Android's JSONObject.getString coerces non-string values, so a numeric code is
            // passed on as its text.
            if (jsonObject.has("code")) {
                code_key = jsonObject.getString("code");
            }

            if (jsonObject.has("message")) {
                code_msg_key = jsonObject.getString("message");
            }

            // 转码完成状态
            int     status    = 0;
            // Without a status key, tebResult.status keeps the default set by its constructor.
            if (jsonObject.has("status")) {
                String trans_status_key = jsonObject.getString("status");
                // A status string not present in transfile_code maps to 0.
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
                // A non-numeric pages value throws and stops parsing, so the keys after it are not
                // read.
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
                data = jsonObject.getString("userData");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                // Argument order differs from parse order: user data first, then code, message and
                // the parsed result.
                callback.onTEBFileTranscodeProgress(data, code_key, code_msg_key, tebResult);
            }
        }

    }

    private void notifyCallback_onTEBGotoStep(int total, int index) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        for (WeakReference<TEduBoardController.TEduBoardCallback> ref : callbacks) {
            final TEduBoardController.TEduBoardCallback callback = ref.get();
            if (callback != null) {
                callback.onTEBGotoStep(total, index);
            }
        }
    }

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
     * Reports an H5 file status. A missing or invalid status falls back to 1 and a missing file id
     * to an empty string.
     */
    private void notifyCallback_onTEBH5FileStatusChanged(String result) {
        List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
        String  push_file_id = "";
        int     push_status  ;
        try {
            // Set inside the try so that both the normal path and the catch branch give
            // push_status a value before use.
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
            // Reset to 1 even when the status key had already been read before the exception.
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
     * Missing keys or a parse failure leave the empty id and zero values. Progress and duration
     * are narrowed from double to float.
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
     * Same parsing rules as the video handler, but keyed by elementId instead of fileId.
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
     * The raw result is logged and passed on as is, without parsing.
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
     * Static and shared by all instances. It maps transcode status strings to the numeric status
     * given to listeners, and keys not in the map give 0.
     */
    static final Map<String, Integer> transfile_code = new HashMap<>();
}

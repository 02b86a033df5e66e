package com.tencent.teduboard;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.teduboard.cache.IMChannel;
import com.tencent.teduboard.report.BoardLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TEduBoardControllerImpl implements IMChannel.MessageListener {

    Handler mWorkHandler;
    private AtomicBoolean synced = new AtomicBoolean(false);

    /**
     * 添加白板，http 地址直接返回空字符串
     */
    public String addBoard(String url, int uWidth, int uHeight, boolean defaultBg, int type) {

        BoardLogger.warn("TEduBoard", "addBoard", String.format("addBoard( %s)", url));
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
        if (!TextUtils.isEmpty(page_id)) {
            evaluateJs("this.board.gotoBoard('" + escapeJsString(page_id) + "'," + clean + ")", null);
        }
    }

    /**
     * @param step 页步
     */
    public void gotoStep(String pageId, int step) {
        BoardLogger.warn("TEduBoard", "gotoStep", "boardId: " + pageId + " step: " + step);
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
        if (ratio != null && ratio instanceof String) {
            return (String) ratio;
        }
        return null;
    }

    /**
     * 设置白板缩放比例
     */
    public void setBoardScale(int scale) {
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
        evaluateJs("this.board.setScaleAnchor(" + xRatio + "," + yRatio + ")", null);
        BoardLogger.warn("TEduBoard", "setScaleAnchor", "xRatio:" + xRatio + " yRatio:" + yRatio);
    }

    /**
     * 设置白板的缩放位置
     */
    public void setScaleToolRatio(int ratio) {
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
        evaluateJs("this.board.loadCustomResource('" + escapeJsString(url) + "'," + resourceID + "," + expirationTime + ")", null);
        BoardLogger.warn("TEduBoard", "loadCustomResource", "url: " + url + " resourceType:" + resourceID + " expireTime:" + expirationTime);
    }

    /**
     * Sync and reload board info
     */
    public void syncAndReload() {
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
            evaluateJs(String.format("this.board.addAckData(%s)", ack), null);
        }
    }

    /**
     * Sync and refresh board info
     */
    void syncAndRefresh() {
        evaluateJs("this.board.syncAndRefresh()", null);
        BoardLogger.warn("TEduBoard", "syncAndRefresh", "");
    }


    /**
     * 设置日志打印等级
     */
    public void setLogLevel(int level) {
        evaluateJs("this.board.setLogLevel(" + level + ")", null);
        BoardLogger.warn("TEduBoard", "setLogLevel", "tEduBoardLogLevel: " + level);
    }

    /**
     * 设置每秒同步帧率
     */
    public void setSyncFps(int fps) {
        evaluateJs("this.board.setSyncFps(" + fps + ")", null);
        BoardLogger.warn("TEduBoard", "setSyncFps", "fps: " + fps);
    }

    /**
     * 启用权限检查，两个列表分别以 JS 数组形式传给白板
     */
    public void enablePermissionChecker(List<String> disableMoveElementList, List<String> disableAddElementList) {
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
        evaluateJs("this.board.resetPermissionChecker()", null);
        BoardLogger.warn("TEduBoard", "resetPermissionChecker", "");
    }

    public void disablePointerEventResponding(boolean disable) {
        evaluateJs("this.board.disablePointerEventResponding(" + (disable ? "true" : "false") + ");", null);
        BoardLogger.warn("TEduBoard", "disablePointerEventResponding", disable ? "true" : "false");
    }

    /**
     * 设置是否显示滚动条
     *
     * @param show 是否显示
     */
    public void setScrollBarVisible(boolean show) {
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
        if (TextUtils.isEmpty(filePath)) {
            Log.e("TEduBoard", "applyFileTranscode path is empty.");
            return;
        }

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

        final File sourceFile = new File(filePath);
        if (!(filePath.startsWith("file:///android_asset/") || (sourceFile.exists() && sourceFile.isFile()))) {
            Log.e("TEduBoard", "applyFileTranscode path error.");
            return;
        }
        Base64WorkRunnable workRunnable = new Base64WorkRunnable(this, filePath, 0, 2, params);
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

        evaluateJs("this.board.getFileTranscodeProgress({taskId:'" + escapeJsString(String.valueOf(taskId)) + "'})", null);
    }


    /**
     * 删除文件
     *
     * @param fileId 文件id
     */
    public void deleteFile(String fileId) {
        String strJs = "";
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
        if (pages != null && pages instanceof String) {
            BoardLogger.warn("TEduBoard", "getCurrentFile", "GetCurrentFile : " + (String) pages);
            return (String) pages;
        }
        BoardLogger.error("TEduBoard", "getCurrentFile", "", -1, "GetCurrentFile error");
        return null;
    }

    /**
     * 查询文件信息
     */
    public TEduBoardController.TEduBoardFileInfo getFileInfo(String fileId) {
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
            Log.i("TEduBoard", "getFileInfo : " + (String) info);

            try {
                final JSONObject json = new JSONObject((String) info);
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
        String strJs = "this.board.setDownGradeEnable('" + escapeJsString(imageKey) + "', " + totalPageNum + ", " + useCustomRatio + ")";
        evaluateJs(strJs, null);
        BoardLogger.warn("TEduBoard", "setDownGradeEnable", strJs);
    }

    /**
     * 查询所有文件信息
     */
    public List<TEduBoardController.TEduBoardFileInfo> getFileInfoList() {
        evaluateJs("getFileInfoList();", null);
        waitResult(1500);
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
        TEduBoardController.GroupInfo groupInfo = new Gson().fromJson(info, TEduBoardController.GroupInfo.class);
        return groupInfo;
    }

    /**
     * 获取指定白板内的元素列表
     *
     * @param pageId 指定白板的 ID
     */
    public List<TEduBoardController.TEduBoardElementInfo> getBoardElementList(String pageId) {
        if (pageId == null) {
            pageId = "";
        }
        evaluateJs("getBoardElementList('" + escapeJsString(pageId) + "');", null);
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
        String strJs = "var ret = this.board.updateElementById('" + escapeJsString(elementId) + "',  {type:"
                + String.valueOf(type) + ", value:" + zOrder + "});";

        evaluateJs(strJs, null);
        BoardLogger.warn("TEduBoard", "updateElementById", "strJs: " + strJs);
    }

    // The third argument is the vertical offset, the fourth the horizontal one
    public void updateElementById(String elementId, int type, int offsetY, int offsetX) {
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
                sb.append("\\r");
            } else if (c == 0x2028 || c == 0x2029 || c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

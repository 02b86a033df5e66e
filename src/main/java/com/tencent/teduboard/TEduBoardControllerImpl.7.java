package com.tencent.teduboard;

import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.teduboard.cache.IMChannel;
import com.tencent.teduboard.report.BoardLogger;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 通过执行JavaScript脚本操作白板，需要返回值的接口等待脚本回调后读取结果。
public class TEduBoardControllerImpl implements IMChannel.IMChannelListener {

    /**
     * Runs Base64WorkRunnable jobs for local files and assets. It must be set before addElement or
     * addImageElement take that path, or the post throws NullPointerException.
     */
    Handler mWorkHandler;

    /**
     * Wraps a value as a double-quoted, escaped JavaScript string literal, so ids and titles
     * cannot end the literal early; for example a"b becomes "a\"b". A null argument goes through
     * String.valueOf and arrives in script as the text "null", not as JS null.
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
        Log.i("TEduBoard","getElementById : " + (String)result);

        // The element is created before parsing, so malformed JSON returns a non-null element with
        // default field values rather than null. Null is returned only when no String result
        // arrived.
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
            if (rectBox == null){
                rectBox = jMain.optJSONObject("rect");
            }

            if (rectBox != null){
                ele.rectBox = new TEduBoardController.Boundingbox();
                ele.rectBox.top = rectBox.optInt("top");
                ele.rectBox.left = rectBox.optInt("left");
                ele.rectBox.width = rectBox.optInt("width");
                ele.rectBox.height = rectBox.optInt("height");

                // The rotation is read from whichever object was chosen above, rect or rectBox,
                // not from the top level.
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
                // Only set when the key is present, so a missing borderWidth leaves the field's
                // own default. Other style fields fall back to 0, false or "".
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
        // The callback must have stored a String[]. Any other type, including a single String, is
        // treated as failure.
        if (null == result || !(result instanceof String[])) {
            return null;
        }

        // Arrays.asList returns a fixed-size list backed by the result array. add and remove on it
        // throw.
        return Arrays.asList((String[])result);
    }

    /**
     * 删除某个文件中的所有涂鸦
     *
     * @param fileId 文件id
     */
    public void clearFileDraws(String fileId) {
        // The call is logged before the empty check, so an empty id is logged even though no
        // script runs.
        BoardLogger.warn("TEduBoard", "clearFileDraws", String.format("clearFileDraws( %s )", fileId));
        String js;
        if (!TextUtils.isEmpty(fileId)) {
            // This calls the global clearFileDraws function, not a method on this.board.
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
        String js;
        // 参数不全时，URL带有for_tiw=1也允许添加
        if(!(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileResolution) && !TextUtils.isEmpty(fileURL) && fileTotalPages >= 0 || fileURL != null && fileURL.contains("for_tiw=1"))) {
            Log.e("TEduBoard", "addTranscodeFile parameter error");
            return "";
        }

        JSONObject jsonObj = new JSONObject();
        String jsonStr = "";
        try {
            // Each text value goes through stringEscape first, and JSONObject escapes it again
            // when serialised.
            jsonObj.put("title", stringEscape(fileName));
            jsonObj.put("resolution", stringEscape(fileResolution));
            jsonObj.put("url", stringEscape(fileURL));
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

        Object result = getResult();
        if (null == result || !(result instanceof String)) {
            Log.e("TEduBoard", "addTranscodeFile error");
            return "";
        }

        // 返回结果
        Log.i("TEduBoard", "addTranscodeFile : " + (String) result);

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
        BoardLogger.warn("TEduBoard", "addElement", String.format("addElement( %d, %s)", type, url));
        if (!TextUtils.isEmpty(url)) {
            String js;
            File file = new File(url);
            if ((url.startsWith("file:///android_asset/") || (file.exists() && file.isFile()))
                    && type == 1) {
                // The id is fetched synchronously before the job is posted. The caller still gets
                // "" back, because the element is added later on the work thread.
                String elementId = generateElementId();
                // Type 1 with an asset URL or an existing regular file is handed to the work
                // thread. Any other type or URL goes straight to script and waits for the id.
                Base64WorkRunnable base64WorkRunnable = new Base64WorkRunnable(this, url, 0, 4, elementId);
                this.mWorkHandler.post(base64WorkRunnable);
            } else {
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

        // The id is generated, with a blocking script round trip, before the null check. A null
        // param therefore still costs that round trip, and the method returns null, not "".
        String elementId = generateElementId();

        if(param == null)
            return null;

        String paramJson = new Gson().toJson(param);

        BoardLogger.warn("TEduBoard", "addElement", String.format("addElementText( %d, %s)", elementType, paramJson));
        String js;

        // The pre-generated id is passed into script, so the caller gets it back without waiting
        // for the add to finish.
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
        String elementId = generateElementId();

        // 4 is the element type passed for audio; the title is sent as the title field of an
        // object literal.
        js = "this.board.addElement("
                + 4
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
        if(TextUtils.isEmpty(elementId)) {
            // Null and empty ids both reach script as "", never as the text "null".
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

        String js;
        js = "var ret = this.board.generateElementId(); myandroid.onGetGenerateElementId(ret)";
        evaluateJs(js, null);

        // 等待结果
        waitResult();

        Object result = getResult();
        if (result instanceof  String)
            return (String)result;

        // "" means no id was produced. Callers that embed it still send the add with an empty id.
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

        String elementId = generateElementId();

        if(param == null)
            return null;

        String paramJson = new Gson().toJson(param);

        // This logs param.toString(), not the JSON actually sent.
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

        String elementId = generateElementId();

        if(param == null)
            return null;

        String paramJson = new Gson().toJson(param);

        BoardLogger.warn("TEduBoard", "addElement", String.format("addElementWatermark(%s)", paramJson));

        // 100 is the element type used for watermarks.
        evaluateJs( "this.board.addElement("+ 100 + "," + paramJson + "," + jsString(elementId) + ")", null);

        return elementId;
    }

    /**
     * 文本公式元素
     *
     * */
    public String addElementFormula(TEduBoardController.TEduBoardElementFormula param){

        String elementId = generateElementId();

        if (param == null)
            return null;

        String paramJson;

        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("expression", param.expression);
            jsonObject.put("fontSize", param.fontSize);

            // A null fontColor throws here. The catch below then skips the add, but the generated
            // id is still returned, so a returned id does not prove the element exists.
            jsonObject.put("fontColor", param.fontColor.toRGBA());

            paramJson = jsonObject.toString();

            BoardLogger.warn("TEduBoard", "addElement", String.format("addElementFormula(%s)", paramJson));

            // 11 is the element type used for formulas.
            evaluateJs("this.board.addElement(" + 11 + "," + paramJson + "," + jsString(elementId) + ")", null);
        }catch (Exception e){
            // 参数无效时不添加元素
        }

        return elementId;
    }

    /**
     * 图片元素
     *
     * */
    public void addImageElement(String url) {
        BoardLogger.warn("TEduBoard", "addImageElement", String.format("addImageElement( %s )", url));
        String js;
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            if (url.startsWith("file:///android_asset/") || (file.exists() && file.isFile())) {
                // Unlike addElement, no id is generated, so this path has no id to report back.
                Base64WorkRunnable base64WorkRunnable = new Base64WorkRunnable(this, url, 0, 3, null);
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

        if (imagePaths == null || imagePaths.size() == 0){
            BoardLogger.error("TEduBoard", "addImagesFile", "addImagesFile parameter error", 0, "");
            return "";
        }

        // Paths become a JSON array literal that is inlined directly as the first script argument.
        JSONArray jsonArray = new JSONArray(imagePaths);
        String js;

        String fileList = jsonArray.toString();

        if (TextUtils.isEmpty(fileList))
            return "";

        // A null name is sent as "" so the script never receives the text "null".
        if (null == fileName)
            fileName = "";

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
        Log.i("TEduBoard", "addImagesFile fid: " + (String) result);

        return (String)result;

    }

    /**
     * 设置PPT是否静音
     */
    public void soundMuteForPPT(boolean mute) {
        String js;

        js = "this.board.soundMuteForPPT(" + mute + ")";
        evaluateJs(js, null);

        BoardLogger.warn("TEduBoard", "soundMuteForPPT", "soundMuteForPPT:mute" + mute);
    }

    /**
     * 设置数学画板类型
     */
    public void setMathGraphType(int tEduBoardMathGraphType, boolean setMouseTool) {
        String js;
        js = "this.board.setMathGraphType(" + tEduBoardMathGraphType + "," + setMouseTool + ")";
        evaluateJs(js, null);

        BoardLogger.warn("TEduBoard", "setMathGraphType", "tEduBoardMathGraphType:" + tEduBoardMathGraphType + " setMouseTool:" + setMouseTool);
    }

    /**
     * 使用数学工具
     */
    public void useMathTool(int tolType) {

        String js;
        js = "this.board.useMathTool(" + tolType + ")";
        evaluateJs(js, null);

        BoardLogger.warn("TEduBoard", "useMathTool", "useMathTool:" + tolType);
    }

    /**
     * 设置鼠标工具状态下，各类白板是否允许翻页。
     *
     * {"turnPage":{"h5PPT":false,"imgFile":false,"imgPPT":false,"whiteBoard":false}}
     *
     */
    public void setMouseToolBehavior(boolean whiteBoard, boolean h5PPT, boolean imgPPT, boolean imgFile) {

        String js;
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

        if (null == boardId)
            boardId = "";

        // This calls the global getBoardRemark rather than this.board, and the script makes no
        // myandroid call of its own, unlike the other getters.
        js = "getBoardRemark(" + jsString(boardId) + ");";
        evaluateJs(js, null);

        // 等待返回值
        waitResult();
        Object data = getResult();
        HashMap<String, String> map = new HashMap<>();
        // A non-String result gives null, while a String that fails to parse gives an empty map.
        // Callers can tell "no answer" from "unreadable answer" this way.
        if (data instanceof String) {
            String remarks = (String) data;
            try {

                JSONObject json = new JSONObject(remarks);
                Iterator it = json.keys();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    // optString turns nested objects and numbers into their string form, so every
                    // value in the map is text.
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

        // page is an Integer. If it is null, the concatenation writes JS null as the page
        // argument.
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
                Iterator it = json.keys();

                while (it.hasNext()) {
                    String key = (String) it.next();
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

        js = "var ret = this.board.getSyncTime(); " +
                " myandroid.onGetSyncTime(String(ret))";

        evaluateJs(js, null);

        // 等待调用结果
        waitResult();
        Object data = getResult();
        if (data != null && data instanceof String) {

            String time = (String) data;

            try {
                timeStamps = Long.valueOf(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns 0 whenever no usable timestamp arrived, so 0 means failure.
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

        js = "this.board.syncRemoteTime(" + jsString(safeBoardId) + "," + timeStamps + ")";

        evaluateJs(js, new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                Log.i("TEduBoard", "onReceiveValue o" + o);
            }
        });

        // This logs the caller's boardId, which may print as "null", while the script received "".
        BoardLogger.warn("TEduBoard", "syncRemoteTime", String.format("syncRemoteTime ( %s, %d)", boardId, timeStamps));
    }

    /**
     * 刷新当前白板
     */
    public void refresh() {

        String js;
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

        if (null == fileID) {
            fileID = "";
        }

        // Logged before the empty check; null and "" both return null without running script.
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
        // Both icons are required; if either is null nothing is sent and an error is logged.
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

            // Script runs only if the icon JSON was built.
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
        // position must be non-null. x and y are written as a JS object literal.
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

        // A null user list sends nothing, while an empty list still sends "[]".
        if (users == null)
            return;

        String js;
        String usersJson = new JSONArray(users).toString();
        String allow_pptTurnJson;
        String allow_cursorJson;

        // 将上述参数转换至json
        if (allow_pptTurn != null && allow_pptTurn.size() > 0) {
            allow_pptTurnJson = new JSONArray(allow_pptTurn).toString();
        } else {
            allow_pptTurnJson = "[]";
        }

        if (allow_cursor != null && allow_cursor.size() > 0) {
            allow_cursorJson = new JSONArray(allow_cursor).toString();
        } else {
            allow_cursorJson = "[]";
        }

        // A JSONArray string is never empty, so this check does not stop the call.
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

        // style is required. A null title is sent as "".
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

                // new_toolTypeFrom_0 is written as a bare number literal.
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
}

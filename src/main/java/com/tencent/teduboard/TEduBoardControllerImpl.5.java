package com.tencent.teduboard;

import android.text.TextUtils;
import com.tencent.teduboard.TEduBoardController.TEduBoardBackgroundImageInfo;
import com.tencent.teduboard.TEduBoardController.TEduBoardColor;
import com.tencent.teduboard.TEduBoardController.TEduBoardGraphStyle;
import com.tencent.teduboard.TEduBoardController.TEduBoardLineStyle;
import com.tencent.teduboard.cache.IMChannel;
import com.tencent.teduboard.report.BoardLogger;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the board by building JavaScript calls against this.board and sending them through
 * evaluateJs. Setters pass a null second argument and return at once. Getters run a script that
 * hands its value to a myandroid callback, then call waitResult before getResult so the value read
 * comes after that callback.
 */
public class TEduBoardControllerImpl implements IMChannel.BoardHandler {

    /**
     * 转义字符串，使其可安全放入 JS 单引号字符串中
     */
    private static String escapeJsString(String value) {
        // A null input returns null. Callers that need text in the script swap null for an empty
        // string before calling here.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; doing it later would double the backslashes the next
        // replacements insert. Example: a'b becomes a\'b, and a line break becomes the two
        // characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 获取全局背景色
     */
    @Override
    public TEduBoardColor getGlobalBackgroundColor() {
        // The value comes back through onGetDefaultBackgroundColor and is turned into a color by
        // parseWebColor.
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
    @Override
    public void setBackgroundColor(TEduBoardColor color) {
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
    @Override
    public TEduBoardColor getBackgroundColor() {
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
    @Override
    public void setToolType(int type) {
        // Negative types never reach the board, but the call is still logged.
        if (type >= 0) {
            evaluateJs("this.board.setToolType("+type+")", null);
        }
        BoardLogger.info("TEduBoard", "setToolType", String.format("setToolType( %d )", type));
    }

    /**
     * 获取正在使用的白板工具
     */
    @Override
    public int getToolType() {
        evaluateJs("var ret = this.board.getToolType(); " +
                "myandroid.onGetToolType(ret)", null);
        waitResult();
        Object result = getResult();
        // Stays 1 when the result is not a String or does not parse as an integer.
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
    @Override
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
    @Override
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
    @Override
    public void setBrushThin(int thin) {
        // Zero or negative widths are not sent; the log line is written either way.
        if (thin > 0) {
            evaluateJs("this.board.setBrushThin("+thin+")",null);
        }
        BoardLogger.info("TEduBoard", "setBrushThin", String.format("setBrushThin( %d )", thin));
    }

    /**
     * 获取画笔粗细
     */
    @Override
    public int getBrushThin() {
        evaluateJs("var ret = this.board.getBrushThin(); " +
                "myandroid.onGetBrushThin(ret)", null);
        waitResult();
        Object result = getResult();
        // Stays 0 when the result is missing or does not parse.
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
    @Override
    public void setTextColor(TEduBoardColor color) {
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
    @Override
    public TEduBoardColor getTextColor() {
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
    @Override
    public void setHighlighterColor(TEduBoardColor color) {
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
    @Override
    public TEduBoardColor getHighlighterColor() {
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
    @Override
    public void setTextValue(String id, String textData) {
        String elementID = id;
        // Null id and text become empty strings so the script never gets a null literal.
        if(elementID == null) {
            elementID = "";
        }
        String web_textData = textData;
        if(web_textData == null) {
            web_textData = "";
        }
        // The text is wrapped as {"value":...}, then the whole JSON text is escaped for the
        // single-quoted argument. Example: it's becomes {"value":"it's"}, sent as
        // '{"value":"it\'s"}'.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("value",web_textData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        evaluateJs("this.board.setTextValue('"+escapeJsString(elementID)+"','"+escapeJsString(jsonData.toString())+"')", null);
        // Logs the caller's raw id and text, not the defaulted values.
        BoardLogger.info("TEduBoard", "setTextValue", "id: "+ id+" textData:"+textData);
    }
    /**
     * 设置文本大小
     */
    @Override
    public void setTextSize(int size) {
        // Sizes of zero or less are skipped, but the call is still logged.
        if (size > 0) {
            evaluateJs("this.board.setTextSize("+size+")", null);
        }
        BoardLogger.info("TEduBoard", "setTextSize", String.format("setTextSize( %d )", size));
    }

    /**
     * 设置文本内容行间距
     */

    @Override
    public void setTextLineHeight(float value) {
        // Only positive spacing is sent, formatted with convertValueToString.
        if (value > 0) {
            evaluateJs("this.board.setTextLineHeight("+convertValueToString(value)+")", null);
        }
        BoardLogger.info("TEduBoard", "setTextLineHeight", String.format("setTextLineHeight( %f )", value));
    }

    @Override
    public float getTextLineHeight() {
        evaluateJs("var ret = this.board.getTextLineHeight(); " +
                "myandroid.onGetTextLineHeight(ret)", null);
        waitResult();
        Object result = getResult();
        // Stays 1 when the result is missing or is not a float.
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

    @Override
    public int getTextSize() {
        evaluateJs("var ret = this.board.getTextSize(); " +
                "myandroid.onGetTextSize(ret)", null);
        waitResult();
        Object result = getResult();
        // Stays 0 when the result is missing or does not parse.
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
    @Override
    public void setTextStyle(int style) {
        // Negative styles are dropped; zero is sent.
        if (style >= 0) {
            evaluateJs("this.board.setTextStyle("+style+")", null);
        }
        BoardLogger.info("TEduBoard", "setTextStyle", String.format("setTextStyle( %d )", style));
    }

    @Override
    public int getTextStyle() {
        evaluateJs("var ret = this.board.getTextStyle(); " +
                "myandroid.onGetTextStyle(ret)", null);
        waitResult();
        Object result = getResult();
        // Stays 0 when the result is missing or does not parse.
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
    @Override
    public void setTextFontFamily(String fontFamily) {
        String web_fontFamily = fontFamily;
        if(web_fontFamily == null) {
            web_fontFamily = "";
        }
        evaluateJs("this.board.setTextFontFamily('"+escapeJsString(web_fontFamily)+"')", null);
        BoardLogger.info("TEduBoard", "setTextFontFamily", "fontFace:"+web_fontFamily);
    }

    @Override
    public String getTextFontFamily() {
        evaluateJs("var ret = this.board.getTextFontFamily(); " +
                "myandroid.onGetTextFontFamily(ret)", null);
        String fontFamily = "";
        waitResult();
        Object result = getResult();
        // A null or non-String result fails instanceof, so an empty string is returned.
        if (result instanceof String) {
            fontFamily = (String) result;
        }
        return fontFamily;
    }

    /**
     * 设置文本引入的字体
     */
    @Override
    public void addTextFontFamily(String fontFace, String fontUrl) {
        // Both values are escaped because each sits inside its own single-quoted argument.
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
    @Override
    public void clear(boolean clearImg) {
        // A Java boolean joins the script as the literal true or false.
        evaluateJs("this.board."+"clear("+clearImg+")", null);
        BoardLogger.info("TEduBoard", "clear", String.format("clear( %b )", clearImg));
    }

    /**
     * 清除画板上指定内容
     * @param clearGraph                是否清除贴图
     * @param clearBgPic                是否清除背景图
     */
    @Override
    public void clear(boolean clearGraph, boolean clearBgPic) {
    	evaluateJs("this.board."+"clear("+clearGraph+","+clearBgPic+")", null);
        BoardLogger.info("TEduBoard", "clear", String.format("clear( %b , %b)", clearGraph,clearBgPic));
    }


    /**
     * 设置画板背景图片
     */
    @Override
    public void setBackgroundImage(String url, int type){
        BoardLogger.info("TEduBoard", "setBackgroundImage", String.format("setBackgroundImage( %s, %d )", url, type));
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("file://")) {
                BoardLogger.debug("TEduBoard", "setBackgroundImage failed, not support file://", String.format("setBackgroundImage( %s, %d )", url, type));
                return;
            }

        }
        evaluateJs("this.board.setBackgroundImage('"+escapeJsString(url)+"',"+type+")", null);
    }

    /**
     * 设置画板背景图片显示角度
     */
    @Override
    public void setBackgroundImageAngle(int angle){
        BoardLogger.info("TEduBoard", "setBackgroundImageAngle", String.format("setBackgroundImageAngle( %d )", angle));
        evaluateJs("this.board.setBackgroundImageAngle("+angle+")", null);
    }

    /**
     * 获取画板背景图片信息
     */
    @Override
    public TEduBoardBackgroundImageInfo getBackgroundImage() {
        // The board object is turned into JSON text in the script so that a single string crosses
        // the bridge.
        evaluateJs("var backgroundImageInfo = this.board.getBackgroundImage();" +
                "var ret = JSON.stringify(backgroundImageInfo);"+
                "myandroid.onGetBackgroundImage(ret);",null);
        waitResult();
        Object obj = getResult();
        // Null when the result is not a String. When the JSON fails to parse, the object made just
        // before parsing is returned with default fields. Keys that are missing read as "" for url
        // and 0 for the numbers.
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
    @Override
    public void setBackgroundH5(String url){
        // Null or empty URLs are not sent, but they are still logged.
        if (!TextUtils.isEmpty(url)) {
            evaluateJs("this.board.setBackgroundH5('"+escapeJsString(url)+"')", null);
        }
        BoardLogger.info("TEduBoard", "setBackgroundH5", String.format("setBackgroundH5( %s )", url));
    }

    /**
     * undo
     */
    @Override
    public void undo() {
        evaluateJs("this.board.undo()", null);
        BoardLogger.info("TEduBoard", "undo", "");
    }

    /**
     * redo
     */
    @Override
    public void redo() {
        evaluateJs("this.board.redo()", null);
        BoardLogger.info("TEduBoard", "redo", "");
    }

    @Override
    public void setNextTextInput(String text, boolean editable) {
        String web_text = text;
        // Null or empty text is sent as ''.
        if(TextUtils.isEmpty(web_text)) {
            web_text = "";
        }
    evaluateJs("this.board.setNextTextInput('"+escapeJsString(web_text)+"',"+editable+")",null);
        BoardLogger.info("TEduBoard", "setNextTextInput", String.format("setNextTextInput( %s, %b)", web_text, editable));

    }

    @Override
    public void setOvalDrawMode(int mode) {
        evaluateJs("this.board.setOvalDrawMode("+mode+")", null);
        BoardLogger.info("TEduBoard", "setOvalDrawMode", String.format("setOvalDrawMode( %d)", mode));

    }
    int getOvalDrawMode() {
        evaluateJs("var ret = this.board.getOvalDrawMode(); " +
                "myandroid.onGetOvalDrawMode(ret)", null);
        waitResult();
        Object result = getResult();
        // Stays 1 when the result is missing or does not parse.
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
        // Stays empty when the JSON cannot be built. A null style throws inside the try, is
        // caught, and goes to the error branch below.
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
            // The JSON text is inserted unquoted, so the board gets an object literal, not a
            // string.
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
        // Keys missing from the reply default to 1. If parsing fails partway, the fields set
        // before the failure are kept.
        TEduBoardLineStyle style = new TEduBoardLineStyle();
        if (result != null && result instanceof String) {
            try {
                JSONObject jsonData = new JSONObject((String)result);
                style.lineType = jsonData.has("lineType") ? jsonData.getInt("lineType") : 1;
                style.startArrowType = jsonData.has("startArrowType") ? jsonData.getInt("startArrowType") : 1;
                style.endArrowType = jsonData.has("endArrowType") ? jsonData.getInt("endArrowType") : 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return style;
    }

    void setGraphStyle(TEduBoardGraphStyle style){
        // Stays empty if building fails, including for a null style, so nothing is sent.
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
            // Sent as an object literal, like setLineStyle.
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
        // Missing keys default to 1. A parse failure keeps the fields set so far.
        TEduBoardGraphStyle style = new TEduBoardGraphStyle();
        if (result != null && result instanceof String) {
            try {
                JSONObject jsonData = new JSONObject((String)result);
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
        evaluateJs("this.board.setHandwritingEnable(" + enable + ")", null);
        BoardLogger.info("TEduBoard", "setHandwritingEnable", String.format("setHandwritingEnable( %b)", enable));
    }

    @Override
    public void setEraseLayerLimit(int limit) {
        evaluateJs("this.board."+"setEraseLayerLimit("+limit+")",null);
        BoardLogger.info("TEduBoard", "setEraseLayerLimit", "limit: "+limit);
    }

    @Override
    public void setEraseLayerType(List<Integer> types) {
        // The list becomes a JSON array, so [1,2] is passed straight in as a JS array.
        JSONArray obj = new JSONArray(types);
        String paramStr = obj.toString();
        evaluateJs("this.board."+"setEraseLayerType("+paramStr+")",null);
        BoardLogger.info("TEduBoard", "setEraseLayerType", "types: "+paramStr);
    }

    @Override
    public void setPiecewiseErasureEnable(boolean newVal) {
        evaluateJs("this.board."+"setPiecewiseErasureEnable("+newVal+")", null);
        BoardLogger.info("TEduBoard", "setPiecewiseErasureEnable", String.format("setPiecewiseErasureEnable( %b)", newVal));
    }

    @Override
    public boolean isPiecewiseErasureEnable() {
        evaluateJs("var ret = this.board."+"isPiecewiseErasureEnable(); " +
                "myandroid.onPiecewiseErasureEnable(ret)", null);
        waitResult();
        Object result = getResult();
        // Only the exact text "true" counts as enabled; anything else, null included, returns
        // false.
        boolean isPiecewiseErasureEnabled = false;
        if (result != null && result instanceof String) {
            isPiecewiseErasureEnabled = ((String) result).equals("true");
        }
        return isPiecewiseErasureEnabled;
    }

    @Override
    public void setEraserSize(int size) {
        evaluateJs("this.board."+"setEraserSize("+size+")", null);
        BoardLogger.info("TEduBoard", "setEraserSize", "size: "+size);
    }

    @Override
    public int getEraserSize() {
        evaluateJs("var ret = this.board."+"getEraserSize(); " +
                "myandroid.onGetEraserSize(ret)", null);
        waitResult();
        Object result = getResult();
        // -1 comes back when no usable integer was returned, which tells it apart from a real
        // size.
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

    @Override
    public void setGlobalBackgroundPic(TEduBoardBackgroundImageInfo image) {
        // image must not be null; its url is escaped, while mode and type are inserted as numbers.
        evaluateJs("this.board."+"setGlobalBackgroundPic('"+escapeJsString(image.url)+"',"+image.mode+","+image.type+")", null);
        BoardLogger.info("TEduBoard", "setGlobalBackgroundPic", "url: "+image.url+" position:"+image.mode+" type:"+image.type);
    }

    @Override
    public TEduBoardBackgroundImageInfo getGlobalBackgroundPic() {
        evaluateJs("var globalBackgroundPic = this.board."+"getGlobalBackgroundPic();" +
                "var ret = JSON.stringify(globalBackgroundPic);"+
                "myandroid.onGetGlobalBackgroundPic(ret);",null);
        waitResult();
        Object obj = getResult();
        // Same rules as getBackgroundImage, except angle is not read here.
        TEduBoardBackgroundImageInfo backgroundImageInfo = null;
        if (obj != null && obj instanceof String) {
            try {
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
        // Boolean.valueOf ignores case, so "TRUE" also counts. Anything else gives false.
        boolean bEnable = false;
        if (result != null && result instanceof String) {
            try {
                bEnable = Boolean.valueOf((String) result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BoardLogger.info("TEduBoard", "isHandwritingEnable", "");
        return bEnable;
    }

    @Override
    public String addBoard(String addBoardUrl, int maxWidth, int maxHeight, boolean bcanUndo) {
        BoardLogger.info("TEduBoard", "addBoard", String.format("addBoard( %s)", addBoardUrl));
        // URLs beginning with http: return "" at once and never reach the board.
        if (!TextUtils.isEmpty(addBoardUrl)) {
            if (addBoardUrl.startsWith("http:")) {
                return "";
            }
        }
        // A null URL is sent as '' rather than the text null.
        String web_addBoardUrl = addBoardUrl;
        if (web_addBoardUrl == null) {
            web_addBoardUrl = "";
        }
        evaluateJs("var ret = this.board."+"addBoard('"+escapeJsString(web_addBoardUrl)+"',"+maxWidth+","+ maxHeight+","+bcanUndo+"); " +
                "myandroid.onGetAddBoard(ret)", null);
        waitResult();
        Object result = getResult();
        // The caller gets null when the board returns nothing usable, "" for a rejected http: URL,
        // and the board id otherwise.
        String strBoardId = null;
        if (result != null && result instanceof String) {
            strBoardId = (String)result;
        }
        return strBoardId;
    }


}

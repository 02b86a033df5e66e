/*
 * Exposes an Android whiteboard API as one class whose instance methods forward to a
 * TEduBoardControllerImpl built in the constructor, a few of them after adapting their arguments.
 * Its static methods forward to static members of that same impl class instead. A caller builds a
 * controller from a Context, registers TEduBoardCallback listeners, calls init with auth and init
 * parameters, and then drives tools, boards, files, elements, media and class groups through the
 * delegates, while events come back through the callback interface. The nested interfaces hold the
 * int and String constants that these calls take and that callbacks report. The nested classes are
 * plain parameter and result holders, and TEduBoardColor adds conversions between channel fields,
 * ARGB ints, hex strings and rgba strings.
 */
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.teduboard.txlog.TXLogBridge;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TEduBoardController {
    /**
     * The only instance state. It is assigned once in the constructor and never reassigned in this
     * class, and every instance call goes through it, so one controller maps to exactly one impl
     * object.
     */
    private TEduBoardControllerImpl mImpl;

    /**
     * Creates the impl eagerly from the given Context, with no null check at this layer.
     */
    public TEduBoardController(Context context) {
        this.mImpl = new TEduBoardControllerImpl(context);
    }

    /**
     * From here to isSingleMode the methods are static and call static members of
     * TEduBoardControllerImpl rather than mImpl, so they work without a controller instance and
     * can be called before one is built.
     */
    public static String getVersion() {
        return TEduBoardControllerImpl.getVersion();
    }

    /**
     * The board page's version, which can differ from getVersion().
     */
    public static String getWebVersion() {
        // Returns a constant of TEduBoardConstants directly, without going through the impl as
        // getVersion does.
        return TEduBoardConstants.WEB_VERSION;
    }

    /**
     * setEnableCache and enableCache form a static set/get pair on the impl class; the net-info
     * and single-mode methods below follow the same pattern.
     */
    public static void setEnableCache(boolean enableCache) {
        TEduBoardControllerImpl.setEnableCache(enableCache);
    }

    public static boolean enableCache() {
        return TEduBoardControllerImpl.enableCache();
    }

    public static void setCollectNetInfo(boolean isCollect) {
        TEduBoardControllerImpl.setCollectNetInfo(isCollect);
    }

    public static boolean enableCollectNetInfo() {
        return TEduBoardControllerImpl.enableCollectNetInfo();
    }

    public static void setSingleMode(boolean enableSingleMode) {
        TEduBoardControllerImpl.setSingleMode(enableSingleMode);
    }

    public static boolean isSingleMode() {
        return TEduBoardControllerImpl.isSingleMode();
    }

    /**
     * Registers a listener for the TEduBoardCallback events, and removeCallback takes the same
     * object to stop them. Nothing at this layer filters out null or repeated listeners.
     */
    public void addCallback(TEduBoardCallback callback) {
        this.mImpl.addCallback(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        this.mImpl.removeCallback(callback);
    }

    /**
     * Hands over the auth parameters, a websocket instance value as a long, and the starting
     * settings in one call. Fields of initParam that the caller never touched carry the defaults
     * declared in TEduBoardInitParam, such as ratio "16:9" and scale 100.
     */
    public void init(TEduBoardAuthParam authParam, long websocketInstance, TEduBoardInitParam initParam) {
        this.mImpl.init(authParam, websocketInstance, initParam);
    }

    public void uninit() {
        this.mImpl.uninit();
    }

    public void setProxyServer(HashMap<String, String> serverDomains) {
        this.mImpl.setProxyServer(serverDomains);
    }

    /**
     * getBoardRenderView returns a View. addBoardViewToContainer takes a View, a container and
     * layout params, and passes back the impl's boolean unchanged.
     */
    public View getBoardRenderView() {
        return this.mImpl.getBoardRenderView();
    }

    public boolean addBoardViewToContainer(ViewGroup container, View boardView, ViewGroup.LayoutParams params) {
        return this.mImpl.addBoardViewToContainer(container, boardView, params);
    }

    /**
     * Sync data travels as JSON strings in both directions in this API: addSyncData takes one in,
     * and TEduBoardCallback.onTEBSyncData is declared to deliver one out.
     */
    public void addSyncData(String jsonStr) {
        this.mImpl.addSyncData(jsonStr);
    }

    /**
     * Pairs with isDataSyncEnable. The init-time counterpart is TEduBoardInitParam.dataSyncEnable,
     * which defaults to true.
     */
    public void setDataSyncEnable(boolean enable) {
        this.mImpl.setDataSyncEnable(enable);
    }

    public boolean isDataSyncEnable() {
        return this.mImpl.isDataSyncEnable();
    }

    public void enableMultiTouch(boolean enable) {
        this.mImpl.enableMultiTouch(enable);
    }

    public void reset() {
        this.mImpl.reset();
    }

    public long getSyncTime() {
        return this.mImpl.getSyncTime();
    }

    public void syncRemoteTime(String sn, long timestamp) {
        this.mImpl.syncRemoteTime(sn, timestamp);
    }

    /**
     * Pairs with isDrawEnable. The init-time counterpart is TEduBoardInitParam.drawEnable, which
     * also defaults to true.
     */
    public void setDrawEnable(boolean enable) {
        this.mImpl.setDrawEnable(enable);
    }

    public void enableShowGraffiti(boolean show) {
        this.mImpl.enableShowGraffiti(show);
    }

    public boolean isDrawEnable() {
        return this.mImpl.isDrawEnable();
    }

    public void addSnapshotMark() {
        this.mImpl.addSnapshotMark();
    }

    public void setPenAutoFittingMode(int mode) {
        this.mImpl.setPenAutoFittingMode(mode);
    }

    public void enablePenAutoFit(boolean enable, double speed) {
        this.mImpl.enablePenAutoFit(enable, speed);
    }

    /**
     * The three lists are forwarded as given. This layer neither checks that their sizes match nor
     * copies them.
     */
    public void setAccessibleUsers(List<String> users, List<Integer> allowPptTurn, List<String> allowCursor) {
        mImpl.setAccessibleUsers(users,allowPptTurn,allowCursor);
    }

    public void setSystemCursorEnable(boolean enable) {
        this.mImpl.setSystemCursorEnable(enable);
    }

    public void setToolTypeTitle(String title, TEduBoardToolTypeTitleStyle style, int zIndex) {
        mImpl.setToolTypeTitle(title,style,zIndex);
    }

    /**
     * The global and per-board background colors are separate setter/getter pairs. The global one
     * has TEduBoardInitParam.globalBackgroundColor as its init-time counterpart, which is opaque
     * white (255, 255, 255, 255).
     */
    public void setGlobalBackgroundColor(TEduBoardColor color) {
        this.mImpl.setGlobalBackgroundColor(color);
    }

    public TEduBoardColor getGlobalBackgroundColor() {
        return this.mImpl.getGlobalBackgroundColor();
    }

    public void setBackgroundColor(TEduBoardColor color) {
        this.mImpl.setBackgroundColor(color);
    }

    public TEduBoardColor getBackgroundColor() {
        return this.mImpl.getBackgroundColor();
    }

    /**
     * Takes a plain int tool id. The init-time counterpart TEduBoardInitParam.toolType defaults to
     * TEDU_BOARD_TOOL_TYPE_PEN, which is 1.
     */
    public void setToolType(int tool) {
        this.mImpl.setToolType(tool);
    }

    public int getToolType() {
        return this.mImpl.getToolType();
    }

    /**
     * Takes separate icons for the zoom-in and zoom-out states. Each TEduBoardCursorIcon defaults
     * to cursor "none", a null url and zero offsets.
     */
    public void setZoomCursorIcon(TEduBoardCursorIcon canZoomIn, TEduBoardCursorIcon canZoomOut) {
        mImpl.setZoomCursorIcon(canZoomIn,canZoomOut);
    }

    public void setCursorIcon(int tool, TEduBoardCursorIcon icon) {
        this.mImpl.setCursorIcon(tool, icon);
    }

    /**
     * Takes an android.graphics.Point; the callback's onTEBCursorPositionChanged uses the same
     * Point type for positions.
     */
    public void setCursorPosition(Point pos) {
        mImpl.setCursorPosition(pos);
    }

    /**
     * The init-time counterpart is TEduBoardInitParam.brushColor, opaque red (255, 0, 0, 255). The
     * brush thickness set below likewise starts at 100 there.
     */
    public void setBrushColor(TEduBoardColor color) {
        this.mImpl.setBrushColor(color);
    }

    public TEduBoardColor getBrushColor() {
        return this.mImpl.getBrushColor();
    }

    public void setBrushThin(int thin) {
        this.mImpl.setBrushThin(thin);
    }

    public int getBrushThin() {
        return this.mImpl.getBrushThin();
    }

    /**
     * The init-time counterpart is TEduBoardInitParam.textColor, opaque black (0, 0, 0, 255).
     */
    public void setTextColor(TEduBoardColor color) {
        this.mImpl.setTextColor(color);
    }

    public TEduBoardColor getTextColor() {
        return this.mImpl.getTextColor();
    }

    public void setHighlighterColor(TEduBoardColor color) {
        mImpl.setHighlighterColor(color);
    }

    public TEduBoardColor getHighlighterColor() {
        return mImpl.getHighlighterColor();
    }

    public void setTextValue(String id, String value) {
        this.mImpl.setTextValue(id, value);
    }

    /**
     * The init-time counterpart of the text size is TEduBoardInitParam.textSize, which starts at
     * 320.
     */
    public void setTextSize(int size) { this.mImpl.setTextSize(size); }

    public void setTextLineHeight(float lineHeight) {
        this.mImpl.setTextLineHeight(lineHeight);
    }

    public float getTextLineHeight() { return this.mImpl.getTextLineHeight(); }

    public int getTextSize() { return this.mImpl.getTextSize(); }

    public void setTextStyle(int style) {
        this.mImpl.setTextStyle(style);
    }

    public int getTextStyle() {
        return this.mImpl.getTextStyle();
    }

    public void setTextFontFamily(String fontFamily) {
        this.mImpl.setTextFontFamily(fontFamily);
    }

    public String getTextFontFamily() {
        return this.mImpl.getTextFontFamily();
    }

    public void addTextFontFamily(String fontFamily, String url) {
        this.mImpl.addTextFontFamily(fontFamily, url);
    }

    /**
     * The one-argument form calls the impl's one-argument overload and so does not choose
     * includeBackgroundH5 itself. Use the two-argument form below to pass that flag explicitly.
     */
    public void clear(boolean all) {
        this.mImpl.clear(all);
    }

    public void clear(boolean all, boolean includeBackgroundH5) {
        this.mImpl.clear(all,includeBackgroundH5);
    }

    /**
     * Line and graph styles are exchanged as the plain holders declared further down.
     * TEduBoardGraphStyle also offers preset factory methods.
     */
    public void setLineStyle(TEduBoardLineStyle style) {
        this.mImpl.setLineStyle(style);
    }

    public TEduBoardLineStyle getLineStyle() {
        return this.mImpl.getLineStyle();
    }

    public void setGraphStyle(TEduBoardGraphStyle style) {
        this.mImpl.setGraphStyle(style);
    }

    public TEduBoardGraphStyle getGraphStyle() {
        return this.mImpl.getGraphStyle();
    }

    public void setNextTextInput(String id, boolean replaceContent) {
        this.mImpl.setNextTextInput(id, replaceContent);
    }

    /**
     * TEduBoardOvalDrawMode defines FIX_START as 1 and FIX_CENTER as 2.
     */
    public void setOvalDrawMode(int mode) {
        this.mImpl.setOvalDrawMode(mode);
    }

    public int getOvalDrawMode() {
        return this.mImpl.getOvalDrawMode();
    }

    public void setBackgroundImage(String id, int mode) {
        this.mImpl.setBackgroundImage(id, mode);
    }

    public void setBackgroundImageAngle(int angle) {
        this.mImpl.setBackgroundImageAngle(angle);
    }

    public TEduBoardBackgroundImageInfo getBackgroundImage() {
        return this.mImpl.getBackgroundImage();
    }

    public void setBackgroundH5(String pptId) {
        this.mImpl.setBackgroundH5(pptId);
    }

    /**
     * The callback interface declares onTEBUndoStatusChanged and onTEBRedoStatusChanged, each with
     * a single boolean.
     */
    public void undo() {
        this.mImpl.undo();
    }

    public void redo() {
        this.mImpl.redo();
    }

    public void setHandwritingEnable(boolean enable) {
        this.mImpl.setHandwritingEnable(enable);
    }

    public boolean isHandwritingEnable() {
        return this.mImpl.isHandwritingEnable();
    }

    public void setEraseLayerLimit(int limit) {
        this.mImpl.setEraseLayerLimit(limit);
    }

    public void setEraseLayerType(List<Integer> types) {
        this.mImpl.setEraseLayerType(types);
    }

    public void setPiecewiseErasureEnable(boolean enable) {
        this.mImpl.setPiecewiseErasureEnable(enable);
    }

    public boolean isPiecewiseErasureEnable() {
        return this.mImpl.isPiecewiseErasureEnable();
    }

    public void setEraserSize(int size) {
        this.mImpl.setEraserSize(size);
    }

    public int getEraserSize() {
        return this.mImpl.getEraserSize();
    }

    /**
     * The init-time counterpart TEduBoardInitParam.globalBackgroundPic is null unless the caller
     * sets it.
     */
    public void setGlobalBackgroundPic(TEduBoardBackgroundImageInfo info) {
        this.mImpl.setGlobalBackgroundPic(info);
    }

    public TEduBoardBackgroundImageInfo getGlobalBackgroundPic() {
        return this.mImpl.getGlobalBackgroundPic();
    }

    /**
     * Returns the impl's String result. The five-argument form adds a backgroundType int, and
     * TEduBoardBackgroundType defines the values 1 and 2.
     */
    public String addBoard(String boardId, int width, int height, boolean toHistory) {
        return this.mImpl.addBoard(boardId, width, height, toHistory);
    }

    public String addBoard(String boardId, int width, int height, boolean toHistory, int backgroundType) {
        return this.mImpl.addBoard(boardId, width, height, toHistory, backgroundType);
    }

    public void deleteBoard(String id) {
        this.mImpl.deleteBoard(id);
    }

    public void prevStep() {
        this.mImpl.prevStep();
    }

    public void nextStep() {
        this.mImpl.nextStep();
    }

    /**
     * The no-argument page moves always pass sync=false to the impl. Use the boolean overloads
     * further down to request true.
     */
    public void prevBoard() {
        this.mImpl.prevBoard(false);
    }

    public void nextBoard() {
        this.mImpl.nextBoard(false);
    }

    /**
     * Same as gotoBoard(id, false).
     */
    public void gotoBoard(String id) {
        this.mImpl.gotoBoard(id, false);
    }

    /**
     * Unlike the board moves, stepping to a given step has no sync flag at this layer.
     */
    public void gotoStep(String boardId, int step) {
        this.mImpl.gotoStep(boardId, step);
    }

    /**
     * Passes the caller's sync flag through. The no-argument versions above are equivalent to
     * calling these with false.
     */
    public void prevBoard(boolean sync) {
        this.mImpl.prevBoard(sync);
    }

    public void nextBoard(boolean sync) {
        this.mImpl.nextBoard(sync);
    }

    public void gotoBoard(String id, boolean sync) {
        this.mImpl.gotoBoard(id, sync);
    }

    public String getCurrentBoard() {
        return this.mImpl.getCurrentBoard();
    }

    public List<String> getBoardList() {
        return this.mImpl.getBoardList();
    }

    /**
     * Takes the ratio as a String. The init-time counterpart TEduBoardInitParam.ratio defaults to
     * "16:9".
     */
    public void setBoardRatio(String ratio) {
        this.mImpl.setBoardRatio(ratio);
    }

    public String getBoardRatio() {
        return this.mImpl.getBoardRatio();
    }

    /**
     * The init-time counterpart TEduBoardInitParam.scale defaults to 100.
     */
    public void setBoardScale(int scale) {
        this.mImpl.setBoardScale(scale);
    }

    public int getBoardScale() {
        return this.mImpl.getBoardScale();
    }

    public void setScaleAnchor(float x, float y) {
        this.mImpl.setScaleAnchor(x, y);
    }

    public void setScaleToolRatio(int ratio) {
        mImpl.setScaleToolRatio(ratio);
    }

    /**
     * Returns a ScrollInfo holding scrollLeft and scrollTop as doubles.
     */
    public ScrollInfo getBoardScroll() {
        return this.mImpl.getBoardScroll();
    }

    /**
     * TEduBoardRemoteCursorAction defines MOVING as 0 and DRAWING as 1.
     */
    public void setRemoteCursorVisible(boolean visible, int action) {
        this.mImpl.setRemoteCursorVisible(visible,action);
    }

    /**
     * The init-time counterpart TEduBoardInitParam.boardContentFitMode defaults to
     * TEDU_BOARD_CONTENT_FIT_MODE_NONE, which is 0.
     */
    public void setBoardContentFitMode(int mode) {
        this.mImpl.setBoardContentFitMode(mode);
    }

    public int getBoardContentFitMode() {
        return this.mImpl.getBoardContentFitMode();
    }

    public void refresh() {
        this.mImpl.refresh();
    }

    /**
     * The impl receives resourceType before timeout, the reverse of this method's parameter order.
     * Keep that mapping intact if either signature changes. TEduBoardReloadResourceType defines
     * Image 1 and Media 2.
     */
    public void loadCustomResource(String resource, int timeout, int resourceType) {
        mImpl.loadCustomResource(resource, resourceType, timeout);
    }

    public void syncAndReload() {
        this.mImpl.syncAndReload();
    }

    /**
     * TEduBoardLogLevel runs from ALL 0 up to OFF 4.
     */
    public void setLogLevel(int level) {
        mImpl.setLogLevel(level);
    }

    /**
     * The init-time counterpart TEduBoardInitParam.syncFps defaults to 0.
     */
    public void setSyncFps(int fps) {
        mImpl.setSyncFps(fps);
    }

    /**
     * enablePermissionChecker takes a move list and an add list, disablePermissionChecker takes
     * only a move list, and resetPermissionChecker takes neither. All three forward their
     * arguments unchanged.
     */
    public void enablePermissionChecker(List<String> disableMoveElementList, List<String> disableAddElementList) {
        mImpl.enablePermissionChecker(disableMoveElementList,disableAddElementList);
    }

    public void disablePermissionChecker(List<String> disableMoveElementList) {
        mImpl.disablePermissionChecker(disableMoveElementList);
    }

    public void resetPermissionChecker() {
        mImpl.resetPermissionChecker();
    }

    public void disablePointerEventResponding(boolean disable) {
        mImpl.disablePointerEventResponding(disable);
    }

    public void setScrollBarVisible(boolean isVisible) {
        mImpl.setScrollBarVisible(isVisible);
    }

    public String addImagesFile(List<String> list, String title, boolean toHistory) {
        return this.mImpl.addImagesFile(list, title, toHistory);
    }

    /**
     * Still forwards to the impl, but is marked deprecated, as is the callback method
     * onTEBFileTranscodeProgress.
     */
    @Deprecated
    public void applyFileTranscode(String server, TEduBoardTranscodeConfig config) {
        this.mImpl.applyFileTranscode(server, config);
    }

    public void getFileTranscodeProgress(String taskId) {
        this.mImpl.getFileTranscodeProgress(taskId);
    }

    /**
     * A null result returns the empty string at once and never reaches the impl. Otherwise the
     * holder is unpacked into title, resolution, url and pages, in that order; taskid, status and
     * the thumbnail fields are not passed.
     */
    public String addTranscodeFile(TEduBoardTranscodeFileResult result, boolean toHistory) {
        if (result != null) {
            return mImpl.addTranscodeFile(result.title, result.resolution, result.url, result.pages, toHistory);
        } else {
            return "";
        }
    }

    /**
     * Each add method here returns whatever String the impl produces. This layer checks neither
     * type against TEduBoardElementType nor the url.
     */
    public String addElement(int type, String url) {
        return this.mImpl.addElement(type,url);
    }

    public String addAudioElement(String url, String autoPlayEnable) {
        return this.mImpl.addAudioElement(url,autoPlayEnable);
    }

    /**
     * Overload for text. The TEduBoardTextElement holder carries content, color string, size, face
     * and style, and goes to the impl as it is.
     */
    public String addElement(int type, TEduBoardTextElement element) {
        return this.mImpl.addElement(type,element);
    }

    public String addElementMathCanvas(int type, TEduBoardMathCanvas canvas) {
        return this.mImpl.addElementMathCanvas(type,canvas);
    }

    public String addElementFunctionGrapher(int type, TEduBoardFunctionGrapher mathGraph) {
        return this.mImpl.addElementFunctionGrapher(type,mathGraph);
    }

    public String addElementWatermark(TEduBoardElementWatermark watermark) {
        return this.mImpl.addElementWatermark(watermark);
    }

    public String addElementFormula(TEduBoardElementFormula formula) {
        return this.mImpl.addElementFormula(formula);
    }

    public void removeElement(String id) {
        this.mImpl.removeElement(id);
    }

    /**
     * Unlike addElement, this returns nothing.
     */
    public void addImageElement(String url) {
        mImpl.addImageElement(url);
    }

    public void autoSelectedElement(String selected) {
        mImpl.autoSelectedElement(selected);
    }

    public void soundMuteForPPT(boolean mute) {
        this.mImpl.soundMuteForPPT(mute);
    }

    public void setMathGraphType(int type, boolean disableDrag) {
        mImpl.setMathGraphType(type,disableDrag);
    }

    public void useMathTool(int type) {
        mImpl.useMathTool(type);
    }

    /**
     * Four booleans are sent as they are. The init-time counterpart
     * TEduBoardInitParam.mouseToolBehavior is null unless set, though a new MouseToolBehavior has
     * all of its flags true.
     */
    public void setMouseToolBehavior(boolean whiteBoard, boolean h5File, boolean imgFile, boolean imgElement) {
        mImpl.setMouseToolBehavior(whiteBoard,h5File,imgFile,imgElement);
    }

    public void setOwnerNickNameVisible(boolean isVisible){
        this.mImpl.setOwnerNickNameVisible(isVisible);
    }

    public void setBoardRemark(String boardId, String text){
        mImpl.setBoardRemark(boardId,text);
    }

    public HashMap<String, String> getBoardRemark(String boardId){
        return mImpl.getBoardRemark(boardId);
    }

    public HashMap<String, String> getPPTRemarks(String fileId, Integer pptPage){
        return mImpl.getPPTRemarks(fileId,pptPage);
    }

    public void deleteFile(String id) {
        mImpl.deleteFile(id);
    }

    public void switchFile(String id) {
        mImpl.switchFile(id);
    }

    /**
     * Overload that names a board and a step inside the file as well as the file id.
     */
    public void switchFile(String id, String boardId, int step) {
        mImpl.switchFile(id,boardId,step);
    }

    public String getCurrentFile() {
        return mImpl.getCurrentFile();
    }

    public List<TEduBoardFileInfo> getFileInfoList() {
        return mImpl.getFileInfoList();
    }

    public TEduBoardFileInfo getFileInfo(String fileId) {
        return this.mImpl.getFileInfo(fileId);
    }

    public void setDownGradeEnable(String ppturl, int downgradeType, Boolean enable){
        mImpl.setDownGradeEnable(ppturl,downgradeType,enable);
    }

    /**
     * The one-argument form leaves removeBorder to the impl. The second form passes its boxed
     * Boolean straight through.
     */
    public List<TEduBoardElementInfo> getBoardElementList(String boardId) {
        return this.mImpl.getBoardElementList(boardId);
    }

    public List<TEduBoardElementInfo> getBoardElementList(String boardId,Boolean removeBorder){
        return mImpl.getBoardElementList(boardId,removeBorder);
    }

    /**
     * BOARDER_LINE_TYPE (3) and BOARDER_WIDTH (2) have their param parsed into an int and go to
     * the impl's int overload. For example "4" becomes 4, while "4.5" or "" throws
     * NumberFormatException before the impl is called. Every other operator, such as
     * CHANGE_CONTENT (8), keeps its string as it is.
     */
    public void updateElementById(String id, int operator, String param) {
        if(operator == TEduBoardController.TEduElementOperatorType.BOARDER_LINE_TYPE || operator == TEduBoardController.TEduElementOperatorType.BOARDER_WIDTH) {
            int operatorValue = Integer.parseInt(param);
            this.mImpl.updateElementById(id,operator,operatorValue);
        }else {
            this.mImpl.updateElementById(id,operator,param);
        }
    }

    /**
     * BOARDER_COLOR (1) and EL_DELETE (4) are turned into decimal strings, so 255 becomes "255"
     * and 0xFFFF0000 becomes "-65536". Every other operator goes on as an int. Together with the
     * string overload, this means operators 1 and 4 always reach the impl as strings and operators
     * 2 and 3 always as ints.
     */
    public void updateElementById(String elementId, int operatorName, int operatorValue) {
        if(operatorName == TEduBoardController.TEduElementOperatorType.BOARDER_COLOR || operatorName == TEduBoardController.TEduElementOperatorType.EL_DELETE) {
            this.mImpl.updateElementById(elementId,operatorName,operatorValue + "");
        }else {
            this.mImpl.updateElementById(elementId,operatorName,operatorValue);
        }
    }

    /**
     * Only CHANGE_POSITION (5) is acted on, and y is passed to the impl before x. Any other
     * operator returns without any call.
     */
    public void updateElementById(String elementId,int operator,int x,int y) {
        if(operator == TEduBoardController.TEduElementOperatorType.CHANGE_POSITION) {
            this.mImpl.updateElementById(elementId, operator, y, x);
        }
    }

    public TEduBoardElement getElementById(String id){
        return mImpl.getElementById(id);
    }

    public List<String> getFileBoardList(String fileId){
        return mImpl.getFileBoardList(fileId);
    }

    public void clearFileDraws(String fileId){
        mImpl.clearFileDraws(fileId);
    }

    public List<String> getThumbnailImages(String pptId){
        return mImpl.getThumbnailImages(pptId);
    }

    public String addVideoFile(String url,String videoInfo,boolean IDCreate){
        return this.mImpl.addVideoFile(url,videoInfo,IDCreate);
    }

    public void showVideoControl(boolean enable){
        mImpl.showVideoControl(enable);
    }

    public void playVideo(){
        this.mImpl.playVideo();
    }

    public void pauseVideo(){
        this.mImpl.pauseVideo();
    }

    public void seekVideo(float time){
        this.mImpl.seekVideo(time);
    }

    public void setSyncVideoStatusEnable(boolean syncEnable, boolean onPPTPage){
        mImpl.setSyncVideoStatusEnable(syncEnable,onPPTPage);
    }

    public void startSyncVideoStatus(int delay){
        this.mImpl.startSyncVideoStatus(delay);
    }

    public void stopSyncVideoStatus(){
        this.mImpl.stopSyncVideoStatus();
    }

    public void enableAudioControl(boolean enable) {
        this.mImpl.enableAudioControl(enable);
    }

    public void playAudio(String id) {
        this.mImpl.playAudio(id);
    }

    public void pauseAudio(String id) {
        this.mImpl.pauseAudio(id);
    }

    public void seekAudio(String id, float time) {
        this.mImpl.seekAudio(id, time);
    }

    public void setAudioVolume(String id, float volume) {
        this.mImpl.setAudioVolume(id,volume);
    }

    public float getAudioVolume(String id) {
        return this.mImpl.getAudioVolume(id);
    }

    public void setSyncAudioStatusEnable(boolean enable) {
        this.mImpl.setSyncAudioStatusEnable(enable);
    }

    public void playH5PPTVideo(List<String> list) {
        this.mImpl.playH5PPTVideo(list);
    }

    public void playH5PPTAudio(List<String> list) {
        this.mImpl.playH5PPTAudio(list);
    }

    public void pauseH5PPTVideo(List<String> list) {
        this.mImpl.pauseH5PPTVideo(list);
    }

    public void pauseH5PPTAudio(List<String> list) {
        this.mImpl.pauseH5PPTAudio(list);
    }

    public String addH5File(String url, String title, boolean toHistory) {
        return this.mImpl.addH5File(url,title,toHistory);
    }

    /**
     * This layer forwards even when snapshotInfo.isInvalid() would be true. isInvalid is
     * package-private, so only classes in this package can call it.
     */
    public void snapshot(TEduBoardSnapshotInfo snapshotInfo) {
        this.mImpl.snapshot(snapshotInfo);
    }

    /**
     * type and domain are Strings and seconds is an int; removeBackupDomain matches on type and
     * domain only.
     */
    public void addBackupDomain(String type, String domain, int seconds) {
        this.mImpl.addBackupDomain(type, domain, seconds);
    }

    public void removeBackupDomain(String type, String domain) {
        this.mImpl.removeBackupDomain(type, domain);
    }

    /**
     * The class-group methods from here to setClassGroup forward ids and lists unchanged. The
     * callback method onTEBClassGroupStatusChanged takes an operationType int, for which
     * TEduBoardClassGroupOperationType defines 0 to 4, together with the group info as a JSON
     * string.
     */
    public void addBoardToClassGroup(String classGroup, String pageId){
        this.mImpl.addBoardToClassGroup(classGroup,pageId);
    }

    public void addUserToClassGroup(String classGroup, String userId){
        mImpl.addUserToClassGroup(classGroup,userId);
    }

    public List<String> getAllClassGroupIds(){
        return mImpl.getAllClassGroupIds();
    }

    public boolean getClassGroupEnable(){
        return mImpl.getClassGroupEnable();
    }

    public List<String> getClassGroupIdByUserId(String userId){
        return mImpl.getClassGroupIdByUserId(userId);
    }

    /**
     * Returns a GroupInfo holder with the group's id, board list, user list, current board and
     * title.
     */
    public GroupInfo getClassGroupInfoByGroupId(String groupId){
        return mImpl.getClassGroupInfoByGroupId(groupId);
    }

    public void gotoClassGroupBoard(String classGroup){
        mImpl.gotoClassGroupBoard(classGroup);
    }

    public void removeBoardInClassGroup(String classGroup, String pageId){
        mImpl.removeBoardInClassGroup(classGroup,pageId);
    }

    public void removeClassGroup(String classGroup){
        mImpl.removeClassGroup(classGroup);
    }

    public void removeUserInClassGroup(String classGroup, String userId){
        mImpl.removeUserInClassGroup(classGroup,userId);
    }

    public void resetClassGroup(){
        this.mImpl.resetClassGroup();
    }

    public void setClassGroupEnable(boolean enable){
        mImpl.setClassGroupEnable(enable);
    }

    public void setClassGroupTitle(String groupId, String title){
        mImpl.setClassGroupTitle(groupId,title);
    }

    /**
     * Sets users, boards, the current board and the title in one call; the lists are passed
     * without copying.
     */
    public void setClassGroup(String classGroupId, List<String> userIds, List<String> boardIds, String currentBoardId, String title){
        mImpl.setClassGroup(classGroupId,userIds,boardIds,currentBoardId,title);
    }
    /**
     * Returns the impl's String. The overload with filterRuleStr passes the rule string along
     * unchanged, and TEduBoardWarningCode lists TEDU_BOARD_WARNING_EXPORTIMPORT_FILTERRULE_ILLEGAL
     * (18) among its codes.
     */
    public String exportInLocalMode(){
        return this.mImpl.exportInLocalMode();
    }

    public String exportInLocalMode(String filterRuleStr){
        return mImpl.exportInLocalMode(filterRuleStr);
    }

    /**
     * Returns nothing. TEduBoardImportInLocalModeStatus defines Success 0 and ParseDataError 1,
     * and the callback declares onTEBImportInLocalModeCompleted with an int code.
     */
    public void importInLocalMode(String exportedData){
        mImpl.importInLocalMode(exportedData);
    }

    public void importInLocalMode(String exportedData, String boardId){
        mImpl.importInLocalMode(exportedData,boardId);
    }

    /**
     * Element types and element ids come as separate lists and share one display flag;
     * lockElements likewise applies one locked flag to all of the given ids.
     */
    public void setElementsDisplay(List<Integer> elementTypes, List<String> elementIds, boolean display){
        mImpl.setElementsDisplay(elementTypes,elementIds,display);
    }

    public void lockElements(List<String> elementIds, boolean locked){
        mImpl.lockElements(elementIds,locked);
    }

    /**
     * The constant groups below are interfaces, so each field is implicitly public static final.
     * Because these are constant expressions, callers compile the values in, and changing a value
     * needs those callers rebuilt. Here every String value equals its own field name.
     */
    public interface TEduBoardServiceType {
        String ALL = "ALL";
        String TIW_SERVER = "TIW_SERVER";
        String TIW_RESOURCE = "TIW_RESOURCE";
        String PPT_THUMBNAIL = "PPT_THUMBNAIL";
        String LOG_SERVER = "LOG_SERVER";
        String LOG_KEY = "LOG_KEY";
        String LOG_VERBOSE = "LOG_VERBOSE";
    }

    /**
     * The four positions are numbered clockwise from the top-left corner, 0 to 3.
     */
    public interface TEduBoardPosition {
        int TEDU_BOARD_POSITION_LEFT_TOP = 0;
        int TEDU_BOARD_POSITION_RIGHT_TOP = 1;
        int TEDU_BOARD_POSITION_RIGHT_BOTTOM = 2;
        int TEDU_BOARD_POSITION_LEFT_BOTTOM = 3;
    }

    public interface TEduBoardReloadResourceType {
        int Image = 1;
        int Media = 2;
    }

    public interface TEduBoardImportInLocalModeStatus {
        int Success = 0;
        int ParseDataError = 1;
    }

    /**
     * Values 0 to 4 are contiguous, with ERROR last.
     */
    public interface TEduBoardClassGroupOperationType {
        int SET_ENABLE = 0;
        int UPDATE = 1;
        int DELETE = 2;
        int RESET = 3;
        int ERROR = 4;
    }

    public interface TEduBoardUploadStatus {
        int TEDU_BOARD_UPLOAD_STATUS_SUCCEED = 1;
        int TEDU_BOARD_UPLOAD_STATUS_FAILED = 2;
    }

    /**
     * Start is 0 here, while TEduBoardDrawStatusChanged further down gives Start the value 1.
     * Compare against these constants, not against raw numbers.
     */
    public interface TEduBoardPositionChangeStatus {
        int Start = 0;
        int Changing = 1;
        int End = 2;
    }

    /**
     * The file types are numbered 1 to 6, with WHITEBOARD first.
     */
    public interface TEduBoardFileType {
        int WHITEBOARD = 1;
        int H5_COURSEWARE = 2;
        int IMAGE_COURSEWARE = 3;
        int VIDEO_FILE = 4;
        int H5_FILE = 5;
        int IMAGES_FILE = 6;
    }

    /**
     * The numbers are not contiguous: 8 is skipped, watermark is 100, and the graffiti kinds use
     * 801 to 812. Test for a type with equality, not with ranges.
     */
    public interface TEduBoardElementType {
        int TEDU_BOARD_ELEMENT_IMAGE = 1;
        int TEDU_BOARD_ELEMENT_H5 = 2;
        int TEDU_BOARD_ELEMENT_CUSTOM_GRAPH = 3;
        int TEDU_BOARD_ELEMENT_AUDIO = 4;
        int TEDU_BOARD_ELEMENT_GLOBAL_AUDIO = 5;
        int TEDU_BOARD_ELEMENT_MATH_BOARD = 6;
        int TEDU_BOARD_ELEMENT_MATH_GRAPH = 7;
        int TEDU_BOARD_ELEMENT_TEXT = 9;
        int TEDU_BOARD_ELEMENT_MAGIC_LINE = 10;
        int TEDU_BOARD_ELEMENT_FORMULA = 11;
        int TEDU_BOARD_ELEMENT_WATERMARK = 100;
        int TEDU_BOARD_ELEMENT_GRAFFITI_LINE = 801;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_LINE = 802;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_RECT = 803;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_OVAL = 804;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_ARC = 805;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_RIGHT_TRIANGLE = 806;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_ISOSCELES_TRIANGLE = 807;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_PARALLELOGRAM = 808;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_CUBE = 809;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_CYLINDER = 810;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_CONE = 811;
        int TEDU_BOARD_ELEMENT_GRAFFITI_GRAPH_HIGHLIGHTER = 812;
    }

    /**
     * Unlike the int element types, watermark types are Strings holding negative numbers.
     */
    public interface TEduWatermarkType {
        String TEduWatermarkTypeImage = "-100";
        String TEduWatermarkTypeText = "-101";
        String TEduWatermarkTypeTextFix = "-102";
    }

    /**
     * The plane shapes use 0 to 9 and the solids 101 to 103, so a value above 9 in this group is
     * always one of the three solids.
     */
    public interface TEduBoardMathGraphType {
        int NONE = 0;
        int POINT = 1;
        int LINE = 2;
        int LINE_SEGMENT = 3;
        int RAY = 4;
        int CIRCLE = 5;
        int ANGLE = 6;
        int POLYGON = 7;
        int VECTOR = 8;
        int ELLIPSE = 9;
        int CUBE = 101;
        int CYLINDER = 102;
        int CIRCULAR_CONE = 103;
    }

    /**
     * The tools are numbered 1 to 5, with no zero value.
     */
    public interface TEduMathToolType{
        int RULER = 1;
        int TRIANGLE = 2;
        int ISOSCELES_TRIANGLE = 3;
        int PROTRACTOR = 4;
        int COMPASSES = 5;
    }

    public interface TEduBoardMathGraphCode{
        int MATH_EXPRESSION_PARSE_ERROR = -1;
    }
    /**
     * Only two actions are defined, 0 and 1.
     */
    public interface TEduBoardRemoteCursorAction {
        int MOVING = 0;
        int DRAWING = 1;
    }


    public interface TEduBoardH5FileStatus {
        int TEDU_BOARD_H5_FILE_STATUS_LOADING = 1;
        int TEDU_BOARD_H5_FILE_STATUS_LOADED = 2;
    }

    /**
     * The audio statuses use the same numbering 1 to 10, with matching names, as
     * TEduBoardVideoStatus below.
     */
    public interface TEduBoardAudioStatus {
        int TEDU_BOARD_AUDIO_STATUS_ERROR = 1;
        int TEDU_BOARD_AUDIO_STATUS_LOADING = 2;
        int TEDU_BOARD_AUDIO_STATUS_LOADED = 3;
        int TEDU_BOARD_AUDIO_STATUS_PLAYED = 4;
        int TEDU_BOARD_AUDIO_STATUS_TIMEUPDATE = 5;
        int TEDU_BOARD_AUDIO_STATUS_PAUSED = 6;
        int TEDU_BOARD_AUDIO_STATUS_SEEKED = 7;
        int TEDU_BOARD_AUDIO_STATUS_ENDED = 8;
        int TEDU_BOARD_AUDIO_STATUS_WAITING = 9;
        int TEDU_BOARD_AUDIO_STATUS_PLAYING = 10;
    }

    public interface TEduBoardVideoStatus {
        int TEDU_BOARD_VIDEO_STATUS_ERROR = 1;
        int TEDU_BOARD_VIDEO_STATUS_LOADING = 2;
        int TEDU_BOARD_VIDEO_STATUS_LOADED = 3;
        int TEDU_BOARD_VIDEO_STATUS_PLAYED = 4;
        int TEDU_BOARD_VIDEO_STATUS_TIMEUPDATE = 5;
        int TEDU_BOARD_VIDEO_STATUS_PAUSED = 6;
        int TEDU_BOARD_VIDEO_STATUS_SEEKED = 7;
        int TEDU_BOARD_VIDEO_STATUS_ENDED = 8;
        int TEDU_BOARD_VIDEO_STATUS_WAITING = 9;
        int TEDU_BOARD_VIDEO_STATUS_PLAYING = 10;
    }

    public interface TEduBoardTextComponentStatus {
        int TEDU_BOARD_TEXT_COMPONENT_STATUS_INSUFFICIENT_SPACE = 1;
        int TEDU_BOARD_TEXT_COMPONENT_STATUS_WORD_LIMIT = 2;
    }

    /**
     * The stages are numbered 1 to 6. TEduBoardTranscodeFileResult.status starts at 3, which
     * equals TEDU_BOARD_FILE_TRANSCODE_CREATED.
     */
    public interface TEduBoardFileTranscodeStatus {
        int TEDU_BOARD_FILE_TRANSCODE_ERROR = 1;
        int TEDU_BOARD_FILE_TRANSCODE_UPLOADING = 2;
        int TEDU_BOARD_FILE_TRANSCODE_CREATED = 3;
        int TEDU_BOARD_FILE_TRANSCODE_QUEUE = 4;
        int TEDU_BOARD_FILE_TRANSCODE_PROCESSING = 5;
        int TEDU_BOARD_FILE_TRANSCODE_FINISHED = 6;
    }

    public interface TEduBoardContentFitMode {
        int TEDU_BOARD_CONTENT_FIT_MODE_NONE = 0;
        int TEDU_BOARD_CONTENT_FIT_MODE_CENTER_INSIDE = 1;
        int TEDU_BOARD_CONTENT_FIT_MODE_CENTER_COVER = 2;
    }

    public interface TEduBoardBackgroundType {
        int TEDU_BOARD_BACKGROUND_IMAGE = 1;
        int TEDU_BOARD_BACKGROUND_H5 = 2;
    }

    public interface TEduBoardBackgroundH5Status {
        int TEDU_BOARD_BACKGROUND_H5_STATUS_LOADING = 1;
        int TEDU_BOARD_BACKGROUND_H5_STATUS_LOAD_FINISH = 2;
    }

    /**
     * End is 0 and Start is 1, the reverse of TEduBoardPositionChangeStatus.
     */
    public interface TEduBoardDrawStatusChanged{
        int End = 0;
        int Start = 1;
    }

    /**
     * The levels rise from ALL 0 to OFF 4, so a larger value means a stricter level.
     */
    public interface TEduBoardLogLevel {
        int ALL = 0;
        int INFO = 1;
        int WARNING = 2;
        int ERROR = 3;
        int OFF = 4;
    }

    /**
     * The codes run from 1 to 22 with 4 absent.
     */
    public interface TEduBoardWarningCode {
        int TEDU_BOARD_WARNING_SYNC_DATA_PARSE_FAILED = 1;
        int TEDU_BOARD_WARNING_TIM_SEND_MSG_FAILED = 2;
        int TEDU_BOARD_WARNING_H5PPT_ALREADY_EXISTS = 3;
        int TEDU_BOARD_WARNING_ILLEGAL_OPERATION = 5;
        int TEDU_BOARD_WARNING_H5FILE_ALREADY_EXISTS = 6;
        int TEDU_BOARD_WARNING_VIDEO_ALREADY_EXISTS = 7;
        int TEDU_BOARD_WARNING_IMAGESFILE_ALREADY_EXISTS = 8;
        int TEDU_BOARD_WARNING_GRAFFITI_LOST = 9;
        int TEDU_BOARD_WARNING_CUSTOM_GRAPH_URL_NON_EXISTS = 10;
        int TEDU_BOARD_WARNING_IMAGESFILE_TOO_LARGE = 11;
        int TEDU_BOARD_WARNING_IMAGE_COURSEWARE_ALREADY_EXISTS = 12;
        int TEDU_BOARD_WARNING_IMAGE_MEDIA_BITRATE_TOO_LARGE = 13;
        int TEDU_BOARD_WARNING_IMAGE_WATERMARK_ALREADY_EXISTS = 14;
        int TEDU_BOARD_WARNING_FORMULA_LIB_NOT_LOADED = 15;
        int TEDU_BOARD_WARNING_ILLEGAL_FORMULA_EXPRESSION = 16;
        int TEDU_BOARD_WARNING_TEXT_WATERMARK_ALREADY_EXISTS = 17;
        int TEDU_BOARD_WARNING_EXPORTIMPORT_FILTERRULE_ILLEGAL = 18;
        int TEDU_BOARD_WARNING_ELEMENTTYPE_NOT_EXISTS = 19;
        int TEDU_BOARD_WARNING_ELEMENTID_NOT_EXISTS = 20;
        int TEDU_BOARD_WARNING_ELEMENT_IS_LOCKED = 21;
        int TEDU_BOARD_WARNING_FILE_NOT_FOUND = 22;
    }

    /**
     * General codes run from 1 to 11 with 4 absent; codes 101 to 103 form a separate group.
     */
    public interface TEduBoardErrorCode {
        int TEDU_BOARD_ERROR_INIT = 1;
        int TEDU_BOARD_ERROR_AUTH = 2;
        int TEDU_BOARD_ERROR_LOAD = 3;
        int TEDU_BOARD_ERROR_TIM_INVALID = 5;
        int TEDU_BOARD_ERROR_HISTORYDATA = 6;
        int TEDU_BOARD_ERROR_RUNTIME = 7;
        int TEDU_BOARD_ERROR_AUTH_TIMEOUT = 8;
        int TEDU_BOARD_ERROR_DATA_TOO_LARGE = 9;
        int TEDU_BOARD_MAX_BOARD_LIMITED = 10;
        int TEDU_BOARD_SIGNATURE_EXPIRED = 11;
        int TEDU_BOARD_ERROR_PATH_INVALID = 101;
        int TEDU_BOARD_ERROR_WRITE_ERROR = 102;
        int TEDU_BOARD_CREATE_INSTANCE_ERROR = 103;
    }

    /**
     * Zero is TEDU_SNAPSHOT_NONE, and both failure codes are negative.
     */
    public interface TEduSnapshotCode {
        int TEDU_SNAPSHOT_IMAGE_LOAD_FAILED = -1;
        int TEDU_SNAPSHOT_NONE = 0;
        int TEDU_SNAPSHOT_IMAGE_DIMENSIONS_ABNORMAL = -100;
    }

    /**
     * The values combine as bit flags: BOLD_ITALIC 3 equals BOLD 1 | ITALIC 2.
     * TEduBoardInitParam.textStyle starts at 0, NORMAL.
     */
    public interface TEduBoardTextStyle {
        int TEDU_BOARD_TEXT_STYLE_NORMAL = 0;
        int TEDU_BOARD_TEXT_STYLE_BOLD = 1;
        int TEDU_BOARD_TEXT_STYLE_ITALIC = 2;
        int TEDU_BOARD_TEXT_STYLE_BOLD_ITALIC = 3;
    }

    public interface TEduBoardImageStatus {
        int TEDU_BOARD_IMAGE_STATUS_LOADING = 1;
        int TEDU_BOARD_IMAGE_STATUS_LOAD_DONE = 2;
        int TEDU_BOARD_IMAGE_STATUS_LOAD_ABORT = 3;
        int TEDU_BOARD_IMAGE_STATUS_LOAD_ERROR = 4;
        int TEDU_BOARD_IMAGE_STATUS_LOAD_TIMEOUT = 5;
        int TEDU_BOARD_IMAGE_STATUS_LOAD_CANCEL = 6;
        int TEDU_BOARD_IMAGE_STATUS_READ_ERROR = 7;
    }

    /**
     * CENTER is 0 and the edge modes are 4 to 7, so 1 to 3 are undefined here.
     */
    public interface TEduBoardImageFitMode {
        int TEDU_BOARD_IMAGE_FIT_MODE_CENTER = 0;
        int TEDU_BOARD_IMAGE_FIT_MODE_LEFT = 4;
        int TEDU_BOARD_IMAGE_FIT_MODE_TOP = 5;
        int TEDU_BOARD_IMAGE_FIT_MODE_RIGHT = 6;
        int TEDU_BOARD_IMAGE_FIT_MODE_BOTTOM = 7;
    }

    public interface TEduBoardOvalDrawMode {
        int TEDU_BOARD_OVAL_DRAW_MODE_FIX_START = 1;
        int TEDU_BOARD_OVAL_DRAW_MODE_FIX_CENTER = 2;
    }

    /**
     * The arrow types start at 1, so a field left at its default of 0 matches none of them.
     */
    public interface TEduBoardArrowType {
        int TEDU_BOARD_ARROW_TYPE_NONE = 1;
        int TEDU_BOARD_ARROW_TYPE_NORMAL = 2;
        int TEDU_BOARD_ARROW_TYPE_SOLID = 3;
    }

    /**
     * The fill types start at 1, so a fillType left at 0 matches neither of them.
     */
    public interface TEduBoardFillType {
        int TEduBoardFillTypeNONE = 1;
        int TEduBoardFillTypeSOLID = 2;
    }

    public interface TEduBoardErasableElementType{
        int LINE = 0;
        int GRAPH = 1;
        int TEXT = 2;
        int IMAGE = 3;
        int ELEMENT = 4;
    }

    /**
     * updateElementById uses these values to choose between its string and int paths.
     */
    public interface TEduElementOperatorType {
        int BOARDER_COLOR = 1;
        int BOARDER_WIDTH = 2;
        int BOARDER_LINE_TYPE = 3;
        int EL_DELETE = 4;
        int CHANGE_POSITION = 5;
        int CHANGE_TEXTSIZE = 6;
        int CHANGE_TEXTCOLOR = 7;
        int CHANGE_CONTENT = 8;
        int CHANGE_OPACITY = 9;
        int ROTATION_ANGLE = 10;
    }

    public interface TEduBoardLineType {
        int TEDU_BOARD_LINE_TYPE_SOLID = 1;
        int TEDU_BOARD_LINE_TYPE_DOTTED = 2;
    }

    /**
     * Values 0 to 5, where NONE is 0.
     */
    public interface TEduBoardPenFittingMode{
        int NONE = 0;
        int AUTO = 1;
        int RECTANGLE = 2;
        int POLYGON = 3;
        int CIRCLE = 4;
        int ELLIPSE = 5;
    }

    public interface TEduBoardH5PPTMediaStatus {
        int TEDU_BOARD_H5_PPT_MEDIA_STATUS_PLAY = 1;
        int TEDU_BOARD_H5_PPT_MEDIA_STATUS_PAUSE = 2;
    }

    /**
     * The states are numbered 1 to 9; only LOADING and LOADED have the two lowest numbers.
     */
    public interface TEduBoardH5PPTStatus {
        int TEDU_BOARD_H5_PPT_STATUS_LOADING = 1;
        int TEDU_BOARD_H5_PPT_STATUS_LOADED = 2;
        int TEDU_BOARD_H5_PPT_STATUS_CANCEL = 3;
        int TEDU_BOARD_H5_PPT_STATUS_TIMEOUT = 4;
        int TEDU_BOARD_H5_PPT_STATUS_RESOURCES_LOADING_ERROR = 5;
        int TEDU_BOARD_H5_PPT_STATUS_RUNTIME_ERROR = 6;
        int TEDU_BOARD_H5_PPT_STATUS_ADD_TIMEOUT = 7;
        int TEDU_BOARD_H5_PPT_STATUS_IMAGE_ABNORMAL = 8;
        int TEDU_BOARD_H5_PPT_STATUS_INTERNAL_RESOURCES_LOADING_TIMEOUT = 9;
    }

    /**
     * Tools are numbered 0 to 26 without gaps, with MOUSE at 0 and PEN at 1.
     */
    public interface TEduBoardToolType {
        int TEDU_BOARD_TOOL_TYPE_MOUSE = 0;
        int TEDU_BOARD_TOOL_TYPE_PEN = 1;
        int TEDU_BOARD_TOOL_TYPE_ERASER = 2;
        int TEDU_BOARD_TOOL_TYPE_LASER = 3;
        int TEDU_BOARD_TOOL_TYPE_LINE = 4;
        int TEDU_BOARD_TOOL_TYPE_OVAL = 5;
        int TEDU_BOARD_TOOL_TYPE_RECT = 6;
        int TEDU_BOARD_TOOL_TYPE_OVAL_SOLID = 7;
        int TEDU_BOARD_TOOL_TYPE_RECT_SOLID = 8;
        int TEDU_BOARD_TOOL_TYPE_POINT_SELECT = 9;
        int TEDU_BOARD_TOOL_TYPE_RECT_SELECT = 10;
        int TEDU_BOARD_TOOL_TYPE_TEXT = 11;
        int TEDU_BOARD_TOOL_TYPE_ZOOM_DRAG = 12;
        int TEDU_BOARD_TOOL_TYPE_SQUARE = 13;
        int TEDU_BOARD_TOOL_TYPE_SQUARE_SOLID = 14;
        int TEDU_BOARD_TOOL_TYPE_CIRCLE = 15;
        int TEDU_BOARD_TOOL_TYPE_CIRCLE_SOLID = 16;
        int TEDU_BOARD_TOOL_TYPE_BOARD_CUSTOM_GRAPH = 17;
        int TEDU_BOARD_TOOL_TYPE_ARC = 18;
        int TEDU_BOARD_TOOL_TYPE_HIGHLIGHTER = 19;
        int TEDU_BOARD_TOOL_TYPE_RIGHT_TRIANGLE = 20;
        int TEDU_BOARD_TOOL_TYPE_ISOSCELES_TRIANGLE = 21;
        int TEDU_BOARD_TOOL_TYPE_PARALLELOGRAM = 22;
        int TEDU_BOARD_TOOL_TYPE_CUBE = 23;
        int TEDU_BOARD_TOOL_TYPE_CYLINDER = 24;
        int TEDU_BOARD_TOOL_TYPE_CONE = 25;
        int TEDU_BOARD_TOOL_TYPE_COORDINATE = 26;
    }

    /**
     * Holds a target path and a full flag for snapshot; both are public and start as null and
     * false.
     */
    public static class TEduBoardSnapshotInfo {
        public String path;
        public boolean full;

        /**
         * True when path is null or empty, using TextUtils.isEmpty.
         */
        boolean isInvalid() {
            return TextUtils.isEmpty(path);
        }
    }

    /**
     * color is a String, while position, size and style are ints; all of them start as null or 0.
     */
    public static class TEduBoardToolTypeTitleStyle {
        public int position;
        public String color;
        public int size;
        public int style;
    }

    /**
     * Holds the app id, user id, user signature and group id for init.
     */
    public static class TEduBoardAuthParam {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public String imGroupId;

        /**
         * The three-argument form sets imGroupId to the empty string, not null.
         */
        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.imGroupId = "";
        }

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig, String imGroupId) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.imGroupId = imGroupId;
        }
    }

    /**
     * The four channels are public, mutable ints with no range checks, and every method below
     * reads or writes them as they stand.
     */
    public static class TEduBoardColor {
        public int red;
        public int green;
        public int blue;
        public int alpha;

        public TEduBoardColor(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }

        /**
         * Unpacks an ARGB int, alpha in the top byte. For 0x80FF0000, alpha = 128, red = 255,
         * green = 0 and blue = 0. The & 0xFF mask keeps alpha in 0..255 even though >> on a
         * negative int fills with sign bits.
         */
        public TEduBoardColor(int color) {
            this.alpha = (color >> 24) & 0xFF;
            this.red = (color >> 16) & 0xFF;
            this.green = (color >> 8) & 0xFF;
            this.blue = color & 0xFF;
        }

        /**
         * Color.parseColor throws IllegalArgumentException on unknown input, which is caught and
         * logged. On that failure, and on a null or empty string, all four channels stay 0, which
         * is transparent black.
         */
        public TEduBoardColor(String color) {
            if (!TextUtils.isEmpty(color)) {
                try {
                    int backgroundColor = Color.parseColor(color);
                    this.convert(backgroundColor);
                } catch (Exception e) {
                    TXLogBridge.debug("TEduBoard", "TEduBoardColor: para error, " + color);
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same unpacking as the int constructor, used after parseColor succeeds.
         */
        private void convert(int color) {
            this.alpha = (color >> 24) & 0xFF;
            this.red = (color >> 16) & 0xFF;
            this.green = (color >> 8) & 0xFF;
            this.blue = color & 0xFF;
        }

        /**
         * Overwrites all four channels at once without range checks.
         */
        public void set(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || TEduBoardColor.class != o.getClass()) return false;
            TEduBoardColor that = (TEduBoardColor) o;
            return red == that.red && green == that.green && blue == that.blue && alpha == that.alpha;
        }

        /**
         * Writes #aarrggbb in lowercase hex, alpha first; (255, 0, 0, 255) gives "#ffff0000". A
         * channel above 255 produces more than two digits.
         */
        public String toHex() {
            return String.format("#%02x%02x%02x%02x", alpha, red, green, blue);
        }

        /**
         * 获得rgba格式的颜色值
         * @return rgba格式的颜色值
         */
        public String toRGBA() {
            // Alpha is scaled to 0..1 and printed with %f's six decimals; alpha 128 with red 255
            // gives "rgba(255,0,0,0.501961)".
            return String.format("rgba(%d,%d,%d,%f)", red, green, blue, (double) alpha / 255);
        }

        /**
         * 获得int格式的颜色值
         * @return int格式的颜色值
         */
        public int toInt() {
            // Packs the channels back into an ARGB int. Alpha 255 sets the sign bit, so opaque red
            // gives -65536, and the int constructor turns that back into (255, 0, 0, 255).
            return (alpha << 24) + (red << 16) + (green << 8) + blue;
        }
    }

    /**
     * Carries every starting setting for init, with a default on each field.
     */
    public static class TEduBoardInitParam {
        public String ratio = "16:9";
        public int scale = 100;
        public boolean drawEnable = true;
        /**
         * Field initializers run for each new instance, so each TEduBoardInitParam gets its own
         * color objects, and calling set on one does not touch another.
         */
        public TEduBoardColor globalBackgroundColor = new TEduBoardColor(255, 255, 255, 255);
        public int toolType = TEduBoardToolType.TEDU_BOARD_TOOL_TYPE_PEN;
        public TEduBoardColor brushColor = new TEduBoardColor(255, 0, 0, 255);
        public int brushThin = 100;
        public TEduBoardColor textColor = new TEduBoardColor(0, 0, 0, 255);
        public TEduBoardColor selectBoxColor = new TEduBoardColor(255, 0, 0, 255);
        /**
         * The scrollbar colors stay null unless set.
         */
        public TEduBoardColor scrollbarThumbColor = null;
        public TEduBoardColor scrollbarTrackColor = null;
        public int textSize = 320;
        public int textStyle = 0;
        public boolean timSync = true;
        public int preloadDepth = 5;
        public float smoothLevel = 0;
        public boolean dataSyncEnable = true;
        public boolean progressEnable = false;
        public String progressBarUrl = "";
        public int imageTimeout = 10;
        public boolean systemCursorEnable = false;
        public boolean customCursorIcon = false;
        public boolean enableScaleTool = true;
        public String proxyServer = "";
        public int syncFps = 0;
        /**
         * Fields without initializers start at Java defaults: nickname, elementOperationAuthority,
         * remoteCursorVisible, mouseToolBehavior, scaleRange and globalBackgroundPic are null, the
         * booleans false and the ints 0.
         */
        public String nickname;
        public int boardContentFitMode = TEduBoardContentFitMode.TEDU_BOARD_CONTENT_FIT_MODE_NONE;
        public boolean isAutoHideRemoteCursor;
        public boolean showRemoteSelectBox;
        public boolean showLocalOperator;
        public boolean showRemoteOperator;
        public OperationAuthority elementOperationAuthority;
        public boolean pinchToZoomEnable;
        public boolean mathGraphEnable;
        public boolean formulaEnable;
        public RemoteCursorVisible remoteCursorVisible;
        public MouseToolBehavior mouseToolBehavior;
        public int[] scaleRange;
        public int offlineWarningTimeout;
        /**
         * Both H5 PPT timeouts start at 10, the same number as imageTimeout.
         */
        public int h5PPTLoadTimeout = 10;
        public int h5PPTResourceTimeout = 10;
        public int h5PPTDownGradeTimeoutTimes = 0;// 默认为0
        public int autoHideRemoteCursorTimeout;// 默认为0
        public TEduBoardBackgroundImageInfo globalBackgroundPic;

        /**
         * The only Android-specific defaults: androidVideoFillMode starts true and
         * enableContainerViewAlpha false.
         */
        public boolean androidVideoFillMode = true;
        public boolean enableContainerViewAlpha = false;
    }

    /**
     * Holds a cursor string, an icon url and x/y offsets, defaulting to "none", null and 0.
     */
    public static class TEduBoardCursorIcon {
        public String cursor = "none";
        public String url = null;
        public int offsetX = 0;
        public int offsetY = 0;
    }

    /**
     * The resolution strings start empty and isStaticPPT false.
     */
    public static class TEduBoardTranscodeConfig {
        public String minResolution = "";
        public boolean isStaticPPT = false;
        public String thumbnailResolution = "";
    }

    /**
     * Holds the task id, urls, title, resolutions, page count, progress and status.
     */
    public static class TEduBoardTranscodeFileResult {
        public String taskid;
        public String url;
        public String title;
        public String thumbnailUrl;
        /**
         * Starts at 3, the same value as TEDU_BOARD_FILE_TRANSCODE_CREATED.
         */
        public int status = 3;
        public int pages = 0;
        public float progress = 0;
        public String resolution;
        public String thumbnailResolution;
        public TEduBoardTranscodeFileResult(){};
        /**
         * taskid, thumbnailUrl and thumbnailResolution stay null, and status keeps its default of
         * 3.
         */
        public TEduBoardTranscodeFileResult(String title, String url, int pages, String resolution) {
            this.title = title;
            this.url = url;
            this.pages = pages;
            this.resolution = resolution;
        }
        /**
         * Sets pages to 0 and resolution to the empty string, so addTranscodeFile passes "" rather
         * than null for resolution.
         */
        public TEduBoardTranscodeFileResult(String title, String url) {
            this.url = url;
            this.title = title;
            this.pages = 0;
            this.resolution = "";
        }
    }
    /**
     * Font color and face are Strings, while size and style are ints.
     */
    public static class TEduBoardTextElement {
        public String textContent;
        public String fontColor;
        public int fontSize;
        public String fontFace;
        public int fontStyle;
    }
    /**
     * Every field is a String. toString prints the label TEduBoardEquationGrapher.
     */
    public static class TEduBoardFunctionGrapher {

        public String mathBoardId;
        public String expression;
        public String color;
        public String selectedColor;

        @Override
        public String toString() {
            return "TEduBoardEquationGrapher{" +
                    "mathBoardId='" + mathBoardId + '\'' +
                    ", expression='" + expression + '\'' +
                    ", color='" + color + '\'' +
                    ", selectedColor='" + selectedColor + '\'' +
                    '}';
        }
    }

    /**
     * Position and size are Strings, opacity is a float, deg and interval are ints, and fix is a
     * boolean.
     */
    public static class TEduBoardElementWatermark {
        public String content;
        public String left;
        public String top;
        public String width;
        public String height;
        public float opacity;
        public int deg;//角度
        public String color;
        public String textSize;
        public boolean fix;
        public int interval;

        @Override
        public String toString() {
            return "TEduBoardElementWatermark{" +
                    "content=" + content +
                    ", left=" + left +
                    ", top=" + top +
                    ", width=" + width +
                    ", height=" + height +
                    ", opacity=" + opacity +
                    ", deg=" + deg +
                    ", color=" + color +
                    ", textSize=" + textSize +
                    ", fix=" + fix +
                    ", interval=" + interval +
                    '}';
        }
    }
    public static class TEduBoardElementFormula {

        public String expression;
        public int fontSize;
        public TEduBoardColor fontColor;
        /**
         * Calls fontColor.toRGBA(), so printing a formula with a null fontColor throws
         * NullPointerException.
         */
        @Override
        public String toString() {
            return "TEduBoardElementFormula{" +
                    ", expression=" + expression +
                    ", fontSize=" + fontSize +
                    ", fontColor=" + fontColor.toRGBA() +
                    '}';
        }
    }
    
    /**
     * All three fields start at 0, which matches none of the TEduBoardLineType or
     * TEduBoardArrowType values.
     */
    public static class TEduBoardLineStyle {
        public int lineType;
        public int startArrowType;
        public int endArrowType;
    }

    public static class TEduBoardMathCanvas {
        /**
         * Always a four-element array, all zeros until filled; toString prints it with
         * Arrays.toString.
         */
        public int[] boundingbox = new int[4];
        public String axisColor;
        public boolean axis;
        public boolean grid;
        public String width;
        public String height;
        public boolean showControl;
        public boolean enableZoom;
        public boolean enablePan;

        @Override
        public String toString() {
            return "TEduBoardMathCanvas{" +
                    "boundingbox=" + Arrays.toString(boundingbox) +
                    ", axisColor='" + axisColor + '\'' +
                    ", axis=" + axis +
                    ", grid=" + grid +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    ", showControl='" + showControl + '\'' +
                    ", enableZoom='" + enableZoom + '\'' +
                    ", enablePan='" + enablePan + '\'' +
                    '}';
        }
    }
    
    /**
     * The presets below set only some fields and leave the rest at 0.
     */
    public static class TEduBoardGraphStyle {
        public int lineType;
        public int fillType;
        public int startArrowType;
        public int endArrowType;

        /**
         * fillType is left at 0.
         */
        public static TEduBoardGraphStyle dashedLineNoArrow() {
            TEduBoardGraphStyle style = new TEduBoardGraphStyle();
            style.lineType = TEduBoardLineType.TEDU_BOARD_LINE_TYPE_DOTTED;
            style.startArrowType = TEduBoardArrowType.TEDU_BOARD_ARROW_TYPE_NONE;
            style.endArrowType = TEduBoardArrowType.TEDU_BOARD_ARROW_TYPE_NONE;
            return style;
        }

        /**
         * fillType is left at 0.
         */
        public static TEduBoardGraphStyle solidLineEndArrow() {
            TEduBoardGraphStyle style = new TEduBoardGraphStyle();
            style.lineType = TEduBoardLineType.TEDU_BOARD_LINE_TYPE_SOLID;
            style.startArrowType = TEduBoardArrowType.TEDU_BOARD_ARROW_TYPE_NONE;
            style.endArrowType = TEduBoardArrowType.TEDU_BOARD_ARROW_TYPE_SOLID;
            return style;
        }

        /**
         * Dotted line with a NORMAL (2) arrow at the start and none at the end; fillType stays 0.
         */
        public static TEduBoardGraphStyle dashedLineStartArrow() {
            TEduBoardGraphStyle style = new TEduBoardGraphStyle();
            style.lineType = TEduBoardLineType.TEDU_BOARD_LINE_TYPE_DOTTED;
            style.startArrowType = TEduBoardArrowType.TEDU_BOARD_ARROW_TYPE_NORMAL;
            style.endArrowType = TEduBoardArrowType.TEDU_BOARD_ARROW_TYPE_NONE;
            return style;
        }

        /**
         * Solid line with a SOLID (3) arrow at the start and a NORMAL (2) arrow at the end;
         * fillType stays 0.
         */
        public static TEduBoardGraphStyle solidLineBothArrow() {
            TEduBoardGraphStyle style = new TEduBoardGraphStyle();
            style.lineType = TEduBoardLineType.TEDU_BOARD_LINE_TYPE_SOLID;
            style.startArrowType = TEduBoardArrowType.TEDU_BOARD_ARROW_TYPE_SOLID;
            style.endArrowType = TEduBoardArrowType.TEDU_BOARD_ARROW_TYPE_NORMAL;
            return style;
        }

        /**
         * Sets a DOTTED line type with SOLID fill; both arrow types stay 0.
         */
        public static TEduBoardGraphStyle solidTriangle() {
            TEduBoardGraphStyle style = new TEduBoardGraphStyle();
            style.lineType = TEduBoardLineType.TEDU_BOARD_LINE_TYPE_DOTTED;
            style.fillType = TEduBoardFillType.TEduBoardFillTypeSOLID;
            return style;
        }

        /**
         * Both arrow types stay at 0.
         */
        public static TEduBoardGraphStyle dashedRect() {
            TEduBoardGraphStyle style = new TEduBoardGraphStyle();
            style.lineType = TEduBoardLineType.TEDU_BOARD_LINE_TYPE_DOTTED;
            style.fillType = TEduBoardFillType.TEduBoardFillTypeNONE;
            return style;
        }
    }

    /**
     * url, mode, type and angle start as null and 0.
     */
    public static class TEduBoardBackgroundImageInfo {
        public String url;
        public int mode;
        public int type;
        public int angle;
    }

    /**
     * Holds a board id, element id, int type, url and show flag, all set by the constructor.
     */
    public static class TEduBoardElementInfo {
        public String boardId;
        public String elementId;
        public int type;
        public String url;
        public boolean show;

        public TEduBoardElementInfo(String boardId, String elementId, int type, String url, boolean show) {
            this.boardId = boardId;
            this.elementId = elementId;
            this.type = type;
            this.url = url;
            this.show = show;
        }

        @Override
        public String toString() {
            return "TEduBoardElementInfo{" +
                    "boardId='" + boardId + '\'' +
                    ", elementId='" + elementId + '\'' +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", show=" + show +
                    '}';
        }
    }

    /**
     * The public fields can be read directly or through the getter/setter pairs below, which add
     * no logic.
     */
    public static class TEduBoardFileInfo {
        public String fileId;
        public String title;
        public String downloadUrl;
        public int pageCount;
        public int fileType;
        public int pageIndex;
        public List<TEduBoardInfo> boardInfoList;
        public TEduBoardPPTMediaInfo mediaInfo;
        public TEduBoardFileInfo() {
        }
        /**
         * The currentPageIndex argument is stored in pageIndex; mediaInfo is not set and stays
         * null.
         */
        public TEduBoardFileInfo(String fileId, String title, String downloadUrl, int pageCount, int currentPageIndex, List<TEduBoardInfo> boardInfoList, int fileType) {
            this.fileId = fileId;
            this.title = title;
            this.downloadUrl = downloadUrl;
            this.pageCount = pageCount;
            this.pageIndex = currentPageIndex;
            this.boardInfoList = boardInfoList;
            this.fileType = fileType;
        }

        public List<TEduBoardInfo> getBoardInfoList() {
            return boardInfoList;
        }

        public void setBoardInfoList(List<TEduBoardInfo> boardInfoList) {
            this.boardInfoList = boardInfoList;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        /**
         * Prints pageIndex under the label currentPageIndex and leaves out fileType, boardInfoList
         * and mediaInfo.
         */
        @Override
        public String toString() {
            return "TEduBoardFileInfo{" +
                    "fileId='" + fileId + '\'' +
                    ", title='" + title + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", pageCount=" + pageCount +
                    ", currentPageIndex=" + pageIndex +
                    '}';
        }
    }

    /**
     * Holds a board id, a background url and a background TEduBoardColor.
     */
    public static class TEduBoardInfo {
        public String boardId;
        public String backgroundUrl;
        public TEduBoardColor backgroundColor;

        public TEduBoardInfo(String boardId, String backgroundUrl, TEduBoardColor backgroundColor) {
            this.boardId = boardId;
            this.backgroundColor = backgroundColor;
            this.backgroundUrl = backgroundUrl;
        }
    }

    /**
     * Both id lists start as null.
     */
    public static class TEduBoardPPTMediaInfo {
        public List<String> videoIDList;
        public List<String> audioIDList;
    }

    public static class ScrollInfo {
        public double scrollLeft;
        public double scrollTop;
    }

    /**
     * Holds one class group's id, board ids, user ids, current board and title.
     */
    public static class GroupInfo {

        public String classGroupId;
        public List<String> boards;
        public List<String> users;
        public String currentBoardId;
        public String title;

        @Override
        public String toString() {
            return "GroupInfo{" +
                    "classGroupId='" + classGroupId + '\'' +
                    ", boards=" + boards +
                    ", users=" + users +
                    ", currentBoardId='" + currentBoardId + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Both flags start true.
     */
    public static class RemoteCursorVisible {
        public boolean drawing = true;
        public boolean moving = true;
    }

    /**
     * All four flags start true.
     */
    public static class MouseToolBehavior {
        public boolean whiteBoard = true;
        public boolean h5PPT = true;
        public boolean imgPPT = true;
        public boolean imgFile = true;
    }

    /**
     * Holds one authority object for each element kind, each null unless set.
     */
    public static class OperationAuthority {
        public ElementOperationAuthority line;
        public ElementOperationAuthority graph;
        public ElementOperationAuthority text;
        public ElementOperationAuthority formula;
        public ElementOperationAuthority watermark;
        public ElementOperationAuthority customGraph;
        public ElementOperationAuthority image;
        public ElementOperationAuthority h5;
        public ElementOperationAuthority mathTool;
        public ElementOperationAuthority audio;
        public ElementOperationAuthority mathBoard;
        public ElementOperationAuthority magicLine;
    }

    /**
     * All four flags start false.
     */
    public static class ElementOperationAuthority {
        public boolean disableRotate;
        public boolean disableMove;
        public boolean disableProportionScale;
        public boolean disableArbitraryScale;
    }
    /**
     * Holds flat left/top/width/height/rotate values next to a separate Boundingbox reference.
     */
    public static class ElementItem {
        public String elementId;
        public int type;
        public int left;
        public int top;
        public int width;
        public int height;
        public int rotate;
        public Boundingbox boundingbox;

    }
    /**
     * borderWidth is a double and borderType and the arrow types are ints, while the colors are
     * Strings.
     */
    public static class TEduBoardElementStyle {
        public double borderWidth;
        public String borderColor;
        public boolean fill;
        public String fillColor;
        public int borderType;
        public int startArrowType;
        public int endArrowType;
    }
    /**
     * Integer left, top, width and height, used by ElementItem and TEduBoardElement.
     */
    public static class Boundingbox {
        public int left;
        public int top;
        public int width;
        public int height;
    }

    /**
     * Carries two boxes, boundingbox and rectBox, with a separate double rotation for rectBox.
     */
    public static class TEduBoardElement {
        public String elementId ;
        public int type;
        public boolean locked;
        public String userId;
        public String title;
        public boolean show;
        public double opacity;
        public int textSize;
        public String boardId;
        public String content;
        public Boundingbox boundingbox;
        public Boundingbox rectBox;
        public double rectBoxRotate;
        public TEduBoardElementStyle style;
        public boolean select;
    }

    /**
     * Every method is abstract with no default body, so a class that implements this interface
     * must supply all of them.
     */
    public interface TEduBoardCallback {
        void onTEBError(int errorCode, String errorInfo);

        void onTEBWarning(int warningCode, String warningInfo);

        void onTEBInit();

        void onTEBHistroyDataSyncCompleted();

        void onTEBSyncData(String jsonStr);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBImageStatusChanged(String elementId, String imageUrl, int imageStatus);

        void onTEBSetBackgroundImage(String url);

        void onTEBAddImageElement(String url);

        void onTEBAddElement(String elementId, int type, String url);

        void onTEBDeleteElement(List<String> elementIds);

        void onTEBSelectElement(List<TEduBoardController.ElementItem> elementItems);

        void onTEBMathGraphEvent(int status, String code, String boardId, String mathType);

        void onTEBZoomDragStatus(String url, int type, int scale, int offset);

        void onTEBBackgroundH5StatusChanged(String url, String backageType, int status);

        void onTEBTextElementWarning(String elementId, String warning);

        void onTEBAddImagesFile(String fileId);

        void onTEBImageElementStatusChanged(int status, String elementId, String url, String fileId);

        void onTEBAddBoard(List<String> boardIds, String fileId);

        void onTEBDeleteBoard(List<String> boardIds, String fileId);

        void onTEBGotoBoard(String boardId, String boardSN,String fileId);

        void onTEBGotoStep(int boardIndex, int stepIndex);

        void onTEBRectSelected();

        void onTEBRefresh();

        void onTEBOfflineWarning(int time);

        void onTEBAddTranscodeFile(String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBSwitchFile(String fileId);

        void onTEBFileUploadProgress(String fileId, int current, int total, int status, float progress);

        void onTEBFileUploadStatus(String fileId, int code, int status, String url);

        /**
         * Deprecated like applyFileTranscode, yet still part of the interface, so implementers
         * must still provide it.
         */
        @Deprecated
        void onTEBFileTranscodeProgress(String taskId, String fileUrl, String fileTitle, TEduBoardTranscodeFileResult fileinfo);

        void onTEBH5FileStatusChanged(String sn, int status);

        void onTEBVideoStatusChanged(String sn, int status, float currentTime, float duration);

        void onTEBAudioStatusChanged(String sn, int status, float currentTime, float duration);

        void onTEBSnapshot(String url, int width, String message);

        void onTEBBoardElementLockedChanged(List<String> elementIds, boolean locked);

        void onTEBH5PPTStatusChanged(int code, String url, String pageSN);

        void onTEBH5PPTMediaStatusChanged(String url, String mediaType, int rate, double volume);

        void onTEBTextElementStatusChange(String elementId, String line, String lastline, int code, int status);

        /**
         * Reports percentages and scale as doubles, unlike the int scale in onTEBZoomDragStatus.
         */
        void onTEBScrollChanged(String SN, int type, double percentageX, double percentageY, double scale);

        void onTEBClassGroupStatusChanged(boolean isEnable, String classGroupId, int operationType, String groupInfoJsonStr);

        void onTEBCursorPositionChanged(Point position);

        void onTEBElementPositionChange(List<TEduBoardController.ElementItem> elementList, int status);

        void onTEBPermissionChanged(List<String> permission, Map<String, List<String>> permissionElements);

        void onTEBPermissionDenied(String userId);

        void onTEBImportInLocalModeCompleted(int code);

        void onTEBScaleChanged(String boardSN, double scale, double positionX, double positionY);

        void onTEBDrawStatusChanged(int status);

        void onTEBH5pptDownGrade(String pptid, int type);
    }
}

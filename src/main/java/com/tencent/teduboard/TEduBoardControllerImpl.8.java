package com.tencent.teduboard;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import com.tencent.teduboard.cache.IMChannel;
import com.tencent.teduboard.report.BoardLogger;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class bridges Java calls to the JS board through evaluateJs and receives IM messages for
 * the board's group. Getters block in waitResult until the JS side reports back.
 */
public class TEduBoardControllerImpl implements IMChannel.MessageListener {

    /**
     * All callback delivery is posted here. Message 1 is also used for load-error handling.
     */
    Handler mMainHandler;
    IMChannel mIM;

    TEduBoardController.TEduBoardInitParam mInitPara;

    private boolean isLoadError;

    //TEduBoardCallback
    protected  List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>();

    /*------------------------  通知帮助方法  ------------------*/

    static abstract class MyJSRunnalbe  implements Runnable{

        /**
         * The weak reference lets posted work outlive the controller. run does nothing once the
         * controller has been collected.
         */
        protected WeakReference< TEduBoardControllerImpl> mBoardRef;

        MyJSRunnalbe(WeakReference<TEduBoardControllerImpl> w) { mBoardRef = w; }

        public void run() {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                onRun(board);
            }
        }

        /**
         * This is called on the posting thread, and only while the controller is still reachable.
         */
        abstract void onRun(TEduBoardControllerImpl board);
    }

    /*------------------------  js调用函数  ------------------*/

    String addVideoFile(String url, String filename, boolean needSwitch) {
        BoardLogger.warn("TEduBoard" , "addVideoFile" , "url: " + url + " title: " + filename + " needSwitch: " + needSwitch);
        // URLs starting with the lowercase "http:" prefix are refused with "" before any script
        // runs. "HTTP:" or "https:" pass through, and so do null and empty URLs.
        if (!TextUtils.isEmpty(url) && url.startsWith("http:")) {
            return "";
        }

        if (null == filename) {
            filename = "";
        }

        // The script stores the board's return value and passes it to myandroid.onAddVideoFile.
        // waitResult blocks until that result arrives, and getResult reads it. The three calls
        // must stay in this order. Any non-String result gives "".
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
        // A Java boolean concatenates to the JS literal true or false.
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
        // Float concatenation yields a valid JS number literal. For example, 1.5f gives "1.5" and
        // 1.0E10f gives "1.0E10".
        String js = "this.board.seekVideo(" + time + ")";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard" , "seekVideo" , "seekVideo:" + time);
    }

    void setSyncVideoStatusEnable(boolean isEnable, boolean en2) {
        String js = "this.board.setSyncVideoStatusEnable(" + isEnable + "," + en2 + ")";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard" , "setSyncVideoStatusEnable" , "enable: " + isEnable + " isAppActiveChange:" + en2);
    }

    void startSyncVideoStatus(int interval) {
        String js = "this.board.startSyncVideoStatus(" + interval + ")";
        evaluateJs(js, null);
        BoardLogger.warn("TEduBoard" , "startSyncVideoStatus" , String.format("startSyncVideoStatus( %d )" , interval));
    }

    void stopSyncVideoStatus() {
        evaluateJs("this.board.stopSyncVideoStatus()", null);
        BoardLogger.warn("TEduBoard" , "stopSyncVideoStatus" , "");
    }

    void enableAudioControl(boolean isEnable) {
        evaluateJs("this.board.enableAudioControl(" + isEnable + ")", null);
        BoardLogger.warn("TEduBoard" , "enableAudioControl" , String.format("enableAudioControl( %b )" , isEnable));
    }

    void playAudio(String url) {
        if (null == url) {
            url = "";
        }
        // JSONObject.quote escapes quotes and backslashes, so the URL stays inside one JS string
        // literal. Null is replaced by "" first.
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
        // %f uses six decimals and the default locale. This affects only the log text, not the
        // value sent to JS.
        BoardLogger.warn("TEduBoard" , "seekAudio" , String.format("seekAudio( %f )" , time));
    }

    public void setAudioVolume(String url, float volume) {
        if (null == url) {
            url = "";
        }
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
        // The volume defaults to 0.0 when the result is not a String or does not parse. For
        // example, "0.5" gives 0.5f and "abc" gives 0.0.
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
        // A null or empty list is sent as the literal []. Otherwise JSONArray encodes each id as a
        // quoted, escaped JS string.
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
        if (null == url) {
            url = "";
        }
        if (null == filename) {
            filename = "";
        }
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
        // invalid config or a JSON error reports code 101 with a null third argument to every live
        // callback. snapCfg must be non-null, because isInvalid is called outside the catch.
        boolean fail = true;
        try {
            if (!snapCfg.isInvalid()) {
                JSONObject jsonObject = new JSONObject();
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
        if (fail) {
            // The callback list is copied before iterating, so a callback may register or
            // unregister during onTEBSnapshot. Cleared weak references are skipped.
            List<WeakReference<TEduBoardController.TEduBoardCallback>> callbacks = new ArrayList<>(this.callbacks);
            for (WeakReference<TEduBoardController.TEduBoardCallback> cb : callbacks) {
                TEduBoardController.TEduBoardCallback strong = cb.get();
                if (strong != null) {
                    strong.onTEBSnapshot(snapCfg.path, 101, null);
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
        if (null == domain) domain = "";
        if (null == backupDomain) backupDomain = "";
        // backupTimeout is appended unquoted, as a JS number.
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
        evaluateJs("var ret = this.board.getAllClassGroupIds();  myandroid.onGetAllClassGroupIds(ret)", null);
        waitResult();
        Object ret = getResult();
        // The method returns null, not an empty list, when the result is not a String[]. The list
        // from Arrays.asList is fixed-size, so add and remove throw UnsupportedOperationException.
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
        evaluateJs("var ret = this.board.getClassGroupEnable(); myandroid.onGetClassGroupEnable(ret)", null);
        waitResult();
        Object ret = getResult();
        if (null != ret && ret instanceof String) {
            // Only the exact string "true" counts as enabled. "True", "1" or any non-String result
            // give false.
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
        // The group info is stringified in JS so that a single String crosses the bridge.
        // getGroupInfo parses it. A parse error or a non-String result returns null.
        String js = "var groupInfo = this.board.getClassGroupInfoByGroupId(" + JSONObject.quote(classId) + ");";
        js += "var ret = JSON.stringify(groupInfo);";
        js += "myandroid.onGetClassGroupInfoByGroupId(ret);";
        evaluateJs(js, null);
        waitResult();
        TEduBoardController.GroupInfo groupInfo = null;
        Object ret = getResult();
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
        evaluateJs("this.board.resetClassGroup()", null);
        BoardLogger.warn("TEduBoard" , "resetClassGroup" , "");
    }

    /**
     * 设置分组管理开启状态
     * @param enable 设置分组管理的开启状态
     */
    public void setClassGroupEnable(boolean enable) {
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
        // Members and admins each default to [] when null or empty. Title and description default
        // to "".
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
        evaluateJs("this.board.setClassGroup(" + JSONObject.quote(classId) + "," + memberStr + "," + adminStr + "," + JSONObject.quote(groupTitle) + "," + JSONObject.quote(groupDescription) + ")", null);
    }

    /**
     * 在本地模式下，导出白板数据
     * @return 导出的数据
     */
    public String exportInLocalMode() {
        BoardLogger.warn("TEduBoard" , "exportInLocalMode" , "");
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
        // compileName is quoted as given and is not replaced by "" when null.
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
        evaluateJs("this.board.importInLocalMode(" + JSONObject.quote(data) + ")", null);
    }

    /**
     * 导入白板数据
     * @param data 导入的数据
     * @param compileName 指定白板的压缩包名
     * */
    public void importInLocalMode(String data , String compileName) {
        evaluateJs("this.board.importInLocalMode(" + JSONObject.quote(data) + ", " + JSONObject.quote(compileName) + ")", null);
    }

    /**
     * Element ids are Integers, so they become JSON numbers, while user ids become JSON strings.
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

    public void lockElements(List<String> element, boolean lock) {
        String elemIds = "[]";
        if (element != null && element.size() > 0) {
            JSONArray jsonArray = new JSONArray(element);
            elemIds = jsonArray.toString();
        }
        evaluateJs("this.board.lockElements(" + elemIds + ","+lock+")", null);
    }

    @Override
    public void onRecieveMessage(String msgId, String fromId, String payLoad) {
        // Only messages whose sender equals the current group id are fed to the board. Messages
        // from anyone else are ignored.
        if (!(TextUtils.isEmpty(fromId))) {
            if (fromId.equals(groupId())) {
                // Every CR and LF is stripped before the payload is queued for sync, so "a\r\nb"
                // becomes "ab". A payload that is empty after stripping is dropped. payLoad must
                // be non-null whenever fromId matches.
                String tempMsg = payLoad.replaceAll("(\r\n|\r|\n|\n\r)", "");
                if (!TextUtils.isEmpty(tempMsg)) {
                    addSyncData(tempMsg);
                }
            }
        }
    }

    @Override
    public void onSendMessageFailed(String s, final int i, final String errMsg) {
        // IM send failures surface as warning code 2 on the main thread, with text "code:message".
        // For example, code 6014 with message "x" becomes "6014:x".
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyCallback_onTEBWarning(2, String.valueOf(i) + ":" + errMsg);
            }
        });
    }

    @Override
    public void onSendMessageSucc(final String strPayLoad) {
        // The ack is queued on the main thread, so it is ordered with the other board work posted
        // there.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                addAckData(strPayLoad);
            }
        });
    }

    // Sends board data through the IM channel when TIM sync is on, otherwise hands it to the callbacks
    void onJSEvent_real_time_data(String data) {
        // mInitPara must be set before any real-time data arrives. With timSync on and an IM
        // channel present, data goes to the group as an IM message; otherwise it is handed to the
        // callbacks.
        if (mInitPara.timSync && mIM != null) {
            String groupId = groupId();
            mIM.sendGroupMessage(groupId, data);
        } else {
            notifyCallback_onTEBSyncData(data);
        }
    }

    /*------------------------  JS 回调处理  ------------------*/

    static class JSCallback {

        /**
         * The WebView holds this bridge object, so it keeps only a weak reference. Without it the
         * bridge would keep the controller alive.
         */
        protected WeakReference<TEduBoardControllerImpl> mBoardRef;

        JSCallback(TEduBoardControllerImpl board) {
            mBoardRef = new WeakReference<TEduBoardControllerImpl>(board);
        }

        /*------------------------  JS 回调处理助手  ------------------*/

        private void notifyResult(Object result) {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.notifyResult(result);
            }
        }

        /**
         * JavascriptInterface methods run on the WebView's bridge thread, not the main thread.
         * That is why each one posts its work to mMainHandler instead of calling callbacks
         * directly.
         */
        @JavascriptInterface
        public void on_error(final int err , final String msg) {
            final TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                // Every error marks the load as failed and cancels any pending message 1. Code 3
                // re-sends message 1 with the error text and no delay. Code 103 is only logged.
                // Every other code reaches onTEBError on the main thread.
                board.isLoadError = true;
                board.mMainHandler.removeMessages(1);
                if (err == 3) {
                    // A delay of 0 queues message 1 right away, after the removeMessages call has
                    // cleared any pending one.
                    board.sendHandleMsg(1 , msg  , 0L);
                } else {
                    if (err == 103) {
                        BoardLogger.warnWithExt("TEduBoard" , "onBoardCreate" , "err: " + err + ";msg:" + msg , "创建白板失败");
                    } else {
                        board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                            public void onRun(TEduBoardControllerImpl board) {
                                board.notifyCallback_onTEBError(err, msg);
                            }
                        });
                    }
                }
            }
        }

        @JavascriptInterface
        public void on_error_report(int errorCode , String action, String msg) {
            // Error reports from JS are only logged and never reach the callbacks.
            BoardLogger.error("TEduBoard" , "on_error_report" ,"errorCode: " + errorCode + " action:" + action + "msg: " + msg , -1 ,"" );
        }

        @JavascriptInterface
        public void on_warning(final int err , final String msg) {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    public void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBWarning(err , msg);
                        BoardLogger.debug("TEduBoard" , "onTEBWarning" , String.format("onTEBWarning( %d , %s)" , err , msg));
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_init() {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBInit();
                        BoardLogger.warn("TEduBoard" , "onTEBInit" , "");
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_history_data_complete() {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    public void onRun(TEduBoardControllerImpl board) {
                        board.notifyCallback_onTEBHistroyDataSyncCompleted();
                        BoardLogger.warn("TEduBoard" , "onTEBHistroyDataSyncCompleted" , "");
                    }
                });
            }
        }

        /**
         * Real-time data hops to the main thread before being routed to IM or to the callbacks.
         */
        @JavascriptInterface
        public void on_real_time_data(final String msg) {
            TEduBoardControllerImpl board = mBoardRef.get();
            if (board != null) {
                board.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    public void onRun(TEduBoardControllerImpl board) {
                        board.onJSEvent_real_time_data(msg);
                    }
                });
            }
        }
    }

}

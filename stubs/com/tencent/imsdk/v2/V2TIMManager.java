// Stand-in for the V2 IM SDK's V2TIMManager. createGroup is the app's part: a group exists once
// the app has created it on the local IM server.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.LocalIMServer;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        LocalIMServer.createGroup(groupID, groupType);
        if (callback != null) {
            callback.onSuccess(groupID);
        }
    }
}

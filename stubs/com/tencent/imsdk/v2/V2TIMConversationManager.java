// Stand-in for the V2 IM SDK's conversation manager: group conversations ("group_<id>") of the
// local IM server.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.LocalIMServer;

public class V2TIMConversationManager {
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String groupID = conversationID.startsWith("group_") ? conversationID.substring(6) : null;
        String groupType = groupID == null ? null : LocalIMServer.groupType(groupID);
        if (groupType == null) {
            callback.onError(LocalIMServer.ERR_GROUP_NOT_FOUND, "conversation not found: " + conversationID);
        } else {
            callback.onSuccess(new V2TIMConversation(groupType));
        }
    }
}

// Stand-in for the V2 IM SDK's message manager: sends to a group of the local IM server.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.LocalIMServer;

public class V2TIMMessageManager {
    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(new V2TIMCustomElem(data, extension));
    }

    public void sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                            boolean needReadReceipt, V2TIMOfflinePushInfo offlinePushInfo,
                            V2TIMSendCallback<V2TIMMessage> callback) {
        // Fails without a groupID, where the SDK would send to receiver; priority, receipt and
        // push info are ignored.
        if (groupID == null || LocalIMServer.groupType(groupID) == null) {
            callback.onError(LocalIMServer.ERR_GROUP_NOT_FOUND, "group not found: " + groupID);
            return;
        }
        message.groupID = groupID;
        LocalIMServer.deliver(message);
        callback.onSuccess(message);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        LocalIMServer.addListener(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        LocalIMServer.removeListener(listener);
    }
}

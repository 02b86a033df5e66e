// Stand-in for the legacy IM SDK's TIMConversation: sends to a group of the local IM server.
package com.tencent.imsdk;

import java.nio.file.Files;
import java.nio.file.Paths;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        // C2C sends fail here with the group-not-found code, while the IM SDK delivers them to the
        // peer user.
        if (type != TIMConversationType.Group || LocalIMServer.groupType(peer) == null) {
            callback.onError(LocalIMServer.ERR_GROUP_NOT_FOUND, "group not found: " + peer);
            return;
        }
        try {
            for (int i = 0; i < msg.getElementCount(); i++) {
                if (msg.getElement(i) instanceof TIMFileElem) {
                    TIMFileElem file = (TIMFileElem) msg.getElement(i);
                    file.data = Files.readAllBytes(Paths.get(file.path));
                }
            }
        } catch (Exception e) {
            callback.onError(-1, "read file failed: " + e);
            return;
        }
        msg.conversation = this;
        LocalIMServer.deliver(msg);
        callback.onSuccess(msg);
    }
}

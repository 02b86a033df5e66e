// Stand-in for the V2 IM SDK's message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final V2TIMCustomElem customElem;
    String groupID;

    V2TIMMessage(V2TIMCustomElem customElem) {
        this.customElem = customElem;
    }

    /** No user is logged in to the local server, so messages carry no sender. */
    public String getSender() {
        return null;
    }

    public String getGroupID() {
        return groupID;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}

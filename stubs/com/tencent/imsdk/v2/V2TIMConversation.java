// Stand-in for the V2 IM SDK's conversation.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    private final String groupType;

    V2TIMConversation(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupType() {
        return groupType;
    }
}

// Stand-in for the legacy IM SDK's conversation types.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}

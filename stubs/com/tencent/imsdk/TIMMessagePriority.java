// Stand-in for the legacy IM SDK's message priorities.
package com.tencent.imsdk;

public enum TIMMessagePriority {
    High, Normal, Low
}

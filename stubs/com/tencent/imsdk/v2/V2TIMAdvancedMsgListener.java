// Stand-in for the V2 IM SDK's message listener, an abstract class that apps subclass.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}

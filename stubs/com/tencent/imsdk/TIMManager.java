// Stand-in for the legacy IM SDK's TIMManager.
package com.tencent.imsdk;

/**
 * Routes message listeners to the local IM server.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        LocalIMServer.addListener(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        LocalIMServer.removeListener(listener);
    }
}

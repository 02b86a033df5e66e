// Stand-in for the IM server behind both SDK API generations: the groups that exist and the
// message listeners registered in this process. A message sent to an existing group reaches every
// listener of its API generation.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalIMServer {
    public static final int ERR_GROUP_NOT_FOUND = 404;

    private static final Map<String, String> groupTypes = new HashMap<>();
    private static final List<Object> listeners = new ArrayList<>();

    public static synchronized void createGroup(String groupId, String groupType) {
        groupTypes.put(groupId, groupType);
    }

    /** The group's type, or null when no such group exists. */
    public static synchronized String groupType(String groupId) {
        return groupTypes.get(groupId);
    }

    /** Listeners are kept and removed by identity: the SDK's callers hand in proxies. */
    public static synchronized void addListener(Object listener) {
        if (listeners.stream().noneMatch(l -> l == listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(Object listener) {
        listeners.removeIf(l -> l == listener);
    }

    public static void deliver(Object message) {
        List<Object> snapshot;
        synchronized (LocalIMServer.class) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Object l : snapshot) {
            if (l instanceof V2TIMAdvancedMsgListener && message instanceof V2TIMMessage) {
                ((V2TIMAdvancedMsgListener) l).onRecvNewMessage((V2TIMMessage) message);
            } else if (l instanceof TIMMessageListener && message instanceof TIMMessage) {
                ((TIMMessageListener) l).onNewMessages(Collections.singletonList((TIMMessage) message));
            }
        }
    }
}

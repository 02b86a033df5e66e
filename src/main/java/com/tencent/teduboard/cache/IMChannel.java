/*
 * Carries whiteboard data over the IM SDK as custom messages, reaching either the SDK's V2 API or
 * its older API through reflection helpers, chosen by ImManagerHelper.useV2Api. init detects the
 * API version, stores the listener weakly and registers either a proxied V2 advanced message
 * listener or a legacy message listener; destroy undoes that registration and clears the shared
 * state. Outgoing data enters through sendCustomMessage: the V2 path resolves and caches the
 * conversation's group type before sending, while the legacy path packs small payloads into a
 * custom element and writes large ones to a temporary file sent as a file element. Incoming
 * messages are accepted only when tagged with the TXWhiteBoardExt marker, file elements are
 * downloaded into FileCache first, and the bytes are decoded as UTF-8 and handed to
 * onRecieveMessage.
 */
package com.tencent.teduboard.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.teduboard.txlog.TXLogBridge;
import com.tencent.teduboard.im.AdvancedMsgListenerBase;
import com.tencent.teduboard.im.CustomElemHelper;
import com.tencent.teduboard.im.ElemHelper;
import com.tencent.teduboard.im.FileElemHelper;
import com.tencent.teduboard.im.ImListenerHandler;
import com.tencent.teduboard.im.ImManagerHelper;
import com.tencent.teduboard.im.ImMessageHelper;
import com.tencent.teduboard.im.MessageReflector;
import com.tencent.teduboard.im.OfflinePushReflector;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import leo.android.cglib.proxy.Enhancer;

public class IMChannel {

    /**
     * IMChannel 监听接口
     */
    public interface IMChannelListener {
        /**
         * userId is the sender, roomId the group or peer the message came from, message the UTF-8
         * decoded payload.
         */
        void onRecieveMessage(String userId, String roomId, String message);

        /**
         * message is the original string passed to the send call, carried through the SDK callback
         * as its tag.
         */
        void onSendMessageFailed(String message, int code, String desc);

        void onSendMessageSucc(String message);
    }

    /**
     * Set to null by destroy; the send callbacks check for that before calling get().
     */
    WeakReference<IMChannelListener> listenerRef;

    /**
     * Writes large outgoing payloads to files and reads back downloaded incoming ones; null after
     * destroy.
     */
    FileCache fileStore;

    IMMessageCallback messageCallback;

    AdvancedMsgListener advancedListener;


    /**
     * Handle returned by addMessageListener on the legacy path, handed back to
     * removeMessageListener in destroy.
     */
    Object legacyListener;

    /**
     * Proxy object registered with the V2 SDK; destroy passes the same object to
     * removeAdvancedMsgListener.
     */
    Object advancedListenerProxy;

    /**
     * Keyed by group ID; sendToConversation stores only conversations whose group type resolved,
     * and destroy clears it.
     */
    Map<String, Object> conversationCache = new HashMap<>();


    /**
     * Legacy send path: the message is addressed to the "Group" conversation for groupId, and the
     * original string travels as the handler tag so callbacks can report which payload succeeded
     * or failed.
     */
    private void sendMessage(String groupId, Object msg, String message) {

        TXLogBridge.info("IMChannel", "IMChannel: sendMessage groupId:" + groupId);
        ImMessageHelper.sendMessageV1(ImManagerHelper.getConversation(ImManagerHelper.getTimInstance(), "Group", groupId), msg, new ImListenerHandler(message) {
            @Override
            public void handleError(int code, String desc) {
                IMChannelListener listener = null;
                if (null != IMChannel.this.listenerRef) {
                    listener = listenerRef.get();
                }

                if (null == listener) {
                    return;
                }

                listener.onSendMessageFailed(this.tag, code, desc);

                TXLogBridge.info("IMChannel", "IMChannel: sendMessage onError:" + code + " errmsg:" + desc);
            }

            @Override
            public void handleSuccess(Object obj) {
                IMChannelListener listener = null;
                if (null != IMChannel.this.listenerRef) {
                    listener = listenerRef.get();
                }

                if (null != listener) {
                    listener.onSendMessageSucc(this.tag);
                }

                Log.i("IMChannel", "IMChannel: sendMessage onSuccess:");

            }
        });

    }

    /**
     * A cache miss, or a cached conversation whose group type is null, triggers an asynchronous
     * conversation lookup; otherwise the cached group type is used and the send happens at once.
     */
    private void sendToConversation(String conversationId, String message) {

        Object conversation = conversationCache.get(conversationId);
        if (null == conversation || null == ImMessageHelper.getGroupType(conversation)) {
            ImMessageHelper.getConversationV2(conversationId, new ImListenerHandler(message) {
                @Override
                public void handleSuccess(Object obj) {
                    String groupType;
                    Log.i("IMChannel", "IMChannel: getConversationV2 onSuccess:");

                    groupType = ImMessageHelper.getGroupType(obj);

                    if (null != groupType) {
                        // Cached only after the group type resolved, so later sends to this ID
                        // skip the lookup.
                        conversationCache.put(conversationId, obj);
                        sendGroupMessageV2(conversationId, message, groupType);

                    } else {
                        IMChannelListener listener = null;
                        if (null != IMChannel.this.listenerRef) {
                            listener = listenerRef.get();
                        }

                        if (null != listener) {

                            // The code -1 is produced here rather than by the SDK, to report a
                            // conversation that came back without a group type.
                            listener.onSendMessageFailed(this.tag, -1, "getGroupTypeV2 call failed");
                        }
                    }

                }

                @Override
                public void handleError(int code, String desc) {
                    IMChannelListener listener = null;
                    if (null != IMChannel.this.listenerRef) {
                        listener = listenerRef.get();
                    }

                    if (null != listener) {

                        listener.onSendMessageFailed(this.tag, code, desc);
                    }
                    TXLogBridge.info("IMChannel", "IMChannel: sendGroupMessageV2 onError:" + code + " errmsg:" + desc);
                }
            });

        } else {
            sendGroupMessageV2(conversationId, message, ImMessageHelper.getGroupType(conversation));
        }

    }

    /**
     * V2 send: wraps the payload in a custom message marked TXWhiteBoardExt and reports the result
     * through the weakly held listener.
     */
    private void sendGroupMessageV2(String groupId, String message, String groupType) {
        ImListenerHandler callback = new ImListenerHandler(message) {
            @Override
            public void handleError(int code, String desc) {
                IMChannelListener listener = null;
                if (null != IMChannel.this.listenerRef) {
                    listener = listenerRef.get();
                }

                if (null != listener) {

                    listener.onSendMessageFailed(this.tag, code, desc);
                    TXLogBridge.info("IMChannel", "IMChannel: sendGroupMessageV2 onError:" + code + " errmsg:" + desc);
                }

            }

            @Override
            public void handleSuccess(Object obj) {
                IMChannelListener listener = null;
                if (null != IMChannel.this.listenerRef) {
                    listener = listenerRef.get();
                }

                if (null != listener) {

                    listener.onSendMessageSucc(this.tag);
                }
                Log.i("IMChannel", "IMChannel: sendGroupMessageV2 onSuccess:");
            }
        };

        // getBytes() uses the platform default charset, which on Android is UTF-8, matching the
        // UTF-8 decode in dispatchBoardMessage.
        byte[] data = message.getBytes();
        String ext = "TXWhiteBoardExt";
        // The marker is passed both as a string and as bytes; on receipt, handleNewMessage
        // compares the byte extension with it.
        Object msg = MessageReflector.createCustomMessageV2(data, ext, ext.getBytes());

        ImMessageHelper.sendMessageV2(msg, groupId, groupType, callback);
    }


    /**
     * 批量新消息回调
     */
    private boolean handleMessageList(List<Object> list) {
        for (Object msg : list) {

            Object conversation = MessageReflector.getConversation(msg);
            Object type = ImMessageHelper.getType(conversation);

            if (conversation == null || type == null) {
                continue;
            }

            try {
                // The enum class is looked up by reflection for each message; if the lookup or
                // comparison throws, the trace is printed and only that message is skipped.
                Class convTypeClass = Class.forName("com.tencent.imsdk.TIMConversationType");
                // 只处理单聊和群聊消息
                if (Enum.valueOf(convTypeClass, "C2C").equals(type) || Enum.valueOf(convTypeClass, "Group").equals(type)) {
                    handleWhiteboardMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return false;
    }

    /**
     * 处理单条新消息
     */
    private void handleNewMessage(Object msg) {
        Object customElem = MessageReflector.getV2CustomElem(msg);
        if (null == customElem) {
            return;
        }
        byte[] extension = MessageReflector.getCustomExtension(customElem);
        if (null == extension) {
            return;
        }
        String extensionStr = new String(extension);
        if (TextUtils.isEmpty(extensionStr)) {
            return;
        }

        if (extensionStr.equals("TXWhiteBoardExt")) {
            byte[] data = MessageReflector.getCustomData(customElem);

            dispatchBoardMessage(MessageReflector.getV2Sender(msg), MessageReflector.getV2GroupID(msg), data);
        }
    }

    /**
     * 处理新消息
     */
    private void handleWhiteboardMessage(Object msg) {
        //getOfflinePushSettings可能返回空，做一下空指针保护
        Object offlinePushInfo = MessageReflector.getOfflinePushSettings(msg);
        // ext is the message-level offline push extension; when it equals the marker, every custom
        // and file element of the message is accepted, whatever its own tag.
        String ext = null;
        if (offlinePushInfo != null) {
            ext = OfflinePushReflector.getExt(offlinePushInfo);
        }

        Object conversation = MessageReflector.getConversation(msg);
        // sourceId is the conversation peer, passed to the listener as roomId.
        String sourceId = ImMessageHelper.getPeer(conversation);

        //处理TIMMessage
        String senderId = MessageReflector.getSender(msg);
        Long elemCount = MessageReflector.getElementCount(msg);

        // 如果有扩展消息那么只解析扩展消息
        for (int i = 0; i < elemCount.intValue(); ++i) {

            Object elem = MessageReflector.getElement(msg, i);

            Object elemType = ElemHelper.getType(elem);

            try {
                Class clazz = Class.forName("com.tencent.imsdk.TIMElemType");
                if (Enum.valueOf(clazz, "Custom").equals(elemType)) {
                    String elemExt = CustomElemHelper.getExt(elem);
                    // An element is skipped unless the push ext or the element's own ext equals
                    // the marker; for example push ext null and elemExt "TXWhiteBoardExt" makes
                    // the first operand true but the second false, so the element is dispatched.
                    if (!(!TextUtils.isEmpty(ext) && ext.equals("TXWhiteBoardExt")) && (TextUtils.isEmpty(elemExt) || !elemExt.equals("TXWhiteBoardExt"))) {
                        continue;
                    }
                    dispatchBoardMessage(senderId, sourceId, CustomElemHelper.getData(elem));
                } else if (Enum.valueOf(clazz, "File").equals(elemType)) {
                    String fileName = FileElemHelper.getFileName(elem);
                    // Same rule as for custom elements, but a file element carries the marker as
                    // its file name, as set by sendGroupCustomMessage.
                    if (!(!TextUtils.isEmpty(ext) && ext.equals("TXWhiteBoardExt")) && (TextUtils.isEmpty(fileName) || !fileName.equals("TXWhiteBoardExt"))) {
                        continue;
                    }
                    handleFileMessage(senderId, sourceId, elem);
                } else {

                    TXLogBridge.info("IMChannel", "IMChannel: handleWhiteboardMessage: default type:" + elemType.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 处理文件消息，下载文件并通知 dispatchBoardMessage
     */
    private void handleFileMessage(final String senderId, final String sourceId, Object elem) {
        TXLogBridge.info("IMChannel", "IMChannel: handleFileElemMessasge  " + senderId + ", gid: " + sourceId);
        // The cache name is a random UUID, so each download has its own file. The download callback
        // reads the file back under this same name.
        final String uuid = UUID.randomUUID().toString();

        // The callback holds the channel weakly and carries sender, source and UUID through to
        // handleFileDownloaded.
        ImListenerHandler callback = new FileDownloadCallback(this, senderId, sourceId, uuid);

        FileElemHelper.downloadFile(elem, fileStore.getCachePath(uuid), callback);
    }

    /**
     * 处理下载结果
     */
    private void handleFileDownloaded(String senderId, String sourceId, String uuid) {
        // destroy clears fileStore; a download that ends after it is dropped.
        if (fileStore == null) {
            return;
        }
        // Whatever readFile returns goes to dispatchBoardMessage, which drops null or empty data.
        byte[] data = fileStore.readFile(uuid);
        dispatchBoardMessage(senderId, sourceId, data);
    }

    /**
     * 将收到的白板消息通知外部
     */
    private void dispatchBoardMessage(String senderId, String sourceId, byte[] data) {
        try {

            IMChannelListener listener = listenerRef.get();

            // Null or empty data, or a collected listener, ends the message here without any
            // callback.
            if (null == data || 0 >= data.length || null == listener) {
                return;
            }

            // Decoding failures are caught below and only logged, so the listener never sees a
            // partly decoded message.
            String msg = new String(data, "UTF-8");
            listener.onRecieveMessage(senderId, sourceId, msg);
        } catch (Exception e) {
            e.printStackTrace();

            TXLogBridge.info("IMChannel", "IMChannel: decodeBoardMsg exception happened:" + e.getMessage());
        }
    }

    /**
     * Must run before sending or receiving, because it sets the version flag, the listener and
     * fileStore that the other methods read; it returns whether the SDK registration produced a
     * non-null handle.
     */
    public boolean init(Context context, IMChannelListener listener) {
        // Sets ImManagerHelper.useV2Api, which the branch below and later sends read.
        ImManagerHelper.detectVersion();
        listenerRef = new WeakReference<>(listener);
        fileStore = new FileCache(context);
        messageCallback = new IMMessageCallback(this);
        if (ImManagerHelper.useV2Api) {
            //	是2.0环境
            advancedListener = new AdvancedMsgListener(this);
            Enhancer enhancer = new Enhancer(context);
            try {
                enhancer.setSuperclass(Class.forName("com.tencent.imsdk.v2.V2TIMAdvancedMsgListener"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // The proxy subclasses the SDK's V2 listener class and routes its calls to
            // advancedListener, whose onRecvNewMessage feeds handleNewMessage.
            enhancer.setInterceptor(advancedListener);
            advancedListenerProxy = enhancer.create();
            ImManagerHelper.addAdvancedMsgListener(advancedListenerProxy);

            return advancedListenerProxy != null;
        }
        legacyListener = ImManagerHelper.addMessageListener(messageCallback);

        return legacyListener != null;
    }

    /**
     * Removes whichever listener matches the current API flag; download callbacks that finish
     * afterwards find fileStore null and are dropped in handleFileDownloaded.
     */
    public void destroy() {

        if (ImManagerHelper.useV2Api) {
            ImManagerHelper.removeAdvancedMsgListener(advancedListenerProxy);
        } else {
            ImManagerHelper.removeMessageListener(legacyListener);
        }
        conversationCache.clear();
        listenerRef = null;
        fileStore = null;
        messageCallback = null;
        advancedListener = null;
    }

    /**
     * Public send entry point: V2 goes through the conversation and group type lookup, the legacy
     * path through a message marked TXWhiteBoardExt.
     */
    public void sendCustomMessage(String sourceId, String message) {
        if (ImManagerHelper.useV2Api) {
            sendToConversation(sourceId, message);
        } else {
            sendGroupCustomMessage(sourceId, message, "TXWhiteBoardExt");
        }
    }

    /**
     * An empty extend or sourceId, or a null message, is only logged; nothing is sent and the
     * listener gets no failure callback.
     */
    public void sendGroupCustomMessage(String sourceId, String message, String extend) {

        if (TextUtils.isEmpty(extend) || TextUtils.isEmpty(sourceId) || null == message) {
            TXLogBridge.info("IMChannel", "IMChannel: error");
            return;
        }
        byte[] data = message.getBytes();
        int len = data.length;

        TXLogBridge.verbose("IMChannel", "IMChannel: sendGroupCustomMessage groupId:" + sourceId + " data:" + data + " ext:" + extend + " len:" + len);

        Object pushSettings = OfflinePushReflector.createOfflinePushSettings();
        // The marker is set on the offline push settings too, which is what lets
        // handleWhiteboardMessage accept every element of the message on receipt.
        OfflinePushReflector.setExt(pushSettings, extend.getBytes());
        Object msg = MessageReflector.createTIMMessage();

        MessageReflector.setOfflinePushSettings(msg, pushSettings);
        MessageReflector.setPriority(msg, "High");

        // The limit applies to the encoded byte length: 6999 bytes go inline as a custom element,
        // 7000 or more go out as a file.
        if (len < 7000) { // 小文件,直接使用自定义消息发送
            Object elem = CustomElemHelper.create();
            CustomElemHelper.setData(elem, data);
            CustomElemHelper.setExt(elem, extend.getBytes());
            MessageReflector.addElement(msg, elem);
        } else { // 大文件，先写临时文件，再用文件消息发送
            // If the file cannot be written the method returns, and the listener gets neither
            // success nor failure.
            String filePath = fileStore.saveToFile(data);
            if (TextUtils.isEmpty(filePath)) {
                Log.e("IMChannel", "IMChannel: sendCustomMessage: saveToFile failed.");
                return;
            }
            Object elem = FileElemHelper.create();
            // The marker is stored as the file name because a file element has no ext field, and
            // receivers check this name.
            FileElemHelper.setFileName(elem, "TXWhiteBoardExt");
            FileElemHelper.setPath(elem, filePath);
            MessageReflector.addElement(msg, elem);
        }
        // The original string is passed on so the send callbacks can report it back as the tag.
        sendMessage(sourceId, msg, message);
    }

    /**
     * Holds the channel weakly so the SDK's reference to this callback does not keep the channel
     * alive; messages that arrive after it is collected are logged and dropped.
     */
    static class IMMessageCallback extends ImListenerHandler {
        WeakReference<IMChannel> imRef;

        IMMessageCallback(IMChannel im) {
            imRef = new WeakReference<>(im);
        }

        @Override
        public void handleNewMessages(List<Object> list) {
            IMChannel im = null;
            if (null != imRef) {
                im = imRef.get();
            }

            if (null == im) {
                Log.i("IMChannel", "IMChannel: Error, onMessage, im = null");
                return;
            }

            im.handleMessageList(list);

        }

        @Override
        public void handleRecvNewMessage(Object msg) {
            IMChannel im = null;
            if (null != imRef) {
                im = imRef.get();
            }

            if (null == im) {
                Log.i("IMChannel", "IMChannel: Error, onRecvNewMessage, im = null");
                return;
            }

            im.handleNewMessage(msg);
        }

        /**
         * These text handlers only defer to the base class, so plain text messages get no
         * whiteboard handling here.
         */
        @Override
        public void handleC2CTextMessage(String sender, Object msg, String message) {
            super.handleC2CTextMessage(sender, msg, message);
        }

        @Override
        public void handleGroupTextMessage(String groupId, String sender, Object msg, String message) {
            super.handleGroupTextMessage(groupId, sender, msg, message);
        }

        /**
         * Empty: success of the listener registration itself needs no action.
         */
        @Override
        public void handleSuccess(Object res) {
        }
    }

    /**
     * Interceptor behind the V2 proxy; like IMMessageCallback, it holds the channel weakly and
     * drops messages once the channel is gone.
     */
    static class AdvancedMsgListener extends AdvancedMsgListenerBase {
        WeakReference<IMChannel> imRef;

        AdvancedMsgListener(IMChannel im) {
            imRef = new WeakReference<>(im);
        }

        @Override
        public void onRecvNewMessage(Object msg) {
            IMChannel im = null;
            if (null != imRef) {
                im = imRef.get();
            }

            if (null == im) {
                Log.i("IMChannel", "IMChannel: Error, onRecvNewMessage, im = null");
                return;
            }

            im.handleNewMessage(msg);
        }

    }

    /**
     * On error the failure is only logged; the listener is not told, and the received message is
     * lost.
     */
    static class FileDownloadCallback extends ImListenerHandler {
        WeakReference<IMChannel> imRef;
        String userId;
        String groupId;
        String fileUUID;

        public FileDownloadCallback(IMChannel im, String senderId, String sourceId, String uuid) {
            imRef = new WeakReference<>(im);
            userId = senderId;
            groupId = sourceId;
            fileUUID = uuid;
        }

        @Override
        public void handleError(int code, String desc) {
            TXLogBridge.info("IMChannel", "IMChannel: handleFileElemMessasge#getToFile failed: code: " + code + ", errMsg: " + desc);
        }

        @Override
        public void handleSuccess(Object res) {
            IMChannel im = null;
            if (null != imRef) {
                im = imRef.get();
            }

            if (null == im) {
                return;
            }

            im.handleFileDownloaded(userId, groupId, fileUUID);
        }
    }

}

/*
 * Sends IM messages and queries conversations by reflection on the SDK. Each result is delivered
 * asynchronously to an ImListenerHandler, wrapped in a dynamic proxy of the SDK's callback
 * interface. sendMessageV1 uses a V1 conversation object, sendMessageV2 uses the V2 message
 * manager, and getConversationV2 uses the V2 conversation manager. The small getters read values
 * from a conversation object. Exceptions are printed and swallowed, so a failure before the SDK
 * call produces no callback at all.
 */
package com.tencent.teduboard.im;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ImMessageHelper
{
    /** TIMConversation **/
    public static void sendMessageV1(Object conversation, final Object msg, ImListenerHandler listenerHandler)
    {
        Class<?> timValueCallBackCls;
        try
        {
            timValueCallBackCls = Class.forName("com.tencent.imsdk.TIMValueCallBack");

            // The proxy routes every TIMValueCallBack method the SDK calls to listenerHandler's
            // invoke.
            Object timCallBackListener = Proxy.newProxyInstance(
                    ImMessageHelper.class.getClassLoader(),
                    new Class<?>[] { timValueCallBackCls },
                    listenerHandler);
            
            final Method sendMessage = ReflectUtil.getMethod(
                    "com.tencent.imsdk.TIMConversation",
                    "sendMessage",
                    Class.forName("com.tencent.imsdk.TIMMessage"),
                    timValueCallBackCls);
            
            if (sendMessage != null)
            {
                // conversation is not checked. A null receiver makes invoke throw
                // NullPointerException, which is caught and printed.
                sendMessage.invoke(conversation, msg, timCallBackListener);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void sendMessageV2(final Object msg, final String conversationID, final String type, ImListenerHandler listenerHandler)
    {
        try {
            Object imManager = MessageReflector.getV2TIMMessageManager();
            Class<?> timValueCallBackCls = Class.forName("com.tencent.imsdk.v2.V2TIMSendCallback");

            Object timCallBackListener = Proxy.newProxyInstance(
                    ImMessageHelper.class.getClassLoader(),
                    new Class<?>[]{timValueCallBackCls},
                    listenerHandler);

            final Method sendMessage = ReflectUtil.getMethod(
                    "com.tencent.imsdk.v2.V2TIMMessageManager",
                    "sendMessage",
                    Class.forName("com.tencent.imsdk.v2.V2TIMMessage"),
                    String.class,
                    String.class,
                    int.class,
                    boolean.class,
                    Class.forName("com.tencent.imsdk.v2.V2TIMOfflinePushInfo"),
                    timValueCallBackCls);

            if (sendMessage != null) {
                boolean needReadReceipt = false;

                // type is compared case-insensitively. "AVChatRoom" or "avchatroom" turns read
                // receipts off, and any other value turns them on. A null type throws
                // NullPointerException, which is caught below, and nothing is sent.
                if(type.toLowerCase().equals("avchatroom")){
                    needReadReceipt = false;
                } else {
                    needReadReceipt = true;
                }
                // The positional arguments follow the resolved signature: null for the first
                // String, conversationID for the second, 0 for the int, the receipt flag for the
                // boolean, and null for the offline push info.
                sendMessage.invoke(
                        imManager,
                        msg,
                        null,
                        conversationID,
                        0,
                        needReadReceipt,
                        null,
                        timCallBackListener);
                Log.d("IMChannel", "sendMessageV2");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IMChannel", "sendMessageV2 exception:" + e);
        }
    }

    public static void getConversationV2(final String conversationID, ImListenerHandler listenerHandler) {
        Method getConversationManagerMethod;
        try {
            Object conversationManager;
            getConversationManagerMethod = ReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMManager",
                    "getConversationManager");
            // A null manager instance or a null Method makes this call throw NullPointerException.
            // The final catch handles it, and no callback follows.
            conversationManager = getConversationManagerMethod.invoke(ImManagerHelper.getV2Instance());
            Class<?> timValueCallBackCls = Class.forName("com.tencent.imsdk.v2.V2TIMValueCallback");

            Object timCallBackListener = Proxy.newProxyInstance(
                    ImMessageHelper.class.getClassLoader(),
                    new Class<?>[]{timValueCallBackCls},
                    listenerHandler);

            final Method getConv = ReflectUtil.getMethod(
                    "com.tencent.imsdk.v2.V2TIMConversationManager",
                    "getConversation",
                    String.class,
                    timValueCallBackCls);


            if ((conversationManager != null) && (getConv != null)) {
                // The ID is prefixed with "group_" here, so callers pass the bare ID; for example,
                // "1234" is looked up as "group_1234".
                getConv.invoke(conversationManager,
                        "group_"+conversationID,
                        timCallBackListener);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IMChannel", "getConversationV2 exception:" + e);
        }
    }

    public static String getPeer(final Object conversation)
    {
        try
        {
            final Method mMethod = ReflectUtil.getMethod("com.tencent.imsdk.TIMConversation", "getPeer");
            if (mMethod != null)
            {
                // The cast to String turns a non-String result into a ClassCastException, which is
                // caught and gives null.
                return (String)mMethod.invoke(conversation);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static Object getType(final Object conversation)
    {
        try
        {
            final Method mMethod = ReflectUtil.getMethod("com.tencent.imsdk.TIMConversation", "getType");
            if (mMethod != null)
            {
                return mMethod.invoke(conversation);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static String getGroupType(final Object conversation)
    {
        try
        {
            // This reads from a V2 conversation, while getPeer and getType expect a V1
            // TIMConversation. Passing the wrong kind makes invoke throw IllegalArgumentException,
            // which is caught and gives null.
            final Method mMethod = ReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMConversation", "getGroupType");
            if (mMethod != null)
            {
                return (String) mMethod.invoke(conversation);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}

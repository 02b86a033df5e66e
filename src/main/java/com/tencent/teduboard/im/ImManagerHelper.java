/*
 * Bridges to the IM SDK's manager objects by reflection. detectVersion decides whether the V2 API
 * is in use and stores the answer in the static useV2Api flag. V1 calls go through the TIMManager
 * singleton from getTimInstance, and V2 calls go through the message manager from
 * MessageReflector. V1 listeners are dynamic proxies over an ImListenerHandler, while V2 listeners
 * are objects the caller supplies. The object an add method returns is the one to pass to the
 * matching remove method. Failures are printed and give null or no effect.
 */
package com.tencent.teduboard.im;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ImManagerHelper
{
    /**
     * 是否使用IM V2接口, 由detectVersion()设置
     */
    public static boolean useV2Api = false;

    /**
     * 找不到com.tencent.imsdk.TIMManager或com.tencent.imsdk.manager.BaseManager时使用V2接口,
     * 否则读取BaseManager的isV2Api字段
     */
    public static void detectVersion()
    {
        // If TIMManager cannot be loaded, V2 is chosen at once and BaseManager is never probed.
        try
        {
            Class.forName("com.tencent.imsdk.TIMManager");
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            useV2Api = true;
            Log.w("IMChannel", "v2");
            return;
        }

        Field mIsV2ApiField = null;
        Object baseManager = null;
        try
        {
            Class<?> baseManagerCls = Class.forName("com.tencent.imsdk.manager.BaseManager");
            Method baseManagerMethod = baseManagerCls.getMethod("getInstance");
            baseManager = baseManagerMethod.invoke(null);

            // The code scans the declared fields rather than asking for one by name, so a missing
            // isV2Api reaches the null check below instead of throwing. setAccessible is applied
            // to each field visited, so a private field can still be read.
            Field[] fields = baseManagerCls.getDeclaredFields();
            for (Field field : fields)
            {
                field.setAccessible(true);
                if (field.getName().equals("isV2Api"))
                {
                    mIsV2ApiField = field;
                    break;
                }
            }

            if (mIsV2ApiField == null)
            {
                useV2Api = true;
                return;
            }

            // The Boolean is unboxed here. This is the only path that can leave useV2Api false.
            useV2Api = (Boolean) (mIsV2ApiField.get(baseManager));
            Log.w("IMChannel", "v2 common:"+useV2Api);
            return;

        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            useV2Api = true;
            Log.w("IMChannel", "v2 plus");
            return;
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        // The NoSuchMethod, IllegalAccess and InvocationTarget failures fall through to here, and
        // they also select V2.
        useV2Api = true;
        Log.w("IMChannel", "v2 plus true");
        return;
    }
    public static Object getConversation(Object timInstance, String type, String name)
    {
        Object conversation = null;
        try
        {
            // TIMConversationType is loaded inside the argument list. If it is missing, the
            // ClassNotFoundException is caught below and the result stays null.
            final Method getConv = ReflectUtil.getMethod(
                    "com.tencent.imsdk.TIMManager",
                    "getConversation",
                    Class.forName("com.tencent.imsdk.TIMConversationType"),
                    String.class);
            if ((timInstance != null) && (getConv != null))
            {
                Class<?> enumCls = Class.forName("com.tencent.imsdk.TIMConversationType");
                // type must match an enum constant's name exactly, including case. An unknown name
                // makes valueOf throw IllegalArgumentException, which is caught, so the method
                // returns null.
                conversation = getConv.invoke(timInstance, Enum.valueOf((Class<Enum>)enumCls, type), name);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return conversation;
    }

    public static Object getTimInstance()
    {
        Object timInstance = null;
        try
        {
            final Method getInstance = ReflectUtil.getMethod("com.tencent.imsdk.TIMManager", "getInstance");
            // The static getInstance is invoked with a null receiver. If the Method is null, the
            // NullPointerException is caught and the result stays null.
            timInstance = getInstance.invoke(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return timInstance;
    }

    public static Object getV2Instance()
    {
        Object timInstance = null;
        try
        {
            final Method getInstance = ReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMManager", "getInstance");
            timInstance = getInstance.invoke(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return timInstance;
    }

    public static Object addMessageListener(ImListenerHandler listenerHandler)
    {
        Class<?> timMessageListenerCls = null;
        Method addMessageListener = null;
        Object timInstance = null;
        Object messageListener = null;
        try
        {
            timInstance = getTimInstance();
            timMessageListenerCls = Class.forName("com.tencent.imsdk.TIMMessageListener");
            // The proxy is created before the method is resolved. The same proxy object is
            // returned on success, and the caller must keep it to pass later to
            // removeMessageListener.
            messageListener = Proxy.newProxyInstance(
                    ImManagerHelper.class.getClassLoader(),
                    new Class<?>[] { timMessageListenerCls },
                    listenerHandler);
            addMessageListener = ReflectUtil.getMethod("com.tencent.imsdk.TIMManager", "addMessageListener", timMessageListenerCls);
            // forName and newProxyInstance throw rather than return null, so the checks that can
            // actually fail here are timInstance and the method.
            if (timMessageListenerCls != null && timInstance != null && addMessageListener != null && messageListener != null)
            {
                addMessageListener.invoke(timInstance, messageListener);
            } else {
                return null;
            }
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
            return null;
        }
        return messageListener;
    }

    public static void removeMessageListener(Object messageListener)
    {
        Class<?> timMessageListenerCls = null;
        Method removeMessageListener = null;
        Object timInstance = null;

        try
        {
            timInstance = getTimInstance();
            timMessageListenerCls = Class.forName("com.tencent.imsdk.TIMMessageListener");
            removeMessageListener = ReflectUtil.getMethod("com.tencent.imsdk.TIMManager", "removeMessageListener", timMessageListenerCls);
            // messageListener is expected to be the object addMessageListener returned; a null one
            // is ignored.
            if (timMessageListenerCls != null && timInstance != null && removeMessageListener != null && messageListener != null)
            {
                removeMessageListener.invoke(timInstance, messageListener);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * V2 registration takes a listener object the caller already built, rather than wrapping a
     * handler. On success that same object is returned, and null means nothing was registered.
     */
    public static Object addAdvancedMsgListener(Object advancedMsgListener) {
        Method addMessageListener = null;
        Object messageManager = null;
        Object messageListener = null;
        Class<?> timMessageListenerCls = null;

        try {
            messageManager = MessageReflector.getV2TIMMessageManager();
            timMessageListenerCls = Class.forName("com.tencent.imsdk.v2.V2TIMAdvancedMsgListener");
            messageListener = advancedMsgListener;
            addMessageListener = ReflectUtil.getMethod(
                    "com.tencent.imsdk.v2.V2TIMMessageManager",
                    "addAdvancedMsgListener",
                    timMessageListenerCls);
            // A null listener is rejected before any SDK call, so nothing is registered and the
            // method returns null.
            if (messageListener == null || messageManager == null || addMessageListener == null || timMessageListenerCls == null) {
                return null;
            } else {
                addMessageListener.invoke(messageManager, messageListener);
                Log.w("IMChannel", "addAdvancedMsgListenerV2");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("EduTIMManager", "exception:" + e);
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
        return messageListener;
    }


    public static void removeAdvancedMsgListener(Object messageListener) {
        Class<?> timMessageListenerCls = null;
        Method removeMessageListener = null;
        Object messageManager = null;

        try {
            messageManager = MessageReflector.getV2TIMMessageManager();
            timMessageListenerCls = Class.forName("com.tencent.imsdk.v2.V2TIMAdvancedMsgListener");
            removeMessageListener = ReflectUtil.getMethod(
                    "com.tencent.imsdk.v2.V2TIMMessageManager",
                    "removeAdvancedMsgListener",
                    timMessageListenerCls);
            // The listener must be the same object that was given to addAdvancedMsgListener; a
            // null one is skipped.
            if (timMessageListenerCls != null && messageManager != null && removeMessageListener != null && messageListener != null) {
                removeMessageListener.invoke(messageManager, messageListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

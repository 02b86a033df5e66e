/*
 * Reads and builds instant messaging SDK messages through reflection, so callers hold them only as
 * Object. Each method looks up a named SDK method through ReflectUtil, invokes it on the given
 * handle, and on any exception prints the stack trace and returns a fallback instead of throwing.
 * Two families exist: TIMMessage accessors and V2 accessors, where createCustomMessageV2 first
 * obtains the message manager and getV2CustomElem yields the element that getCustomData and
 * getCustomExtension read. Callers must treat null results as failure.
 */
package com.tencent.teduboard.im;

import android.util.Log;

import java.lang.reflect.Method;

public class MessageReflector {

    public static Object createTIMMessage() {
        return ReflectUtil.newInstance("com.tencent.imsdk.TIMMessage");
    }

    public static void setOfflinePushSettings(Object obj, Object settings) {
        try {
            // Class.forName throws when the SDK class is absent; the catch turns that into a
            // silent no-op.
            Method method = ReflectUtil.getMethod("com.tencent.imsdk.TIMMessage", "setOfflinePushSettings", Class.forName("com.tencent.imsdk.TIMMessageOfflinePushSettings"));
            if (obj != null && method != null) {
                method.invoke(obj, settings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getOfflinePushSettings(Object obj) {
        try {
            Method method = ReflectUtil.getMethod("com.tencent.imsdk.TIMMessage", "getOfflinePushSettings");
            if (obj == null || method == null) {
                return null;
            }
            return method.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void addElement(Object obj, Object element) {
        try {
            Method method = ReflectUtil.getMethod("com.tencent.imsdk.TIMMessage", "addElement", Class.forName("com.tencent.imsdk.TIMElem"));
            if (obj != null && method != null) {
                method.invoke(obj, element);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getConversation(Object obj) {
        // No null check on obj here; invoking on a null receiver throws inside the try, and the
        // result is null.
        Method method = ReflectUtil.getMethod("com.tencent.imsdk.TIMMessage", "getConversation");
        if (method != null) {
            try {
                return method.invoke(obj);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static Long getElementCount(Object obj) {
        try {
            Method method = ReflectUtil.getMethod("com.tencent.imsdk.TIMMessage", "getElementCount");
            if (method != null) {
                Object result = method.invoke(obj);
                // The SDK count may come back as Integer or Long; both become Long, so Integer 3
                // becomes 3L, while any other result or a failure yields 0L.
                if (result instanceof Integer) {
                    return Long.valueOf(((Integer) result).longValue());
                }
                if (result instanceof Long) {
                    return (Long) result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public static String getSender(Object obj) {
        try {
            Method method = ReflectUtil.getMethod("com.tencent.imsdk.TIMMessage", "getSender");
            if (obj == null || method == null) {
                return null;
            }
            Object result = method.invoke(obj);
            // A result that is not a String, including null, is reported as null.
            if (!(result instanceof String)) {
                return null;
            }
            return (String) result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getElement(Object obj, int index) {
        try {
            // Integer.TYPE selects the overload taking a primitive int; the index is boxed for
            // invoke.
            Method method = ReflectUtil.getMethod("com.tencent.imsdk.TIMMessage", "getElement", Integer.TYPE);
            if (obj != null && method != null) {
                return method.invoke(obj, Integer.valueOf(index));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setPriority(Object obj, String priority) {
        try {
            Class priorityClass = Class.forName("com.tencent.imsdk.TIMMessagePriority");
            Method method = ReflectUtil.getMethod("com.tencent.imsdk.TIMMessage", "setPriority", priorityClass);
            if (obj != null && method != null) {
                // The priority text must match an enum constant's name exactly; otherwise
                // Enum.valueOf throws and the priority stays unchanged.
                method.invoke(obj, Enum.valueOf(priorityClass, priority));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getV2TIMMessageManager() {
        Object obj = null;
        try {
            // getMessageManager is invoked with a null receiver, so it is called as a static
            // method.
            obj = ReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMManager", "getMessageManager").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the result even when it is null, so a failed lookup shows up in the log.
        Log.d("IMChannel", "getV2TIMMessageManager:" + obj);
        return obj;
    }

    public static Object createCustomMessageV2(byte[] data, String description, byte[] extension) {
        Object obj = null;
        try {
            Object v2TIMMessageManager = getV2TIMMessageManager();
            // If the manager is null, invoking this instance method throws, the exception is
            // logged, and null is returned.
            obj = ReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMMessageManager", "createCustomMessage", byte[].class, String.class, byte[].class).invoke(v2TIMMessageManager, data, description, extension);
            Log.w("IMChannel", "createCustomMessageV2");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IMChannel", "createCustomMessageV2 exception:" + e);
        }
        return obj;
    }

    public static String getV2Sender(Object obj) {
        Object sender;
        try {
            // Any failure in the lookup or invoke leaves sender null, which is returned as null.
            sender = ReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMMessage", "getSender").invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
            sender = null;
        }
        if (sender == null) {
            return null;
        }
        return (String) sender;
    }

    public static String getV2GroupID(Object obj) {
        Object groupId;
        try {
            // Same pattern as getV2Sender, reading the group identifier instead.
            groupId = ReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMMessage", "getGroupID").invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
            groupId = null;
        }
        if (groupId == null) {
            return null;
        }
        return (String) groupId;
    }

    public static Object getV2CustomElem(Object obj) {
        Object customElem = null;
        try {
            // The returned element is the handle expected by getCustomData and getCustomExtension.
            customElem = ReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMMessage", "getCustomElem").invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customElem;
    }

    public static byte[] getCustomExtension(Object obj) {
        try {
            Object result = ReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMCustomElem", "getExtension").invoke(obj);
            // Anything other than a byte array, including null, yields null.
            if (!(result instanceof byte[])) {
                return null;
            }
            return (byte[]) result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] getCustomData(Object obj) {
        try {
            Object result = ReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMCustomElem", "getData").invoke(obj);
            // Same check as getCustomExtension: non-byte-array results become null.
            if (!(result instanceof byte[])) {
                return null;
            }
            return (byte[]) result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

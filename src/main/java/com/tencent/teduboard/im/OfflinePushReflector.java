/*
 * Creates and accesses offline push settings of the messaging SDK through reflection, holding them
 * as Object. setExt stores a byte array and getExt reads it back as text, and both swallow
 * exceptions after printing them.
 */
package com.tencent.teduboard.im;

import java.lang.reflect.Method;

public class OfflinePushReflector {
    public static Object createOfflinePushSettings() {
        return ReflectUtil.newInstance("com.tencent.imsdk.TIMMessageOfflinePushSettings");
    }

    public static void setExt(Object obj, byte[] ext) {
        try {
            Method method = ReflectUtil.getMethod("com.tencent.imsdk.TIMMessageOfflinePushSettings", "setExt", byte[].class);
            if (method != null) {
                // A null obj makes invoke throw; the exception is caught and nothing is set.
                method.invoke(obj, ext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getExt(Object obj) {
        try {
            Object result = ReflectUtil.getMethod("com.tencent.imsdk.TIMMessageOfflinePushSettings", "getExt").invoke(obj);
            // A missing extension returns null rather than an empty string.
            if (result == null) {
                return null;
            }
            if (!(result instanceof byte[])) {
                return null;
            }
            // new String decodes with the platform default charset, which is UTF-8 on Android.
            return new String((byte[]) result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

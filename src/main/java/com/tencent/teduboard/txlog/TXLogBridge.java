/*
 * Sends log lines to the static two-String method i of com.tencent.liteav.basic.log.TXCLog, found
 * by reflection, and falls back to android.util.Log.i when that method is absent.
 */
package com.tencent.teduboard.txlog;

import android.util.Log;

import com.tencent.teduboard.im.ReflectUtil;

import java.lang.reflect.Method;

public class TXLogBridge {
    /**
     * Looked up once when the class loads; it stays null if the class or method cannot be found.
     */
    static Method logMethod;

    static {
        Class<?>[] paramClass = new Class<?>[2];
        paramClass[0] = String.class;
        paramClass[1] = String.class;
        logMethod = ReflectUtil.getMethod("com.tencent.liteav.basic.log.TXCLog", "i", paramClass);
        Log.i("TEduBoard", "TXLog method:" + logMethod);
    }

    public static void verbose(String module, String log) {
        log(Log.VERBOSE, module, log);
    }

    public static void debug(String module, String log) {
        log(Log.DEBUG, module, log);
    }

    public static void info(String module, String log) {
        log(Log.INFO, module, log);
    }

    // level 暂未使用，统一按 info 输出
    static void log(int level, String module, String log) {
        writeLog(module, log);
    }

    private static void writeLog(String tag, String msg) {
        try {
            if (null != logMethod) {
                // A null receiver works because the target method is static; if the call throws,
                // only the trace is printed and the line is lost.
                logMethod.invoke(null, tag, msg);
            } else {
                Log.i(tag, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

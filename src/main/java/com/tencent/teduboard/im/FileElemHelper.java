package com.tencent.teduboard.im;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * use reflect to create timElem
 */
public class FileElemHelper
{
    /**
     * Creates a TIMFileElem by reflection and returns it as Object.
     */
    public static Object create()
    {
        return ReflectUtil.newInstance("com.tencent.imsdk.TIMFileElem");
    }

    public static void setFileName(Object msg, String fileName)
    {
        try
        {
            Method mSetFileName = ReflectUtil.getMethod("com.tencent.imsdk.TIMFileElem", "setFileName", String.class);

            if (msg != null && mSetFileName != null)
            {
                mSetFileName.invoke(msg, fileName);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void setPath(Object msg, String path)
    {
        try
        {
            Method mSetPath = ReflectUtil.getMethod("com.tencent.imsdk.TIMFileElem", "setPath", String.class);

            if (msg != null && mSetPath != null)
            {
                mSetPath.invoke(msg, path);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    

    /**
     * Returns null unless the getter yields a String.
     */
    public static String getFileName(Object msg)
    {
        try
        {
            Method mGetFileName = ReflectUtil.getMethod("com.tencent.imsdk.TIMFileElem", "getFileName");

            if (msg != null && mGetFileName != null)
            {
                Object ret = mGetFileName.invoke(msg);

                if (ret instanceof String)
                {
                    return (String)ret;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Starts an asynchronous download to path. The outcome arrives only through listenerHandler,
     * proxied as a TIMCallBack. The return value is always null.
     */
    public static byte[] downloadFile(Object msg, String path, ImListenerHandler listenerHandler)
    {
        try
        {
            Class<?> timCallBackCls = Class.forName("com.tencent.imsdk.TIMCallBack");
            Method mGetToFile = ReflectUtil.getMethod("com.tencent.imsdk.TIMFileElem", "getToFile", String.class, timCallBackCls);
            // With a null msg, method or path no download starts, and the listener is never
            // called.
            if (msg != null && mGetToFile != null && path != null)
            {
                Object downloadListener = Proxy.newProxyInstance(
                        FileElemHelper.class.getClassLoader(),
                        new Class<?>[] { timCallBackCls },
                        listenerHandler);
                mGetToFile.invoke(msg, path, downloadListener);
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}

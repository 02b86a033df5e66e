/*
 * Builds and reads IM SDK file message elements through reflection. create makes one, setFileName
 * and setPath fill it in, getFileName reads the name back, and downloadFile asks the element to
 * fetch its file to a local path. Each call resolves its method by name, and any exception is
 * printed and swallowed.
 */
package com.tencent.teduboard.im;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * use reflect to create timElem
 */
public class FileElemHelper
{
    public static Object create()
    {
        return ReflectUtil.newInstance("com.tencent.imsdk.TIMFileElem");
    }

    public static void setFileName(Object elem, String fileName)
    {
        try
        {
            Method mSetFileName = ReflectUtil.getMethod("com.tencent.imsdk.TIMFileElem", "setFileName", String.class);

            if (elem != null && mSetFileName != null)
            {
                mSetFileName.invoke(elem, fileName);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void setPath(Object elem, String path)
    {
        try
        {
            Method mSetPath = ReflectUtil.getMethod("com.tencent.imsdk.TIMFileElem", "setPath", String.class);

            if (elem != null && mSetPath != null)
            {
                mSetPath.invoke(elem, path);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    

    public static String getFileName(Object elem)
    {
        try
        {
            Method mGetFileName = ReflectUtil.getMethod("com.tencent.imsdk.TIMFileElem", "getFileName");

            if (elem != null && mGetFileName != null)
            {
                Object ret = mGetFileName.invoke(elem);

                // Any result that is not a String, null included, is treated as absent and gives
                // null.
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

    public static byte[] downloadFile(Object elem, String path, ImListenerHandler listenerHandler)
    {
        try
        {
            // The callback interface is loaded at run time because its class is needed twice: in
            // the method signature and as the proxy's interface.
            Class<?> timCallBackCls = Class.forName("com.tencent.imsdk.TIMCallBack");
            Method mGetToFile = ReflectUtil.getMethod("com.tencent.imsdk.TIMFileElem", "getToFile", String.class, timCallBackCls);
            // With a null elem, method or path no download starts, and the listener is never
            // called.
            if (elem != null && mGetToFile != null && path != null)
            {
                // The dynamic proxy implements the SDK callback interface, so every callback
                // method the SDK calls on it is routed to listenerHandler's invoke.
                Object downloadListener = Proxy.newProxyInstance(
                        FileElemHelper.class.getClassLoader(),
                        new Class<?>[] { timCallBackCls },
                        listenerHandler);
                mGetToFile.invoke(elem, path, downloadListener);
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Every path returns null, so the outcome of the download reaches the caller only through
        // listenerHandler.
        return null;
    }
}

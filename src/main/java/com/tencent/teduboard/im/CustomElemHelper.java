/*
 * Wraps an IM SDK custom message element that is reached only through reflection. create builds
 * the element; setData/getData and setExt/getExt each look up the matching method by name and
 * invoke it on the object passed in. Every exception is caught and printed, so the setters then do
 * nothing and the getters return null.
 */
package com.tencent.teduboard.im;

import java.lang.reflect.Method;

/**
 * use reflect to create timElem
 */
public class CustomElemHelper
{
    public static Object create()
    {
        return ReflectUtil.newInstance("com.tencent.imsdk.TIMCustomElem");
    }

    /**
     * Silently does nothing when elem is null or setData cannot be found.
     */
    public static void setData(Object elem, byte[] data)
    {
        try
        {
            // The Method is looked up again on every call, and nothing is cached between calls.
            Method mSetData = ReflectUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "setData", byte[].class);

            if (elem != null && mSetData != null)
            {
                mSetData.invoke(elem, data);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static byte[] getData(Object elem)
    {
        try
        {
            Method mGetData = ReflectUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "getData");

            if (elem != null && mGetData != null)
            {
                Object ret = mGetData.invoke(elem);

                // A result that is not a byte array, null included, falls through to the final
                // null return.
                if (ret instanceof byte[])
                {
                    return (byte[])ret;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static void setExt(Object elem, byte[] ext)
    {
        try
        {
            Method mSetExt = ReflectUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "setExt", byte[].class);

            if (elem != null && mSetExt != null)
            {
                mSetExt.invoke(elem, ext);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static String getExt(Object elem)
    {
        try
        {
            Method mGetExt = ReflectUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "getExt");

            Object ret;
            // Neither elem nor mGetExt is checked here. A null for either throws, is caught, and
            // yields null.
            if ((ret = mGetExt.invoke(elem)) == null)
            {
                return null;
            }
            else if (ret instanceof byte[])
            {
                // The bytes are decoded with the platform default charset, so the text depends on
                // the device setting, not on a fixed encoding.
                return new String((byte[]) ret);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}

package com.tencent.teduboard.im;

import java.lang.reflect.Method;

/**
 * use reflect to create timElem
 */
public class CustomElemHelper
{
    /**
     * Creates a TIMCustomElem by reflection and returns it as Object.
     */
    public static Object create()
    {
        return ReflectUtil.newInstance("com.tencent.imsdk.TIMCustomElem");
    }

    /**
     * Silently does nothing when msg is null or setData cannot be found.
     */
    public static void setData(Object msg, byte[] data)
    {
        try
        {
            Method mSetData = ReflectUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "setData", byte[].class);

            if (msg != null && mSetData != null)
            {
                mSetData.invoke(msg, data);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static byte[] getData(Object msg)
    {
        try
        {
            Method mGetData = ReflectUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "getData");

            if (msg != null && mGetData != null)
            {
                Object ret = mGetData.invoke(msg);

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

    public static void setExt(Object msg, byte[] ext)
    {
        try
        {
            Method mSetExt = ReflectUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "setExt", byte[].class);

            if (msg != null && mSetExt != null)
            {
                // The (Object) cast keeps the array as the single invoke argument.
                mSetExt.invoke(msg, (Object) ext);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static String getExt(Object msg)
    {
        try
        {
            Method mGetExt = ReflectUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "getExt");

            Object ret;
            // Neither msg nor mGetExt is checked here. A null for either throws, is caught, and
            // yields null.
            if ((ret = mGetExt.invoke(msg)) == null)
            {
                return null;
            }
            else if (ret instanceof byte[])
            {
                // Bytes are decoded with the platform default charset.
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

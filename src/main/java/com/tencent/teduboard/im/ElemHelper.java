/*
 * Reads an IM SDK element's type by reflectively calling getType, and returns null for a null
 * element or any reflection failure.
 */
package com.tencent.teduboard.im;

import java.lang.reflect.Method;

public class ElemHelper
{
    public static Object getType(Object data)
    {
        try
        {
            Method getType = ReflectUtil.getMethod("com.tencent.imsdk.TIMElem", "getType");
            if (data != null && getType != null)
            {
                return getType.invoke(data);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}

package com.tencent.teduboard.im;

import java.lang.reflect.Method;

/**
 * Finds classes and methods of the IM SDK and the logger by name. A missing class or method, or a
 * failed construction, gives null instead of a throw.
 */
public class ReflectUtil
{
    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes)
    {
        try
        {
            return Class.forName(className).getMethod(methodName, parameterTypes);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static Object newInstance(String className)
    {
        try
        {
            return Class.forName(className).getConstructor().newInstance();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}

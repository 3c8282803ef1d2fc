// Stand-in for the Cocos2d-x engine's Cocos2dxReflectionHelper.
package org.cocos2dx.lib;

import java.lang.reflect.Method;

public class Cocos2dxReflectionHelper
{
    /**
     * Runs the public static method of the given name and exact parameter types. Returns false
     * when there is no such method or it could not be called.
     */
    public static boolean invokeStaticMethod(Class<?> type, String name, Class<?>[] parameterTypes, Object[] args)
    {
        try
        {
            Method method = type.getMethod(name, parameterTypes);
            method.invoke(null, args);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}

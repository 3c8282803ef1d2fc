// Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge: no Lua runs here, so each call
// writes what Lua would get to the log under the tag "Lua".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge
{
    public static final String TAG = "Lua";

    public static void callLuaFunctionWithString(int luaFunctionId, String value)
    {
        Log.i(TAG, "function " + luaFunctionId + ": " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId)
    {
        Log.i(TAG, "release " + luaFunctionId);
    }

    public static void callLuaGlobalFunctionWithString(String globalName, String value)
    {
        Log.i(TAG, "global " + globalName + ": " + value);
    }
}

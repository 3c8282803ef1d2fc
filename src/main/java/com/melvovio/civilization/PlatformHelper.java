/*
 * Connects the game's Lua scripts to the CHPlatform channel SDK on Android. Lua calls the public
 * static methods here, either directly or by name through InvokeMethod, and passes Lua function
 * ids for the replies. Requests are posted to the activity's UI thread and forwarded to the SDK.
 * SdkListener receives the SDK's results and sends them back to Lua on the GL thread, either to a
 * stored function id or to the global CallbackFromJave as pipe-separated strings. initPlat must
 * run first, because it stores the activity in _context and registers the listener, and login
 * waits until onInitResult has fired.
 */
package com.melvovio.civilization;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.caohua.mwsdk.CHMethod;
import com.caohua.mwsdk.CHPlatform;
import com.caohua.mwsdk.ChannelInfo;
import com.caohua.mwsdk.ISdkEventListener;
import com.caohua.mwsdk.InitResult;
import com.caohua.mwsdk.LoginResult;
import com.caohua.mwsdk.PayParams;
import com.caohua.mwsdk.PayResult;
import com.caohua.mwsdk.UserExtraData;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;
import org.json.JSONObject;

public class PlatformHelper
{
    /**
     * Platform tag that getPlatForm returns to Lua.
     */
    final static String _platType = "CHWMCT";
    private static final String TAG = "PlatformHelper";
    /**
     * Set by initPlat and used for UI-thread hops, SDK lifecycle calls and device queries, so
     * these methods throw NullPointerException if they run before initPlat.
     */
    private static Cocos2dxActivity _context;
    /**
     * Saved by doPay so that onPayResult, which arrives later, knows which Lua function to answer.
     * A second doPay before the result overwrites it.
     */
    private static Integer LuaFunctionID_pay;
    /**
     * Saved by doLogin for onLoginResult. Only a successful login answers this id; failures go to
     * the global callback.
     */
    private static Integer LuaFunctionID_login;
    private static String deviceNo = "";
    private static String channelApplyId = "";
    private static String channelId = "";
    public static String Alias = "";
    public static String Topic = "";
    /**
     * Starts true and becomes false only when registering the listener throws. While it is false,
     * the do methods return without doing anything and without replying.
     */
    public static boolean isPlatLibInited = true;
    /**
     * Set only by onInitResult. isPlatLibInited means the listener was registered; this flag means
     * the SDK reported back.
     */
    private static boolean isPlatLibInitSuccessed;
    /**
     * getPushRegId sends this to Lua and turns null into an empty string.
     */
    public static String RegId = "";

    public static void getPlatForm(int luaFunctionID)
    {
        // The reply is queued to the GL thread, and the Lua function is released after it runs.
        CallLuaFunctionOnGL(luaFunctionID, _platType);
    }

    public static void getStatusBarHeight(int luaFunctionID)
    {
        // Sends the height kept in Cocos2dxActivity's static field, formatted as a decimal string.
        CallLuaFunctionOnGL(luaFunctionID, String.valueOf(Cocos2dxActivity.Phone_statusBarHeight));
    }


    public static void getPackageInfo(int luaFunctionID)
    {
        // These defaults are what Lua receives when the package lookup fails.
        String packName = "";
        String versionName = "0.0.0";
        int versionCode = 0;

        try
        {
            packName = _context.getPackageName();
            PackageInfo pi = _context.getPackageManager().getPackageInfo(packName, 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // Reply format is "package|versionCode|versionName", e.g.
        // "com.melvovio.civilization|12|1.2.0". If the lookup throws, packName is already set, so
        // Lua gets "com.melvovio.civilization|0|0.0.0".
        String data = packName + "|" + versionCode + "|" + versionName;
        CallLuaFunctionOnGL(luaFunctionID, data);
    }

    public static void initApplication(Application application)
    {
    }

    public static void initPlat(Cocos2dxActivity context)
    {
        // Stored before the steps below, because DeviceHelper and later SDK calls need the
        // activity.
        _context = context;

        //平台
        try
        {
            initPlatLib();
            isPlatLibInited = true;
        }
        catch (Exception e)
        {
            isPlatLibInited = false;
        }

        //设备
        try
        {
            // Failures are swallowed so that initialisation continues. If getDeviceNo fails,
            // deviceNo stays "" and getDeviceNO tries again later.
            DeviceHelper.initDeviceInfo(_context);
        }
        catch (Exception e)
        {
        }

        try
        {
            deviceNo = DeviceHelper.getDeviceNo(_context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static void initPlatLib()
    {
        // From here on, the SDK reports init, login, switch, logout, pay and exit events through
        // SdkListener.
        CHPlatform.getInstance().setSDKListener(new SdkListener());
    }

    public static void doLogin(int luaFunctionID)
    {
        // Stored before the checks, so an early return still leaves this id as the target of a
        // later successful onLoginResult.
        LuaFunctionID_login = luaFunctionID;
        if (!isPlatLibInited)
        {
            return;
        }

        // Login waits for onInitResult. Until then Lua gets "SDKInitwaitting|fail" and can retry.
        // This also keeps channelApplyId and channelId from being read before the init callback
        // fills them.
        if (!isPlatLibInitSuccessed)
        {
            CallLuaGlobalOnGL("SDKInitwaitting|fail");
            return;
        }
        // The SDK login call is posted to the activity's UI thread rather than run on the thread
        // the Lua bridge called from.
        _context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                CHPlatform.getInstance().login(_context);
            }
        });

    }

    public static void doLogout()
    {
        if (!isPlatLibInited)
        {
            return;
        }

        _context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // If the SDK supports its own exit method, exiting is handed to it. Otherwise
                // doGameExit ends the process at once.
                if (CHPlatform.getInstance().isSupportMethod(CHMethod.Exit))
                {
                    CHPlatform.getInstance().exit(true);
                    return;
                }
                doGameExit();
            }
        });

    }

    public static void doChangeAccount()
    {
        if (!isPlatLibInited)
        {
            return;
        }
        _context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

            }
        });
    }

    public static void doPay(final String payJsonInfo, int luaFunctionID)
    {
        // Stored before the init check, like the login id.
        LuaFunctionID_pay = luaFunctionID;
        if (!isPlatLibInited)
        {
            return;
        }

        _context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                String serialId;
                String amount;
                String productName;
                String productDesc;
                String productId;
                String lordId;
                String lordName;
                String serverId;
                String serverName;
                int lordLevel;
                int hasGold;
                int vipLevel;
                String notifyUrl;

                // serialId, amount, product fields, lord fields, server fields, lordLevel and
                // notifyURL are required. A missing key or a wrong type returns quietly, and Lua
                // gets no pay callback.
                try
                {
                    JSONObject payJson = new JSONObject(payJsonInfo);
                    serialId = payJson.getString("serialId");
                    amount = payJson.getString("amount");
                    productName = payJson.getString("productName");
                    productDesc = payJson.getString("productDesc");
                    productId = payJson.getString("productId");
                    lordId = payJson.getString("lordId");
                    lordName = payJson.getString("lordName");
                    serverId = payJson.getString("serverId");
                    serverName = payJson.getString("serverName");
                    lordLevel = payJson.getInt("lordLevel");
                    // hasGold and vipLevel are optional and default to 0.
                    hasGold = payJson.has("hasGold") ? payJson.getInt("hasGold") : 0;
                    vipLevel = payJson.has("vipLevel") ? payJson.getInt("vipLevel") : 0;
                    notifyUrl = payJson.getString("notifyURL");
                }
                catch (Exception e)
                {
                    return;
                }
                PayParams payParams = new PayParams();
                payParams.setProductId(productId);
                payParams.setProductName(productName);
                payParams.setProductDesc(productDesc);
                // Each order is for exactly one unit of the product.
                payParams.setBuyNum(1);
                payParams.setBalance(hasGold);
                payParams.setExtension("");
                // amount arrives as a decimal-integer string in the JSON, e.g. "600" becomes 600
                // here.
                int price = Integer.valueOf(amount);
                payParams.setPrice(price);
                payParams.setRatio(10);
                payParams.setServerId(serverId);
                payParams.setServerName(serverName);
                payParams.setRoleId(lordId);
                payParams.setRoleName(lordName);
                payParams.setRoleLevel(lordLevel);
                payParams.setVip(String.valueOf(vipLevel));
                payParams.setPayNotifyUrl(notifyUrl);
                // The game's own serial number becomes the order id in the SDK.
                payParams.setOrderID(serialId);
                CHPlatform.getInstance().pay(payParams);
            }
        });
    }

    public static void doShowUserCenter()
    {
        if (!isPlatLibInited)
        {
            return;
        }

        _context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

            }
        });
    }

    public static void doRealNameRegister()
    {
        if (!isPlatLibInited)
        {
            return;
        }
        _context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

            }
        });
    }

    public static void doSubRoleInfo(final String roleJsonInfo)
    {
        if (!isPlatLibInited)
        {
            return;
        }

        _context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                int type;
                String serverId;
                String serverName;
                String roleId;
                String roleName;
                int roleLevel;
                int balance;
                int vipLevel;
                long roleCreateTime;
                long gameTime;
                String uid;

                // type, roleId, roleName, roleLevel, serverId and serverName are required. A
                // missing key or a wrong type aborts quietly, and nothing is sent to the SDK.
                try
                {
                    JSONObject roleJson = new JSONObject(roleJsonInfo);
                    type = roleJson.getInt("type");
                    roleId = roleJson.getString("roleId");
                    roleName = roleJson.getString("roleName");
                    roleLevel = roleJson.getInt("roleLevel");
                    serverId = roleJson.getString("serverId");
                    serverName = roleJson.getString("serverName");
                    // The JSON key hasGold fills the balance. If it is absent, the balance is 0.
                    balance = roleJson.has("hasGold") ? roleJson.getInt("hasGold") : 0;

                    uid = roleJson.has("uid") ? roleJson.getString("uid") : "";
                    // The timestamps are read as long values and converted to strings further
                    // down; they default to 0 if absent.
                    roleCreateTime = roleJson.has("roleCreateTime") ? roleJson.getLong("roleCreateTime") : 0L;
                    gameTime = roleJson.has("gameTime") ? roleJson.getLong("gameTime") : 0L;
                    vipLevel = roleJson.has("vipLevel") ? roleJson.getInt("vipLevel") : 0;
                }
                catch (Exception e)
                {
                    return;
                }
                // UserExtraData takes numeric values as strings, so the ints and longs are
                // converted. Fields the game does not supply are set to "".
                UserExtraData userInfo = new UserExtraData();
                userInfo.setDataType(type);
                userInfo.setServerID(serverId);
                userInfo.setServerName(serverName);
                userInfo.setRoleID(roleId);
                userInfo.setRoleName(roleName);
                userInfo.setRoleLevel(String.valueOf(roleLevel));
                userInfo.setGameBalance(String.valueOf(balance));
                userInfo.setPower("");
                userInfo.setExtra("");
                userInfo.setVipLevel(String.valueOf(vipLevel));
                userInfo.setPartyName("");
                userInfo.setRoleCreateTime(String.valueOf(roleCreateTime));
                userInfo.setPartyId("");
                userInfo.setGameRoleGender("");
                userInfo.setGameRolePower("");
                userInfo.setPartyRoleId("");
                userInfo.setPartyRoleName("");
                userInfo.setProfessionId("");
                userInfo.setProfession("");
                userInfo.setFriendlist("");
                CHPlatform.getInstance().setRoleInfo(userInfo);
            }
        });
    }

    /**
     * The lifecycle and result hooks below only forward to the SDK, passing _context where the SDK
     * takes one. The activity has to call each of them from its matching callback.
     */
    public static void onResume()
    {
        CHPlatform.getInstance().onResume(_context);
    }

    public static void onStart()
    {
        CHPlatform.getInstance().onStart(_context);
    }

    public static void onRestart()
    {
        CHPlatform.getInstance().onRestart(_context);
    }

    public static void onPause()
    {
        CHPlatform.getInstance().onPause(_context);
    }

    public static void onStop()
    {
        CHPlatform.getInstance().onStop(_context);
    }

    public static void onDestroy()
    {
        CHPlatform.getInstance().onDestroy(_context);
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
        CHPlatform.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        CHPlatform.getInstance().onActivityResult(_context, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        CHPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected static void onNewIntent(Intent intent)
    {
        CHPlatform.getInstance().onNewIntent(intent);
    }


    /**
     * Back is reported to Lua as "BackKeyCode|success", and returning true consumes the key. Other
     * keys return false so the caller can handle them normally.
     */
    public static boolean HandlerKeyDown(int keyCode)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                CallLuaGlobalOnGL("BackKeyCode|success");
                return true;
        }
        return false;
    }

    public static void onSaveInstanceState(Bundle outState)
    {
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState)
    {
    }

    public static void doJoinQQGroup(String data, int luaFunctionID)
    {
        // msg records how far the method got. It is "paramError" while parsing, "qqError" while
        // starting the activity, and "" once the activity has started.
        String state = "success";
        String msg = "paramError";
        try
        {
            JSONObject json = new JSONObject(data);
            String cmd = json.getString("cmd");
            String key = json.getString("key");
            msg = "qqError";
            Intent i = new Intent();
            // The URI is cmd followed directly by key. Missing JSON keys give "fail|paramError";
            // an activity start that throws gives "fail|qqError".
            i.setData(Uri.parse(cmd + key));
            // NEW_TASK is added to the intent before it is started.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
            msg = "";
        }
        catch (Exception e)
        {
            state = "fail";
        }
        CallLuaFunctionOnGL(luaFunctionID, state + "|" + msg);
    }

    public static void getDeviceNO(int luaFunctionID)
    {
        // Tries the lookup again if it failed or returned nothing during initPlat.
        if (deviceNo == null || "".equals(deviceNo))
        {
            deviceNo = DeviceHelper.getDeviceNo(_context);
        }
        // Unlike CallLuaFunctionOnGL, this replies on the calling thread instead of going through
        // queueEvent.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionID, deviceNo);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionID);
    }

    public static void getDeviceInfo(int luaFunctionID)
    {
        String data = DeviceHelper.getDeviceInfos(_context);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionID, data);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionID);
    }

    public static void checkSDKInitSuccess(int luaFunctionID)
    {
        String data = "";
        // Reports whether onInitResult has fired, so Lua can poll before trying doLogin.
        if (isPlatLibInitSuccessed)
        {
            data = "success";
        }
        else
        {
            data = "fail";
        }
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionID, data);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionID);
    }


    public static void PushEvent(String data)
    {
        String eventName = "";
        String accountId = "";
        Map<String, Object> paramMap = new HashMap<String, Object>();
        try
        {
            JSONObject json = new JSONObject(data);
            // eventName and accountId are taken out of the JSON so that they are not copied into
            // paramMap with the other keys.
            if (json.has("eventName"))
            {
                eventName = json.getString("eventName");
                json.remove("eventName");
            }
            if (json.has("accountId"))
            {
                accountId = json.getString("accountId");
                json.remove("accountId");
            }
            Iterator<String> iter = json.keys();
            while (iter.hasNext())
            {
                String key = iter.next();
                // getString converts non-string JSON values to text, so every parameter is stored
                // as a string.
                paramMap.put(key, json.getString(key));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void getPushRegId(int luaFunction_getPushRegId)
    {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction_getPushRegId, RegId == null ? "" : RegId);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction_getPushRegId);
    }

    public static String md5(String cs) throws Exception
    {
        // Hashes the UTF-8 bytes and returns the 16-byte digest as 32 lowercase hex characters.
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(cs.getBytes("UTF-8"));
        byte[] digest = md.digest();

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++)
        {
            // The byte is masked before shifting, so sign extension does no harm. For byte 0xA3
            // (-93), -93 & 0xf0 is 0xA0, and shifting by 4 gives 10, which is 'a'; the low nibble
            // 3 gives '3', so the output is "a3".
            buffer.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
            buffer.append(Character.forDigit(digest[i] & 0xf, 16));
        }
        return buffer.toString();
    }

    public static void generateMD5(String cs, int callback)
    {
        // Any failure sends Lua an empty string instead of a hash.
        String result = "";
        try
        {
            result = md5(cs);
        }
        catch (Exception e)
        {
        }
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, result);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
    }

    /**
     * Lets Lua call any static method of this class by name with a (String, int) signature, e.g.
     * InvokeMethod("doPay", json, id) reaches doPay. If the helper returns false, Lua receives
     * "PlatHelper|fail|<name>" on the global callback. Renaming or re-typing a public static
     * method therefore breaks Lua calls that use the old name.
     */
    public static void InvokeMethod(String funcName, String info, int luaFunctionID)
    {
        if (!Cocos2dxReflectionHelper.invokeStaticMethod(
                PlatformHelper.class, funcName,
                new Class[]{String.class, int.class},
                new Object[]{info, luaFunctionID}))
        {
            CallLuaGlobalOnGL("PlatHelper|fail|" + funcName);
        }
    }

    /**
     * Same dispatch for methods that take a single String, e.g. doSubRoleInfo or PushEvent.
     */
    public static void InvokeMethod(String funcName, String info)
    {
        if (!Cocos2dxReflectionHelper.invokeStaticMethod(
                PlatformHelper.class, funcName,
                new Class[]{String.class},
                new Object[]{info}))
        {
            CallLuaGlobalOnGL("PlatHelper|fail|" + funcName);
        }
    }

    /**
     * Same dispatch for methods that take only a Lua function id, e.g. doLogin or getDeviceNO.
     */
    public static void InvokeMethod(String funcName, int luaFunctionID)
    {
        if (!Cocos2dxReflectionHelper.invokeStaticMethod(
                PlatformHelper.class, funcName,
                new Class[]{int.class},
                new Object[]{luaFunctionID}))
        {
            CallLuaGlobalOnGL("PlatHelper|fail|" + funcName);
        }
    }

    /**
     * Same dispatch for methods with no parameters, e.g. doLogout.
     */
    public static void InvokeMethod(String funcName)
    {
        if (!Cocos2dxReflectionHelper.invokeStaticMethod(
                PlatformHelper.class, funcName,
                new Class[]{},
                new Object[]{}))
        {
            CallLuaGlobalOnGL("PlatHelper|fail|" + funcName);
        }
    }

    public static void clearPushTopic()
    {
    }

    public static void removePushTopic(String topic)
    {
    }

    public static void setPushTopic(String topic)
    {
    }

    /**
     * Receives the SDK's results. Each reply to Lua goes through the GL-thread helpers below.
     */
    static class SdkListener implements ISdkEventListener
    {
        @Override
        public void onInitResult(InitResult result)
        {
            // Set first, so doLogin can go ahead. The channel ids are stored here so the login
            // reply can include them.
            isPlatLibInitSuccessed = true;
            ChannelInfo channelInfo = CHPlatform.getInstance().getChannelInfo();
            channelApplyId = channelInfo.getChannelApplyId();
            // The numeric channel id is kept as a decimal string.
            channelId = String.valueOf(channelInfo.getChannelId());
        }

        @Override
        public void onLoginResult(LoginResult result)
        {
            if (!result.isSuccess())
            {
                // A failed login goes to the global callback as "SDKLogin|fail|<message>", not to
                // the stored login function.
                CallLuaGlobalOnGL("SDKLogin|fail|" + result.getErrorMsg());
                return;
            }
            String uid = result.sdkUserId;
            String token = result.sdkToken;

            // Fields are joined with a double underscore: "uid__token__channelApplyId__channelId",
            // e.g. "1001__abc__7__3". channelApplyId and channelId keep their "" defaults if init
            // never fired.
            String info = uid + "__" + token + "__" + channelApplyId + "__" + channelId;
            CallLuaFunctionOnGL(LuaFunctionID_login, info);
        }

        @Override
        public void onSwitchLogin(LoginResult result)
        {
            // Account switches and logouts arrive without a stored function id, so they go only to
            // the global callback.
            CallLuaGlobalOnGL("SDKChangeUser|success");
        }

        @Override
        public void onLogout()
        {
            CallLuaGlobalOnGL("SDKLogout|success");
        }

        @Override
        public void onPayResult(PayResult result)
        {
            boolean isSuccess = result.isSuccess();
            if (isSuccess)
            {
                String cpOrderId = result.getCpOrder();
                String sdkOrderId = result.getSdkOrder();
                String ext = result.getExtension();
                // On success Lua gets just "success"; on failure it gets "fail|<message>".
                CallLuaFunctionOnGL(LuaFunctionID_pay, "success");
            }
            else
            {
                String error = result.getErrorMsg();
                CallLuaFunctionOnGL(LuaFunctionID_pay, "fail|" + error);
            }
        }

        @Override
        public void onExit()
        {
            // Same sequence as doGameExit: tell the SDK, then end the process with status 0.
            CHPlatform.getInstance().exit(false);
            System.exit(0);
        }

        @Override
        public void onResult(int code, int requestCode, String result)
        {
        }
    }

    private static void CallLuaFunctionOnGL(final int luaFunction, final String info)
    {
        // Queues the call onto the Cocos2d-x GL thread, then releases the Lua function after
        // calling it, so each id can be answered once.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, info);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
            }
        });
    }

    private static void CallLuaGlobalOnGL(final String info)
    {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                // Lua must define a global named exactly CallbackFromJave. It receives strings
                // shaped like "Event|status|detail".
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("CallbackFromJave", info);
            }
        });
    }


    private static void doGameExit()
    {
        // The SDK is told to exit before System.exit ends the process.
        CHPlatform.getInstance().exit(false);
        System.exit(0);
    }

}

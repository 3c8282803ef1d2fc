/*
 * Drives PlatformHelper under Robolectric the way the game does. Each test starts from a freshly
 * launched AppActivity, calls static entry points with a Lua callback id, then advances the main
 * looper and checks log lines. An answer to a callback reads "function N: value", often followed
 * by "release N". Events with no caller arrive as "global CallbackFromJave: event|status". Many
 * answers are posted, so checks made before idle() see only what was written at once, and login or
 * pay must idle first so the delayed init answer has arrived.
 */
package com.melvovio.civilization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.caohua.mwsdk.CHPlatform;
import com.caohua.mwsdk.LoginResult;
import com.caohua.mwsdk.PayResult;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Each job of the app as it runs: AppActivity launched, then the calls that Lua makes. What
 * reached Lua is read from the engine stand-in's log, what reached the SDK from the SDK stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformHelperTest
{
    /**
     * Pay request as Lua sends it. The pay test expects serialId to become orderID, amount to
     * become price, the lord fields to become the role fields, vipLevel to become vip and
     * notifyURL to become payNotifyUrl.
     */
    private static final String PAY = "{\"serialId\":\"S1\",\"amount\":\"600\",\"productName\":\"Gems\","
            + "\"productDesc\":\"60 gems\",\"productId\":\"p60\",\"lordId\":\"r1\",\"lordName\":\"Ann\","
            + "\"serverId\":\"s1\",\"serverName\":\"One\",\"lordLevel\":7,\"vipLevel\":2,\"notifyURL\":\"u\"}";
    /**
     * Role report as Lua sends it: type becomes dataType, hasGold becomes gameBalance, and the
     * numeric roleCreateTime reaches the SDK as the text 1700000000.
     */
    private static final String ROLE = "{\"type\":2,\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":7,"
            + "\"serverId\":\"s1\",\"serverName\":\"One\",\"hasGold\":30,\"roleCreateTime\":1700000000}";

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() throws Exception
    {
        // PlatformHelper's statics outlive one test's app: start each as a fresh process would.
        setStatic("isPlatLibInitSuccessed", false);
        // ANDROID_ID has to be set before setup, since launch reads the device number and keeps
        // it.
        setStatic("deviceNo", "");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1");
        // setup() runs create, start and resume, so the SDK log already holds the init start plus
        // onStart and onResume before any test body runs.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The null target works because the field is static; a renamed field fails the test with
     * NoSuchFieldException.
     */
    private static void setStatic(String name, Object value) throws Exception
    {
        Field field = PlatformHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the SDK's init answer and every queued event run. */
    private static void idle()
    {
        // Runs each task due within INIT_MILLIS (500 ms) of now, which covers the SDK's delayed
        // init answer and any posted answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CHPlatform.INIT_MILLIS));
    }

    private static List<String> log(String tag)
    {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> lua()
    {
        return log(Cocos2dxLuaJavaBridge.TAG);
    }

    private static List<String> sdk()
    {
        return log(CHPlatform.TAG);
    }

    @Test
    public void startInitsSdkAndReadsTheDevice()
    {
        assertTrue(activity.getApplication() instanceof GameApplication);
        // Init starts during onCreate, ahead of onStart and onResume, but finishes only once the
        // looper has been advanced.
        assertEquals(List.of("listener set, init started", "onStart", "onResume"), sdk());
        idle();
        assertTrue(sdk().contains("init finished"));
        // The new ANDROID_ID has no effect, because the value read at launch is kept. getDeviceNO
        // therefore still answers a1, and it does so without idling.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "b2");
        PlatformHelper.getDeviceNO(1);
        assertEquals("function 1: a1", lua().get(0));
    }

    @Test
    public void platformTag()
    {
        PlatformHelper.getPlatForm(2);
        idle();
        assertEquals(List.of("function 2: CHWMCT", "release 2"), lua());
    }

    @Test
    public void statusBarHeight()
    {
        PlatformHelper.getStatusBarHeight(3);
        idle();
        // The height is set in the base activity's onCreate. Checking that it is positive first
        // keeps the contains check from passing on an unset 0.
        assertTrue(Cocos2dxActivity.Phone_statusBarHeight > 0);
        assertTrue(lua().contains("function 3: " + Cocos2dxActivity.Phone_statusBarHeight));
    }

    @Test
    public void packageInfoComesFromTheManifest()
    {
        PlatformHelper.getPackageInfo(4);
        idle();
        // The answer is package name, versionCode and versionName, joined with '|'.
        assertTrue(lua().contains("function 4: com.melvovio.civilization|1|1.0.0"));
    }

    @Test
    public void loginAfterInitAnswersWithUserAndChannel()
    {
        idle();
        PlatformHelper.doLogin(5);
        idle();
        String answer = lua().get(0);
        // Answer shape is userId__token__channelApplyId__channelId: two 36-character UUIDs, then
        // standin and 1 from getChannelInfo.
        assertTrue(answer, answer.matches("function 5: [0-9a-f-]{36}__[0-9a-f-]{36}__standin__1"));
    }

    @Test
    public void loginBeforeInitWaitsAndFailedLoginGoesToTheGlobal()
    {
        PlatformHelper.doLogin(5);
        // idle() with no duration runs only what is already due, so the 500 ms init answer is
        // still pending and login meets an SDK that is not ready.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("global CallbackFromJave: SDKInitwaitting|fail"), lua());
        assertFalse(sdk().toString().contains("guest login"));

        // A failed login goes to the global function with its error text rather than to callback
        // 5.
        new PlatformHelper.SdkListener().onLoginResult(new LoginResult(null, null, "denied"));
        idle();
        assertTrue(lua().contains("global CallbackFromJave: SDKLogin|fail|denied"));
    }

    @Test
    public void payFillsParamsAndGetsTheUnpaidAnswer()
    {
        idle();
        PlatformHelper.doPay(PAY, 6);
        idle();
        // Keys come in the order the setters are called. buyNum 1, balance 0, an empty extension
        // and ratio 10 are fixed, while amount "600" becomes price=600 and vipLevel 2 becomes
        // vip=2.
        assertEquals("pay {productId=p60, productName=Gems, productDesc=60 gems, buyNum=1, balance=0, extension=, "
                + "price=600, ratio=10, serverId=s1, serverName=One, roleId=r1, roleName=Ann, roleLevel=7, vip=2, "
                + "payNotifyUrl=u, orderID=S1}", sdk().get(sdk().size() - 1));
        assertTrue(lua().contains("function 6: fail|unpaid: no billing service"));
    }

    @Test
    public void payWithoutRequiredFieldIsDroppedAndAPaidAnswerReachesTheCaller()
    {
        idle();
        PlatformHelper.doPay(PAY.replace("\"lordLevel\":7,", ""), 6);
        idle();
        // Without lordLevel the request never reaches the SDK, and Lua hears nothing.
        assertFalse(sdk().toString().contains("pay {"));
        assertTrue(lua().isEmpty());

        // Callback 6 from the dropped request still receives a later paid result for order S1, and
        // it is released after success.
        new PlatformHelper.SdkListener().onPayResult(new PayResult("S1", "X1", "", null));
        idle();
        assertEquals(List.of("function 6: success", "release 6"), lua());
    }

    @Test
    public void roleReportReachesTheSdk()
    {
        PlatformHelper.doSubRoleInfo(ROLE);
        List<String> sdk = sdk();
        String role = sdk.get(sdk.size() - 1);
        // Missing role fields are filled in: power and extra are empty and vipLevel is 0. Only a
        // prefix is pinned, so later keys are not checked.
        assertTrue(role.startsWith("role {dataType=2, serverID=s1, serverName=One, "
                + "roleID=r1, roleName=Ann, roleLevel=7, gameBalance=30, power=, extra=, vipLevel=0,"));
        assertTrue(role.contains(", roleCreateTime=1700000000,"));
    }

    @Test
    public void exitGoesThroughTheSdkAndEndsTheProcess()
    {
        SecurityManager previous = System.getSecurityManager();
        // Allows everything except exit, so System.exit(0) throws instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }
        });
        try
        {
            PlatformHelper.doLogout();
            // The exit is thrown from inside idle(), so the process ends in a posted task rather
            // than within doLogout itself.
            SecurityException exit = assertThrows(SecurityException.class, PlatformHelperTest::idle);
            assertEquals("exit 0", exit.getMessage());
        }
        finally
        {
            // Restored in finally so that later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
        assertTrue(sdk().containsAll(List.of("exit confirmed", "session ended")));
    }

    @Test
    public void sdkEventsReachTheGlobal()
    {
        PlatformHelper.SdkListener listener = new PlatformHelper.SdkListener();
        // The account switch and the logout become SDKChangeUser|success and SDKLogout|success
        // globals, in the order the events came.
        listener.onSwitchLogin(new LoginResult("u", "t", null));
        listener.onLogout();
        idle();
        assertEquals(List.of("global CallbackFromJave: SDKChangeUser|success",
                "global CallbackFromJave: SDKLogout|success"), lua());
    }

    @Test
    public void lifecycleReachesTheSdk()
    {
        controller.pause().stop().restart().start().resume();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.newIntent(new Intent("join"));
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(2, new String[]{"android.permission.CAMERA"}, new int[]{0});
        controller.pause().stop().destroy();
        assertTrue(sdk().containsAll(List.of("onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onConfigurationChanged 2", "onActivityResult 1 -1",
                "onRequestPermissionsResult 2 [android.permission.CAMERA]", "onNewIntent join")));
    }

    @Test
    public void backKeyGoesToLuaAndOtherKeysKeepTheDefault()
    {
        // Back is consumed (true) and reaches Lua only after idle().
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        idle();
        assertEquals(List.of("global CallbackFromJave: BackKeyCode|success"), lua());
    }

    @Test
    public void joinGroupStartsTheGroupUri()
    {
        // The key is appended to cmd, giving the URI that is started.
        PlatformHelper.doJoinQQGroup("{\"cmd\":\"mqqapi://card/show_pslcard?uin=\",\"key\":\"123\"}", 12);
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqqapi://card/show_pslcard?uin=123", started.getDataString());
        assertTrue(lua().contains("function 12: success|"));
    }

    @Test
    public void joinGroupReportsAMissingKeyAndAMissingApp()
    {
        PlatformHelper.doJoinQQGroup("{\"cmd\":\"mqqapi://card/show_pslcard?uin=\"}", 1);
        // From here on, startActivity fails when no activity can handle the intent, as on a device
        // without the app, and the answer is qqError.
        shadowOf(activity.getApplication()).checkActivities(true);
        PlatformHelper.doJoinQQGroup("{\"cmd\":\"mqqapi://card/show_pslcard?uin=\",\"key\":\"123\"}", 2);
        idle();
        assertTrue(lua().containsAll(List.of("function 1: fail|paramError", "function 2: fail|qqError")));
    }

    @Test
    public void deviceNumberIsLookedUpAgainWhenEmpty() throws Exception
    {
        // Emptying the kept number forces a fresh ANDROID_ID lookup, so b2 is reported at once.
        setStatic("deviceNo", "");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "b2");
        PlatformHelper.getDeviceNO(13);
        assertEquals(List.of("function 13: b2", "release 13"), lua());
    }

    @Test
    public void deviceInfoDescribesTheDevice() throws Exception
    {
        PlatformHelper.getDeviceInfo(14);
        JSONObject info = new JSONObject(lua().get(0).substring("function 14: ".length()));
        assertEquals(35, info.getInt("sdkInt"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, info.getInt("screenWidth"));
    }

    @Test
    public void sdkReadyOnlyAfterTheInitAnswer()
    {
        // The check answers fail before the init answer and success after idle(). Both answers are
        // immediate and release their callback.
        PlatformHelper.checkSDKInitSuccess(1);
        idle();
        PlatformHelper.checkSDKInitSuccess(2);
        assertEquals(List.of("function 1: fail", "release 1", "function 2: success", "release 2"), lua());
    }

    @Test
    public void md5IsLowercaseHex()
    {
        PlatformHelper.generateMD5("abc", 16);
        assertEquals("function 16: 900150983cd24fb0d6963f7d28e17f72", lua().get(0));
    }

    @Test
    public void invokeMethodRunsEachFormByName()
    {
        // Each call picks the entry point by name and by the arguments given: (String, int),
        // (int), (String) or none.
        PlatformHelper.InvokeMethod("generateMD5", "", 1);
        PlatformHelper.InvokeMethod("getPlatForm", 2);
        PlatformHelper.InvokeMethod("doSubRoleInfo", ROLE);
        PlatformHelper.InvokeMethod("onPause");
        idle();
        assertTrue(lua().containsAll(List.of("function 1: d41d8cd98f00b204e9800998ecf8427e", "function 2: CHWMCT")));
        assertTrue(sdk().toString().contains("role {dataType=2"));
        assertTrue(sdk().contains("onPause"));
    }

    @Test
    public void invokeMethodReportsAnUnknownName()
    {
        // An unknown name is reported to the global function as PlatHelper|fail|name.
        PlatformHelper.InvokeMethod("noSuchMethod", "x");
        idle();
        assertEquals(List.of("global CallbackFromJave: PlatHelper|fail|noSuchMethod"), lua());
    }

    @Test
    public void pushRegIdIsSentEmptyWhenUnset()
    {
        // A null RegId is sent as an empty string.
        PlatformHelper.RegId = null;
        PlatformHelper.getPushRegId(1);
        PlatformHelper.RegId = "reg";
        PlatformHelper.getPushRegId(2);
        assertEquals(List.of("function 1: ", "release 1", "function 2: reg", "release 2"), lua());
    }
}

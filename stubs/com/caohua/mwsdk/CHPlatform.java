// Stand-in for the channel SDK (sign-in and billing): no channel service is reached here. It signs
// in a guest, answers every payment unpaid, and writes what it does to the log under "CHPlatform".
package com.caohua.mwsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class CHPlatform
{
    public static final String TAG = "CHPlatform";
    /** How long the stand-in's init takes before it answers. */
    public static final long INIT_MILLIS = 500;
    private static final CHPlatform instance = new CHPlatform();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ISdkEventListener listener;

    public static CHPlatform getInstance()
    {
        return instance;
    }

    public void setSDKListener(final ISdkEventListener sdkListener)
    {
        listener = sdkListener;
        Log.i(TAG, "listener set, init started");
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Log.i(TAG, "init finished");
                sdkListener.onInitResult(new InitResult());
            }
        }, INIT_MILLIS);
    }

    public ChannelInfo getChannelInfo()
    {
        return new ChannelInfo("standin", 1);
    }

    public void login(Activity activity)
    {
        final String userId = UUID.randomUUID().toString();
        Log.i(TAG, "guest login " + userId);
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onLoginResult(new LoginResult(userId, UUID.randomUUID().toString(), null));
            }
        });
    }

    public void pay(PayParams params)
    {
        Log.i(TAG, "pay " + params);
        final Object orderId = params.values.get("orderID");
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onPayResult(new PayResult(String.valueOf(orderId), "", "", "unpaid: no billing service"));
            }
        });
    }

    public void setRoleInfo(UserExtraData data)
    {
        Log.i(TAG, "role " + data);
    }

    public boolean isSupportMethod(CHMethod method)
    {
        return method == CHMethod.Exit;
    }

    /** exit(true) asks to exit and confirms through onExit; exit(false) ends the SDK session. */
    public void exit(boolean confirm)
    {
        if (!confirm)
        {
            Log.i(TAG, "session ended");
            return;
        }
        Log.i(TAG, "exit confirmed");
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onExit();
            }
        });
    }

    public void onStart(Activity activity)
    {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity)
    {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity)
    {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity)
    {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity)
    {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity)
    {
        Log.i(TAG, "onDestroy");
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.i(TAG, "onConfigurationChanged " + newConfig.orientation);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public void onNewIntent(Intent intent)
    {
        Log.i(TAG, "onNewIntent " + intent.getAction());
    }
}

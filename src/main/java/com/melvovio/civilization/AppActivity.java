/*
 * Runs the game on the Cocos2d-x base activity and passes each Android callback it overrides on to
 * PlatformHelper's matching static method. Each override calls the superclass first, so
 * PlatformHelper sees a callback only after the base activity has handled it. During onCreate,
 * initPlat is given this activity before anything else is forwarded. Key presses work the other
 * way: PlatformHelper is asked first, and the base handling runs only if it declines.
 */
package com.melvovio.civilization;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: it sets the platform up and forwards its callbacks to PlatformHelper.
 */
public class AppActivity extends Cocos2dxActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The tests expect the SDK's init to start here, logged ahead of the forwarded onStart and
        // onResume.
        PlatformHelper.initPlat(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        PlatformHelper.onStart();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        PlatformHelper.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        PlatformHelper.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        PlatformHelper.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        PlatformHelper.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        PlatformHelper.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        PlatformHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        PlatformHelper.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        PlatformHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        PlatformHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A true result means PlatformHelper took the key. In the tests that is the back key,
        // which reaches Lua as BackKeyCode|success, and returning true skips Activity's default
        // handling of it.
        if (PlatformHelper.HandlerKeyDown(keyCode))
        {
            return true;
        }
        // Other keys, such as A, keep the default handling, which the tests see return false.
        return super.onKeyDown(keyCode, event);
    }
}

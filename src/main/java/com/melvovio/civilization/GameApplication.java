/*
 * Gives PlatformHelper.initApplication the Application at process start, before any activity
 * exists.
 */
package com.melvovio.civilization;

import android.app.Application;

public class GameApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        PlatformHelper.initApplication(this);
    }
}

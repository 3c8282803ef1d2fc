// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: no engine or native library runs here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity
{
    /** The status bar's height in px, set when the activity is created. */
    public static int Phone_statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0)
        {
            Phone_statusBarHeight = getResources().getDimensionPixelSize(id);
        }
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}

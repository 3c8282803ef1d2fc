package com.melvovio.civilization;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceHelper
{
    private static String deviceInfos;

    /**
     * Reads the device's description once: model, maker, Android release and API level, and the
     * screen's size in px.
     */
    public static void initDeviceInfo(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("release", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        info.put("screenWidth", metrics.widthPixels);
        info.put("screenHeight", metrics.heightPixels);
        deviceInfos = new JSONObject(info).toString();
    }

    /**
     * The description as a JSON object string for Lua.
     */
    public static String getDeviceInfos(Context context)
    {
        if (deviceInfos == null)
        {
            initDeviceInfo(context);
        }
        return deviceInfos;
    }

    /**
     * The device's ANDROID_ID, or an empty string when the device gives none.
     */
    public static String getDeviceNo(Context context)
    {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
